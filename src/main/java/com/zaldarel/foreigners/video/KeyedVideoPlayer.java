/*
 * Keeps one player manager per string key in a static map and offers static helpers that walk the
 * map to pause, resume or release every entry. getOrCreate is the only method that adds entries:
 * it creates a manager the first time a key is used and returns that same instance afterwards. The
 * per-key helpers and the instance notify methods all look the manager up again through
 * getOrCreate, so a key that is not yet mapped gets a new stored manager, and an empty key throws.
 */
package com.zaldarel.foreigners.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.b_2;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class KeyedVideoPlayer extends GSYVideoBaseManager {

  public static String TAG = "SceneManager";

  /**
   * Every static helper shares this map, and entries stay until removeByKey or releaseAll drops
   * them.
   */
  private static Map<String, KeyedVideoPlayer> players = new HashMap<>();

  public KeyedVideoPlayer() {
    super();
    n();
  }

  @Override
  protected IPlayerManager l() {
    return new b_2();
  }

  public static void releaseAll() {
    if (players.size() > 0) {
      for (Map.Entry<String, KeyedVideoPlayer> player : players.entrySet()) {
        // releaseByKey resolves the key through getOrCreate, which finds the existing entry, so
        // nothing is added to the map while it is being iterated.
        releaseByKey(player.getKey());
      }
    }
    // Entries are dropped only after every manager has been released.
    players.clear();
  }

  public synchronized static KeyedVideoPlayer getOrCreate(String key) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalStateException("key not be empty");
    }

    KeyedVideoPlayer player = players.get(key);

    if (player == null) {
      player = new KeyedVideoPlayer();
      players.put(key, player);
    }
    return player;
  }

  public synchronized static Map<String, KeyedVideoPlayer> getPlayers() {
    // Returns the live map itself, so changes made through it are seen by every static helper.
    return players;
  }

  public static boolean isFullScreenActivity(Activity activity) {
    ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(activity).findViewById(Window.ID_ANDROID_CONTENT);
    // Returns false for any activity, because the looked-up content view does not affect the
    // result.
    return false;
  }

  public static void pauseAll() {
    if (players.size() > 0) {
      for (Map.Entry<String, KeyedVideoPlayer> player : players.entrySet()) {
        player.getValue().notifyPause(player.getKey());
      }
    }
  }

  public static void resumeAll() {
    if (players.size() > 0) {
      for (Map.Entry<String, KeyedVideoPlayer> player : players.entrySet()) {
        player.getValue().notifyResume(player.getKey());
      }
    }
  }

  public static void resumeAllWithState(boolean isStateResume) {
    if (KeyedVideoPlayer.players.size() > 0) {
      for (Map.Entry<String, KeyedVideoPlayer> player : KeyedVideoPlayer.players.entrySet()) {
        player.getValue().notifyResumeState(player.getKey(), isStateResume);
      }
    }
  }

  public static void releaseByKey(String key) {
    // The listener, if one is set, is told of completion before the media player is released.
    if (KeyedVideoPlayer.getOrCreate(key).listener() != null) {
      KeyedVideoPlayer.getOrCreate(key).listener().onCompletion();
    }
    KeyedVideoPlayer.getOrCreate(key).releaseMediaPlayer();
  }

  public static void removeByKey(String key) {
    // Only drops the entry; the manager's media player is not released here.
    players.remove(key);
  }

  public static boolean isFullScreenContext(Context context, String key) {
    ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(context).findViewById(Window.ID_ANDROID_CONTENT);
    return false;
  }

  public void notifyPause(String key) {
    // The receiver is not used: the manager is found by key, so calling this on one instance can
    // notify another instance's listener.
    if (KeyedVideoPlayer.getOrCreate(key).listener() != null) {
      KeyedVideoPlayer.getOrCreate(key).listener().onVideoPause();
    }
  }

  public void notifyResume(String key) {
    if (KeyedVideoPlayer.getOrCreate(key).listener() != null) {
      KeyedVideoPlayer.getOrCreate(key).listener().onVideoResume();
    }
  }

  public void notifyResumeState(String key, boolean state) {
    if (KeyedVideoPlayer.getOrCreate(key).listener() != null) {
      KeyedVideoPlayer.getOrCreate(key).listener().onVideoResume(state);
    }
  }
}
