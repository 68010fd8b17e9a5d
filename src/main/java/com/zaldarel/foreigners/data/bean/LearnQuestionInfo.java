/*
 * Carries one learning question: the styled prompt with its name and phonetic, the candidate
 * answers, inline translations and a highlight length, with answerEn marking English answers.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LearnQuestionInfo implements Serializable {

    // 是否为英语答案
    public boolean answerEn;
    // 问题上面的名字
    public String questionName;
    // 问题上面的音标
    public String questionPhonetic;
    // 问题本身
    public SpannableStringBuilder question;
    // 答案列表
    public ArrayList<String> answerList;
    // 问题内部翻译
    public List<Translation> questionExplain;
    // 问题发光的长度
    public int explainLightLength;

}
