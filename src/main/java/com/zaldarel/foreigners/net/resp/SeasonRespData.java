/*
 * Response that adds one SeasonTable under season_data to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.SeasonTable;

import java.io.Serializable;

public class SeasonRespData extends RespData implements Serializable{
    public SeasonTable season_data;
}
