/*
 * Response that wraps one SeasonTasksResp object under data, next to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.SeasonTasksResp;

import java.io.Serializable;

public class SeasonTasksRespData extends RespData implements Serializable{

    public SeasonTasksResp data;
}
