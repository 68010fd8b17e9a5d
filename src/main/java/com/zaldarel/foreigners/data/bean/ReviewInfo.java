/*
 * Holds two review answer lists of SelectAnswer, one for English and one for Chinese.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewInfo implements Serializable {

    public ArrayList<SelectAnswer> mEnglishAnswers;
    public ArrayList<SelectAnswer> mChineseAnswers;
}
