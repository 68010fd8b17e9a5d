/*
 * Wraps a GSY standard video player with a play-button overlay and a local-cache lookup; each
 * instance plays through a video manager taken from KeyedVideoPlayer under a key built from the
 * play position and play tag. setUpUrl prefers a file found by getCachedPath, clickStart and
 * startPlayFromUrl check the cache again before playing, and startVideoView follows the playing
 * and paused states. The loading bar shows as soon as preparation starts, while buffering only
 * writes a log line. On release, only this player's key is passed to
 * KeyedVideoPlayer.releaseByKey.
 */
package com.zaldarel.foreigners.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;

import java.io.File;

import moe.codeest.enviews.ENDownloadView;

public class SceneVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Prefix of the key built by getKey.
     */
    private static final String TAG = "SceneVideoPlayer";
    private ImageView startVideoView;
    private boolean hidePlayBtn;         // 不显示播放按钮
    /**
     * The source exactly as passed to setUpUrl; while it is null or empty, clickStart and
     * startPlayFromUrl return at once.
     */
    private String url;

    public SceneVideoPlayer(Context context) {
        super(context);
    }

    public SceneVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.zaldarel.foreigners.R.layout.empty_control_video;
    }


    /**
     * 获取已经缓存好的播放文件
     */
    private String getCachedPath(String url) {
        // 获取已经缓存好的文件
        String fileName = HashUtils.md5(url);
        // The MD5 of the URL names the file in the "/cache/" directory from AppInitializer; the
        // empty string below means no cached file.
        File file = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), fileName);

        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 检查是否有wifi网络的tip
     */
    private void checkWifiTips() {
        // 增加判断，检测当前连接wifi的状态-------------------
        if (!NetworkUtils.isAvailable(this.mContext)) {
            // With no network a toast is shown and the counter below is left untouched.
            ToastUtils.showShort(getResources().getString(R.string.G));
            return;
        }

        if (CommonUtil.isWifiConnected(getContext())) {
            return;
        }

        // Stored under the show_not_wifi_tips key, so every player reading that key counts toward
        // the same limit: stored values 0, 1 and 2 show the tip, and 3 stops it.
        int showNotWifiTips = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "show_not_wifi_tips", 0);
        if (showNotWifiTips < 3) {
            PreferenceUtil.put(ForeignersApp.appContext, "show_not_wifi_tips", ++showNotWifiTips);
            ToastUtils.showShort(getResources().getString(com.shuyu.gsyvideoplayer.lib.R.string.q0));
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Only logs and does not call the base method, so buffering leaves the views as they were.
        Debuger.printfLog("changeUiToPlayingBufferingShow");
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        // The thumbnail is hidden 400 ms later, while the other views change at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
            }
        }, 400);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).m();
        }

        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // Shows the loading bar as soon as preparation starts, with no delay.
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).o();
            }
        }

    }

    /**
     * Double taps are ignored.
     */
    @Override
    protected void touchDoubleUp() {

    }

    public void hideStartVideo() {
        if (startVideoView != null) {
            setStartVideoVisible(false);
        }
    }

    /**
     * Only the playing and paused states act; any other state is left unchanged.
     */
    public void toggleStart() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            onVideoPause();
            setStartVideoVisible(true);
        } else if (getCurrentState() == CURRENT_STATE_PAUSE) {
            clickStartIcon();
            setStartVideoVisible(false);
        }
    }

    public void pauseIfPlaying() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            onVideoPause();
            setStartVideoVisible(true);
        }
    }

    public void startPlayFromUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String cacheUrlPath = getCachedPath(url);
        // Switches to the cached file only when one exists and differs from mUrl, so a file
        // already set up is not set up again.
        if (!TextUtils.isEmpty(cacheUrlPath) && !cacheUrlPath.equals(mUrl)) {
            setUp(cacheUrlPath, true, "");
        }

        startPlayLogic();
        if (startVideoView != null) {
            setStartVideoVisible(false);
        }


    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // KeyedVideoPlayer.getOrCreate is called twice with the same key: once to initContext with
        // the application context, and once for the manager that is returned.
        KeyedVideoPlayer.getOrCreate(getKey()).initContext(getContext().getApplicationContext());
        return KeyedVideoPlayer.getOrCreate(getKey());
    }

    public String getKey() {
        // Both checks only log an error; the key is still built even when mPlayPosition is -22 or
        // the tag is empty.
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        // For example, position 3 and tag "list" give "SceneVideoPlayer3list"; players with the
        // same position and tag produce the same key.
        return TAG + mPlayPosition + mPlayTag;
    }

    public String getPlayUrl() {
        String cacheUrlPath = getCachedPath(url);
        return "url=" + this.url + ",cacheUrl=" + cacheUrlPath;
    }

    public void clickStart() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String cacheUrlPath = getCachedPath(url);
        if (!TextUtils.isEmpty(cacheUrlPath) && !cacheUrlPath.equals(mUrl)) {
            setUp(cacheUrlPath, true, "");
        }

        checkWifiTips();

        // The state is read before clickStartIcon runs: if playing, the button is shown, otherwise
        // hidden.
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            setStartVideoVisible(true);
        } else {
            setStartVideoVisible(false);
        }

        clickStartIcon();
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        // Only a paused player resumes; any other state does nothing.
        if (getCurrentState() == CURRENT_STATE_PAUSE) {
            clickStartIcon();
            setStartVideoVisible(false);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        startVideoView = (ImageView) findViewById(com.zaldarel.foreigners.R.id.start_video);
        setStartVideoVisible(true);
        // Clicks are ignored while playing; otherwise they go through clickStart.
        startVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentState() != CURRENT_STATE_PLAYING) {
                    clickStart();
                }
            }
        });

        // 忽略音频焦点变化
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    /**
     * 让当前的播放器透明
     */
    public void makeTransparent() {
        this.setAlpha(0f);
    }

    public void setUpUrl(final String localPath, boolean promtToCache) {
        this.url = localPath;

        setNeedShowWifiTip(false);

        String cacheUrlPath = getCachedPath(url);
        // With no cached file the given source is set up, and when promtToCache is true
        // VideoPreloader is asked to preload it; with a cached file the local path is used.
        if (TextUtils.isEmpty(cacheUrlPath)) {
            setUp(url, true, "");
            if (promtToCache) {
                VideoPreloader.getInstance().preloadUrls(url);
            }
        } else {
            setUp(cacheUrlPath, true, "");
        }

        if (startVideoView != null) {
            // A null or empty source hides the play button.
            setStartVideoVisible(!TextUtils.isEmpty(url));
        }

    }

    public void setStartVideoVisible(boolean isVisible) {
        // hidePlayBtn overrides any request to show the button.
        if (isVisible && !hidePlayBtn) {
            startVideoView.setVisibility(VISIBLE);
        } else {
            startVideoView.setVisibility(GONE);
        }
    }

    public void setStartVideoSmall() {
        // Swaps the button image and makes the loading bar 15 dp square; it relies on init having
        // set startVideoView.
        startVideoView.setBackgroundResource(com.zaldarel.foreigners.R.mipmap.video_play_small);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
        params.width = params.height = DensityUtil.dp2px(mContext, 15);
        mLoadingProgressBar.setLayoutParams(params);
    }

    public void releasePlayer() {
        release();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Events are reported with mUrl, which may be the cached file path rather than url.
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onAutoComplete(mUrl);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setStartVideoVisible(true);
    }

    @Override
    protected void onClickUiToggle() {
        // A tap on the video goes through clickStart instead of the base control toggle.
        clickStart();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onComplete(mUrl);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setStartVideoVisible(true);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);

    }

    @Override
    protected void releaseVideos() {
        // Releases through KeyedVideoPlayer by this player's key, without calling the base method.
        KeyedVideoPlayer.releaseByKey(getKey());
    }

    public void setHidePlayBtn(boolean hidePlayBtn) {
        this.hidePlayBtn = hidePlayBtn;
    }

    public void setUrls(String localPath) {
        setUpUrl(localPath, false);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // After the base logic runs, the position, volume and brightness flags are cleared, so a
        // full-screen swipe leaves none of them set.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

}
