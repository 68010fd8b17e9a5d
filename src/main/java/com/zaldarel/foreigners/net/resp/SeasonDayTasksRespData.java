/*
 * Response payload that adds a data_list of SeasonTaskTable rows to the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;

import java.io.Serializable;
import java.util.List;

public class SeasonDayTasksRespData extends RespData implements Serializable{

    public List<SeasonTaskTable> data_list;
}
