/*
 * Response that adds one String-to-Integer HashMap, section_data, to the inherited RespData
 * fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.HashMap;

public class TsdxRespData extends RespData implements Serializable {
    public HashMap<String, Integer> section_data;// key:section_no, value:score
}
