/*
 * Word-root breakdown of an optional prefix, stem and suffix plus an explanation text. getExplain
 * URL-decodes the stored explain, while getEncodeExplain URL-encodes it. toString writes the
 * encoded form, so spaces and quotes turn into escapes inside the JSON string: "a b" is written as
 * "a+b". isNull reports whether any of the three parts carries detail text.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Etyma implements Serializable {
    private String explain;

    public String getEncodeExplain() {
        if (!TextUtils.isEmpty(explain)) {
            try {
                // Encoding null or empty text is skipped, and the method returns "" for it. A
                // failure is logged and also yields "".
                return URLEncoder.encode(explain, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getExplain() {
        if (!TextUtils.isEmpty(explain)) {
            try {
                // A malformed escape such as a lone % makes decode throw IllegalArgumentException.
                // It is caught, and the raw text is returned unchanged.
                return URLDecoder.decode(explain, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return explain;
    }

    public EtymaDetail prefix;
    public EtymaDetail stem;
    public EtymaDetail suffix;

    /**
     * Returns true unless at least one part is present with non-empty detail. Because getDetail
     * turns the text "null" into "", a part whose detail is "null" counts as empty.
     */
    public boolean isNull() {
        if (prefix != null && !TextUtils.isEmpty(prefix.getDetail())) return false;
        if (stem != null && !TextUtils.isEmpty(stem.getDetail())) return false;
        if (suffix != null && !TextUtils.isEmpty(suffix.getDetail())) return false;
        return true;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public String toString() {
        // A missing part is written as {} so the output still has an object at each key.
        String prefixJson = "{}";
        String stemJson = "{}";
        String suffixJson = "{}";
        if (prefix != null) {
            prefixJson = prefix.toString();
        }
        if (stem != null) {
            stemJson = stem.toString();
        }
        if (suffix != null) {
            suffixJson = suffix.toString();
        }
        return "{" +
                "\"explain\":\"" + getEncodeExplain() + '\"' +
                ",\"prefix\":" + prefixJson +
                ",\"stem\":" + stemJson +
                ",\"suffix\":" + suffixJson +
                '}';
    }
}
