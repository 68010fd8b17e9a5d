/*
 * Builds full media links for tutor clips. Each of the three tutors has a list of three relative
 * video paths and three image paths, a method that draws a random index within the video list, and
 * methods that join a fixed base address with the path at a given index. Sentence audio links are
 * built the same way from a caller-given name under one of three numbered sets.
 */
package com.zaldarel.foreigners.module.learn.practice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 表情视频链接
 */
public class TutorMediaUrls {
    private static final List<String> andyVideoPaths = new ArrayList<String>(Arrays.asList("andy/1.mp4", "andy/2.mp4", "andy/3.mp4"));
    private static final List<String> andyImagePaths = new ArrayList<String>(Arrays.asList("andy/1.png", "andy/1.png", "andy/1.png"));
    private static final List<String> emilyVideoPaths = new ArrayList<String>(Arrays.asList("emily/1.mp4", "emily/2.mp4", "emily/3.mp4"));
    private static final List<String> emilyImagePaths = new ArrayList<String>(Arrays.asList("emily/1.png", "emily/1.png", "emily/1.png"));
    private static final List<String> stevenVideoPaths = new ArrayList<String>(Arrays.asList("steven/1.mp4", "steven/2.mp4", "steven/3.mp4"));
    private static final List<String> stevenImagePaths = new ArrayList<String>(Arrays.asList("steven/1.png", "steven/1.png", "steven/1.png"));

    /**
     * Returns 0, 1 or 2 with the current three paths; the video and image lists have the same
     * length, so the index is also valid for the image method.
     */
    public static int randomAndyVideoIndex() {
        Random r = new Random();
        return r.nextInt(andyVideoPaths.size());
    }

    /**
     * The index must lie within 0 to size minus 1, otherwise List.get throws
     * IndexOutOfBoundsException; values from the random method always qualify.
     */
    public static String andyVideoUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + andyVideoPaths.get(index);
    }

    public static String andyImageUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + andyImagePaths.get(index);
    }

    public static int randomEmilyVideoIndex() {
        Random r = new Random();
        return r.nextInt(emilyVideoPaths.size());
    }

    public static String emilyVideoUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + emilyVideoPaths.get(index);
    }

    public static String emilyImageUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + emilyImagePaths.get(index);
    }

    public static int randomStevenVideoIndex() {
        Random r = new Random();
        return r.nextInt(stevenVideoPaths.size());
    }

    public static String stevenVideoUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + stevenVideoPaths.get(index);
    }

    public static String stevenImageUrl(int index) {
        return "http://cdn.learning-app.example/wordbook/common/ai-tutor/" + stevenImagePaths.get(index);
    }

    /**
     * The argument becomes the file name before the .mp3 suffix, inserted unchanged and unescaped,
     * e.g. "abc" gives a link ending in /1/abc.mp3.
     */
    public static String sentenceAudioUrlSet1(String audioMore) {
        return "http://cdn.learning-app.example/wordbook/v2/sentence/ai-audio/1/"+audioMore+".mp3";
    }

    public static String sentenceAudioUrlSet3(String audioMore) {
        return "http://cdn.learning-app.example/wordbook/v2/sentence/ai-audio/3/"+audioMore+".mp3";
    }

    public static String sentenceAudioUrlSet4(String audioMore) {
        return "http://cdn.learning-app.example/wordbook/v2/sentence/ai-audio/4/"+audioMore+".mp3";
    }
}
