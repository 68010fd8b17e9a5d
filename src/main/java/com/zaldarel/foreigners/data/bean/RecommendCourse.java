/*
 * A recommended course that extends CompositeRecommend, with media URLs, duration, chapter count,
 * a purchase flag and an attached VipProduct.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendCourse extends CompositeRecommend implements Serializable {

    /**
     * When reading, Gson accepts either the id key or the part_id key for this field.
     */
    @SerializedName(value = "id", alternate = "part_id")
    public int id;
    public String name;
    public String videourl;
    public String imageurl;
    public String introduce;
    public String thumbnailurl;
    public int duration;
    /**
     * Read from the chapter_count key.
     */
    @SerializedName("chapter_count")
    public int chapterNum;
    public int parentId;
    public int learned;
    // 是否已经购买
    public int had_buy;
    public VipProduct product;
}
