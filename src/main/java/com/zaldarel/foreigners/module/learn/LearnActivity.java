/*
 * Runs the word-learning screen as the view side of LearnContract. initData creates a
 * LearnPresenterImpl bound to this activity, starts it and asks it to load words, and the
 * presenter then drives the screen through updateProgress, showWord, showLoading and
 * onLoadFinished. Each shown word plays its audio, and when the audio ends the sentence video
 * plays if the auto-play preference is on. The know and don't-know buttons stop all playback and
 * report the answer to the presenter, except that the first press of each shows a one-time tip. An
 * EventBus subscription stops the word audio whenever a video starts.
 */
package com.zaldarel.foreigners.module.learn;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.busevent.VideoPlayAction;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.widget.AudioView;
import com.zaldarel.foreigners.widget.CustomScrollView;
import com.zaldarel.foreigners.widget.TipDialogBuilder;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.VideoContainerView;

import de.greenrobot.event.EventBus;

public class LearnActivity extends BaseActivity<LearnContract.LearnPresenter> implements LearnContract.LearnView {

    private TitleView titleView;
    private TextView wordText;
    private TextView phoneticText;
    private AudioView audioView;

    private TextView explainText;

    private View explainTransformView;
    private CustomScrollView scrollView;
    private View innerScrollBottom;

    private VideoContainerView videoContainer;

    private Switch autoPlaySwitch;
    private LinearLayout unknowButtonLayout;
    private LinearLayout knowButtonLayout;

    /**
     * Set in initData; the answer buttons, tip dialogs and auto-play switch all call into it, so
     * it must exist before they are used.
     */
    LearnContract.LearnPresenter presenter;

    @Override
    public void initData(){
        presenter = new LearnPresenterImpl(this);
        presenter.start();
        presenter.loadData();
    }

    @Override
    public void updateProgress(int progress, int total){
        // progress is zero-based: the int addition runs before the string is joined, so progress 0
        // of 20 shows "1/20".
        titleView.setTitleCenterContent(progress + 1 + "/" + total);
    }

    @Override
    public void showWord(WordTable word) {
        // Stopping first keeps the previous word's audio from running on while the new path is
        // set.
        audioView.stop();
        wordText.setText(word.name);
        phoneticText.setText("/" + word.phonetic_am + "/");
        audioView.setmAudioPath(word.getAMAudio());
        explainText.setText(word.getGradeTranslationStr());

        // The explain overlay is shown and the bottom spacer hidden as a default until the post
        // below measures the new content.
        explainTransformView.setVisibility(View.VISIBLE);
        innerScrollBottom.setVisibility(View.GONE);
        // post runs after the new text has been laid out, so canScroll reflects the new content:
        // both views show when it overflows and both hide when it fits.
        scrollView.post(new Runnable() {
            public void run() {
                if (scrollView.canScroll()) {
                    explainTransformView.setVisibility(View.VISIBLE);
                    innerScrollBottom.setVisibility(View.VISIBLE);
                } else {
                    explainTransformView.setVisibility(View.GONE);
                    innerScrollBottom.setVisibility(View.GONE);
                }
            }
        });

        if (word.sentences == null || word.sentences.size() <= 0) { // 例句为空
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            videoContainer.setVisibility(View.INVISIBLE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.setData(word.name, word.sentences);

        }
        // Playback starts last; when it ends, audioPlayCompleteListener may start the sentence
        // video.
        audioView.play();
    }

    @Override
    public void initView() {
        titleView = (TitleView)findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_background));
        titleView.setDivideShow(false);
        initViews();
    }

    private void initViews() {
        wordText = (TextView)findViewById(R.id.tv_learn_word);
        audioView = (AudioView)findViewById(R.id.learn_word_audio);
        audioView.setmPlayCompleteListener(audioPlayCompleteListener);
        phoneticText = (TextView)findViewById(R.id.tv_learn_phonetic);
        explainText = (TextView)findViewById(R.id.learn_word_explain);

        explainTransformView = findViewById(R.id.learn_word_explain_transform);

        scrollView = (CustomScrollView) findViewById(R.id.learn_scroll_view);
        innerScrollBottom = findViewById(R.id.inner_scroll_view_bottom);

        videoContainer = (VideoContainerView)findViewById(R.id.video_container_view);
        autoPlaySwitch = (Switch)findViewById(R.id.learn_auto_play);
        unknowButtonLayout = (LinearLayout)findViewById(R.id.ll_learn_word_un_know);
        knowButtonLayout = (LinearLayout)findViewById(R.id.ll_learn_word_know);

        // The switch starts from the stored auto-play preference, defaulting to on; its listener
        // is attached only afterwards, so this initial setChecked does not call
        // presenter.setAutoPlay.
        autoPlaySwitch.setChecked((boolean)PreferenceUtil.get(ForeignersApp.appContext,LearnPresenterImpl.AUTO_PLAY_KEY, true));

        autoPlaySwitch.setOnCheckedChangeListener(autoPlayCheckedListener);
        unknowButtonLayout.setOnClickListener(this);
        knowButtonLayout.setOnClickListener(this);
    }

    /**
     * Returns true only on the first know press: the flag is cleared before the dialog is shown,
     * so the tip appears once, and the dialog button submits the answer in place of the caller.
     */
    private boolean showFirstKnowTip() {
        boolean showTip = (boolean)PreferenceUtil.get(activity, "first_know_key", true);
        if (showTip) {
            PreferenceUtil.put(activity, "first_know_key", false);
            TipDialogBuilder tipDialogBuilder = new TipDialogBuilder(activity, R.style.common_dialog_style);
            tipDialogBuilder.setTitle(getString(R.string.learn_know))
                    .setMessage(getString(R.string.learn_know_tip))
                    .setButton(getString(R.string.common_dialog_btn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v){
                            presenter.answerWord(true);
                        }
                    }).show();
        }
        return showTip;
    }

    /**
     * Same one-time pattern as showFirstKnowTip, with its own flag and a don't-know answer from
     * the dialog button.
     */
    private boolean showFirstUnknowTip() {
        boolean showTip = (boolean)PreferenceUtil.get(activity, "first_un_know_key", true);
        if (showTip) {
            PreferenceUtil.put(activity, "first_un_know_key", false);
            TipDialogBuilder tipDialogBuilder = new TipDialogBuilder(activity, R.style.common_dialog_style);
            tipDialogBuilder.setTitle(getString(R.string.learn_un_know))
                    .setMessage(getString(R.string.learn_un_know_tip))
                    .setButton(getString(R.string.common_dialog_btn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v){
                            presenter.answerWord(false);
                        }
                    }).show();
        }
        return showTip;
    }

    private AudioView.PlayCompleteListener audioPlayCompleteListener = new AudioView.PlayCompleteListener() {

        @Override
        public void onPlayComplete() {
            // 播放视频
            boolean autoPlayVideo = (boolean)PreferenceUtil.get(ForeignersApp.appContext, LearnPresenterImpl.AUTO_PLAY_KEY, true);
            // The preference is read anew each time the audio finishes rather than cached.
            if (autoPlayVideo) {
                videoContainer.playVideo();
            }

        }

    };

    private CompoundButton.OnCheckedChangeListener autoPlayCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            presenter.setAutoPlay(isChecked);
        }
    };


    @Override
    public void initListener() {
    }

    @Override
    public void showWords(java.util.ArrayList<WordTable> words, int currentIndex) {
    }

    /** Every word has been answered. */
    @Override
    public void onLoadFinished() {
        finish();
    }

    @Override
    public void onResult(boolean success, String msg) {
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty(boolean isShow) {
    }

    @Override
    public void showError(boolean isShow) {
    }

    @Override
    public void setContentVisible(boolean isShow) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_learn_word_know:
                // Audio and every video are stopped, and JZVideoPlayerManager's first-floor player
                // reference is cleared, before the answer goes to the presenter, so the current
                // word's media does not keep playing into the next word.
                audioView.stop();
                JZVideoPlayerManager.FIRST_FLOOR_JZVD=null;
                JZVideoPlayer.releaseAllVideos();
                // When the first-time tip is shown, the answer is sent from its button instead, so
                // it is not sent twice.
                if(!showFirstKnowTip())presenter.answerWord(true);
                break;
            case R.id.ll_learn_word_un_know:
                audioView.stop();
                JZVideoPlayerManager.FIRST_FLOOR_JZVD=null;
                JZVideoPlayer.releaseAllVideos();
                if(!showFirstUnknowTip())presenter.answerWord(false);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // Registering with priority 0 makes onEventMainThread receive VideoPlayAction events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImageLoader.clearMemoryCache(ForeignersApp.appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is halted whenever the screen leaves the foreground.
        audioView.stop();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers this handler on the main thread; a starting video stops the word audio so
     * the two do not overlap, and the null check skips events that arrive before audioView is set.
     */
    public void onEventMainThread(VideoPlayAction videoPlayAction){
        if (videoPlayAction == VideoPlayAction.START && audioView != null){
            audioView.stop();
        }
    }

    @Override
    public void onBackPressed(){
        // the video player consumes the back press first
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

}
