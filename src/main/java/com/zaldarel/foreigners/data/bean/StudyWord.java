/*
 * Gson-mapped study word; wid is read from either the wid or word_id key, and the other fields use
 * their annotated names.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

public class StudyWord {
    @SerializedName(value= "wid", alternate = "word_id")
    public String wid;
    
    @SerializedName("error")
    public int error_num;
    @SerializedName("t_date")
    public String latest_study_dt;
    
    @SerializedName("unid_id")
    public int unit_id;
    public String unit_name;
    public int sort;

}
