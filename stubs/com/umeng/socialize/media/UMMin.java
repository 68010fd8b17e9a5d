// Stand-in for the Umeng share SDK's UMMin (com.umeng.socialize.media), which no registry serves:
// a WeChat mini program to share, with the fallback web page URL it is built with.
package com.umeng.socialize.media;

public class UMMin {

    private final String url;
    private String userName;
    private String path;
    private String title;
    private String description;
    private UMImage thumb;

    public UMMin(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
