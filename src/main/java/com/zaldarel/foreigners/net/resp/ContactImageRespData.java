/*
 * Response carrying one image string besides the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class ContactImageRespData extends RespData implements Serializable {
    public String image;
}
