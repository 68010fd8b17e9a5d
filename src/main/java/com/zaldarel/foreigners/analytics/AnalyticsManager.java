/*
 * A single enum constant serves as the shared analytics entry point, whose methods take an
 * Activity, a screen name and class, or an event name with a Bundle. Three nested classes hold the
 * string constants for those calls: tab names for screens, event names, and parameter names. The
 * constants are compile-time strings, so callers reference them statically and no instance of the
 * holders is needed.
 */
package com.zaldarel.foreigners.analytics;

import android.app.Activity;
import android.os.Bundle;

/**
 * An enum with one constant gives exactly one instance per class loader, reached as
 * AnalyticsManager.INSTANCE.
 */
public enum AnalyticsManager {
    INSTANCE;

    public void init(Activity activity)
    {
    } // end

    public void setScreen(Activity activity, String screenName, String screenClass) {

    } // end


    public void logEvent(String event, Bundle bundle) {

    } // end

    public static class TabNames {
        public static final String learningPlanTab = "Learning_plan_tab";
        public static final String homeTab = "Home_tab";

        /**
         * Protected rather than private: code in this package or a subclass can still construct
         * it, yet nothing here ever does.
         */
        protected TabNames() {
        } // end constructor
    } // end screen names class

    public static class EventNames {
        public static final String clickLearningPlanBook = "Click_Learning_plan_book";
        public static final String clickVideo = "Click_video";
        public static final String clickVideoPreview = "Click_video_preview";
        public static final String clickVideoNewwords = "Click_video_newwords";
        public static final String clickVideoSearch = "Click_video_search";
        public static final String clickVideoReview = "Click_video_review";
        public static final String clickVideoList = "Click_video_list";
        public static final String clickVideoVocabulary = "Click_video_vocabulary";
        public static final String registerWeixin = "Register_weixin";
        public static final String payNotice = "Pay_notice";
        public static final String payVipSuccess = "Pay_VIP_success";

        protected EventNames() {
        } // end constructor
    } // end event names class


    public static class EventParams {
        public static final String currency = "currency";
        public static final String bookName = "book_name";
        public static final String videoName = "video_name";
        public static final String register = "register";
        public static final String memberPrice = "member_price";
        public static final String memberPriceContent = "member_price_content";




        protected EventParams() {
        } // end constructor
    } // end EventParams



}
