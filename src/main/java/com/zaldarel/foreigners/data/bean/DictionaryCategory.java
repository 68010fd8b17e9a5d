/*
 * Category of explanation videos with child categories; Gson maps category_id and name onto
 * differently named fields.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 字典主页讲解视频的目录
public class DictionaryCategory {
    @SerializedName("category_id")
    public String categoryId;

    // 目录名字
    @SerializedName("name")
    public String categoryName;

    public List<SecondCategory> children;
}
