/*
 * DBFlow model holding a reminder's id, clock time, weekday list string and notice settings.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class RemindTable extends BaseModel {

    public long id;

    /**
     * Gson reads and writes this field under the JSON key clock_time rather than time.
     */
    @SerializedName(value = "clock_time")
    public String time;

    public String week_list_str;

    public int wechat_notice;

    public int wechat_notice_bind;

    public String wechat_notice_scode;

    public int local_notice;
}
