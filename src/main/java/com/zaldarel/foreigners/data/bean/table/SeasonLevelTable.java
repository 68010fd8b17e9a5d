/*
 * Holds one season level row: its experience bounds, free and paid image URLs, claim flags and
 * reward lists. Each reward list is also kept as a JSON string for storage. The getters build the
 * string from the list when the string is empty, and the setters parse the string back into the
 * list. SeasonLevelTable_Table reads and writes the rewards only through these string methods, and
 * the fields marked as not stored have no column there.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//赛季 码表
public class SeasonLevelTable extends BaseModel implements Serializable {
    public int level;
    public int need_experience;

    public int end_experience;
    public String free_imageurl;
    public String paid_imageurl;

    public int free_claim;
    public int paid_claim;

    public List<LevelReward> free_rewards;
    public List<LevelReward> paid_rewards;

    //不存数据库
    public boolean had_buy;


    /**
     * Builds the string only while it is empty, using the list's toString and
     * LevelReward.toString. For example, one reward with id 3, count 2 and name x becomes
     * [{"id":3,"count":2,"name":"x"}]. Once the string is set, later changes to the list are not
     * reflected in it.
     */
    public String getFree_rewards_json(){
        if (TextUtils.isEmpty(free_rewards_json)){
            if (free_rewards != null){
                free_rewards_json = free_rewards.toString();
            }
        }
        return free_rewards_json;
    }
    public String getPaid_rewards_json(){
        if (TextUtils.isEmpty(paid_rewards_json)){
            if (paid_rewards != null){
                paid_rewards_json = paid_rewards.toString();
            }
        }
        return paid_rewards_json;
    }

    private String free_rewards_json;
    private String paid_rewards_json;

    public void setFree_rewards_json(String free_rewards_json){
        this.free_rewards_json = free_rewards_json;

        try {
            // If parsing throws, the exception is printed, the new string stays stored, and
            // free_rewards keeps its previous value.
            this.free_rewards = (ArrayList<LevelReward>) JsonUtils.fromJsonWithType(free_rewards_json, new TypeToken<List<LevelReward>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setPaid_rewards_json(String paid_rewards_json){
        this.paid_rewards_json = paid_rewards_json;

        try {
            this.paid_rewards = (ArrayList<LevelReward>) JsonUtils.fromJsonWithType(paid_rewards_json, new TypeToken<List<LevelReward>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //不存数据库
    public SeasonLevelTable extraSeasonLevelTable;
    public int currentExperience;







    /**
     * This is a non-static inner class, so each reward instance is tied to an enclosing
     * SeasonLevelTable.
     */
    public class LevelReward {
        public int id;
        public int count;
        public String name;

        @Override
        public String toString() {
            // Writes the reward as a JSON object with the same keys the setters parse, which lets
            // the stored string round-trip.
            return "{"+
                "\"id\":"+id+
                ",\"count\":"+count+
                ",\"name\":\""+name+'\"'+
                '}';
        }
    }

}
