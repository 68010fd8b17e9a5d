/*
 * Word phonetic text with an integer time list.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单词翻译 Bean
 */

public class Trans implements Serializable{
    /**
     * phonetic : [ck]
     * time : [0,4800]
     */

    public String phonetic;
    public List<Integer> time;


    @Override
    public String toString() {
        // A null time list is written as [], otherwise List.toString is used, e.g. [0, 4800],
        // which is valid JSON for integers.
        String jsonArray = "[]";
        if (time != null) {
            jsonArray = time.toString();
        }
        return "{" +
                "\"phonetic\":" + "\"" + phonetic + "\"," +
                "\"time\":" + jsonArray +
                "}";
    }
}
