/*
 * Serializable second-level category filled by Gson. Each field comes from a differently named
 * JSON key, and tag_list carries the CourseTable entries.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zaldarel.foreigners.data.bean.table.CourseTable;

import java.io.Serializable;
import java.util.List;

public class DictionarySecondCategory implements Serializable {
    @SerializedName("category_id")
    public String secondCategoryId;

    @SerializedName("category_version_description")
    public String secondCategoryDescription;

    @SerializedName("category_name")
    public String secondCategoryName;

    @SerializedName("tag_list")
    public List<CourseTable> courses;
}
