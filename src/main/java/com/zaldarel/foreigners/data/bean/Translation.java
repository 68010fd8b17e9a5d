/*
 * Part of speech with its list of meanings.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词翻译 Bean
 */

public class Translation implements Serializable {
    /**
     * part : adv.
     * means : ["在某件事情之后","这以外","首先","本着","这之后"]
     */

    public String part;
    public ArrayList<String> means;


    @Override
    public String toString() {
        // part is placed in quotes without escaping; the means list is formatted by
        // StringUtils.toJsonArray.
        return "{" +
                "\"part\":" + "\"" + part + "\"," +
                "\"means\":" + StringUtils.toJsonArray(means) +
                "}";
    }
}
