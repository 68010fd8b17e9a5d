/*
 * Wraps the GSY standard player for sentence and word videos. Each instance creates its own
 * thumbnail view and sends every manager lookup and release through KeyedVideoPlayer, under a key
 * built from its play position and tag. getGSYVideoManager works out the key on each call, so
 * mPlayPosition and mPlayTag must be set before the player is used, and two players with the same
 * position and tag share one manager. Prepared and completion events also go, with the current
 * URL, to the callback when it is a NoOpLogger.
 */
package com.zaldarel.foreigners.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.zaldarel.foreigners.image.ImageLoader;

/**
 * Sentence/word video with a thumbnail. Each player owns its own manager in KeyedVideoPlayer
 * (key = TAG + play position + play tag), so several of them can sit on one screen. The many
 * set/start/pause/release names are the ones its callers use; each one does the same thing.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    private static final String TAG = "MultiSampleVideo";
    /**
     * Assigned in init; it has no field initializer, so the value set there survives construction.
     */
    private ImageView thumbView;
    private String url = "";

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(thumbView);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Initialises the keyed manager with the application context before returning it; both
        // calls use the same key and so reach the same manager.
        KeyedVideoPlayer.getOrCreate(getKey()).initContext(getContext().getApplicationContext());
        return KeyedVideoPlayer.getOrCreate(getKey());
    }

    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        // Example: position 3 and tag "list" give "MultiSampleVideo3list". The error above is only
        // logged, and a key is still returned.
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    protected void releaseVideos() {
        // Frees only this player's keyed manager, so players under other keys keep playing.
        KeyedVideoPlayer.releaseByKey(getKey());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Runs after the superclass handling; callbacks of any other type get nothing extra here.
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onPrepared(mUrl);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onAutoComplete(mUrl);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (mVideoAllCallBack instanceof NoOpLogger) ((NoOpLogger) mVideoAllCallBack).onComplete(mUrl);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets the video and its thumbnail; an empty URL leaves the player without a source.
     */
    public void setUpVideo(String videoUrl, String thumbUrl) {
        url = videoUrl == null ? "" : videoUrl;
        // null becomes "" first, so startPlay's emptiness check and getUrl never see null. The URL
        // is then set with caching on and an empty title.
        setUp(url, true, "");
        if (TextUtils.isEmpty(thumbUrl)) {
            // Clearing the image keeps a reused player from showing the previous video's
            // thumbnail.
            thumbView.setImageDrawable(null);
        } else {
            ImageLoader.loadImage(getContext(), thumbUrl, thumbView);
        }
    }

    public void setUp(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setVideo(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setVideoAndThumb(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setVideoUrl(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setVideoSource(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setVideoPath(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void setSource(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    public void loadVideo(String videoUrl, String thumbUrl) { setUpVideo(videoUrl, thumbUrl); }

    /**
     * Plays from the start; does nothing without a URL.
     */
    public void startPlay() {
        // Checks the url field set by setUpVideo, so calling this before any setUpVideo does
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            startPlayLogic();
        }
    }

    public void startVideo() { startPlay(); }

    public void playVideo() { startPlay(); }

    public void startPlayback() { startPlay(); }

    public void replayVideo() { startPlay(); }

    public void restart() { startPlay(); }

    public void pausePlay() { onVideoPause(); }

    public void pauseVideo() { onVideoPause(); }

    public void pause() { onVideoPause(); }

    public void resumePlay() { onVideoResume(); }

    public void resumeVideo() { onVideoResume(); }

    public void resume() { onVideoResume(); }

    /**
     * Stops and frees this player's manager; setUpVideo/startPlay use it again.
     */
    public void stopPlay() { release(); }

    public void stopVideo() { stopPlay(); }

    public void stop() { stopPlay(); }

    public void releasePlay() { stopPlay(); }

    public void releaseVideo() { stopPlay(); }
}
