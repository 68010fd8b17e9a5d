/*
 * Holds a user's profile, goal counters and settings as public fields, most of which map to
 * columns through UserTable_Table and are saved via DBFlow's BaseModel. Two fields take different
 * JSON keys through Gson's SerializedName. The English name is kept in a preference rather than a
 * column.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.ServerConfig;
import com.zaldarel.foreigners.util.PreferenceUtil;

import java.io.Serializable;

public class UserTable extends BaseModel implements Serializable {


    private String english_name;

    // Lazily loaded from the locally stored preference and cached.
    public String getEnglish_name() {
        if (english_name == null) {
            // Once read, even the empty default makes the field non-null, so this instance no
            // longer sees preference changes made elsewhere.
            english_name = (String) PreferenceUtil.get(ForeignersApp.appContext, "ENGLISH_NAME_KEY", "");
        }
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
        // Field and preference are written together, so a new UserTable's getter returns the same
        // name.
        PreferenceUtil.put(ForeignersApp.appContext, "ENGLISH_NAME_KEY", english_name);
    }

    public int Credits;
    public String uid;
    public String name;
    public String header;
    public String sex;
    public boolean vip;
    public String vip_end_date;
    public int total_count;
    public int week_count;
    public int level;
    public String qq_token;
    public String wx_token;
    public int daily_goals;
    public int temp_daily_goals;
    public int strengthen_daily_goals;
    public int temp_strengthen_daily_goals;
    public boolean inviter_code;
    public String invite_code;
    public int subscription;
    public long ctime_ts;
    public int profession;
    public int s_reason;
    public int s_level;
    public int target;
    public int vip_type;
    public String setime;
    public String bdate;
    /**
     * JSON key ads maps here, but the table column stays named show_ads.
     */
    @SerializedName("ads")
    public int show_ads;

    /**
     * This field and those below it, like Credits above, have no column in UserTable_Table.
     */
    public StatDetail stat_detail;

    @SerializedName("last_study")
    public CourseTable last_course;

    public String index_content;

    public String popup_window_content;

    public int jump_type;

    public ServerConfig server_config;

    /** Right and wrong answers of the current review round (CompleteTargetActivity resets them). */
    public int review_correct;
    public int review_wrong;

}
