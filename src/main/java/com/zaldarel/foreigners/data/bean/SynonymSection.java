/*
 * Section of a synonym group read by Gson, with status, number and title taken from the
 * study_process, c_num and c_info keys, plus client-side animated and position values.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SynonymSection implements Serializable, Cloneable{
    public String wid;
    /*
    * 第几个单词
    * */
    public int index;
    /**
     * 第几个学习环节
     * */
    public int unit_index;
    public int charge;


    /**
     * 学习进度
     */
    @SerializedName("study_process")
    public int status;
    /**
     * 第N节
     * */
    @SerializedName("c_num")
    public int number;
    @SerializedName("c_info")
    public String title;
    public boolean animated;

    //展示的位置
    public int position;


    /**
     * Shallow copy through Object.clone; since the class implements Cloneable the exception is not
     * thrown, and the copy shares the wid and title strings.
     */
    @Override
    public SynonymSection clone(){
        SynonymSection obj = null;
        try {
            obj = (SynonymSection) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
