/*
 * One user comment with its star count, read by Gson from the user_name, comment_text and star
 * keys.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotComment implements Serializable {

    @SerializedName("user_name")
    public String userName;

    @SerializedName("comment_text")
    public String comment;

    @SerializedName("star")
    public int starNum;

}
