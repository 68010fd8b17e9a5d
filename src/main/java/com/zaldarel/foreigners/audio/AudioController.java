/*
 * Static facade over audio: playlist, pause and resume calls are forwarded to the
 * PlaybackController singleton, and listening start and stop go to ListenerService's static
 * methods. It also keeps a Context and an enabled flag in static fields that this class stores and
 * returns but never reads itself, so other code sets and checks them.
 */
package com.zaldarel.foreigners.audio;

import android.content.Context;

import com.zaldarel.foreigners.audio.mediaplayer.core.ListenerService;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public class AudioController {

    /**
     * Held statically, so it outlives any one caller; setContext replaces it and getContext
     * returns null until it is first set.
     */
    private static Context context;

    private static boolean enabled;

    public static void enqueue(ArrayList<WordTable> list) {
        com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController.getInstance().appendToPlaylist(list);
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void stopPlayback() {
        com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController.getInstance().pausePlayer();
    }

    public static void startPlayback() {
        com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController.getInstance().resumePlayer();
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setPlaylist(ArrayList<WordTable> list) {
        com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController.getInstance().setPlaylist(list);
    }

    public static Context getContext() {
        return context;
    }

    public static void startListening() {
        ListenerService.startListenerService();
    }

    public static void stopListening() {
        ListenerService.stopListenerService();
    }
}
