/*
 * Shows one learning card for a word: a translation card slides in from the right edge, the word
 * is spoken, an assist note and a two-option answer picker are filled, and an assist video is
 * sized to its frame. Both showWord and onLazyLoad go through showWordContent, which releases any
 * video, fills the answers and the video, then after 150 ms plays sounds and starts the slide-in.
 * canAnswer starts false and only turns true when that slide-in animation ends, which also enables
 * both pickers. The event for the correct option turns it false again, disables the picker and
 * reports to the listener. The video button does nothing while canAnswer is false, and when
 * getLevelId is not -1 it also needs an allowance from PropertyManager, otherwise a buy dialog
 * opens.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.learn.MediaCacheManager;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
import com.zaldarel.foreigners.widget.TestSelectAnswerViewNew;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;

import io.reactivex.Observable;

/**
 * 介绍视频、小便利贴、2个联立选项
 */
public class TypeLearnSecondFragment extends BaseTypeFragment {

    private TestSelectAnswerViewNew selectAnswerViewNew;
    private TestSelectAnswerView selectAnswerView;
    private WordExplainView explainView;
    private MyJZVideoPlayer videoPlayer;
    private ImageView videoCover;
    private View videoPlayView;
    private TextView assistContent;
    /**
     * Placeholder view whose window position getAnchorLocation returns.
     */
    private View rightViewPlace;

    private BuyVipDialog2 buyVipDialog;
    /**
     * Read once in initView and used as the off-screen start offset for the explain card's
     * slide-in.
     */
    private int screenWidth;
    /**
     * Gates widgetClick: false until the slide-in ends, and false again after the correct-option
     * event.
     */
    private boolean canAnswer;
    private RoundRectLayout videoOutView;
    private RoundRectLayout videoContainer;

    /**
     * The word travels in the arguments bundle under "EXERCISE_WORD_KEY", while the callback is
     * handed over through setListener instead of the bundle.
     */
    public static TypeLearnSecondFragment newInstance(WordTable word, LearnController callback) {
        Bundle arg = new Bundle();
        arg.putSerializable("EXERCISE_WORD_KEY", word);
        TypeLearnSecondFragment typeFragment = new TypeLearnSecondFragment();
        typeFragment.setArguments(arg);
        typeFragment.setListener(callback);
        return typeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_learn_second;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        // Screen width is read before binding so the first slide-in has its offset.
        screenWidth = ScreenUtil.getScreenWidth(activity);

        bindAnswerViews(rootView);
        bindVideoViews(rootView);
    }

    private void bindVideoViews(View rootView) {
        videoOutView = rootView.findViewById(R.id.video_out_view);
        videoOutView.setCornerRadius(DensityUtil.dpToPx(activity, 8.0F));

        videoContainer = rootView.findViewById(R.id.video_container);
        // The inner container's radius is 1 dp smaller than the outer frame's 8 dp.
        videoContainer.setCornerRadius(DensityUtil.dpToPx(activity, 7.0F));

        videoPlayer = rootView.findViewById(R.id.video_view);
        videoPlayer.setStartVideoBackgroundAndSize(R.mipmap.video_play_mid, DensityUtil.dpToPx(activity, 37.0F), DensityUtil.dpToPx(activity, 37.0F));

        videoCover = rootView.findViewById(R.id.video_cover);
        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // Clicks reach widgetClick through the base class, which only acts while canAnswer is
        // true.
        videoPlayView.setOnClickListener(this);

        assistContent = rootView.findViewById(R.id.assist_content);
    }

    private void bindAnswerViews(View rootView) {
        explainView = rootView.findViewById(R.id.word_explain);
        explainView.setTextSize(16);

        rightViewPlace = rootView.findViewById(R.id.right_view_place);

        selectAnswerViewNew = rootView.findViewById(R.id.select_answer_view_new);
        selectAnswerViewNew.setContinuousClick(true);

        selectAnswerView = rootView.findViewById(R.id.select_answer_view);
        selectAnswerView.setContinuousClick(true);
        selectAnswerView.setContentFont("fonts/ebrima_bold.ttf");
        selectAnswerView.setContentSize(22);
        // The longer-text picker is limited to two options.
        selectAnswerView.setSelectItemCount(2);
        // Continuous click keeps the view tappable after a wrong pick. Only the event flagged
        // isCorrectItem locks answering and reports to the listener, so setAnswerVisible fires once per
        // question. Wrong taps only reach onWrongAnswer.
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isSelectItem, boolean isCorrectItem, boolean isRightAnswer, String selectedContent) {
                if (isSelectItem) {
                    if (isRightAnswer) {
                        onCorrectAnswer();
                    } else {
                        onWrongAnswer();
                    }
                }

                if (isCorrectItem) {
                    canAnswer = false;
                    selectAnswerView.setDisable(true);

                    if (listener != null) {
                        listener.setAnswerVisible(isRightAnswer);
                    }
                }
            }
        });

        // The compact picker follows the same rules: a tap on any option is scored, and only the
        // correct-option event disables this picker and reports to the listener.
        selectAnswerViewNew.setSelectAnswerListener(new TestSelectAnswerViewNew.NewAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isSelectItem, boolean isCorrectItem, boolean isRightAnswer, String selectedContent) {
                if (isSelectItem) {
                    if (isRightAnswer) {
                        onCorrectAnswer();
                    } else {
                        onWrongAnswer();
                    }
                }

                if (isCorrectItem) {
                    canAnswer = false;
                    selectAnswerViewNew.setDisable(true);
                    if (listener != null) {
                        listener.setAnswerVisible(isRightAnswer);
                    }
                }
            }
        });
    }

    private void onCorrectAnswer() {

    }

    private void onWrongAnswer() {

    }

    /**
     * Passes the getZhTrans text to the shared AudioPlayer.
     */
    private void speakWord(WordTable word) {
        AudioPlayer.getInstance(null).play(word.getZhTrans(), 1);
    }

    /**
     * Starts when the player is not in a playing state and pauses otherwise. startVideo still
     * returns early if the fragment is not visibly loaded, so a tap can have no effect.
     */
    private void toggleVideoPlayback() {
        if (videoPlayer != null) {
            if (!videoPlayer.isInPlayingState()) {
                startVideo();
            } else {
                videoPlayer.pauseIfPlaying();
            }
        }

    }

    /**
     * Only pauses the video; onPause reuses it so playback stops when the fragment leaves the
     * foreground.
     */
    @Override
    public void showQuestion() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;

        showWordContent(word);
    }

    /**
     * Renders the stored word once the fragment is first shown; showWord renders again when a new
     * word is passed in.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        showWordContent(word);
    }

    public void startVideo() {
        // Keeps playback from starting while the fragment is not visibly loaded.
        if (!isVisibleLoaded()) {
            return;
        }

        if (videoPlayer != null) {
            // The clip plays once rather than looping.
            videoPlayer.setLooping(false);
            videoPlayer.startPlayFromUrl();

        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        showQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void widgetClick(View view) {
        if (!canAnswer) {
            return;
        }

        if (view.getId() == R.id.video_play_view) {
            // When the level id is -1, the allowance check is skipped and the video toggles
            // directly.
            int index = MembershipManager.getInstance().getLevelId();
            if (index != -1) {
                // tryUseAssistVideo decides per word id and level. Each allowed tap calls
                // advanceTodayTask, whether the toggle starts or pauses the video.
                if (PropertyManager.getInstance().tryUseAssistVideo(word.word_id, index, true)) {
                    toggleVideoPlayback();
                    StudyPlanManager.getInstance().advanceTodayTask(4, 1);
                } else {
                    showBuyVipDialog();
                }
            } else {
                toggleVideoPlayback();
                StudyPlanManager.getInstance().advanceTodayTask(4, 1);
            }
        }
    }

    /**
     * Fills the assist note, the translation card, media caching (the pronounce type comes from
     * preferences, default 0) and the answer picker.
     */
    private void showAnswers(WordTable word) {
        setHtmlText(assistContent, word.short_assist);

        explainView.renderItems(false, word.getGradeTranslation(), word.getGradeTranslationStrLength());
        MediaCacheManager.getInstance().cacheWord(word, false, (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0));

        // 所有选项都不超过7个字时使用新的选项布局
        boolean allShort = true;
        // Any answer longer than 7 characters selects the older picker. Example: lengths 4 and 9
        // give 9 > 7, so allShort is false and the loop stops there. An empty list leaves allShort
        // true.
        for (int i = 0; i < word.reviewInfo.mChineseAnswers.size(); i++) {
            if (word.reviewInfo.mChineseAnswers.get(i).answer.length() > 7) {
                allShort = false;
                break;
            }
        }
        if (allShort) {
            selectAnswerViewNew.setVisibility(View.VISIBLE);
            selectAnswerView.setVisibility(View.GONE);
            selectAnswerViewNew.setSelectAnswers(word.reviewInfo.mChineseAnswers);
        } else {
            selectAnswerViewNew.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.VISIBLE);
            selectAnswerView.setAnswersWithTags(word.reviewInfo.mChineseAnswers, null);
        }
    }

    /**
     * Null or empty content hides the view. Otherwise the literal lowercase strong and u tags are
     * removed before the rest is rendered as HTML, so "<u>ab</u>c" is shown as "abc".
     */
    private void setHtmlText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);

            content = content.replaceAll("<strong>", "");
            content = content.replaceAll("</strong>", "");
            content = content.replaceAll("<u>", "");
            content = content.replaceAll("</u>", "");

            textView.setText(Html.fromHtml(content));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first non-empty video source in a fixed order, and each source brings its own
     * cover and aspect ratio. With no source the player is hidden and a default background image
     * is shown.
     */
    private void loadAssistVideo(final WordTable word) {
        String videoUrl = "";
        String coverUrl = "";
        // The ratio is width over height: 0.5625 gives a portrait frame (a 540 px width becomes
        // 960 px tall) and 4/3 gives a landscape one (540 becomes 405).
        float mediaRatio = 0.5625f;

        if (!TextUtils.isEmpty(word.short_assist_video)) {
            videoUrl = word.short_assist_video;
            coverUrl = word.sa_h_thumbnail;
        } else if (!TextUtils.isEmpty(word.new_savideourl)) {
            videoUrl = word.new_savideourl;
            coverUrl = word.new_sathumbnailurl;
            mediaRatio = 4 / 3f;
        } else if (!TextUtils.isEmpty(word.assistVideo)) {
            videoUrl = word.assistVideo;
            coverUrl = word.assistThumbnail;
        }

        final String url = videoUrl;
        final String cover = coverUrl;
        final float ratio = mediaRatio;

        if (TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setVisibility(View.GONE);
            videoCover.setImageResource(R.mipmap.practice_default_bg);

        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            resizeAndPlayVideo(ratio, url, cover);
        }

    }

    /**
     * Only prepares the URL and loads the cover into videoCover; playback begins later from
     * startVideo.
     */
    private void playVideo(String url, String cover) {
        videoPlayer.setUpUrl(url, true);
        ImageLoader.loadImage(activity, cover, videoCover);

    }

    /**
     * Sizing needs the outer frame's measured width, which stays 0 until layout has run, so in
     * that case the work is handed to the 100 ms poll.
     */
    private void resizeAndPlayVideo(final float ratio, final String url, final String thumbnailurl) {
        if (videoOutView.getWidth() > 0) {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            containerParams.width = videoOutView.getWidth();
            // Height is the width divided by the ratio, truncated to int, and the cover is given
            // the same size so it fills the frame exactly.
            containerParams.height = (int) (containerParams.width / ratio);
            videoContainer.setLayoutParams(containerParams);

            //调节封面
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();
            coverParams.width = containerParams.width;
            coverParams.height = containerParams.height;
            videoCover.setLayoutParams(coverParams);

            playVideo(url, thumbnailurl);
        } else {
            waitForLayoutThenPlay(ratio, url, thumbnailurl);
        }
    }

    /**
     * 每100ms检查一次外层宽度，宽度确定后再调整大小并播放
     *
     * @param ratio        video比例
     * @param url          video url
     * @param thumbnailurl 封面 url
     */
    private void waitForLayoutThenPlay(final float ratio, final String url, final String thumbnailurl) {
        videoOutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoOutView.getWidth() > 0) {
                    // Width is now positive, so resizeAndPlayVideo takes its sizing branch rather
                    // than polling again.
                    resizeAndPlayVideo(ratio, url, thumbnailurl);
                } else {
                    waitForLayoutThenPlay(ratio, url, thumbnailurl);

                }
            }
        }, 100);

    }

    /**
     * Keeps the reference only so that a second tap does not open another dialog while one is
     * still showing.
     */
    private void showBuyVipDialog() {
        if (buyVipDialog != null && buyVipDialog.isShowing()) {
            return;
        }

        buyVipDialog = BuyVipDialog2.show(activity, "\u91cd\u5b66", "\u901f\u8bb0\u53e3\u8bc0", 1);
    }

    private void explodeExplainView() {
        // A new ExplosionField is created on every call.
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(explainView, null);
    }

    private void stopSpeaking() {
        AudioPlayer.getInstance(null).stop();
    }

    /**
     * Releases the player instead of just pausing it; showWordContent calls this before each
     * render so an earlier word's video does not carry over.
     */
    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    private void showWordContent(final WordTable word) {
        // The video is released even when the method then returns early because the fragment is
        // paused. onResume here does not render again, so the content waits for a later showWord
        // or onLazyLoad.
        stopVideo();

        if (isPaused()) {
            return;
        }

        if (word != null) {
            showAnswers(word);

            loadAssistVideo(word);

            // The card is parked off screen at once so it is not seen in place during the 150 ms
            // delay.
            explainView.setTranslationX(screenWidth);
            // The Handler is tied to the calling thread's looper, which is the UI thread for these
            // callers.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);

                    // Reads the field when the task runs, so a word set by showWord during the
                    // delay is the one spoken.
                    speakWord(TypeLearnSecondFragment.this.word);

                    ObjectAnimator explainAnimator = ObjectAnimator.ofFloat(explainView, "translationX", screenWidth, 0);
                    // An overshoot tension of 0.6 over 250 ms makes the card pass its resting
                    // place slightly before settling at 0.
                    explainAnimator.setInterpolator(new OvershootInterpolator(0.6f));
                    explainAnimator.setDuration(250);
                    explainAnimator.addListener(animationEndListener);
                    explainAnimator.start();

                }
            }, 150);
        }

    }

    /**
     * The explain card bursts away when the answer is shown with animation.
     */
    @Override
    public void showAnswer(String answer, boolean animate) {
        if (animate) {
            explodeExplainView();
        }
    }

    @Override
    public void showHint(String tips) {
    }

    /**
     * Returns [x, y] of the placeholder in window coordinates, filled in by getLocationInWindow.
     */
    public int[] getAnchorLocation() {
        int[] location = new int[2];
        rightViewPlace.getLocationInWindow(location);

        return location;
    }

    /**
     * Opens answering once the slide-in finishes. Both pickers are enabled, including the hidden
     * one. onAnimationEnd also runs after cancel, so a cancelled slide still opens answering.
     */
    private Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            canAnswer = true;
            selectAnswerView.setDisable(false);
            selectAnswerViewNew.setDisable(false);
        }
    };
}
