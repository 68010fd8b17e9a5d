/*
 * Response payload that adds a list of TaskRecord items to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.TaskRecord;

import java.io.Serializable;
import java.util.List;

public class TaskData extends RespData implements Serializable {
    public List<TaskRecord> list;
}
