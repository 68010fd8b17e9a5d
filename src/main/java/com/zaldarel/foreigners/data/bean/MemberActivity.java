/*
 * One member activity, given by id, name and thumbnail URL, with how many days it runs and how
 * many people have claimed it.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class MemberActivity implements Serializable {

    public String id;
    public String name;
    public String thumbnailurl;
    public int active_days; // 持续多天
    public int enroll_people; // 已领取人数
}
