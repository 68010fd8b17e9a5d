/*
 * Wraps a GSY standard video player with its own play-button overlay, a local-cache lookup and
 * custom UI state changes. A caller first passes a source to setUpUrl or setUrls, which records
 * url and sets up either the cached file found by getCachedPath or the source as given.
 * clickStart, startPlayFromUrl, toggleStart, pauseIfPlaying and resumePlay then drive playback and
 * keep startVideoView's visibility in step with the player state. The changeUiTo overrides reshape
 * the base view states: they delay the thumbnail hide and the loading indicator, and they gate the
 * bottom progress layout on showProgress and alwaysShowProgress. Player callbacks pass events to a
 * NoOpLogger callback when one is set, and to the optional seek and completion listeners.
 */
package com.zaldarel.foreigners.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;

import java.io.File;

import moe.codeest.enviews.ENDownloadView;

public class MyJZVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Only while this layout is visible does onProgressChanged write the current time text.
     */
    private RelativeLayout bottomProgressLayout;
    private ImageView startVideoView;
    /**
     * Shows the bottom progress layout on pause; while playing, alwaysShowProgress decides
     * instead.
     */
    private boolean showProgress;
    private boolean alwaysShowProgress;
    private boolean hidePlayBtn;         // 不显示播放按钮
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompleteListener completeListener;
    /**
     * Set once the seek listener has fired, and nothing in this class clears it, so the listener
     * runs at most once per player.
     */
    private boolean seekCompleteNotified;
    /**
     * Set when the user starts dragging the seek bar and cleared by the next onSeekComplete.
     */
    private boolean seekTracking;
    /**
     * The source exactly as passed to setUpUrl, kept even when a cached file is what gets set up;
     * while it is null or empty, clickStart and startPlayFromUrl return at once and completion
     * leaves the play button as it is.
     */
    private String url;
    private OnPlayBtnClickListener playBtnClickListener;

    public interface OnPlayBtnClickListener {
        void onClick();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public MyJZVideoPlayer(Context context) {
        super(context);
    }

    public MyJZVideoPlayer(Context context, AttributeSet attrs) {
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
        // The file name is the MD5 of the URL, placed in the directory
        // AppInitializer.getExternalCachePath returns for "/cache/", so the same URL maps to the
        // same file; the empty string below stands for "not cached" and callers test it with
        // TextUtils.isEmpty.
        File file = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), fileName);

        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }


    private void showLoadingAnimation() {
        mLoadingProgressBar.setAlpha(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingProgressBar, "alpha", 0f, 0.1f);
        animator.setDuration(200);
        animator.setStartDelay(1000);
        animator.start();
    }

    /**
     * 检查是否有wifi网络的tip
     */
    private void checkWifiTips() {
        // 增加判断，检测当前连接wifi的状态-------------------
        if (!NetworkUtils.isAvailable(this.mContext)) {
            // With no network a toast is shown and the method returns before the Wi-Fi check, so
            // the counter below is not touched.
            ToastUtils.showShort(getResources().getString(R.string.G));
            return;
        }

        if (CommonUtil.isWifiConnected(getContext())) {
            return;
        }

        // The counter is stored through PreferenceUtil, so it outlives this view and caps the
        // mobile-data tip at three showings: stored values 0, 1 and 2 each show the toast and are
        // raised to 1, 2 and 3; once it reads 3 nothing more is shown.
        int showNotWifiTips = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "show_not_wifi_tips", 0);
        if (showNotWifiTips < 3) {
            PreferenceUtil.put(ForeignersApp.appContext, "show_not_wifi_tips", ++showNotWifiTips);
            ToastUtils.showShort(getResources().getString(com.shuyu.gsyvideoplayer.lib.R.string.q0));
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // This only shows the layout; when showProgress is false its visibility is left as it was.
        if (showProgress) {
            bottomProgressLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // The loading bar is forced invisible after the base update, so buffering never leaves it
        // showing in this player.
        setViewShowState(mLoadingProgressBar, INVISIBLE);

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        // The thumbnail is hidden 400 ms later, while the other views below change at once.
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
        // While playing, the bottom progress layout follows alwaysShowProgress only; showProgress
        // matters only in the pause state.
        if (alwaysShowProgress) {
            bottomProgressLayout.setVisibility(VISIBLE);
        } else {
            bottomProgressLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // The loading bar appears only if the state is still 1 a second later, so a source that
        // gets past that state sooner never shows it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 仍在准备中才显示加载进度
                if (getCurrentState() == 1) {
                    setViewShowState(mLoadingProgressBar, VISIBLE);
                }
            }
        }, 1000);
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

    public void refreshStartVideo() {
        if (startVideoView != null) {
            setStartVideoVisible(false);
        }
    }

    /**
     * Diagnostic text such as "url=<url>,cacheUrl=" when nothing is cached, because getCachedPath
     * then returns an empty string.
     */
    public String getPlayUrl() {
        String cacheUrlPath = getCachedPath(url);
        return "url=" + this.url + ",cacheUrl=" + cacheUrlPath;
    }

    /**
     * Only the playing and paused states act; in any other state, playback and the button are left
     * unchanged.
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

    @Override
    protected void init(Context context) {
        super.init(context);

        // Both views come from the layout returned by getLayoutId; setStartVideoVisible and the
        // layout helpers rely on startVideoView being set here.
        bottomProgressLayout = (RelativeLayout) findViewById(com.zaldarel.foreigners.R.id.bottom_progress_layout);
        startVideoView = (ImageView) findViewById(com.zaldarel.foreigners.R.id.start_video);
        setStartVideoVisible(true);

        // Clicks are ignored while playing; otherwise a registered playBtnClickListener replaces
        // the default clickStart entirely.
        startVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentState() != CURRENT_STATE_PLAYING) {
                    if (playBtnClickListener != null) {
                        playBtnClickListener.onClick();
                    } else {
                        clickStart();
                    }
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

    public void startPlayFromUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Switches to the cached file only when one exists and differs from mUrl, so a file
        // already set up is not set up again; otherwise the current source stays.
        String cacheUrlPath = getCachedPath(url);
        if (!TextUtils.isEmpty(cacheUrlPath) && !cacheUrlPath.equals(mUrl)) {
            setUp(cacheUrlPath, true, "");
        }

        // Unlike clickStart, this starts through startPlayLogic and shows no network tip.
        startPlayLogic();
        if (startVideoView != null) {
            setStartVideoVisible(false);
        }
    }

    public void clickStart() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String cacheUrlPath = getCachedPath(url);
        if (!TextUtils.isEmpty(cacheUrlPath) && !cacheUrlPath.equals(mUrl)) {
            setUp(cacheUrlPath, true, "");
        }

        // Runs on every click, but off Wi-Fi the tip appears at most three times in total.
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
        // Only a paused player resumes; in any other state nothing happens, which lets
        // onSeekComplete call this without checking first.
        if (getCurrentState() == CURRENT_STATE_PAUSE) {
            clickStartIcon();
            setStartVideoVisible(false);
        }
    }

    /**
     * 如果start按钮的资源需要换，请在调用这个方法后面添加代码
     */
    public void setStartVideoBackgroundAndSize(int resId, int width, int height) {
        if (startVideoView != null) {
            startVideoView.setBackgroundResource(resId);

            // The cast needs the button's parent to be a RelativeLayout, and width and height are
            // taken as pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            startVideoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 让当前的播放器透明
     */
    public void makeTransparent() {
        // Only the view's alpha changes; the player state is not touched.
        this.setAlpha(0f);
    }

    public void setUpUrl(String localPath, boolean promtToCache) {
        this.url = localPath;

        // Turns off the base player's own Wi-Fi tip; clickStart shows this class's tip instead.
        setNeedShowWifiTip(false);

        String cacheUrlPath = getCachedPath(this.url);
        // With no cached file the given source is set up, and when promtToCache is true
        // VideoPreloader is asked to preload it; with a cached file the local path is used and no
        // preload is requested.
        if (TextUtils.isEmpty(cacheUrlPath)) {
            setUp(localPath, true, "");

            if (promtToCache) {
                VideoPreloader.getInstance().preloadUrls(localPath);
            }
        } else {
            setUp(cacheUrlPath, true, "");
        }

        if (startVideoView != null) {
            // A null or empty source hides the play button.
            setStartVideoVisible(!TextUtils.isEmpty(this.url));
        }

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
        // The button reappears only when a source was given.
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
        // Only onCompletion notifies completeListener; onAutoCompletion does not.
        if (completeListener != null) {
            completeListener.onComplete();
        }
        setStartVideoVisible(true);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onPlayError(mUrl);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onPrepared(mUrl);
        // Once prepared, the play button is hidden whatever was set before.
        setStartVideoVisible(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (bottomProgressLayout.getVisibility() == VISIBLE) {
            if (mCurrentTimeTextView != null) {
                // Progress is treated as a percentage of the duration: progress 25 with a 200000
                // ms duration gives 50000 ms, which stringForTime then formats.
                int seekTimePosition = seekBar.getProgress() * getDuration() / 100;
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(seekTimePosition));
            }
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // A seek the user dragged resumes playback 100 ms after it completes, through resumePlay,
        // which acts only if paused; any other seek notifies the listener instead.
        if (seekTracking) {
            seekTracking = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumePlay();
                }
            }, 100);
        } else {
            if (seekCompleteListener != null && !seekCompleteNotified) {
                seekCompleteNotified = true;
                seekCompleteListener.onSeekComplete();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Marks the next onSeekComplete as user-driven.
        seekTracking = true;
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

    public void layoutBottomRight() {
        // 将开始按钮放到～～右下角播放按钮～～
        if (startVideoView != null) {
            // addRule adds to the button's existing rules, so rules set earlier, such as by
            // layoutTopLeft, are kept.
            startVideoView.setBackgroundResource(com.zaldarel.foreigners.R.mipmap.video_play_bottom);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startVideoView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            startVideoView.setLayoutParams(params);
        }

        if (mLoadingProgressBar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
            // The loading bar becomes 17 dp square, set 9 dp in from the bottom and right edges,
            // with DensityUtil converting to pixels.
            params.width = params.height = DensityUtil.dp2px(mContext, 17);
            params.bottomMargin = DensityUtil.dp2px(mContext, 9);
            params.rightMargin = DensityUtil.dp2px(mContext, 9);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mLoadingProgressBar.setLayoutParams(params);
        }
    }

    public void layoutTopLeft() {
        // 将开始按钮放到左上方～～
        if (startVideoView != null) {
            startVideoView.setBackgroundResource(com.zaldarel.foreigners.R.mipmap.video_play_small);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startVideoView.getLayoutParams();
            // The button and loading bar both sit 55 dp below the top, and the bar is 17 dp
            // square.
            params.topMargin = DensityUtil.dp2px(mContext, 55);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            startVideoView.setLayoutParams(params);
        }

        if (mLoadingProgressBar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
            params.width = params.height = DensityUtil.dp2px(mContext, 17);
            params.topMargin = DensityUtil.dp2px(mContext, 55);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            mLoadingProgressBar.setLayoutParams(params);
        }
    }

    public void setStartVideoVisible(boolean isVisible) {
        // hidePlayBtn overrides any request to show; it is read only here, so changing it takes
        // effect on the next call.
        if (isVisible && !hidePlayBtn) {
            startVideoView.setVisibility(VISIBLE);
        } else {
            startVideoView.setVisibility(GONE);
        }
    }

    public void setAlwaysShowProgress(boolean alwaysShowProgress) {
        this.alwaysShowProgress = alwaysShowProgress;
    }

    public void setBottomProgressMarginBottom(int marginBottom) {
        // The margin is in pixels, and bottomProgressLayout must sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomProgressLayout.getLayoutParams();
        params.bottomMargin = marginBottom;
        bottomProgressLayout.setLayoutParams(params);
    }

    public void setCompleteListener(final OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setHidePlayBtn(boolean hidePlayBtn) {
        this.hidePlayBtn = hidePlayBtn;
    }

    public void setPlayBtnClickListener(final OnPlayBtnClickListener playBtnClickListener) {
        this.playBtnClickListener = playBtnClickListener;
    }

    public void setSeekCompleteListener(final OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setUrls(String localPath) {
        // Same as setUpUrl, but without asking for a preload.
        setUpUrl(localPath, false);
    }
}
