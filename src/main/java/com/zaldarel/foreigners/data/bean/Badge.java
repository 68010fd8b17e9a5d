/*
 * Serializable badge record whose toString hand-builds JSON text.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Badge implements Serializable {
    public String name;
    public String image;
    public String introduce;
    public int type;
    public int target;
    public boolean complete;

    /**
     * Null or empty string fields print as "" rather than null. For example, name "Star" with a
     * null image gives {"name":"Star","image":"",...} followed by the type and target numbers and
     * the complete flag.
     */
    @Override
    public String toString() {
        return "{" +
                "\"name\":\"" + (TextUtils.isEmpty(name) ? "" : name) + '\"' +
                ",\"image\":\"" + (TextUtils.isEmpty(image) ? "" : image) + '\"' +
                ",\"introduce\":\"" + (TextUtils.isEmpty(introduce) ? "" : introduce) + '\"' +
                ",\"type\":" + type +
                ",\"target\":" + target +
                ",\"complete\":" + complete +
                '}';
    }
}
