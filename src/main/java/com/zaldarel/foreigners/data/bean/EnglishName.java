/*
 * Serializable record for an English name with its Chinese form, meaning, audio URLs and ranking
 * fields.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class EnglishName implements Serializable {
    public int id;
    public String en_name;
    public String ch_name;
    public String meaning;
    public String full_audiourl;
    public String en_audiourl;
    public int popularity;
    public int recommend;
    public String tag_data;
}
