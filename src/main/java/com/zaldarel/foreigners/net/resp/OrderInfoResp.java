/*
 * An empty RespData subclass that order responses such as OtherPayOrderInfoResp extend.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class OrderInfoResp extends RespData implements Serializable {
}
