package com.zaldarel.foreigners.video;

/**
 * Width and height of a video frame in pixels, as made by VideoUtils.createSizeBy*.
 */
public class VideoSize {

    private float width;
    private float height;

    public VideoSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
