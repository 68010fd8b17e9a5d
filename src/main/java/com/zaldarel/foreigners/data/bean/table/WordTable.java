/*
 * Holds one vocabulary word as a DBFlow model that Gson also fills, with media links, translation
 * sets for several grades, related words, example sentences and per-session learning and test
 * state. Each structured field has a private *_json string twin. Its setter keeps the raw string
 * and parses it into the object field. Its getter builds the string from the object only while the
 * string is still empty. Media URLs are built on demand from word_id through StringUtils, and the
 * current user's course grade picks the translation set behind the short meaning text, its length
 * count and the spoken-translation URL.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.Etyma;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.ReviewInfo;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.SimilarWord;
import com.zaldarel.foreigners.data.bean.Trans;
import com.zaldarel.foreigners.data.bean.TransHashMap;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseType;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PartOfSpeechMaps;
import com.zaldarel.foreigners.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordTable extends BaseModel implements Serializable, Cloneable {
    @SerializedName("word")
    public String name; // 单词
    public String image;

    public String short_assist;
    @SerializedName("act_time")
    public String add_time;
    public int display_flag;
    @SerializedName("wid")
    public String word_id;

    public String aduration;
    public String a_h_thumbnail;

    public boolean isExpand;

    /**
     * Passed together with word_id to the English video, audio and thumbnail URL builders.
     */
    public int had_vp_en;
    @SerializedName("assist_video")
    public String assistVideo;
    @SerializedName("assist_thumbnail")
    public String assistThumbnail;
    /**
     * Fallback cartoon video and thumbnail, returned when short_assist_video is empty; see
     * getCartoonAssistVideo and the two thumbnail getters.
     */
    public String new_savideourl;
    public String new_sathumbnailurl;

    public String phonetic_am;
    public String phonetic_en;

    public int learn_step;
    public String saduration;
    /**
     * Returned by getCartoonAssistThumb only when a short assist video exists.
     */
    public String sa_h_thumbnail;

    public String flag;

    public int learn_type_difficulty;
    public int word_status;
    public int learnProgress;

    @SerializedName("similar_word")
    public SimilarWord similarWord;
    public String head_videourl;
    public String head_thumbnailurl;
    public String highLight;
    public String keywords;
    public String mtime;
    public String short_assist_video;
    public String short_assist_thumbnail;

    public boolean isVocab;
    public boolean exerciseError;
    public boolean learnResult;
    public int difficulty = 0;

    public int sort;
    public boolean isSelected;
    public boolean supperzzled;
    public ArrayList<WordTable> supperzzleList = new ArrayList<>();
    public String syllables;
    public String en_thumbnailurl;
    public String en_videourl;
    public String c_imageurl;
    public String c_videourl;
    public String c_vthumbnailurl;
    public String recordUrl;
    public int recordScore;
    public boolean special_exercise_last;
    public String ph_en_url;
    public boolean isMasted;
    public String charge;
    public String spell_audiourl;
    public int listen;
    public int spell;
    public int learn_type = 1;
    public String study_time; //词汇最近学习时间
    @Deprecated
    public boolean is_studied;
    /**
     * Only the value 0 lets getZhTrans build a spoken-translation URL; any other value yields an
     * empty string.
     */
    public int zh_trans_status;
    public int PlayingStatus;
    @SerializedName("tag_list")
    public ArrayList<CourseTable> courses = new ArrayList<>();
    /**
     * Private string twins like this one are the stored form of the object field above them and
     * are reached through the getter and setter pairs further down.
     */
    private String course_json;
    //视频释义文本
    @SerializedName("explain_info")
    public WordVideoExplain videoExplain;
    private String video_explain_json;
    @SerializedName("roots")
    public Etyma etyma;
    private String etyma_json;
    @SerializedName("new_sen_list")
    public ArrayList<NewSentence2> newSentence2s = new ArrayList<>();
    public NewSentence confuseSentences;
    @SerializedName("translation")
    public List<Translation> translations = new ArrayList<>();
    private String translation_json;
    @SerializedName("full_translation")
    public List<Translation> fullTranslations = new ArrayList<>();
    private String full_translation_json;
    /**
     * The graded sets X, C, G, S, L and Y match grades 1 through 6 in getGradeTranslation(int); a
     * higher grade tries its own set first and falls back through the lower ones.
     */
    @SerializedName("trans_x")
    public List<Translation> translationsX = new ArrayList<>();
    private String translation_x_json;
    @SerializedName("trans_c")
    public List<Translation> translationsC = new ArrayList<>();
    private String translation_c_json;
    @SerializedName("trans_g")
    public List<Translation> translationsG = new ArrayList<>();
    private String translation_g_json;
    @SerializedName("trans_s")
    public List<Translation> translationsS = new ArrayList<>();
    private String translation_s_json;
    @SerializedName("trans_l")
    public List<Translation> translationsL = new ArrayList<>();
    private String translation_l_json;
    @SerializedName("trans_y")
    public List<Translation> translationsY = new ArrayList<>();
    private String translation_y_json;
    @SerializedName("exchange")
    public ArrayList<String> exchanges = new ArrayList<>();
    private String exchange_json;
    @SerializedName("new_a_trans")
    public String a_trans;
    @SerializedName("new_b_trans")
    public String b_trans;
    @SerializedName("new_c_trans")
    public String c_trans;
    public String word_a;
    public String word_b;
    public String word_c;
    public String word_a_s_video;
    public String word_b_s_video;
    public String word_c_s_video;

    public String review_flag;
    /**
     * Starts null, unlike the other string lists, until setC_context_json parses a value.
     */
    public ArrayList<String> c_context;
    private String c_context_json;
    /**
     * Each map's keys are URL-decoded when the list is set through setAm_trans_json; en_trans gets
     * the same treatment.
     */
    public ArrayList<TransHashMap<String, Trans>> am_trans = new ArrayList<>();
    private String am_trans_json;
    public ArrayList<TransHashMap<String, Trans>> en_trans = new ArrayList<>();
    private String en_trans_json;
    public ExerciseType exerciseType;
    public int testType;
    public Question testQuestion = null;
    public int testResult;
    public int testScore;
    public ArrayList<ExerciseType> exerciseTypes;
    public ReviewInfo reviewInfo;//复习相关信息
    @SerializedName("right_num")
    public int rightNum;
    public boolean isFlipped;
    private String antonym_json;
    private String similar_word_json;
    //反义词
    public ArrayList<String> antonym = new ArrayList<>();
    //辨异词
    public ArrayList<String> similar = new ArrayList<>();
    public ArrayList<String> phrase = new ArrayList<>();
    private String phrase_json;
    //同义词
    public ArrayList<String> synonym = new ArrayList<>();
    private String synonym_json;
    private String similar_json;
    //造句
    @SerializedName("sentence_list")
    public ArrayList<Sentence> sentences = new ArrayList<>();
    private String sentence_json;
    @SerializedName("more_sentence_list")
    public ArrayList<Sentence> moreSentences = new ArrayList<>();
    private String more_sentence_json;
    //更多详情里面的造句
    @SerializedName("new_more_sentence_list")
    public ArrayList<NewSentence> newMoreSentences = new ArrayList<>();
    private String new_more_sentence_json;

    public String synonymTitle;
    
    public boolean supperzzlShowed;
    
    /**
     * phraseList and the three lists after it have no string twin and are separate from phrase,
     * synonym, antonym and similar, which the *_json setters replace.
     */
    public ArrayList<String> phraseList = new ArrayList<String>();
    public ArrayList<String> synonymList = new ArrayList<String>();
    public ArrayList<String> antonymList = new ArrayList<String>();
    public ArrayList<String> similarList = new ArrayList<String>();

    public String yjhfk;

    public boolean special_exercise_complete;

    private int groupId;
    private String groupName;

    /**
     * 没有短视频时使用横版的卡通素材
     */
    public boolean isHorizontalCartoonAssistVideo() {
        // True when short_assist_video is null or empty, which is exactly when
        // getCartoonAssistVideo falls back to new_savideourl.
        return TextUtils.isEmpty(short_assist_video) ;
    }

    /**
     * 根据是否是竖屏的视频判断，是用哪一个缩略图
     */
    public String getCartoonAssistThumb() {
        // When a short video exists this returns sa_h_thumbnail, whereas
        // getCartoonAssistHorizontalThumb returns short_assist_thumbnail in the same case.
        if(TextUtils.isEmpty(short_assist_video)){
            return new_sathumbnailurl;
        } else {
            return sa_h_thumbnail;
        }
    }

    /**
     * 根据是否是竖屏的视频判断，是用哪一个缩略图
     */
    public String getCartoonAssistHorizontalThumb(){
        // Uses the same emptiness test as getCartoonAssistThumb; the two differ only in the
        // thumbnail returned when a short video exists.
        if(TextUtils.isEmpty(short_assist_video)){
            return new_sathumbnailurl;
        } else {
            return short_assist_thumbnail;
        }
    }

    /**
     * 没有短视频时返回长视频链接
     * @return 返回视频链接
     */
    public String getCartoonAssistVideo(){
        // Switches on the same test as the thumbnail getters, so a video and its thumbnail chosen
        // in the same state belong to the same source.
        if(TextUtils.isEmpty(short_assist_video)){
            return new_savideourl;
        } else {
            return short_assist_video;
        }
    }

    /**
     * The English getters combine word_id with had_vp_en, while the American ones below use
     * word_id alone; nothing is cached, so each call builds its URL anew.
     */
    public String getENVideo() {
        return StringUtils.getVideoPartUrl(word_id, had_vp_en);
    }

    /**
     * 读音的音频链接
     */
    public String getENAudio() {
        return StringUtils.getEnglishAudioUrl(word_id, had_vp_en);
    }

    public String getENDiscVideo() {
        return StringUtils.getEnglishVideoUrl(word_id, had_vp_en);
    }


    public String getENVideoThumb() {
        return StringUtils.getImagePartUrl(word_id, had_vp_en);
    }

    public String getENDiscThumb() {
        // Returns the same default image for every word; none of the word's fields are consulted.
        return StringUtils.getDefaultImageUrl();
    }

    /**
     * 单词配图
     */
    public String getAIImage() {
        return StringUtils.getWordImageUrl(word_id);
    }

    public String getAMAudio() {
        return StringUtils.getAmericanAudioUrl(word_id);
    }

    public String getAMVideo() {
        return StringUtils.getAmericanVideoUrl(word_id);
    }

    public String getAMVideoThumb() {
        return StringUtils.getAmericanImageUrl(word_id);
    }

    public String getZhTrans() {
        String zhTrans = "";
        // Status 0 builds the URL from word_id and the letter from getGradeAbbr, so the result
        // changes with the current user's course. At grade 3 with a non-empty translationsG the
        // letter is g; with no user the grade is 0 and the letter is q or empty.
        if (0 == zh_trans_status) {
            zhTrans = StringUtils.getTranslationAudioUrl(word_id, getGradeAbbr());
        } else {
            zhTrans = "";
        }

        return zhTrans;
    }


    /**
     * Counts how many raw characters of meaning text getGradeTranslationStr would keep, walking
     * the same pieces and stopping at the same 9-character limit. It counts each piece with its
     * bracketed notes, counts a repeated piece again, and adds one for each ； that separated
     * pieces inside the same means entry. Example: the entry 苹果（水果）；苹果树 yields pieces 苹果 and 苹果树
     * for the limit (2 + 3 = 5), but a count of 6 + 1 + 3 = 10.
     */
    private int countRawTranslationChars(List<Translation> translations) {
        int mCount = 0;
        int totalCount = 0;
        Map<String, String> hadGetMap = new HashMap<>();
        for (int i = 0; i < translations.size(); i++) {
            Translation mTrans = translations.get(i);
            if(mTrans.means != null && mTrans.means.size() > 0) {
                for(int j =0 ; j < mTrans.means.size() ; j++){
                    String s = mTrans.means.get(j);
                    if(!TextUtils.isEmpty(s)){
                        String[] means = s.split("；");
                        for(int k = 0 ; k<means.length;k++){
                            String mean = removeBrackets(means[k]);
                            // The limit applies only once something has been kept, so a first
                            // piece longer than 9 characters is still counted in full.
                            if (totalCount > 0 && mean.length() + totalCount > 9) { //翻译超过9个字，就不取了
                                return mCount;
                            }
                            // hadGetMap serves as a set of bracket-free pieces already seen; the
                            // else branch still adds a repeated piece's raw length, but not to
                            // totalCount.
                            if (!hadGetMap.containsKey(mean)) {
                                hadGetMap.put(mean, mean);
                                if (totalCount > 0) {
                                    String joined = "；" + mean;
                                }
                                mCount +=  ("" + means[k]).length();
                                if(k < means.length-1){
                                    mCount ++;
                                }
                                totalCount += mean.length();
                            }else {
                                mCount +=  ("" + means[k]).length();
                                if(k < means.length-1){
                                    mCount ++;
                                }
                            }
                        }
                    }
                }
            }
        }

        return mCount;
    }

    /**
     * Removes every full-width parenthesised note along with its content. The reluctant .*? stops
     * at the nearest closing bracket, so 跑（动）步（名） becomes 跑步 rather than 跑. ASCII parentheses are
     * left in place.
     */
    private String removeBrackets(String mean) {
        String pattern = "\\（.*?\\）";
        return mean.replaceAll(pattern,"");
    }

    /**
     * Delegates to getGradeTranslationStr(), so it returns the capped grade text with no
     * part-of-speech prefix.
     */
    public String getSimpleTranslationsStr(boolean isBreif, boolean needPart, String types) {
        return getGradeTranslationStr();
    }

    /**
     * Same as the two-argument form with showPart and isJP both false.
     */
    public String getGradeTranslationStr() {
        return getGradeTranslationStr(false, false);
    }

    public List<Translation> getGradeTranslation(){
        int grade = 0;
        // The grade comes from the current user's last course trans_cate and stays 0 when there is
        // no user or course, so results depend on who is logged in, not only on the word.
        if(ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            grade = ForeignersApp.currentUser.last_course.trans_cate;
        }

        return getGradeTranslation(grade);
    }

    /**
     * Walks from the highest grade down and returns the first set the grade allows that is
     * non-null and non-empty, so a missing set falls back to the next lower one. Example: grade 4
     * with an empty translationsS and a filled translationsG returns translationsG. Grades above 6
     * act as 6, and grades below 1 go straight to fullTranslations. The final fallback,
     * translations, is returned unchecked and may be empty or null.
     */
    public List<Translation> getGradeTranslation(int grade){
        if (grade >= 6
                && translationsY != null
                && translationsY.size() > 0
                ) {
            return translationsY;
        }
        if (grade >= 5
                && translationsL != null
                && translationsL.size() > 0
                ) {
            return translationsL;
        }
        if (grade >= 4
                && translationsS != null
                && translationsS.size() > 0
                ) {
            return translationsS;
        }
        if (grade >= 3
                && translationsG != null
                && translationsG.size() > 0
                ) {
            return translationsG;
        }
        if (grade >= 2
                && translationsC != null
                && translationsC.size() > 0
                ) {
            return translationsC;
        }
        if (grade >= 1
                && translationsX != null
                && translationsX.size() > 0
                ) {
            return translationsX;
        }
        if (fullTranslations != null
                && fullTranslations.size() > 0
                ) {
            return fullTranslations;
        }
        return translations;
    }

    /**
     * Mirrors the cascade of getGradeTranslation(int) step for step but returns the set's letter:
     * q for fullTranslations and an empty string for the base translations. Keeping the two in
     * step ties the URL letter to the set used for the text.
     */
    public String getGradeAbbr(){
        int grade = 0;
        if(ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            grade = ForeignersApp.currentUser.last_course.trans_cate;
        }

        if (grade >= 6
                && translationsY != null
                && translationsY.size() > 0
                ) {
            return "y";
        }
        if (grade >= 5
                && translationsL != null
                && translationsL.size() > 0
                ) {
            return "l";
        }
        if (grade >= 4
                && translationsS != null
                && translationsS.size() > 0
                ) {
            return "s";
        }
        if (grade >= 3
                && translationsG != null
                && translationsG.size() > 0
                ) {
            return "g";
        }

        if (grade >= 2
                && translationsC != null
                && translationsC.size() > 0
                ) {
            return "c";
        }
        if (grade >= 1
                && translationsX != null
                && translationsX.size() > 0
                ) {
            return "x";
        }
        if (fullTranslations != null
                && fullTranslations.size() > 0
                ) {
            return "q";
        }

        return "";
    }

    /**
     * Splits each means entry of every translation in the grade set on ；, drops full-width
     * bracketed notes, skips pieces already taken and joins the rest with ；. It stops before a
     * piece that would lift the kept length above 9, and the prefix is not counted. Example:
     * 跑；奔跑；跑步（运动）；经营 keeps lengths 1 + 2 + 2 + 2 = 7 and gives 跑；奔跑；跑步；经营; a further piece 管理公司
     * would reach 11 and end the text there.
     */
    public String getGradeTranslationStr(boolean showPart, boolean isJP) {
        List<Translation> translations = getGradeTranslation();
        if(translations == null){
            return "";
        }
        int totalCount = 0;
        Map<String, String> hadGetMap = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < translations.size(); i++) {
            Translation mTrans = translations.get(i);
            if(mTrans.means != null && mTrans.means.size() > 0) {
                // The prefix is added only for the first translation and only if it has means.
                // With isJP the part is mapped to full names inside [[ ]]; otherwise the raw part
                // is used. Either way a space follows.
                if(i == 0 && showPart &&
                        !TextUtils.isEmpty(mTrans.part) &&
                        !" ".equals(mTrans.part)){
                    if(isJP){
                        sb.append(getWordFormationCH(mTrans.part) + " ");
                    }else{
                        sb.append(mTrans.part + " ");
                    }
                }
                for(int j =0 ; j < mTrans.means.size() ; j++){
                    String s = mTrans.means.get(j);
                    if(!TextUtils.isEmpty(s)){
                        String[] means = s.split("；");
                        for(int k = 0 ; k<means.length;k++){
                            String mean = removeBrackets(means[k]);
                            if (totalCount > 0 && mean.length() + totalCount > 9) { //翻译超过9个字，就不取了
                                return sb.toString();
                            }
                            // Duplicates are compared after bracket removal, so 跑（动） and 跑 count
                            // as the same piece and only the first is shown.
                            if (!hadGetMap.containsKey(mean)) {
                                hadGetMap.put(mean, mean);
                                if (totalCount > 0) {
                                    sb.append("；" + mean);
                                }else {
                                    sb.append(mean);
                                }
                                totalCount += mean.length();
                            }
                        }
                    }
                }

            }
        }

        return sb.toString();
    }

    /**
     * Returns the raw count from countRawTranslationChars for the current user's grade set, which
     * can exceed the length of getGradeTranslationStr because bracketed notes are included.
     */
    public int getGradeTranslationStrLength() {
        List<Translation> translations = getGradeTranslation();
        if(translations == null){
            return 0;
        }
        return countRawTranslationChars(translations);
    }

    /**
     * Same count, but for the given grade rather than the one read from the current user.
     */
    public int getGradeTranslationStrLength(int grade) {
        List<Translation> translations = getGradeTranslation(grade);
        if(translations == null){
            return 0;
        }
        return countRawTranslationChars(translations);
    }

    /**
     * Gives the first translation's part of speech as full names joined with ，, plus a trailing
     * space and no [[ ]] wrapper. The result is empty when the set is empty or the first entry has
     * no means. An empty part still yields a single space, because the helper returns an empty
     * string and the space is appended regardless.
     */
    public String getFirstTranslationsFormation() {
        List<Translation> translations = getGradeTranslation();
        StringBuilder sb = new StringBuilder();
        if (translations != null && translations.size() > 0) {

            Translation mTrans = translations.get(0);
            if (mTrans.means != null && mTrans.means.size() > 0) {
                sb.append(getWordFormationCHNoFix(mTrans.part) + " ");
            }
        }

        return sb.toString();
    }
    /**
     * Returns the first translation's raw part text with no mapping and no trailing space, under
     * the same conditions as getFirstTranslationsFormation.
     */
    public String getFirstTranslationsFormationEn() {
        List<Translation> translations = getGradeTranslation();
        StringBuilder sb = new StringBuilder();
        if (translations != null && translations.size() > 0) {

            Translation mTrans = translations.get(0);
            if (mTrans.means != null && mTrans.means.size() > 0) {
                sb.append("" + mTrans.part);
            }
        }

        return sb.toString();
    }

    /**
     * Defaults isJP to true, so a shown part appears as mapped names inside [[ ]].
     */
    public String getFirstTranslations(boolean showPart) {
        return getFirstTranslations(showPart, true);
    }
    /**
     * Returns the whole capped grade text from getGradeTranslationStr, not only the first
     * translation.
     */
    public String getFirstTranslations(boolean showPart, boolean isJP) {
        return getGradeTranslationStr(showPart, isJP);
    }

    /**
     * Takes only the first means entry of the first translation, whole: it is not split on ；,
     * brackets are kept and no length cap cuts it. With showPart the [[ ]] part prefix sits
     * directly before it with no space, for example the mapped name of n inside [[ ]] followed by
     * 苹果.
     */
    public String getFirstTranslationsFirstMeans(boolean showPart) {
        List<Translation> translations = getGradeTranslation();
        StringBuilder sb = new StringBuilder();
        if (translations != null && translations.size() > 0) {

            Translation mTrans = translations.get(0);
            if (mTrans.means != null && mTrans.means.size() > 0) {
                StringBuilder sbMean = new StringBuilder();
                if (showPart) {
                    sbMean.append("" + getWordFormationCH(mTrans.part));
                }
                String s;
                String mean;
                for (int j = 0; j < mTrans.means.size() &&
                        j < 1; j++) {
                    s = mTrans.means.get(j);
                    mean = s;
                    if (j > 0 && sbMean.length() + mean.length() > 20) {
                        break;
                    }
                    if (j == 0) {
                        sbMean.append(mean);
                    } else {
                        sbMean.append("，" + mean);
                    }
                }
                sb.append(sbMean.toString());

            }
        }

        return sb.toString();
    }

    /**
     * Splits a part string such as n.&v. on &, looks up each trimmed piece in PART_OF_SPEECH_FULL
     * and keeps the piece as written when there is no mapping. Pieces are joined with ， and
     * wrapped as [[...]]. Null, empty or a single-space input gives an empty string with no
     * brackets.
     */
    private String getWordFormationCH(String part) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(part) && !" ".equals(part)) {

            String[] parts = part.split("&");
            for(int i = 0;i<parts.length;i++){
                String word = parts[i];
                String word_ch = PartOfSpeechMaps.PART_OF_SPEECH_FULL.get(word.trim());
                if(i > 0) {
                    sb.append("，" );
                }
                if(TextUtils.isEmpty(word_ch)) {
                    sb.append( word );
                }else{
                    sb.append( word_ch );
                }
            }
        }else{
            return "";
        }

        return "[[" + sb.toString()+  "]]";
    }

    /**
     * Same mapping as getWordFormationCH but without the [[ ]] wrapper. Only null or empty input
     * returns an empty string, so a lone space goes through the lookup.
     */
    private String getWordFormationCHNoFix(String part) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(part)) {

            String[] parts = part.split("&");
            for(int i = 0;i<parts.length;i++){
                String word = parts[i];
                String word_ch = PartOfSpeechMaps.PART_OF_SPEECH_FULL.get(word.trim());
                if(i > 0) {
                    sb.append("，" );
                }
                if(TextUtils.isEmpty(word_ch)) {
                    sb.append( word );
                }else{
                    sb.append( word_ch );
                }
            }
        }else{
            return "";
        }

        return sb.toString();
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Never returns null: a null or empty name becomes an empty string.
     */
    public String getGroupName() {
        return TextUtils.isEmpty(groupName) ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Object.clone makes a shallow copy. Lists such as translations, sentences and courses, and
     * nested objects, are shared with the original, so changing their contents through the copy
     * changes the original too. Since the class implements Cloneable, the catch branch is not
     * expected to run; if it did, null would be returned.
     */
    @Override
    public WordTable clone() {
        WordTable word = null;
        try{
            word = (WordTable)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * Builds the string from am_trans.toString() only while the stored string is empty; after that
     * it is returned as is, so later edits to am_trans are not reflected until the setter replaces
     * the string. Every *_json getter below follows this lazy pattern.
     */
    public String getAm_trans_json() {
        if(TextUtils.isEmpty(am_trans_json)
                && am_trans != null) {
            am_trans_json = am_trans.toString();
        }
        return am_trans_json;
    }

    /**
     * Stores the raw string first, then parses it. If parsing or decoding throws, the exception is
     * only printed and am_trans keeps whatever it held at that point, while the string already
     * holds the new value.
     */
    public void setAm_trans_json(String am_trans_json) {
        this.am_trans_json = am_trans_json;
        try {
            am_trans = (ArrayList) JsonUtils.fromJsonWithType(am_trans_json,new TypeToken<List<TransHashMap<String, Trans>>>(){}.getType());
            if (am_trans != null){
                for(int i = 0; i < am_trans.size();i++) {
                    // Iterates over a copy of the key set because the loop puts and removes keys
                    // in the same map, which would otherwise fail mid-iteration. Example: key
                    // a%20b is stored again as a b and the encoded key is removed; a key that
                    // decodes to itself is left untouched.
                    for (String key : new ArrayList<>(am_trans.get(i).keySet())) {
                        String decodeKey = URLDecoder.decode(key, "utf-8");
                        if(!key.equals(decodeKey)){
                            // The value is read before the old key is removed, so it is not lost;
                            // if the decoded key already exists, its value is overwritten.
                            am_trans.get(i).put(decodeKey,am_trans.get(i).get(key));
                            am_trans.get(i).remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEn_trans_json() {
        if(TextUtils.isEmpty(en_trans_json)
                && en_trans != null) {
            en_trans_json = en_trans.toString();
        }
        return en_trans_json;
    }

    /**
     * Applies the same parse and key decoding as setAm_trans_json to en_trans.
     */
    public void setEn_trans_json(String en_trans_json) {
        this.en_trans_json = en_trans_json;
        try {
            en_trans = (ArrayList) JsonUtils.fromJsonWithType(en_trans_json,new TypeToken<List<TransHashMap<String, Trans>>>(){}.getType());
            if (en_trans != null){
                for(int i = 0; i < en_trans.size();i++) {
                    for (String key : new ArrayList<>(en_trans.get(i).keySet())) {
                        String decodeKey = URLDecoder.decode(key, "utf-8");
                        if(!key.equals(decodeKey)){
                            en_trans.get(i).put(decodeKey,en_trans.get(i).get(key));
                            en_trans.get(i).remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String lists are serialised with StringUtils.toJsonArray rather than toString, and unlike
     * the object fields the list is passed without a null check.
     */
    public String getAntonym_json() {
        if(TextUtils.isEmpty(antonym_json)) {
            antonym_json = StringUtils.toJsonArray(antonym);
        }
        return antonym_json;
    }

    /**
     * Parse failures are only printed: antonym keeps its previous list while antonym_json already
     * holds the new text.
     */
    public void setAntonym_json(String antonym_json) {
        this.antonym_json = antonym_json;
        try {
            antonym = (ArrayList) JsonUtils.fromJsonWithType(antonym_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPhrase_json() {
        if(TextUtils.isEmpty(phrase_json)) {
            phrase_json = StringUtils.toJsonArray(phrase);
        }
        return phrase_json;
    }

    public void setPhrase_json(String phrase_json) {
        this.phrase_json = phrase_json;
        try {
            phrase = (ArrayList) JsonUtils.fromJsonWithType(phrase_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSynonym_json() {
        if(TextUtils.isEmpty(synonym_json)) {
            synonym_json = StringUtils.toJsonArray(synonym);
        }
        return synonym_json;
    }

    public void setSynonym_json(String synonym_json) {
        this.synonym_json = synonym_json;
        try {
            synonym = (ArrayList) JsonUtils.fromJsonWithType(synonym_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSimilar_json() {
        if(TextUtils.isEmpty(similar_json)) {
            similar_json = StringUtils.toJsonArray(similar);
        }
        return similar_json;
    }

    public void setSimilar_json(String similar_json) {
        this.similar_json = similar_json;
        try {
            similar = (ArrayList) JsonUtils.fromJsonWithType(similar_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * c_context starts null, so until a value is set the array is built from a null list.
     */
    public String getC_context_json() {
        if(TextUtils.isEmpty(c_context_json)) {
            c_context_json = StringUtils.toJsonArray(c_context);
        }
        return c_context_json;
    }

    public void setC_context_json(String c_context_json) {
        this.c_context_json = c_context_json;
        try {
            c_context = (ArrayList) JsonUtils.fromJsonWithType(c_context_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * similarWord is a single object, so the string comes from its toString() and is parsed back
     * with a TypeToken of SimilarWord.
     */
    public String getSimilar_word_json() {
        if(TextUtils.isEmpty(similar_word_json)
                && similarWord != null) {
            similar_word_json = similarWord.toString();
        }
        return similar_word_json;
    }

    public void setSimilar_word_json(String similar_word_json) {
        this.similar_word_json = similar_word_json;
        try {
            similarWord = (SimilarWord) JsonUtils.fromJsonWithType(similar_word_json,new TypeToken<SimilarWord>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSentence_json() {
        if(TextUtils.isEmpty(sentence_json)
                && sentences != null) {
            sentence_json = sentences.toString();
        }
        return sentence_json;
    }

    /**
     * Besides printing, a parse failure here sends an analytics event labelled with word_id
     * followed by the column name, for example 123_sentence_json. The sentence, course, etyma,
     * exchange and translation setters do the same; the other setters only print.
     */
    public void setSentence_json(String sentence_json) {
        this.sentence_json = sentence_json;
        try {
            sentences = (ArrayList) JsonUtils.fromJsonWithType(sentence_json,new TypeToken<List<Sentence>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_sentence_json");
        }
    }

    public String getMore_sentence_json() {
        if(TextUtils.isEmpty(more_sentence_json)
                && moreSentences != null) {
            more_sentence_json = moreSentences.toString();
        }
        return more_sentence_json;
    }

    public void setMore_sentence_json(String more_sentence_json) {
        this.more_sentence_json = more_sentence_json;
        try {
            moreSentences = (ArrayList) JsonUtils.fromJsonWithType(more_sentence_json,new TypeToken<List<Sentence>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_more_sentence_json");
        }
    }

    public String getNew_more_sentence_json() {
        if(TextUtils.isEmpty(new_more_sentence_json)
                && newMoreSentences != null) {
            new_more_sentence_json = newMoreSentences.toString();
        }
        return new_more_sentence_json;
    }

    public void setNew_more_sentence_json(String new_more_sentence_json) {
        this.new_more_sentence_json = new_more_sentence_json;
        try {
            newMoreSentences = (ArrayList) JsonUtils.fromJsonWithType(new_more_sentence_json,new TypeToken<List<NewSentence>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_new_more_sentence_json");
        }
    }

    /**
     * WordVideoExplain is a single object; its parse failure is printed but not reported.
     */
    public String getVideo_explain_json() {
        if(TextUtils.isEmpty(video_explain_json)
                && videoExplain != null) {
            video_explain_json = videoExplain.toString();
        }
        return video_explain_json;
    }

    public void setVideo_explain_json(String video_explain_json) {
        this.video_explain_json = video_explain_json;
        try {
            videoExplain = (WordVideoExplain) JsonUtils.fromJsonWithType(video_explain_json,new TypeToken<WordVideoExplain>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEtyma_json() {
        if(TextUtils.isEmpty(etyma_json)
                && etyma != null) {
            etyma_json = etyma.toString();
        }
        return etyma_json;
    }

    public void setEtyma_json(String etyma_json) {
        this.etyma_json = etyma_json;
        try {
            etyma = (Etyma) JsonUtils.fromJsonWithType(etyma_json,new TypeToken<Etyma>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_etyma_json");
        }
    }

    /**
     * courses is filled from the tag_list key when Gson reads JSON, and from course_json when this
     * pair's setter runs.
     */
    public String getCourse_json() {
        if(TextUtils.isEmpty(course_json)
                && courses != null) {
            course_json = courses.toString();
        }
        return course_json;
    }

    public void setCourse_json(String course_json) {
        this.course_json = course_json;
        try {
            courses = (ArrayList) JsonUtils.fromJsonWithType(course_json,new TypeToken<List<CourseTable>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_course_json");
        }
    }

    public String getExchange_json() {
        if(TextUtils.isEmpty(exchange_json)) {
            exchange_json = StringUtils.toJsonArray(exchanges);
        }
        return exchange_json;
    }

    public void setExchange_json(String exchange_json) {
        this.exchange_json = exchange_json;
        try {
            exchanges = (ArrayList) JsonUtils.fromJsonWithType(exchange_json,new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_exchange_json");
        }
    }

    /**
     * translations, fullTranslations and the six graded sets each have this same getter/setter
     * pair. Replacing any of them through its setter can change which set getGradeTranslation
     * picks, and with it the letter from getGradeAbbr.
     */
    public String getTranslation_json() {
        if(TextUtils.isEmpty(translation_json)
                && translations != null) {
            translation_json = translations.toString();
        }
        return translation_json;
    }

    public void setTranslation_json(String translation_json) {
        this.translation_json = translation_json;
        try {
            translations = (ArrayList) JsonUtils.fromJsonWithType(translation_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_json");
        }
    }

    public String getFull_translation_json() {
        if(TextUtils.isEmpty(full_translation_json)
                && fullTranslations != null) {
            full_translation_json = fullTranslations.toString();
        }
        return full_translation_json;
    }

    /**
     * fullTranslations is tried only after every graded set the grade allows is null or empty.
     */
    public void setFull_translation_json(String full_translation_json) {
        this.full_translation_json = full_translation_json;
        try {
            fullTranslations = (ArrayList) JsonUtils.fromJsonWithType(full_translation_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_full_translation_json");
        }
    }

    public String getTranslation_x_json() {
        if(TextUtils.isEmpty(translation_x_json)
                && translationsX != null) {
            translation_x_json = translationsX.toString();
        }
        return translation_x_json;
    }

    /**
     * X is the last graded set tried, reached only at grade 1 or above when every higher allowed
     * set is empty.
     */
    public void setTranslation_x_json(String translation_x_json) {
        this.translation_x_json = translation_x_json;
        try {
            translationsX = (ArrayList) JsonUtils.fromJsonWithType(translation_x_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_x_json");
        }
    }

    public String getTranslation_c_json() {
        if(TextUtils.isEmpty(translation_c_json)
                && translationsC != null) {
            translation_c_json = translationsC.toString();
        }
        return translation_c_json;
    }

    public void setTranslation_c_json(String translation_c_json) {
        this.translation_c_json = translation_c_json;
        try {
            translationsC = (ArrayList) JsonUtils.fromJsonWithType(translation_c_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_c_json");
        }
    }

    public String getTranslation_g_json() {
        if(TextUtils.isEmpty(translation_g_json)
                && translationsG != null) {
            translation_g_json = translationsG.toString();
        }
        return translation_g_json;
    }

    public void setTranslation_g_json(String translation_g_json) {
        this.translation_g_json = translation_g_json;
        try {
            translationsG = (ArrayList) JsonUtils.fromJsonWithType(translation_g_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_g_json");
        }
    }

    public String getTranslation_s_json() {
        if(TextUtils.isEmpty(translation_s_json)
                && translationsS != null) {
            translation_s_json = translationsS.toString();
        }
        return translation_s_json;
    }

    public void setTranslation_s_json(String translation_s_json) {
        this.translation_s_json = translation_s_json;
        try {
            translationsS = (ArrayList) JsonUtils.fromJsonWithType(translation_s_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_s_json");
        }
    }

    public String getTranslation_l_json() {
        if(TextUtils.isEmpty(translation_l_json)
                && translationsL != null) {
            translation_l_json = translationsL.toString();
        }
        return translation_l_json;
    }

    public void setTranslation_l_json(String translation_l_json) {
        this.translation_l_json = translation_l_json;
        try {
            translationsL = (ArrayList) JsonUtils.fromJsonWithType(translation_l_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_l_json");
        }
    }

    public String getTranslation_y_json() {
        if(TextUtils.isEmpty(translation_y_json)
                && translationsY != null) {
            translation_y_json = translationsY.toString();
        }
        return translation_y_json;
    }

    /**
     * Y is checked first in the cascade, so once this setter yields a non-empty list, users at
     * grade 6 or above see it before any lower set.
     */
    public void setTranslation_y_json(String translation_y_json) {
        this.translation_y_json = translation_y_json;
        try {
            translationsY = (ArrayList) JsonUtils.fromJsonWithType(translation_y_json,new TypeToken<List<Translation>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(ForeignersApp.appContext,"E07_A06",word_id + "_translation_y_json");
        }
    }
}
