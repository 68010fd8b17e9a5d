// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
// serves. It records each event, page and session it is given to the Android log under the tag
// "MobclickAgent"; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * AUTO records every resumed activity as a page; MANUAL records only the pages reported through
     * onPageStart and onPageEnd.
     */
    public enum PageMode {
        AUTO, MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    /** Start time (elapsed realtime, ms) of each page still open. */
    private static final Map<String, Long> openPages = new HashMap<>();

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode == null ? PageMode.AUTO : mode;
        Log.i(TAG, "page collection mode " + pageMode);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label=" + label);
    }

    public static synchronized void onResume(Context context) {
        String name = context == null ? "null" : context.getClass().getName();
        Log.i(TAG, "session resume " + name);
        if (pageMode == PageMode.AUTO) {
            onPageStart(name);
        }
    }

    public static synchronized void onPause(Context context) {
        String name = context == null ? "null" : context.getClass().getName();
        if (pageMode == PageMode.AUTO) {
            onPageEnd(name);
        }
        Log.i(TAG, "session pause " + name);
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.put(pageName, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start " + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = openPages.remove(pageName);
        if (start == null) {
            Log.w(TAG, "page end without start " + pageName);
            return;
        }
        Log.i(TAG, "page end " + pageName + " duration=" + (SystemClock.elapsedRealtime() - start) + "ms");
    }

    /** Closes every page still open, as the process is about to end. */
    public static synchronized void onKillProcess(Context context) {
        for (String pageName : openPages.keySet().toArray(new String[0])) {
            onPageEnd(pageName);
        }
        Log.i(TAG, "kill process");
    }
}
