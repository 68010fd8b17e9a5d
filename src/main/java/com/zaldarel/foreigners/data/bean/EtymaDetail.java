/*
 * Serializable detail for one part of a word root: origin, image URL, thumbnail, explanation,
 * detail text and a type. Each URL-style field has two readers. The getEncode getters URL-encode
 * the stored value and return "" when it is null or empty. The plain getters URL-decode it, and
 * return the stored value as is when it is empty or decoding fails. toString uses the encoded
 * forms, so spaces and slashes inside the quoted JSON strings become escapes: "a/b c" is written
 * as "a%2Fb+c".
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EtymaDetail implements Serializable {
    private String origin;
    private String imageurl;
    private String thumbnail;
    private String explain;
    private String detail;

    private String type;

    public String getDetail() {
        // Reading replaces the literal text "null" with "" in the field itself, so this getter
        // changes the object's state.
        if ("null".equals(detail)) detail = "";
        return detail;
    }

    public String getEncodeExplain() {
        // The catch covers the checked exception that URLEncoder.encode declares for the charset
        // name. Any failure is logged and gives "".
        if (!TextUtils.isEmpty(explain)) {
            try {
                return URLEncoder.encode(explain, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getEncodeImageurl() {
        if (!TextUtils.isEmpty(imageurl)) {
            try {
                return URLEncoder.encode(imageurl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getEncodeOrigin() {
        if (!TextUtils.isEmpty(origin)) {
            try {
                return URLEncoder.encode(origin, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getEncodeThumbnail() {
        if (!TextUtils.isEmpty(thumbnail)) {
            try {
                return URLEncoder.encode(thumbnail, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getExplain() {
        // A malformed percent escape makes decode throw IllegalArgumentException. It is caught and
        // the stored text is returned, so the result may still be encoded.
        if (!TextUtils.isEmpty(explain)) {
            try {
                return URLDecoder.decode(explain, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return explain;
    }

    public String getImageurl() {
        // Same decode-or-return-raw rule as getExplain; a null field comes back as null.
        if (!TextUtils.isEmpty(imageurl)) {
            try {
                return URLDecoder.decode(imageurl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageurl;
    }

    public String getOrigin() {
        // Same decode-or-return-raw rule; a null origin comes back as null.
        if (!TextUtils.isEmpty(origin)) {
            try {
                return URLDecoder.decode(origin, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return origin;
    }

    public String getThumbnail() {
        // Same decode-or-return-raw rule; a null thumbnail comes back as null.
        if (!TextUtils.isEmpty(thumbnail)) {
            try {
                return URLDecoder.decode(thumbnail, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // detail is written directly, not through getDetail. A Java null prints as null, and the
        // text "null" prints as is unless getDetail already cleared it. type is not written at
        // all.
        return "{" +
                "\"origin\":\"" + getEncodeOrigin() + '\"' +
                ",\"imageurl\":\"" + getEncodeImageurl() + '\"' +
                ",\"thumbnail\":\"" + getEncodeThumbnail() + '\"' +
                ",\"explain\":\"" + getEncodeExplain() + '\"' +
                ",\"detail\":\"" + detail + '\"' +
                '}';
    }
}
