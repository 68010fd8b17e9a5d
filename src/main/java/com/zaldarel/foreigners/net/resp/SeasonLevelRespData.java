/*
 * Response payload that adds a data list of SeasonLevelTable rows to the inherited RespData
 * fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;

import java.io.Serializable;
import java.util.List;

public class SeasonLevelRespData extends RespData implements Serializable{

    public List<SeasonLevelTable> data;
}
