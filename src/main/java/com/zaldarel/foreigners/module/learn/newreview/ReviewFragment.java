/*
 * Drives a word-review screen: the presenter hands a word to showWord, which fills the split word
 * view, phonetic and translation data, the etyma panel and the multiple-choice answers, then
 * slides the info panel in and starts the video. Answer selection and the bottom and top buttons
 * call back into the presenter (finishCurrentWord, deleteCurrentWord, markUnfamiliar,
 * loadNextWord), and the presenter drives progress, the reward animation and the next word through
 * the ReviewView methods. The wordLoaded flag gates every widget click so nothing acts between the
 * end of one word and the next showWord. English-accent video for non-VIP users is limited by a
 * play counter kept in preferences; switchPhonetic advances it and puts the count on the player's
 * tag, and stopVideo reads that tag to decide between playing and showing a purchase dialog.
 * Dialog callbacks may set videoUnlockPending, which onResume consumes to switch to English video.
 */
package com.zaldarel.foreigners.module.learn.newreview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.plattysoft.leonids.ParticleSystem;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.module.learn.LearnContentActivity;
import com.zaldarel.foreigners.module.learn.LearnWordListActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.StudyConstants;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.BuyEnDialog;
import com.zaldarel.foreigners.widget.BuyEnDialogView;
import com.zaldarel.foreigners.widget.BuyEnVideoDialogView;
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.LearnProgressView;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.StudySettingDialog;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ReviewFragment extends NewBaseFragment<ReviewPresenter> implements ReviewContract.ReviewView {
    /**
     * Star drawables for the reward flight; each particle burst along the path picks one at
     * random.
     */
    private static final List<Integer> starResIds = new ArrayList<Integer>(Arrays.asList(
            R.mipmap.test_target_anim_star_1,
            R.mipmap.test_target_anim_star_2,
            R.mipmap.test_target_anim_star_3,
            R.mipmap.test_target_anim_star_4,
            R.mipmap.test_target_anim_star_5,
            R.mipmap.test_target_anim_star_6,
            R.mipmap.test_target_anim_star_7
    ));
    /**
     * Request code used only when the detail screen is opened with continueNext; onActivityResult
     * matches it to finish the current word.
     */
    public static final int REQUEST_CODE_DETAIL = 1;

    private ConstraintLayout bottomView;
    private LinearLayout unfamiliarLayout;
    private ImageView hintView;
    private ImageView switchView;
    private ImageView splitButton;
    private ImageView deleteView;
    private RelativeLayout videoContainer;
    private MyJZVideoPlayer videoPlayer;
    private ImageView videoCover;
    private View videoPlayView;
    private RelativeLayout animLayout;
    private ImageView animStar;
    private ImageView animRight;
    private ImageView animRightBg;
    /**
     * Overlay that swallows every touch (see initLoadingView) so the views beneath it get no input
     * while it shows.
     */
    private RelativeLayout loadingView;
    /**
     * 是否播放英美视频
     */
    private boolean enVideoEnabled;
    /**
     * 是否可以播放英文视频
     */
    private boolean videoUnlockPending;
    /**
     * Screen width in pixels, cached once in initView and used as the starting translationX so the
     * word info panel slides in from the right edge.
     */
    private int screenWidth;
    private RelativeLayout topView;
    private ImageView headerView;
    private ImageView closeView;
    private LearnProgressView progressView;
    private RelativeLayout progressRightView;
    private ImageView progressRight;
    private ImageView targetView;
    private View rightViewPlace;
    private StrokeGradientTextView reviewFlagView;
    private LinearLayout wordInfoLayout;
    private LinearLayout wordEtymaLayout;
    private LearnEtymaView etymaView;
    private LinearLayout wordNameLayout;
    private ImageView etymaIcon;
    private WordSplitView wordSplitView;
    private TestSelectAnswerView selectAnswerView;
    private RightReward rightReward;

    /**
     * Set true by showWord and false when an answer is picked or the word is deleted; widgetClick
     * ignores every click while it is false, which blocks double actions during transitions.
     */
    private boolean wordLoaded;

    /**
     * Sets an empty argument bundle; nothing in this class reads arguments.
     */
    public static ReviewFragment newInstance() {
        Bundle args = new Bundle();
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review;
    }
    /**
     * The first call, while the preference is unset (default true), flips it to false and shows
     * the video variant of the purchase dialog; every later call shows the plain purchase dialog.
     */
    private void showBuyDialog(){
        boolean showBuyVip = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_BUY_EN_VIP_DIALOG_KEY", true);
        if(showBuyVip){
            PreferenceUtil.put(ForeignersApp.appContext, "SHOW_BUY_EN_VIP_DIALOG_KEY", false);
            new BuyEnDialog().showVideo(activity,videoDialogListener);
        }else {
            new BuyEnDialog().show(activity,buyDialogListener);
        }
    }
    /**
     * Both onBuyVip and onCancel persist English video as the chosen accent; onBuyVip only marks
     * the switch pending so onResume applies it after the purchase flow returns, while onCancel
     * switches at once. onClose replays whatever URL the player already holds through stopVideo.
     */
    private BuyEnVideoDialogView.DialogActionCallback videoDialogListener=new BuyEnVideoDialogView.DialogActionCallback() {
        @Override
        public void onBuyVip() {
            PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_EN", true);
            videoUnlockPending = true;
        }

        @Override
        public void onCancel() {
            PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_EN", true);
            setEnVideoEnabled(true);
        }

        @Override
        public void onClose() {
            stopVideo();
        }
    };
    /**
     * A purchase only marks the unlock as pending; the switch to English video happens in onResume
     * when the user comes back.
     */
    private BuyEnDialogView.ActionListener buyDialogListener=new BuyEnDialogView.ActionListener() {
        @Override
        public void onBuy() {
            videoUnlockPending = true;
        }
    };

    /**
     * Visual effect for the delete action, applied to the word split view before the next word is
     * loaded.
     */
    private void showExplosion(){
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(wordSplitView, null);
    }
    /**
     * Acts only when the etyma icon is visible, which showWord sets only for words with etyma
     * data. The split word collapses first and the name layout is swapped for the etyma layout 250
     * ms later, so the collapse animation is seen before the panel appears; the split button
     * switches to its combine icon (status 1).
     */
    private void showEtymaPanel() {
        if (etymaIcon.getVisibility() == View.VISIBLE) {
            SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
            updateSplitButton(true, 1);
            wordSplitView.animateCollapse();
            wordNameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordNameLayout.setVisibility(View.GONE);
                    wordEtymaLayout.setVisibility(View.VISIBLE);
                    etymaView.showEtyma();
                }
            }, 250);
        }
    }


    /**
     * The current word is read from wordSplitView's tag, set in showWord; with no word loaded
     * nothing changes. The player tag is cleared first so a trial count left from an earlier setup
     * cannot trigger the purchase dialog in stopVideo.
     */
    private void switchPhonetic(boolean isEnglish) {
        WordTable word = (WordTable) wordSplitView.getTag();
        if (word == null) {
            return;
        }
        videoPlayer.setTag(null);
        if (isEnglish) {
            // Trial play counter for English video, starting at 1 when never stored.
            int playNum = (int) PreferenceUtil.get(ForeignersApp.appContext, "EN_VIDEO_PLAY_NUM_KEY", 1);
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            switchView.setBackgroundResource(R.drawable.learn_switch_en_selector);
            wordSplitView.setPhonetic(word.getFirstTranslationsFormation()+" / " + word.phonetic_en + " / ");
            wordSplitView.setTransData(word.en_trans);
            if (videoPlayer != null) {
                // Source choice: a word with an English clip (had_vp_en of 1 or more) plays it for
                // VIP users without counting; non-VIP users get it only while the counter is 5 or
                // less and get the disc video after that, and in both non-VIP cases the counter is
                // advanced and the pre-increment count goes onto the player tag.
                if(word.had_vp_en >=1 ){
                    if(ForeignersApp.currentUser !=null && ForeignersApp.currentUser.vip){
                        videoPlayer.setUpUrl(word.getENVideo(), true);
                        ImageLoader.loadImage(activity, word.getENVideoThumb(), videoCover);
                    }else {
                        // Example: stored count 5 sets up the English clip with tag 5 and stores
                        // 6; stopVideo then sees tag 5 and shows the purchase dialog instead of
                        // playing. Next word, count 6 sets up the disc video with tag 6, which is
                        // neither 5 nor a multiple of 30, so it plays.
                        if(playNum <=5){
                            PreferenceUtil.put(ForeignersApp.appContext, "EN_VIDEO_PLAY_NUM_KEY", playNum+1);
                            videoPlayer.setTag(playNum);
                            videoPlayer.setUpUrl(word.getENVideo(), true);
                            ImageLoader.loadImage(activity, word.getENVideoThumb(), videoCover);
                        }else {
                            PreferenceUtil.put(ForeignersApp.appContext, "EN_VIDEO_PLAY_NUM_KEY", playNum+1);
                            videoPlayer.setTag(playNum);
                            videoPlayer.setUpUrl(word.getENDiscVideo(), true);
                            ImageLoader.loadImage(activity, word.getENDiscThumb(), videoCover);
                        }
                    }
                }else {
                    // Words without an English clip fall back to the disc video and leave the
                    // counter untouched.
                    videoPlayer.setUpUrl(word.getENDiscVideo(), true);
                    ImageLoader.loadImage(activity, word.getENDiscThumb(), videoCover);
                }

            }
        } else {
            // The American branch sets the American video for every word and never touches the
            // trial counter or the player tag.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            switchView.setBackgroundResource(R.drawable.learn_switch_am_selector);
            wordSplitView.setPhonetic(word.getFirstTranslationsFormation()+" / " + word.phonetic_am + " / ");
            wordSplitView.setTransData(word.am_trans);
            if (videoPlayer != null) {
                videoPlayer.setUpUrl(word.getAMVideo(), true);
                ImageLoader.loadImage(activity, word.getAMVideoThumb(), videoCover);
            }
        }
    }

    /**
     * When disabled the button is greyed and unclickable whatever the status; when enabled, status
     * 1 shows the combine icon (etyma panel open) and any other status shows the split icon.
     */
    private void updateSplitButton(boolean enabled, int status) {
        if (!enabled) {
            splitButton.setBackgroundResource(R.mipmap.learn_split_disable);
            splitButton.setClickable(false);
            return;
        }
        splitButton.setClickable(true);
        if (status == 1) {
            splitButton.setBackgroundResource(R.drawable.learn_combine_selector);
        } else {
            splitButton.setBackgroundResource(R.drawable.learn_split_selector);
        }
    }

    /**
     * 设置英音视频播放状态
     *
     * @param isEnglish
     */
    private void setEnVideoEnabled(boolean isEnglish) {
        // The order matters: switchPhonetic must set the URL and trial tag before stopVideo, which
        // reads the tag to choose between playing and the purchase dialog.
        enVideoEnabled = isEnglish;
        switchPhonetic(isEnglish);
        stopVideo();
    }

    /**
     * Reverse of showEtymaPanel: the etyma view hides first and the layouts are swapped back 300
     * ms later, then the split word expands; it does nothing unless the etyma panel is showing.
     */
    private void hideEtymaPanel() {
        if (wordEtymaLayout.getVisibility() == View.VISIBLE) {
            updateSplitButton(true, 0);
            etymaView.hideEtyma();
            wordEtymaLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordEtymaLayout.setVisibility(View.GONE);
                    wordNameLayout.setVisibility(View.VISIBLE);
                    wordSplitView.animateExpand();
                }
            }, 300);
        }
    }

    /**
     * All five bottom buttons route their clicks to widgetClick through this fragment as the
     * listener.
     */
    private void initBottomViews(View root) {
        bottomView = root.findViewById(R.id.bottom_view);
        unfamiliarLayout = root.findViewById(R.id.learn_unfamiliar);
        hintView = root.findViewById(R.id.learn_hint);
        switchView = root.findViewById(R.id.learn_switch);
        splitButton = root.findViewById(R.id.learn_split);
        deleteView = root.findViewById(R.id.learn_delete);
        unfamiliarLayout.setOnClickListener(this);
        hintView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        splitButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }



    private void initLoadingView(View root) {
        loadingView = root.findViewById(R.id.loading_view);
        // Returning true consumes every touch event on the overlay, so taps never reach the views
        // under it.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initTopViews(View root) {
        topView = root.findViewById(R.id.top_view);
        headerView = root.findViewById(R.id.learn_header);
        closeView = root.findViewById(R.id.learn_close);
        progressView = root.findViewById(R.id.learn_progress_view);
        progressRightView = root.findViewById(R.id.learn_progress_right_view);
        progressRight = root.findViewById(R.id.learn_progress_right);
        targetView = root.findViewById(R.id.learn_target);
        headerView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Progress starts empty until the presenter supplies real values through
        // setProgressValues.
        progressView.setProgressValues(0, 0, 0);
    }

    /**
     * Sizes the container and cover to a 9:16 frame (0.5625 is 9 divided by 16). In portrait the
     * width is the screen width and the height is width / 0.5625, so 1080 gives 1920; otherwise
     * the height is the screen height and the width is height * 0.5625, so 1920 gives 1080. The
     * casts require the container's parent to be a ConstraintLayout and the cover's parent a
     * RelativeLayout.
     */
    private void adjustVideoSize(RelativeLayout videoContainer, ImageView cover) {
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        if (VideoUtils.isPortrait()) {
            containerParams.width = ScreenUtil.getScreenWidth(activity);
            containerParams.height = (int) (containerParams.width / 0.5625f);

            coverParams.width = ScreenUtil.getScreenWidth(activity);
            coverParams.height = (int) (coverParams.width / 0.5625f);
        } else {
            containerParams.height = ScreenUtil.getScreenHeight(activity);
            containerParams.width = (int) (containerParams.height * 0.5625f);

            coverParams.height = ScreenUtil.getScreenHeight(activity);
            coverParams.width = (int) (coverParams.height * 0.5625f);
        }
        videoContainer.setLayoutParams(containerParams);
        cover.setLayoutParams(coverParams);
    }

    private void initVideoViews(View root) {
        videoContainer = root.findViewById(R.id.word_video_container);
        videoPlayer = root.findViewById(R.id.word_video);
        videoPlayer.setHidePlayBtn(true);
        // On completion the split view's highlights are reset; the progress listener feeds each
        // playback position to the split view so it can follow the clip as it plays.
        videoPlayer.setCompleteListener(new MyJZVideoPlayer.OnCompleteListener() {
            @Override
            public void onComplete() {
                wordSplitView.resetSplits();
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                wordSplitView.updateProgress(currentPosition);
            }
        });
        videoCover = root.findViewById(R.id.word_video_cover);
        videoPlayView = root.findViewById(R.id.video_play_view);
        // Tapping the play area restarts the clip only when the player is not already playing.
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVideoIfStopped();
            }
        });
        adjustVideoSize(videoContainer, videoCover);
        // The video area stays hidden until showWord reveals it for the first word.
        videoContainer.setVisibility(View.GONE);
    }

    private void initWordViews(View root) {
        rightViewPlace = root.findViewById(R.id.right_view_place);
        reviewFlagView = root.findViewById(R.id.review_flag);

        wordInfoLayout = root.findViewById(R.id.word_info_layout);
        wordEtymaLayout = root.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        etymaView = root.findViewById(R.id.word_etyma);
        wordNameLayout = root.findViewById(R.id.word_name_layout);
        wordNameLayout.setOnClickListener(this);
        etymaIcon = root.findViewById(R.id.word_info_etyma_icon);
        wordSplitView = root.findViewById(R.id.word_split_view);
        selectAnswerView = root.findViewById(R.id.select_answer_view);
        selectAnswerView.setContinuousClick(false);
        // An answer first blocks clicks and resets the split view. A completed word plays the
        // success animation and finishes at once with true; otherwise, after 600 ms, the word
        // turns red, the video pauses and the detail screen opens with continueNext true, so it is
        // started for a result and onActivityResult later finishes the word with false.
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isRight, boolean hasEnhance, final boolean isLearnComplete, final String enhance) {
                wordLoaded = false;
                wordSplitView.setShowSplits(false);
                wordSplitView.resetSplits();
                if (isLearnComplete) {
                    wordSplitView.animateSuccess();
                    presenter.finishCurrentWord(true);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wordSplitView.setWordRed();
                            pauseVideo();
                            showWordDetail(presenter.getCurrentWord(), true, true, enhance);
                        }
                    }, 600);
                }
            }
        });
        rightReward = root.findViewById(R.id.right_reward);
        // 设置是否可以播放音频
        rightReward.setHasAudio(true);
        // Word info and answers stay hidden until the first showWord.
        wordInfoLayout.setVisibility(View.GONE);
        selectAnswerView.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View root) {
        // The remembered accent defaults to false, so American video is used until English is
        // chosen.
        enVideoEnabled = (boolean) PreferenceUtil.get(activity, "WORD_VIDEO_EN", false);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        initLoadingView(root);

        initTopViews(root);
        initWordViews(root);
        initBottomViews(root);
        initVideoViews(root);

        animLayout = root.findViewById(R.id.anim_layout);
        animStar = root.findViewById(R.id.anim_star);
        animRight = root.findViewById(R.id.anim_right);
        animRightBg = root.findViewById(R.id.anim_right_bg);

        // Reward animation views stay hidden until playRewardAnimation makes them visible.
        animStar.setVisibility(View.GONE);
        animRight.setVisibility(View.GONE);
        animRightBg.setVisibility(View.GONE);
    }

    /**
     * Turning English off is always allowed. Turning it on for a non-VIP or absent user whose
     * counter is above 5 (for example 6) pauses the video and shows the video purchase dialog
     * instead, also clearing the first-time flag so showBuyDialog later shows the plain dialog;
     * otherwise English is persisted and applied.
     */
    private void onSwitchClicked() {
        boolean isEnglish = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "WORD_VIDEO_EN", false);
        if (isEnglish) {
            PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_EN", false);
            setEnVideoEnabled(false);
        } else {
            int playNum = (int) PreferenceUtil.get(ForeignersApp.appContext, "EN_VIDEO_PLAY_NUM_KEY", 1);
            if((ForeignersApp.currentUser == null || !ForeignersApp.currentUser.vip) && playNum >5){
                pauseVideo();
                PreferenceUtil.put(ForeignersApp.appContext, "SHOW_BUY_EN_VIP_DIALOG_KEY", false);
                new BuyEnDialog().showVideo(activity, videoDialogListener);
            }else {
                PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_EN", true);
                setEnVideoEnabled(true);
            }

        }
    }

    @Override
    protected void widgetClick(View v) {
        // Every click is dropped while no word is loaded, so buttons cannot act on a word that is
        // being replaced.
        if (!wordLoaded) {
            return;
        }

        switch (v.getId()) {
            // The confirm path casts the host to StudyActivity, so this fragment must be hosted
            // there.
            case R.id.learn_close:
                pauseVideo();
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                StudySettingDialog.showStudySetting(activity, new StudySettingDialog.StudySettingCallback() {
                    @Override
                    public void onConfirm() {
                        ((StudyActivity) activity).finishStudy();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.learn_header:
                pauseVideo();
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                openWordList();
                break;
            case R.id.word_etyma_layout:
                hideEtymaPanel();
                break;
            case R.id.word_name_layout:
                // Tapping the word restarts an idle clip and opens the etyma panel when the word
                // has one.
                resetVideoIfStopped();
                showEtymaPanel();
                break;
            case R.id.learn_split:
                // The split button toggles the etyma panel based on which layout is currently
                // visible.
                if (wordEtymaLayout.getVisibility() == View.VISIBLE) {
                    hideEtymaPanel();
                } else {
                    showEtymaPanel();
                }
                break;
            case R.id.learn_switch:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                onSwitchClicked();
                break;
            case R.id.learn_delete:
                SoundPlayer.getInstance().play(SoundPlayer.ANIM_TEST_START);
                VibratorUtils.vibrate(activity,50);
                // Clicks and answers are blocked before the explosion plays, and the next word is
                // requested 500 ms later so the effect is visible; loadNextWord gets false here.
                wordLoaded = false;
                selectAnswerView.setDisable(true);
                pauseVideo();
                showExplosion();
                presenter.deleteCurrentWord();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadNextWord(false);
                    }
                }, 500);
                break;
            case R.id.learn_hint:
                SoundPlayer.getInstance().play(145);
                // Opens the learn content screen for the presenter's current word.
                openLearnContent(presenter.getCurrentWord());
                break;
            case R.id.learn_unfamiliar:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                pauseVideo();
                // Splits are hidden and re-shown with a reset 300 ms later to redraw them; unlike
                // delete, wordLoaded stays true so the word remains usable.
                wordSplitView.setShowSplits(false);
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);
                presenter.markUnfamiliar();
                break;
        }
    }

    @Override
    public void onFinishRequested() {
        activity.finish();
    }

    /**
     * The null checks let the video helpers be called before initView has found the player.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    /**
     * A tap during playback leaves the clip alone; only a paused or finished player is restarted.
     */
    public void resetVideoIfStopped() {
        if (videoPlayer != null) {
            if (!videoPlayer.isInPlayingState()) {
                stopVideo();
            }
        }
    }

    /**
     * Restarts playback from the player's current URL with looping off. A trial count on the tag
     * is consumed (cleared) so the check runs once per setup; a count of 5 or any multiple of 30,
     * such as 30 or 60, shows the purchase dialog instead of playing, while 31 plays.
     */
    public void stopVideo() {
        if (videoPlayer != null) {
            if (videoPlayer.getTag() != null) {
                int playNum = (int) videoPlayer.getTag();
                videoPlayer.setTag(null);
                // 试看次数达到节点时提示购买
                if(playNum ==5 || playNum%30 ==0){
                    showBuyDialog();
                }else {
                    videoPlayer.setLooping(false);
                    videoPlayer.startPlayFromUrl();
                }
            }else {
                videoPlayer.setLooping(false);
                videoPlayer.startPlayFromUrl();
            }

        }
    }

    @Override
    public void showWord(WordTable word) {
        // Nothing happens once the host activity is gone.
        if (isActivityGone()) {
            return;
        }
        // Clicks are re-enabled here even when word is null, in which case no view changes.
        wordLoaded = true;
        if (word != null) {
            reviewFlagView.setContent(word.review_flag);
            wordNameLayout.setVisibility(View.VISIBLE);
            wordInfoLayout.setVisibility(View.VISIBLE);
            wordEtymaLayout.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);

            // The word is kept on the split view's tag; switchPhonetic reads it back from there.
            wordSplitView.setTag(word);
            wordSplitView.setShowSplits(true);
            // The second argument is the larger of the English and American translation list
            // sizes, a null list counting as 0; with 3 English and 2 American entries it is 3.
            wordSplitView.setWord(word.name, Math.max(word.en_trans != null ? word.en_trans.size() : 0, word.am_trans != null ? word.am_trans.size() : 0));
            int color = activity.getResources().getColor(R.color.main_color);
            // Words with learn_type 2 use the error colour, which is also passed to the etyma
            // view's English text.
            if (word.learn_type == 2) {
                color = activity.getResources().getColor(R.color.learn_word_error_color);
            }
            wordSplitView.setWordColor(color);
            // Sets up the video for the remembered accent now; playback itself starts in the
            // delayed runnable below.
            switchPhonetic(enVideoEnabled);
            // The etyma panel and split button are enabled only when etyma data is present and not
            // marked null.
            if (word.etyma != null && !word.etyma.isNull()) {
                etymaView.setEtymaData(word.etyma);
                etymaView.setEnglishColor(color);
                etymaIcon.setVisibility(View.VISIBLE);
                updateSplitButton(true, 0);
            } else {
                etymaIcon.setVisibility(View.GONE);
                updateSplitButton(false, 0);
            }
            // Review answers are built through the repository when missing or empty; if they are
            // still empty after building, setAnswersWithTags is not called for this word.
            if (word.reviewInfo == null || word.reviewInfo.mEnglishAnswers == null
                    || word.reviewInfo.mEnglishAnswers.size() <= 0) {
                WordRepository.getInstance().buildReviewInfo(word);
                if (word.reviewInfo != null) {
                    if (word.reviewInfo.mEnglishAnswers != null && word.reviewInfo.mEnglishAnswers.size() > 0) {
                        selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
                    }
                }
            } else {
                selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
            }
            selectAnswerView.setDisable(false);
            // The panel is parked one screen width to the right before the delayed slide-in, so it
            // does not show at its final position first.
            wordInfoLayout.setTranslationX(screenWidth);
            // After 150 ms the clip starts (through stopVideo, which may show the purchase dialog
            // instead) and the panel slides in over 250 ms with a slight overshoot.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopVideo();
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(wordInfoLayout, "translationX", screenWidth, 0);
                    animator.setInterpolator(new OvershootInterpolator(0.6f));
                    animator.setDuration(250);
                    animator.start();
                }
            }, 150);
        }
    }

    /**
     * Centre of the flying check mark at the previous update frame, shared across calls; a Y of 0
     * means no earlier frame to fill the gap from.
     */
    float lastParticleX = 0;
    float lastParticleY = 0;

    @Override
    public void playRewardAnimation(long delay, final boolean continueNext) {
        // Two phases: rightStartSet pops the check mark at rightViewPlace while its background
        // flashes, then, when continueNext is true, rightSet flies it to the progress check icon
        // with star trails and ends with a squash and burst on that icon; otherwise the check
        // fades out in place. Screen coordinates are applied directly as translations, and the
        // whole sequence starts after delay.
        final int[] targetLocation = new int[2];
        progressRight.getLocationOnScreen(targetLocation);

        final int[] fromLocation = new int[2];
        rightViewPlace.getLocationOnScreen(fromLocation);

        final AnimatorSet rightSet = new AnimatorSet();
        final AnimatorSet rightStartSet = new AnimatorSet();

        // The check grows from 0 to 2.5 times its size in 200 ms with a strong overshoot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animRight, "scaleX", 0, 2.5f);
        scaleX.setDuration(200);
        scaleX.setInterpolator(new OvershootInterpolator(4.5f));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animRight, "scaleY", 0, 2.5f);
        scaleY.setDuration(200);
        scaleY.setInterpolator(new OvershootInterpolator(4.5f));

        // The background is visible from 80 to 100 ms and fades out between 150 and 200 ms, a
        // brief flash during the pop.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animRightBg, "alpha", 0, 1f);
        alpha.setStartDelay(80);
        alpha.setDuration(20);

        ObjectAnimator alphaGone = ObjectAnimator.ofFloat(animRightBg, "alpha", 1f, 0);
        alphaGone.setStartDelay(150);
        alphaGone.setDuration(50);

        rightStartSet.playTogether(scaleX, scaleY, alpha, alphaGone);
        rightStartSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are placed and reset when the pop starts, because earlier runs leave
                // them scaled, faded or hidden; the background is offset 51 dp left and up from
                // the check.
                animRight.setTranslationX(fromLocation[0]);
                animRight.setTranslationY(fromLocation[1]);
                animRight.setScaleX(0);
                animRight.setScaleY(0);
                animRight.setAlpha(1f);
                animRight.setVisibility(View.VISIBLE);

                animRightBg.setTranslationX(fromLocation[0] - DensityUtil.dp2px(activity, 51));
                animRightBg.setTranslationY(fromLocation[1] - DensityUtil.dp2px(activity, 51));
                animRightBg.setAlpha(0);
                animRightBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops here if the host activity went away during the pop.
                if (isActivityGone()) {
                    return;
                }
                if (continueNext) {
                    rightSet.start();
                } else {
                    ObjectAnimator alphaFullAnim = ObjectAnimator.ofFloat(animRight, "alpha", 1f, 0);
                    alphaFullAnim.setDuration(200);
                    alphaFullAnim.start();
                }
                animRightBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // X accelerates while Y uses an anticipate curve that first dips before rising, so the
        // check flies along a curved path to the target over 500 ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(animRight, "translationX", fromLocation[0], targetLocation[0]);
        translationX.setDuration(500);
        translationX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animRight, "translationY", fromLocation[1], targetLocation[1]);
        translationY.setDuration(500);
        translationY.setInterpolator(new AnticipateInterpolator(1.5f));
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Particles are emitted only while the check is visible, laid out (non-zero width)
                // and moved off its starting Y.
                if (animRight.getVisibility() == View.VISIBLE && animRight.getWidth() > 0 && fromLocation[1] != animRight.getY()) {
                    float particleX = animRight.getX() + animRight.getWidth() / 2;
                    float particleY = animRight.getY() + animRight.getHeight() / 2;
                    Random random = new Random();
                    int starResId = starResIds.get(random.nextInt(starResIds.size()));
                    // Each frame emits stars from the check for 30 ms at 250 per second, each
                    // living 450 ms, with random spread, rotation and downward acceleration.
                    new ParticleSystem(activity, 1000,starResId, 450)
                            .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                            .setRotationSpeed(30f)
                            .setScaleRange(0.5f, 1f)
                            .setInitialRotationRange(0, 360)
                            .setFadeOut(200, new LinearInterpolator())
                            .setAcceleration(0, 90)
                            .emitWithGravity(animRight, 0, 250, 30);

                    // 移动距离较大时在轨迹上补充星星
                    if (lastParticleY > 0) {
                        // When the check rose more than 80 px since the last frame, extra bursts
                        // fill the gap at points spaced about 40 px apart. Example: last Y 1000,
                        // now 880, difference 120 gives step 3, so bursts are emitted at i = 1 and
                        // 2, Y 960 and 920, with X interpolated the same way; only upward movement
                        // is counted.
                        if (lastParticleY - particleY > 80) {
                            int step = (int) ((lastParticleY - particleY) / 40f);
                            for (int i = 1; i < step; i++) {
                                int resId = starResIds.get(random.nextInt(starResIds.size()));
                                new ParticleSystem(activity, 1000, resId, 450)
                                        .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                                        .setScaleRange(0.5f, 1.2f)
                                        .setInitialRotationRange(0, 360)
                                        .setRotationSpeed(30f)
                                        .setFadeOut(200, new LinearInterpolator())
                                        .setAcceleration(0, 90)
                                        .emit((int) (lastParticleX - (lastParticleX - particleX) * i / step),
                                                (int) (lastParticleY - (lastParticleY - particleY) * i / step),
                                                400, 50);
                            }
                        }
                    }
                    // Stored for the next frame's gap fill.
                    lastParticleX = particleX;
                    lastParticleY = particleY;
                }
            }
        });

        // The check shrinks from 2.5 to 0.7 times, starting 200 ms into the 500 ms flight so it
        // arrives small.
        ObjectAnimator scaleXSmall = ObjectAnimator.ofFloat(animRight, "scaleX", 2.5f, 0.7f);
        scaleXSmall.setInterpolator(new AccelerateInterpolator());
        scaleXSmall.setStartDelay(200);
        scaleXSmall.setDuration(300);

        ObjectAnimator scaleYSmall = ObjectAnimator.ofFloat(animRight, "scaleY", 2.5f, 0.7f);
        scaleYSmall.setInterpolator(new AccelerateInterpolator());
        scaleYSmall.setStartDelay(200);
        scaleYSmall.setDuration(300);

        rightSet.playTogether(translationX, translationY, scaleXSmall, scaleYSmall);
        rightSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animRight.setVisibility(View.VISIBLE);
            }

            @Keep
            @Override
            public void onAnimationEnd(Animator animation) {
                // On arrival the check hides, the device vibrates briefly and the progress check
                // icon squashes (1.2 wide, 0.8 tall, back to 1 over 100 ms).
                animRight.setVisibility(View.GONE);
                VibratorUtils.vibrate(activity,50);

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(progressRightView, "scaleX", 1.0f, 1.2f, 1.0f);
                animatorX.setDuration(100);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(progressRightView, "scaleY", 1.0f, 0.8f, 1.0f);
                animatorY.setDuration(100);
                animatorSet.playTogether(animatorX, animatorY);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 小星星
                        SoundPlayer.getInstance().play(SoundPlayer.GET_RIGHT);
                        // One burst of 40 stars from the progress icon, with the GET_RIGHT sound,
                        // when the squash starts.
                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 500)
                                .setSpeedModuleAndAngleRange(0.05f, 0.06f, 0, 360)
                                .setRotationSpeed(30f)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(progressRightView, 40, new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The pop is posted on animRight after delay and skipped if the host activity has gone by
        // then.
        animRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                rightStartSet.start();
            }
        }, delay);
    }

    @Override
    public void openEnhanceMemory(int status) {
        // Negative counts are clamped to 0 before being shown by the host StudyActivity.
        if (status < 0) {
            status = 0;
        }
        ((StudyActivity) activity).setLearnCount(status, "强化记忆");
    }

    public void openWordList() {
        // Does nothing unless attached, since it uses the activity and startActivity.
        if (!isAdded()) {
            return;
        }
        // The presenter's words are copied into a fresh list on the shared static field before the
        // list screen starts.
        StudyConstants.studyWords = new ArrayList<>();
        StudyConstants.studyWords.addAll(presenter.getWordList());
        Intent intent = new Intent(activity, LearnWordListActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    public void openLearnContent(WordTable word) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(activity, LearnContentActivity.class);
        // The word itself travels as an intent extra under WORD_KEY.
        intent.putExtra("WORD_KEY", word);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showReward(int rewardCount) {
        if (rightReward != null) {
            rightReward.showReward(rewardCount);
        }
    }

    @Override
    public void setProgressValues(int total, int current) {
        // The current value is passed as both of the first two arguments, matching the (0, 0, 0)
        // initial call in initTopViews.
        progressView.setProgressValues(current, current, total);
    }

    @Override
    public void setProgressDelayed(final int total, final int current, long delay) {
        // Only the current value is applied after delay.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(current);
            }
        }, delay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen opened with continueNext matches; resultCode is not checked, so
        // any return, including back, finishes the word with false.
        if (requestCode == REQUEST_CODE_DETAIL) {
            presenter.finishCurrentWord(false);
        }
    }

    @Override
    public void delayedNextWord(final boolean continueNext, long delay) {
        // After delay the video is paused before the next word is requested, so the old clip does
        // not keep playing under the new word.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseVideo();
                presenter.loadNextWord(continueNext);
            }
        }, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the clip whenever the fragment leaves the foreground.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped unless the fragment reports itself visible and loaded.
        if (!isVisibleLoaded()) {
            return;
        }
        // A pending unlock from a purchase dialog is consumed once: English video is applied
        // (which starts playback through stopVideo); otherwise the paused clip just resumes.
        if (videoUnlockPending) {
            videoUnlockPending = false;
            setEnVideoEnabled(true);
        } else {
            resumeVideo();
        }
    }

    @Override
    public void onLearnComplete() {
        // Requests the next word with true as soon as learning completes.
        presenter.loadNextWord(true);
    }

    @Override
    public void showWordDetail(WordTable word, boolean continueNext, boolean hasEnhance, String enhance) {
        // Guards against a gone activity, a null word or a detached fragment before building the
        // intent.
        if (isActivityGone()) {
            return;
        }
        if (word == null || !isAdded()) {
            return;
        }
        Intent intent = new Intent(activity, WordDetailActivity.class);
        // continueNext selects the NEXT bottom style and hasEnhance the ERROR word info style; the
        // enhance text is shown in the floating window and data comes from the cache.
        intent.putExtra("WORD_DETAIL_STYLE_KEY", new WordDetailStyle().buildPlayTranslation(true)
                .buildContentScrollToTop(true)
                .buildFloatingWindowContent(enhance)
                .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.BLANK)
                .buildDataSourceType(WordDetailStyle.DataSourceType.CACHE)
                .buildBottomViewStyle(continueNext ? WordDetailStyle.BottomViewStyle.NEXT : WordDetailStyle.BottomViewStyle.CONTINUE)
                .buildWordInfoStyle(hasEnhance ? WordDetailStyle.WordInfoStyle.ERROR : WordDetailStyle.WordInfoStyle.RIGHT)
                .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM));
        intent.putExtra("DETAIL_WORD_ID_KEY", word.word_id);
        intent.putExtra("source_key", "学习");
        // Only the continue path expects a result, which onActivityResult turns into
        // finishCurrentWord(false).
        if (continueNext) {
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        } else {
            startActivity(intent);
        }
        // Video is released right after the detail screen is started.
        VideoUtils.releaseVideo();
        activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    @Override
    public void proceedAfterDelay(long delay) {
        // The clip pauses at once and the host StudyActivity starts the test phase after delay.
        pauseVideo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((StudyActivity) activity).startTestPhase();
            }
        }, delay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the presenter the view has stopped.
        presenter.onViewStop();
    }

    /**
     * Shows the same settings dialog as the close button and returns true unconditionally;
     * confirming finishes the study through the host StudyActivity.
     */
    public boolean onBackPressed() {
        StudySettingDialog.showStudySetting(activity, new StudySettingDialog.StudySettingCallback() {
            @Override
            public void onConfirm() {
                ((StudyActivity) activity).finishStudy();
            }

            @Override
            public void onCancel() {

            }
        });
        return true;
    }
}
