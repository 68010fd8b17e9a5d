/*
 * Describes how a word-detail screen looks and behaves: title bar, bottom bar, right or wrong info
 * style, exit animation, data source, two flags and a floating-window text. Each build method sets
 * one field and returns the same object, so calls chain, for example new
 * WordDetailStyle().buildAnimType(AnimType.ALPHA).buildPlayTranslation(true). It is Serializable
 * so WordDetailActivity can read it with getSerializableExtra.
 */
package com.zaldarel.foreigners.module.main;

import java.io.Serializable;

public class WordDetailStyle implements Serializable {

    public enum TitleViewStyle {
        NORMAL,
        BLANK,
        BLANK_SHOW_BG,
        SHOW_RIGHT_BACK,
    }

    public enum BottomViewStyle {
        NORMAL,
        CONTINUE,
        NEXT,
        PREVIOUS_NEXT,
    }

    public enum WordInfoStyle {
        RIGHT,//正确
        ERROR//不正确
    }

    /**
     * WordDetailActivity.finish maps ALPHA, LEFT_RIGHT and TOP_BOTTOM to exit animations, and NONE
     * gets none.
     */
    public enum AnimType {
        NONE, ALPHA, LEFT_RIGHT, TOP_BOTTOM;
    }

    public enum DataSourceType {
        FULL, //同时支持缓存和网络数据
        CACHE,//只支持缓存数据
        NET   //只支持网络数据
    }

    /**
     * Defaults used when a field is never built: NORMAL title and bottom bars, RIGHT info, NONE
     * animation and FULL data source. The two booleans default to false and mFloatingWindowContent
     * to null.
     */
    public TitleViewStyle mTitleViewStyle = TitleViewStyle.NORMAL;

    public BottomViewStyle mBottomViewStyle = BottomViewStyle.NORMAL;

    public WordInfoStyle mWordInfoStyle = WordInfoStyle.RIGHT;

    public AnimType mAnimType = AnimType.NONE;

    public DataSourceType mDataSourceType = DataSourceType.FULL;

    public boolean mPlayTranslation;

    public boolean mContentScrollToTop;

    public String mFloatingWindowContent;

    public WordDetailStyle buildTitleViewStyle(TitleViewStyle viewStyle) {
        this.mTitleViewStyle = viewStyle;
        return this;
    }

    public WordDetailStyle buildBottomViewStyle(BottomViewStyle viewStyle) {
        this.mBottomViewStyle = viewStyle;
        return this;
    }

    public WordDetailStyle buildWordInfoStyle(WordInfoStyle wordInfoStyle) {
        this.mWordInfoStyle = wordInfoStyle;
        return this;
    }

    public WordDetailStyle buildAnimType(AnimType animType) {
        this.mAnimType = animType;
        return this;
    }

    public WordDetailStyle buildPlayTranslation(boolean playTranslation) {
        this.mPlayTranslation = playTranslation;
        return this;
    }

    public WordDetailStyle buildContentScrollToTop(boolean contentScrollToTop) {
        this.mContentScrollToTop = contentScrollToTop;
        return this;
    }

    public WordDetailStyle buildFloatingWindowContent(String floatingWindowContent){
        this.mFloatingWindowContent = floatingWindowContent;
        return  this;
    }

    public WordDetailStyle buildDataSourceType(DataSourceType dataSourceType){
        this.mDataSourceType = dataSourceType;
        return this;
    }
}
