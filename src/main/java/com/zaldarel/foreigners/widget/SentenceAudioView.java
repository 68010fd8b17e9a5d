/*
 * Provides a play button for one sentence's audio. A tap sends analytics, releases video players,
 * shows a spinner and passes audioPath to AudioPlayer with this view's callback. Player callbacks
 * swap the spinner for the trumpet animation, drive the highlight of an attached
 * SelectableTextView and notify the PlayListener. Views coordinate over EventBus: each tap posts a
 * START event tagged with audioPath plus a random sessionId. Other registered, visible views clear
 * their animation and highlight when the tag differs, and a STOP event stops playback. The owner
 * must pair registerBus with unregisterBus.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;

public class SentenceAudioView extends RelativeLayout {

    /**
     * onStart fires when the player reports a duration, and onComplete fires on both normal
     * completion and error.
     */
    public interface PlayListener {
        void onStart();

        void onComplete();
    }

    private View rootView;
    private RelativeLayout audioLayout;
    private TrumpetImageView playingImage;
    private ProgressBar loadingBar;
    private SelectableTextView selectableText;
    private Context context;
    /**
     * This value is passed to prepareSource on each tap. setLoopNum ignores values of zero or
     * below.
     */
    private int loopNum = 1;
    private String audioPath;
    private PlayListener playListener;
    private String sentenceId;

    /**
     * Read once at construction, this flag gates only the server report; the analytics events are
     * sent regardless.
     */
    private boolean reportEnabled;
    // Distinguishes this view's start events from those of other views playing the same audio
    private int sessionId;
    private String pageType;
    private String reportLabel;

    public SentenceAudioView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SentenceAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SentenceAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onProgress(long millis) {
            // Progress arriving while the view is not on screen stops playback instead of updating
            // the highlight.
            if (rootView != null && rootView.isShown()) {
                if (selectableText != null) {
                    selectableText.updatePlayProgress(millis);
                }
            } else {
                stopAudio();
            }
        }

        @Override
        public void onRepeat(int index) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDuration(long millis) {
            // A duration report is the point where the spinner gives way to the animated icon and
            // highlighting begins.
            loadingBar.setVisibility(GONE);
            playingImage.setVisibility(VISIBLE);
            playingImage.startAnimation();
            if (playListener != null) {
                playListener.onStart();
            }
            if (selectableText != null) {
                selectableText.startPlayHighlight();
            }
        }

        @Override
        public void onComplete() {
            playingImage.stopAnimation();
            if (playListener != null) {
                playListener.onComplete();
            }
            if (selectableText != null) {
                selectableText.clearPlayHighlight();
            }
        }

        @Override
        public void onError() {
            // An error restores the icon and still calls the listener's onComplete, so listeners
            // see the end of playback either way.
            loadingBar.setVisibility(GONE);
            playingImage.setVisibility(VISIBLE);
            playingImage.stopAnimation();
            if (playListener != null) {
                playListener.onComplete();
            }
            if (selectableText != null) {
                selectableText.clearPlayHighlight();
            }
        }
    };


    private void initView() {
        reportEnabled = (boolean)PreferenceUtil.get(ForeignersApp.appContext, "TEST_REPORT_SENTENCE_CLICK",false);
        // This is any int, negative included, and is appended to audioPath to form this view's
        // event tag.
        sessionId = new Random().nextInt();

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_sentence_audio, null);
        audioLayout = this.rootView.findViewById(R.id.audio_layout);
        playingImage = rootView.findViewById(R.id.sentence_audio_playing);
        loadingBar = rootView.findViewById(R.id.sentence_audio_loading);
        audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPlay();

                VideoUtils.releaseAllPlayers();
                // With an empty path, a tap only reports and releases video players; no audio
                // plays and no event is posted.
                if (!TextUtils.isEmpty(audioPath)) {
                    loadingBar.setVisibility(VISIBLE);
                    playingImage.setVisibility(GONE);
                    AudioPlayer.obtain(audioListener).prepareSource(audioPath, loopNum);
                    SentenceAudioEvent audioEvent = new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.START);
                    // Because sessionId is part of the tag, two views playing the same file still
                    // post different tags.
                    audioEvent.setSentenceId(audioPath + sessionId);
                    EventBus.getDefault().post(audioEvent);
                    StudyPlanManager.getInstance().recordDictionaryUse();
                }
            }
        });
        this.addView(rootView);
    }

    private void reportPlay() {

        // Without page info set through setPageInfo, no report of any kind is sent.
        if(TextUtils.isEmpty(pageType)){
            return;
        }

        // Three page-type strings are recognised. One sends server type 3 with event E18_A02, two
        // others send type 1 or 2 with E18_A01, and any other non-empty type sends only E18_A03.
        if("搜索".equals(pageType)){
            reportSentenceClick(3);
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A02", "例句播放_" + reportLabel);
        }else if("学习".equals(pageType) || "复习".equals(pageType)){
            if("学习".equals(pageType))
                reportSentenceClick(1);
            else
                reportSentenceClick(2);

            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A01", "例句播放_" + reportLabel);
        }else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A03", "例句播放_" + reportLabel);
        }
    }

    private void reportSentenceClick(int type) {
        if(!reportEnabled){
            return;
        }

        // The request runs on the io scheduler, and its result and errors are ignored by empty
        // callbacks.
        ForeignersApiService.INSTANCE.reportSentenceClick(this.sentenceId,type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears only the highlight and animation. stopAudio additionally stops the player.
     */
    private void stopPlaying() {
        if (selectableText != null) {
            selectableText.clearPlayHighlight();
        }
        if (playingImage != null) {
            playingImage.stopAnimation();
        }
    }

    public void registerBus() {
        // Registers this view with priority 0 so that onEventMainThread receives
        // SentenceAudioEvent on the main thread.
        EventBus.getDefault().register(this, 0);
    }

    public void setPageInfo(String type,String label){
        this.pageType = type;
        this.reportLabel = label;
    }

    public void onEventMainThread(SentenceAudioEvent audioEvent) {
        // Hidden views ignore both START and STOP events.
        if (!this.isShown()) {
            return;
        }
        if (SentenceAudioEvent.SentenceAudioAction.START == audioEvent.getAction()) {
            // A START event from another view, or another session, clears only this view's
            // animation and highlight.
            if (!TextUtils.isEmpty(audioEvent.getSentenceId()) && !audioEvent.getSentenceId().equals(audioPath + sessionId)) {
                stopPlaying();
            }
        } else if (SentenceAudioEvent.SentenceAudioAction.STOP == audioEvent.getAction()) {
            stopAudio();
        }
    }

    public void performPlayClick() {
        if (audioLayout != null) {
            audioLayout.performClick();
        }
    }

    public void stopAudio() {
        stopPlaying();
        // The player instance may not exist yet if nothing has been played.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setAnimationDrawable(int res) {
        playingImage.setAnimationDrawable(res);
    }

    public void setLoopNum(int loopNum) {
        if (loopNum > 0) {
            this.loopNum = loopNum;
        }
    }

    public void setSentenceId(String sentenceId){
        this.sentenceId = sentenceId;
    }

    public void setmAudioPath(String path) {
        // The literal string "null" is treated as no audio, and the icon is hidden.
        if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
            playingImage.setVisibility(VISIBLE);
            // The cache file is named by the MD5 of the path. When it exists, the local copy is
            // played; otherwise the given path is used.
            String name = HashUtils.md5(path);
            File dubFile = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/") + name);
            if (dubFile.exists()) {
                this.audioPath = dubFile.getAbsolutePath();
            } else {
                this.audioPath = path;
            }
        } else {
            this.audioPath = "";
            playingImage.setVisibility(GONE);
        }
    }

    public void setmPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setmSelectableTextView(SelectableTextView selectableTextView) {
        this.selectableText = selectableTextView;
    }
}
