/*
 * Static helpers for video layout and the global player state: aspect-ratio constants, size and
 * offset math based on screen measurements, and calls that release, pause and configure both the
 * library's shared manager and every keyed player. The release and pause helpers act on
 * GSYVideoManager first and then on KeyedVideoPlayer, and the alias methods all end in releaseAll.
 */
package com.zaldarel.foreigners.video;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoUtils {

    // 9:16
    public static final float RATIO_9_16_DEFAULT = 9f / 16f;
    /**
     * Holds the same value as RATIO_9_16_DEFAULT, but the offset math reads only the default and
     * the narrow-screen check reads only this one, so changing either constant affects just its
     * own caller.
     */
    public static final float RATIO_9_16 = 9f / 16f;
    // 16:9
    public static final float RATIO_16_9 = 16f / 9f;
    // 4:3
    public static final float RATIO_4_3 = 4f / 3f;

    // 1:1
    public static final float RATIO_1_1 = 1f;

    //场景视频 偏移量
    public static float getVideoHeightOffset(Context context) {
        float widthPixels = ScreenUtil.getScreenWidth(context);
        float heightPixels = ScreenUtil.getScreenHeight(context);

        // Screen height minus the height a 9:16 video needs at full width. A 1080 by 2340 screen
        // gives 1080 / 0.5625 = 1920 and an offset of 420, while a 1080 by 1800 screen gives -120,
        // so the result can be negative.
        return heightPixels - (widthPixels / RATIO_9_16_DEFAULT);
    }

    // 根据高度创建视频尺寸
    public static VideoSize createSizeByRatio(float ratio, float height) {
        // Height is the input: a ratio of 9/16 with height 1600 gives width 900, and a zero height
        // gives a zero width.
        float width = height != 0 ? height * ratio : 0;
        return new VideoSize(width, height);
    }

    // 根据宽度创建视频尺寸
    public static VideoSize createSizeByInverseRatio(float ratio, float width) {
        // Width is the input and the ratio is still width over height, so 16:9 at width 1920 gives
        // height 1080; a zero ratio with a non-zero width divides to float infinity.
        float height = width != 0 ? width / ratio : 0;
        return new VideoSize(width, height);
    }

    /**
     * 是否窄屏
     */
    public static boolean isNarrowScreen() {
        float dHeight = ScreenUtil.getDisplayHeight(ForeignersApp.appContext);
        float dWidth = ScreenUtil.getScreenWidth(ForeignersApp.appContext);

        // Compares display height with screen width. A 1080 by 2340 screen gives about 0.46 and
        // counts as narrow, while exactly 9:16, such as 1080 by 1920, does not.
        return (dWidth / dHeight) < RATIO_9_16;
    }

    /**
     * 释放 播放器
     */
    public static void releaseAllPlayers() {
        GSYVideoManager.G();
    }

    public static void releaseAllScenes() {
        KeyedVideoPlayer.releaseAll();
    }

    public static void releaseAll() {
        // Releases the library's global manager before the keyed players.
        releaseAllPlayers();
        releaseAllScenes();
    }

    public static void releaseAllVideos() { releaseAll(); }

    public static void releaseVideo() { releaseAll(); }

    public static void pauseAll() {
        // The shared manager's listener is told to pause only when one is set, and the keyed
        // players are then paused through their own listeners.
        if (GSYVideoManager.B().listener() != null) {
            GSYVideoManager.B().listener().onVideoPause();
        }
        KeyedVideoPlayer.pauseAll();
    }

    /**
     * Both this and isPortrait return the narrow-screen test, so they always agree.
     */
    public static boolean isFitWidth() { return isNarrowScreen(); }

    public static boolean isPortrait() { return isNarrowScreen(); }

    /**
     * 默认缩放
     */
    public static void useDefaultShowType() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    /**
     * 满屏缩放
     */
    public static void useFullShowType() {
        GSYVideoType.setShowType(4);
    }

    /**
     * 配置播放器信息
     */
    public static void configurePlayerOptions() {

        Debuger.disable();

        //配置视频播放器
        final VideoOptionModel timeOut = new VideoOptionModel(1, "timeout", 10000000);
        final VideoOptionModel seekInfo = new VideoOptionModel(4, "enable-accurate-seek", 1);

        List<VideoOptionModel> options = new ArrayList<>();
        options.add(timeOut);
        options.add(seekInfo);

        GSYVideoManager.B().v(options);
    }
}
