/*
 * Holds static lookup data for the profile and onboarding screens: fixed label lists read by
 * position, and maps that turn a code from 1 to 6 into a drawable resource id, a character name or
 * a video file name. Every code map uses the same key set with the characters in the same order,
 * so one code picks a matching header, avatar, thumb, video and name across all of them.
 * Code-based getters fall back to the code-1 entry when a key is missing. Position-based getters
 * return an empty string past the end of their list. The three Activity fields are shared static
 * slots with no logic here.
 */
package com.zaldarel.foreigners.module.profile;

import android.app.Activity;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProfessionConfig {


    /**
     * Public constant keys whose values equal their own names; code that writes and reads the same
     * entry must use the same constant.
     */
    public static final String PROFESSION_GRADE_LIST_KEY = "PROFESSION_GRADE_LIST_KEY";
    public static final String PROFESSION_BOOK_LIST_KEY = "PROFESSION_BOOK_LIST_KEY";
    public static final String PROFESSION_TYPE_KEY = "PROFESSION_TYPE_KEY";
    /**
     * Shared static Activity references; nothing in this class sets or clears them, so whatever
     * assigns them decides how long they stay set.
     */
    public static Activity pendingActivity;
    public static Activity currentActivity;
    public static Activity hostActivity;

    /**
     * gradeNames and studentTypeNames both hold six entries in matching order, so a position valid
     * in one is valid in the other.
     */
    public static ArrayList<String> gradeNames = new ArrayList<>(Arrays.asList("小学", "初中", "高中", "大学", "上班族", "自由派"));
    public static ArrayList<String> studentTypeNames = new ArrayList<>(Arrays.asList("小学及学前", "初中生", "高中生", "大学生", "上班族", "自由派"));
    // Book categories by profession 1..6, as ProfessionalActivity opens the dictionary list with.
    public static ArrayList<String> categoryNames = new ArrayList<>(Arrays.asList("小学", "初中", "高中", "大学", "职场", "热门"));
    public static ArrayList<String> learningGoals = new ArrayList<>(Arrays.asList("提高学习成绩", "有效利用时间", "方便与人交流",
            "为旅游做准备", "开拓职业前景", "增添生活乐趣", "其他"));
    /**
     * Seven entries, the same count as learningGoals, so a goal's index can be passed to
     * getEncouragementText; an index of 7 or more yields an empty string.
     */
    public static ArrayList<String> encouragementTexts = new ArrayList<>(Arrays.asList("一起练习，考试肯定\n难不倒你",
            "很明智的选择哦！",
            "我会助你一臂之力！\n提高你的口语对话能力！",
            "学点当地语言吧！\n开启旅行新体验！",
            "一起学习新技能\n解锁事业新可能！",
            "好！这事包在我身上\n保证你乐趣满满！",
            "不论为什么，只要你想学\n就一定能行！"
    ));
    /**
     * experienceLevels, englishBackgrounds and praiseTexts each hold four entries, so an index
     * chosen from one list can be used with getPraiseText.
     */
    public static ArrayList<String> experienceLevels = new ArrayList<>(Arrays.asList("我是第一次学英语",
            "我懂一些基础词汇",
            "我能进行简单对话",
            "我能谈论各种话题"));
    public static ArrayList<String> englishBackgrounds = new ArrayList<>(Arrays.asList("之前没接触过英语",
            "认识基础词汇，能简单打招呼",
            "读懂短文章，日常对话还算流畅",
            "能看长文/视频，复杂场景能表达"));
    public static ArrayList<String> praiseTexts = new ArrayList<>(Arrays.asList("能够开始学英语\n你已经特别棒了！",
            "这是一个好起点！\n有我在事半功倍！",
            "你真的很棒！有我在\n锻炼表达会更顺畅！",
            "英语水平真不错！我们\n一起深挖细节让表达更丰富"));

    /**
     * Each code map below uses keys 1 to 6 with the characters in the same order; a new code must
     * be added to every map, or its getter silently returns the code-1 entry.
     */
    private static final Map<Integer, Integer> headerIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_header);
        put(2, R.mipmap.andy_header);
        put(3, R.mipmap.steven_header);
        put(4, R.mipmap.yara_header);
        put(5, R.mipmap.henry_header);
        put(6, R.mipmap.william_header);
    }};

    private static final Map<Integer, Integer> circleHeaderIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_header_circle);
        put(2, R.mipmap.andy_header_circle);
        put(3, R.mipmap.steven_header_circle);
        put(4, R.mipmap.yara_header_circle);
        put(5, R.mipmap.henry_header_circle);
        put(6, R.mipmap.william_header_circle);
    }};

    private static final Map<Integer, Integer> bigHeaderIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_header_big);
        put(2, R.mipmap.andy_header_big);
        put(3, R.mipmap.steven_header_big);
        put(4, R.mipmap.yara_header_big);
        put(5, R.mipmap.henry_header_big);
        put(6, R.mipmap.william_header_big);
    }};
    private static final Map<Integer, Integer> halfHeaderIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_half);
        put(2, R.mipmap.andy_half);
        put(3, R.mipmap.steven_half);
        put(4, R.mipmap.yara_half);
        put(5, R.mipmap.henry_half);
        put(6, R.mipmap.william_half);
    }};

    private static final Map<Integer, Integer> avatarIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily);
        put(2, R.mipmap.andy);
        put(3, R.mipmap.steven);
        put(4, R.mipmap.yara);
        put(5, R.mipmap.henry);
        put(6, R.mipmap.william);
    }};

    private static final Map<Integer, Integer> circleAvatarIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_circle);
        put(2, R.mipmap.andy_circle);
        put(3, R.mipmap.steven_circle);
        put(4, R.mipmap.yara_circle);
        put(5, R.mipmap.henry_circle);
        put(6, R.mipmap.william_circle);
    }};
    private static final Map<Integer, Integer> bigHalfAvatarIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_big_half);
        put(2, R.mipmap.andy_big_half);
        put(3, R.mipmap.steven_big_half);
        put(4, R.mipmap.yara_big_half);
        put(5, R.mipmap.henry_big_half);
        put(6, R.mipmap.william_big_half);
    }};

    /**
     * Holds file names, not resource ids, so getCompleteVideoFile returns a String that the caller
     * has to resolve itself.
     */
    private static final Map<Integer, String> completeVideoFiles = new HashMap<Integer, String>() {{
        put(1, "practice_complete_emily.mp4");
        put(2, "practice_complete_andy.mp4");
        put(3, "practice_complete_steven.mp4");
        put(4, "practice_complete_yara.mp4");
        put(5, "practice_complete_henry.mp4");
        put(6, "practice_complete_william.mp4");
    }};


    private static final Map<Integer, Integer> thumbIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.emily_thumb);
        put(2, R.mipmap.andy_thumb);
        put(3, R.mipmap.steven_thumb);
        put(4, R.mipmap.yara_thumb);
        put(5, R.mipmap.henry_thumb);
        put(6, R.mipmap.william_thumb);
    }};

    /**
     * Keyed by profession rather than by character code, but over the same 1 to 6 range.
     */
    private static final Map<Integer, Integer> professionIcons = new HashMap<Integer, Integer>() {{
        put(1, R.mipmap.profession_icon_1);
        put(2, R.mipmap.profession_icon_2);
        put(3, R.mipmap.profession_icon_3);
        put(4, R.mipmap.profession_icon_4);
        put(5, R.mipmap.profession_icon_5);
        put(6, R.mipmap.profession_icon_6);
    }};

    private static final Map<Integer, String> avatarNames = new HashMap<Integer, String>() {{
        put(1, "Emily");
        put(2, "Andy");
        put(3, "Steven");
        put(4, "Yara");
        put(5, "Henry");
        put(6, "William");
    }};


    // Unknown codes fall back to the entry for code 1.
    public static int getCircleAvatarIcon(int code) {
        // The containsKey guard means get never returns null here, which would make unboxing to
        // int throw; for example, code 9 returns the code-1 circle avatar.
        return circleAvatarIcons.containsKey(code)
                ? circleAvatarIcons.get(code)
                : circleAvatarIcons.get(1);
    }

    public static int getBigHalfAvatarIcon(int code) {
        return bigHalfAvatarIcons.containsKey(code)
                ? bigHalfAvatarIcons.get(code)
                : bigHalfAvatarIcons.get(1);
    }

    public static int getBigHeaderIcon(int code) {
        return bigHeaderIcons.containsKey(code)
                ? bigHeaderIcons.get(code)
                : bigHeaderIcons.get(1);
    }

    public static int getCircleHeaderIcon(int code) {
        return circleHeaderIcons.containsKey(code)
                ? circleHeaderIcons.get(code)
                : circleHeaderIcons.get(1);
    }

    public static int getHalfHeaderIcon(int code) {
        return halfHeaderIcons.containsKey(code)
                ? halfHeaderIcons.get(code)
                : halfHeaderIcons.get(1);
    }

    public static int getHeaderIcon(int code) {
        return headerIcons.containsKey(code)
                ? headerIcons.get(code)
                : headerIcons.get(1);
    }

    public static int getAvatarIcon(int code) {
        return avatarIcons.containsKey(code)
                ? avatarIcons.get(code)
                : avatarIcons.get(1);
    }

    public static String getPraiseText(int position) {
        // With four texts, position 3 returns the last one and position 4 or beyond returns an
        // empty string instead of throwing.
        return position < praiseTexts.size()
                ? praiseTexts.get(position) :
                "";
    }

    public static String getAvatarName(int code) {
        // The fallback is the code-1 name, so for example code 0 gives "Emily".
        return avatarNames.containsKey(code)
                ? avatarNames.get(code)
                : avatarNames.get(1);
    }


    public static String getEncouragementText(int position) {
        return position < encouragementTexts.size()
                ? encouragementTexts.get(position) :
                "";
    }

    public static String getCompleteVideoFile(int code) {
        // A missing code yields the code-1 video name, for example code 7 gives
        // "practice_complete_emily.mp4".
        return completeVideoFiles.containsKey(code)
                ? completeVideoFiles.get(code)
                : completeVideoFiles.get(1);
    }


    // Profession 1..6; 0 (not chosen yet) and unknown values fall back to profession 1.
    public static int getIconRes(int profession) {
        return professionIcons.containsKey(profession)
                ? professionIcons.get(profession)
                : professionIcons.get(1);
    }

    /**
     * Same fallback as the other code getters: codes outside 1 to 6 return the code-1 thumb.
     */
    public static int getThumbIcon(int code) {
        return thumbIcons.containsKey(code)
                ? thumbIcons.get(code)
                : thumbIcons.get(1);
    }
}
