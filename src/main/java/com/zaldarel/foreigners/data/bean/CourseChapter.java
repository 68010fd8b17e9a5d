/*
 * Serializable chapter record parsed by Gson and placed in recommendation lists through
 * CompositeRecommend. It holds media URLs, pricing, counters and its dialogue lines.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseChapter extends CompositeRecommend implements Serializable {
    public String id;
    public String thumbnailurl;
    public float productPrice;
    public String name;
    public String introduce;
    public String imageurl;
    public String audiourl;
    public String videourl;
    public int achievement; //成就
    public int count; //查看次数
    public int charge;  //是否收费
    public double duration; //时长
    public String productName;
    public int position;
    /**
     * Filled from the JSON key dialogue_list, not from the field name.
     */
    @SerializedName("dialogue_list")
    public List<ChapterDialogue> dialogueList;
    public boolean showAnim;
    public int flag;
    /**
     * Filled from complete_time and kept as raw text; no date parsing happens here.
     */
    @SerializedName("complete_time")
    public String completeTime;
}
