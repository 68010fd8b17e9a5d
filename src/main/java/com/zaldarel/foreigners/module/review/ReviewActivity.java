/*
 * Runs a word review session driven by the presenter that initData creates. For each word,
 * showWordReview gets the word and a mode, switches the views to that mode with showMode, then
 * fills them with bindWord. Mode 1 shows the English word with audio and answer choices, mode 2
 * shows the translation with choices, and mode 3 plays the audio and example video and asks for
 * the spelling. Answers go back through presenter.submitAnswer from the choice view, the spelling
 * input or the know button. VideoPlayAction events, onPause and the video release calls keep word
 * audio and video from playing over each other.
 */
package com.zaldarel.foreigners.module.review;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.busevent.VideoPlayAction;
import com.zaldarel.foreigners.util.KeyboardUtil;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.widget.AudioView;
import com.zaldarel.foreigners.widget.ReviewSelectAnswerViewNew;
import com.zaldarel.foreigners.widget.VideoGroupView;
import com.zaldarel.foreigners.widget.WordInputView;

import de.greenrobot.event.EventBus;

public class ReviewActivity extends BaseActivity<ReviewContract.ReviewPresenter> implements ReviewContract.ReviewView {

    /**
     * Set only in initData, so loadSentenceVideo and every submitAnswer call expect initData to
     * have run first.
     */
    private ReviewContract.ReviewPresenter presenter;

    private ImageView titleLeftView;
    private LinearLayout rootLayout;
    private TextView wordView;
    private TextView chineseView;
    private TextView chineseSpellView;
    private AudioView wordAudioView;
    private TextView phoneticView;
    private VideoGroupView videoGroupView;
    private ReviewSelectAnswerViewNew selectAnswerView;
    private RelativeLayout wordInputTipLayout;
    private TextView inputAnswerView;
    private TextView inputTipView;
    private WordInputView wordInputView;
    private ImageView knowView;

    //! 当前复习模式(1:英文, 2:中文, 3:听音拼写)
    private int reviewMode;

    //! 是否点击了单词输入的提示
    private boolean tipShown;

    //! 初始化标题栏
    @Override
    public void initListener() {
        // The title bar's back button is wired here instead of in initView; its click reaches the
        // title_view_left case in widgetClick.
        titleLeftView = (ImageView) findViewById(R.id.title_view_left); // 返回
        titleLeftView.setOnClickListener(this);
    }

    @Override
    public void initView() {

        rootLayout = (LinearLayout) findViewById(R.id.ll_root_view); // 根布局

        wordView = (TextView) findViewById(R.id.tv_review_word); // 单词
        chineseView = (TextView) findViewById(R.id.tv_review_chinese); // 中文
        chineseSpellView = (TextView) findViewById(R.id.tv_review_chinese_spell);

        wordAudioView = (AudioView) findViewById(R.id.review_word_audio); // 单词音频播放器

        phoneticView = (TextView) findViewById(R.id.tv_review_phonetic); // 音标文案

        videoGroupView = (VideoGroupView) findViewById(R.id.video_group_view); //视频布局

        selectAnswerView = (ReviewSelectAnswerViewNew) findViewById(R.id.review_select_answer_view);
        selectAnswerView.setmSelectAnswerListener(selectAnswerListener); // 选择答案入口

        wordInputTipLayout = (RelativeLayout) findViewById(R.id.ll_review_word_input_tip); //单词输入提示布局
        inputAnswerView = (TextView) findViewById(R.id.review_word_input_answer); // 答案
        inputTipView = (TextView) findViewById(R.id.review_word_input_tip); // 单词输入提示

        wordInputView = (WordInputView) findViewById(R.id.word_input_view);// 单词输入
        wordInputView.setmInputListener(wordInputListener);

        knowView = (ImageView) findViewById(R.id.review_word_know);

        inputTipView.setOnClickListener(this);
        knowView.setOnClickListener(this);

        // Hidden until the first showWordReview, so the unfilled layout is never shown before a
        // word is bound.
        rootLayout.setVisibility(View.GONE);
    }

    private ReviewSelectAnswerViewNew.SelectAnswerListener selectAnswerListener = new ReviewSelectAnswerViewNew.SelectAnswerListener() {
        @Override
        public void onError(String content) {
            // An error from the choice view is handled like a wrong choice.
            onComplete(false);
        }

        @Override
        public void onComplete(boolean isCorrect) {
            // Only a correct choice is submitted at once. A wrong one plays the sentence video and
            // reveals knowView, and the answer is submitted as wrong only when knowView is tapped.
            if (isCorrect) { //选择正确答案
                presenter.submitAnswer(isCorrect);
            } else { // 显示视频
                loadSentenceVideo(true);
                knowView.setVisibility(View.VISIBLE);
            }
        }
    };

    private WordInputView.OnInputCompleteListener wordInputListener = new WordInputView.OnInputCompleteListener() {
        @Override
        public void onComplete() {
            // Releases any playing video first. The answer counts as correct only if the tip was
            // not opened, so tapping the tip and then typing the word submits false. tipShown is
            // then reset for the next word.
            JZVideoPlayer.releaseAllVideos();
            presenter.submitAnswer(!tipShown);
            tipShown = false;
        }
    };

    /**
     * Stores the mode first because bindWord and widgetClick branch on reviewMode. Each case sets
     * every mode-dependent view, so nothing from the previous word's mode stays visible. A value
     * other than 1 to 3 only updates reviewMode. Modes 1 and 2 hide the keyboard here, while mode
     * 3 shows it later in bindWord.
     */
    private void showMode(int display) {
        reviewMode = display;
        switch (reviewMode) {
            case 1:
                KeyboardUtil.hideKeyboard(ForeignersApp.appContext, wordInputTipLayout);
                wordView.setVisibility(View.VISIBLE);
                chineseView.setVisibility(View.GONE);
                chineseSpellView.setVisibility(View.GONE);

                wordView.setVisibility(View.VISIBLE); // 单词
                phoneticView.setVisibility(View.VISIBLE); // 音标文案

                // Passing false sets the video area to INVISIBLE, so it keeps its layout space.
                loadSentenceVideo(false);

                selectAnswerView.setVisibility(View.VISIBLE);

                wordInputTipLayout.setVisibility(View.GONE);
                inputAnswerView.setVisibility(View.GONE);
                wordInputView.setVisibility(View.GONE);
                knowView.setVisibility(View.GONE);

                break;
            case 2:
                KeyboardUtil.hideKeyboard(ForeignersApp.appContext, wordInputView);
                wordView.setVisibility(View.GONE);
                chineseView.setVisibility(View.VISIBLE);
                chineseSpellView.setVisibility(View.GONE);
                phoneticView.setVisibility(View.GONE);

                loadSentenceVideo(false);

                selectAnswerView.setVisibility(View.VISIBLE); // 选择答案入口

                wordInputTipLayout.setVisibility(View.GONE);
                inputAnswerView.setVisibility(View.GONE);
                wordInputView.setVisibility(View.GONE);
                knowView.setVisibility(View.GONE);
                break;
            case 3:
                wordView.setVisibility(View.GONE);
                chineseView.setVisibility(View.GONE);
                chineseSpellView.setVisibility(View.VISIBLE);
                phoneticView.setVisibility(View.GONE);

                // In spelling mode the sentence video plays at once as part of the question.
                loadSentenceVideo(true);

                selectAnswerView.setVisibility(View.GONE);

                wordInputTipLayout.setVisibility(View.VISIBLE);
                inputAnswerView.setVisibility(View.GONE);
                wordInputView.setVisibility(View.VISIBLE);
                knowView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must run after showMode, since it branches on the stored reviewMode; a null word leaves the
     * views as showMode left them.
     */
    private void bindWord(WordTable word) {
        if (null == word) {
            return;
        }

        switch (reviewMode) {

            case 1:
                wordView.setText(word.name);
                wordAudioView.setmAudioPath(word.getAMAudio());
                wordAudioView.setLoopNum(1);
                wordAudioView.play();
                // Wraps the phonetic in slashes, so a phonetic_am of "kæt" is shown as "/kæt/".
                phoneticView.setText("/" + word.phonetic_am + "/");
                selectAnswerView.setmSelectAnswers(word.reviewInfo.mEnglishAnswers);
                selectAnswerView.resetAlpha();
                selectAnswerView.enableItemsAfterAnimation();
                break;
            case 2:
                chineseView.setText(word.getGradeTranslationStr());
                selectAnswerView.setmSelectAnswers(word.reviewInfo.mChineseAnswers);
                selectAnswerView.resetAlpha();
                selectAnswerView.enableItemsAfterAnimation();
                break;
            case 3:
                wordAudioView.setmAudioPath(word.getAMAudio());
                wordAudioView.setLoopNum(1);
                wordAudioView.play();
                chineseSpellView.setText(word.getGradeTranslationStr());
                // The answer text is prepared here but stays hidden until the tip is tapped in
                // mode 3.
                inputAnswerView.setText("答案：" + word.name);
                wordInputView.setWord(word.name);
                // The keyboard is shown only when the input view returns an edit view.
                if (null != wordInputView.getEditView()) {
                    KeyboardUtil.showKeyboard(ForeignersApp.appContext, wordInputView.getEditView());
                }

                break;

        }
    }

    /**
     * Reads the presenter's current word, not the word passed to bindWord. The video plays only
     * when play is true and the word has at least one sentence, and then always uses the first
     * sentence; in any other case the view goes INVISIBLE.
     */
    private void loadSentenceVideo(boolean play) {
        WordTable word = presenter.currentWord();
        if (play && null != word.sentences && word.sentences.size() > 0) {
            Sentence info = word.sentences.get(0);
            videoGroupView.setVisibility(View.VISIBLE);
            videoGroupView.setVideoData(word.name, info.getSentenceVideo());
            videoGroupView.startPlay();

        } else {
            videoGroupView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
        // The presenter is created, started and asked for the first word in this order; that word
        // arrives through showWordReview.
        presenter = new ReviewPresenterImpl(this);
        presenter.start();
        presenter.loadFirstWord();
    }

    @Override
    public void showWordReview(WordTable word, int display) {
        // Stops the previous word's audio before the new mode and word are applied, so the two
        // recordings never overlap.
        wordAudioView.stop();
        showMode(display);
        bindWord(word);
        // Only the first call finds the root hidden from initView and reveals it.
        if (!rootLayout.isShown()) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when JZVideoPlayer.backPress() returns false.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // Priority 0 registration for onEventMainThread; it is undone in onDestroy.
        EventBus.getDefault().register(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Clears the ImageLoader memory cache when the screen is destroyed.
        ImageLoader.clearMemoryCache(ForeignersApp.appContext);
    }

    /**
     * MyJZVideoPlayer posts START when its thumb or start button is clicked, and this stops the
     * word audio so it does not play over the video. The null check covers events that arrive
     * before initView has set the field.
     */
    public void onEventMainThread(final VideoPlayAction action) {
        if (action == VideoPlayAction.START) {
            if (null != wordAudioView) {
                wordAudioView.stop();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops audio, hides the keyboard and releases videos so none of them carry on while the
        // screen is paused.
        wordAudioView.stop();
        KeyboardUtil.hideKeyboard(ForeignersApp.appContext, wordInputTipLayout);
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_left: //  左侧返回
                activity.finish();
                break;
            case R.id.review_word_input_tip: //单词输入提示
                wordAudioView.stop();
                // tipShown is set in every mode, but the answer only appears in mode 3; the next
                // completed spelling is then submitted as wrong.
                tipShown = true;
                if (reviewMode == 3) {
                    inputAnswerView.setVisibility(View.VISIBLE); // 显示答案
                }
                break;
            case R.id.review_word_know:
                wordAudioView.stop();
                JZVideoPlayer.releaseAllVideos();
                // Tapping know after a wrong choice stops the audio and video and submits the word
                // as not known.
                presenter.submitAnswer(false);
                break;
        }
    }
}
