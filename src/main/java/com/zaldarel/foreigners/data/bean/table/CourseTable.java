/*
 * Course model read from JSON by Gson and kept as a DBFlow BaseModel. The four lists fileurls,
 * fileKeys, images and videos each have a private JSON-string twin: its getter re-serializes the
 * list on every call and its setter parses the string back into the list, so the list holds the
 * value and the string only mirrors it. Helper getters return each list's first element or an
 * empty string, getTimes clamps a count to at least one, and toString emits only the name and id.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTable extends BaseModel implements Serializable {

    public int sort;

    /**
     * Gson accepts either id or tag_id here and writes the field as id.
     */
    @SerializedName(value = "id", alternate = "tag_id")
    public String course_id;


    public int trans_cate;
    public boolean complete; //是否完课
    @SerializedName(value = "name", alternate = "tag_name")
    public String name; // 类型名称
    @SerializedName("fileurl")
    public ArrayList<String> fileurls;

    private String fileurl_json;

    public String getFileurl_json() {
        // Rebuilt from fileurls on each call, so a string stored earlier by the setter is replaced
        // by the current list.
        fileurl_json = JsonUtils.toJson(fileurls);
        return fileurl_json;
    }

    public void setFileurl_json(String fileurl_json) {
        this.fileurl_json = fileurl_json;
        // Replaces fileurls with the parsed list, keeping the string and the list in step; the
        // other three setters do the same for their own lists.
        this.fileurls = (ArrayList) JsonUtils.fromJsonWithType(fileurl_json, new TypeToken<List<String>>() {
        }.getType());
    }

    @SerializedName("file_md5")
    public ArrayList<String> fileKeys;

    private String file_key_json;

    public String getFile_key_json() {
        file_key_json = JsonUtils.toJson(fileKeys);
        return file_key_json;
    }

    public void setFile_key_json(String file_key_json) {
        this.file_key_json = file_key_json;
        this.fileKeys = (ArrayList) JsonUtils.fromJsonWithType(file_key_json, new TypeToken<List<String>>() {
        }.getType());
    }

    @SerializedName(value = "new_image")
    public ArrayList<String> images; // 图片地址

    private String images_json;

    public String getImages_json() {
        images_json = JsonUtils.toJson(images);
        return images_json;
    }

    public void setImages_json(String images_json) {
        this.images_json = images_json;
        this.images = (ArrayList) JsonUtils.fromJsonWithType(images_json, new TypeToken<List<String>>() {
        }.getType());
    }

    @SerializedName("video")
    public ArrayList<String> videos; // 视频数组


    private String videos_json;

    public String getVideos_json() {
        videos_json = JsonUtils.toJson(videos);
        return videos_json;
    }

    public void setVideos_json(String videos_json) {
        this.videos_json = videos_json;
        this.videos = (ArrayList) JsonUtils.fromJsonWithType(videos_json, new TypeToken<List<String>>() {
        }.getType());
    }

    public int total_count;
    public int strengthen_today; // 强化
    public int preview_today; // 预习
    public int learn_today;
    public int test_today;
    public int had_2t;
    public int review_today; // 复习
    public int savideo_count;
    public int explain_count;
    public int sentence_count;


    public int assist_video_count;
    public int short_assist_video_count;

    public int browse_count;
    public String introduce;
    public String b_name;
    public String a_name;
    public String ad_image;

    public String ad_jump; // 跳转地址


    public String progress;
    public int study_type;
    @SerializedName("master_count")
    public int master_num;

    public int studied_total;

    public int total_words; // 单词总数

    public int times;

    public int px_flag;

    public int getTimes() {
        // Values of 1 or less become 1: 0 gives 1, -2 gives 1, 3 gives 3.
        return times <= 1 ? 1 : times;
    }

    public String getImage() {
        // A null or empty list yields an empty string instead of throwing.
        if(images != null && images.size() > 0){
            return images.get(0);
        }else {return "";}

    }

    public String getFileUrl() {
        // Same first-element rule as getImage.
        if(fileurls != null && fileurls.size() > 0){
            return fileurls.get(0);
        }else {return "";}
    }

    public String getFileKey() {
        // Same first-element rule as getImage.
        if(fileKeys != null && fileKeys.size() > 0){
            return fileKeys.get(0);
        }else {return "";}
    }

    public String getVideo() {
        // Same first-element rule as getImage.
        if(videos != null && videos.size() > 0){
            return videos.get(0);
        }else {return "";}
    }

    @Override
    public String toString() {
        // Gson's JsonObject escapes the values and writes a null name or id as JSON null; the keys
        // used are tag_name and tag_id, the alternate names also accepted when reading.
        JsonObject json = new JsonObject();
        json.addProperty("tag_name", name);
        json.addProperty("tag_id", course_id);
        return json.toString();
    }
}
