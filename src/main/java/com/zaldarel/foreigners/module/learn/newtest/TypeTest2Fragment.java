/*
 * Runs one quiz step in which the learner hears a word, sees it with an optional score, and picks
 * the right Chinese meaning from a list of options. Words arrive through showWord or onLazyLoad
 * and go to loadWord, which resets state, binds the question and starts the word's audio. A
 * selected option stops the audio, locks the options, shows the chosen text, records it on the
 * word, and after a delay reports to the listener. The speaker button's tag holds the current
 * audio URL, which toggleAudio compares against the player's path. The ready flag gates clicks
 * until a word is bound, and setTimeLimit reports a timeout once the time reaches zero.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.SelectAnswerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;

import io.reactivex.Observable;

/**
 * 选择正确的中文释义
 */
public class TypeTest2Fragment extends BaseTypeTestFragment {

    private LinearLayout audioView;
    /**
     * 单词及分数
     */
    private TextView audioContentView;
    private TrumpetImageView audioPlayButton;
    private RelativeLayout learnTypeRoot;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeLabel;

    private TextView wordCountDownView;//倒计时
    private TextView resultView;//结果
    private SelectAnswerView selectAnswerView;//选择答案
    /**
     * Copied from listener.getCurrentIndex(); the value 1 selects the English audio, and any other
     * value selects the American audio.
     */
    private int languageMode;//语音模式
    /**
     * False from resetState until bindQuestion finishes in loadWord, so taps cannot toggle audio
     * before a URL is stored in the speaker's tag.
     */
    private boolean ready;


    @Override
    protected int getLayoutId() {
        // The layout must contain every id that bindViews looks up.
        return R.layout.fragment_type_test_1;
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
    }


    @Override
    protected void widgetClick(View v) {
        if (!ready) return;
        int id = v.getId();
        if (id == R.id.audio_content || id == R.id.audio_play) {
            toggleAudio();
        }
    }

    @Override
    public void showWord(WordTable word) {
        // The word is stored before loading so that setTimeLimit and the answer callback read the
        // same word, and so that onLazyLoad can load it again if loadWord returned early.
        this.word = word;
        loadWord(word);

    }

    @Override
    public void showHint(String word) {

    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    public void showAnswer(String answer, boolean isRight) {
        //正确动画显示
        animateLabelChange(answer, learnTypeLabel, isRight);
    }

    @Override
    public void showQuestion() {

    }

    /**
     * Starts the container at a minimum of 180dp, clears any leftover labels from an earlier swap,
     * and shows the prompt in the current label.
     */
    public void showWordPrompt(String prompt) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        prepareLabelSwap(true);
        learnTypeLabel.setText(prompt + " 选择正确的中文释义");

        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500ms the container has been laid out, so fixing its current width as the
                // minimum keeps it from shrinking when a shorter answer label is swapped in.
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    public void reviewAnswer() {
        // Hides the result, clears the selection and unlocks the options so the same question can
        // be answered again; the ready flag is not touched.
        resetResultView();
        clearAnswers();
        selectAnswerView.setDisable(false);
    }

    @Override
    public void setTimeLimit(long time) {

        // The time is in milliseconds. For example, 83456 gives m=1, s=23 and ms=45 (hundredths),
        // which formats as "01:23.45".
        long m = time / 60000;
        long s = time % 60000 / 1000;
        long ms = time % 1000 / 10;

        wordCountDownView.setText(String.format("%02d:%02d.%02d", m, s, ms));

        // On timeout the error sound plays and option 1 is reported with the correct answer, so a
        // word must have been shown first.
        if (time == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }

    //动画显示正确错误结果
    private void animateLabelChange(final String answer, final TextView label, boolean isRight) {

        // A false result means that extra labels are still present and the answer was wrong; in
        // that case no swap animation runs.
        if (!prepareLabelSwap(isRight)) {
            return;
        }

        // The new label starts 30dp below and slides up to 0 while the old label rises to -30dp,
        // both over 200ms.
        int height = DensityUtil.dpToPx(activity, 30);

        final TextView newLabel = createLabelView(answer);
        newLabel.setTranslationY(height);
        ((ViewGroup) label.getParent()).addView(newLabel);

        ObjectAnimator translateDown = ObjectAnimator.ofFloat(newLabel, "translationY", height, 0);
        ObjectAnimator translateUp = ObjectAnimator.ofFloat(label, "translationY", 0, -height);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(translateDown, translateUp);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent is checked because prepareLabelSwap may already have detached the old
                // label with removeAllViews; the field then points to the visible label so the
                // next swap acts on it.
                if (label.getParent() != null) ((ViewGroup) label.getParent()).removeView(label);
                learnTypeLabel = newLabel;
            }
        });
        set.start();
    }

    private TextView createLabelView(String answer) {
        TextView newLabel = new TextView(activity);
        newLabel.setTextColor(Color.parseColor("#360354"));
        newLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        newLabel.setTypeface(Typeface.DEFAULT_BOLD);
        newLabel.setGravity(Gravity.CENTER);
        newLabel.setText(answer);
        // Full-height, centred placement puts the new label in the same spot as the original, so
        // the translation reads as a vertical swap.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        newLabel.setLayoutParams(params);
        return newLabel;
    }


    //初始化界面
    private void bindViews(View view) {
        LinearLayout content = (LinearLayout) view.findViewById(R.id.audio_view);
        audioView = content;

        TextView audioContent = (TextView) view.findViewById(R.id.audio_content);
        audioContentView = audioContent;

        TrumpetImageView trumpetImageView = (TrumpetImageView) view.findViewById(R.id.audio_play);
        audioPlayButton = trumpetImageView;

        // Both the word text and the speaker route clicks to widgetClick through this fragment.
        audioContent.setOnClickListener(this);
        trumpetImageView.setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.learn_type_view);
        learnTypeRoot = relativeLayout;

        RelativeLayout containerView = (RelativeLayout) view.findViewById(R.id.learn_type_container);
        learnTypeContainer = containerView;

        TextView learnType = (TextView) view.findViewById(R.id.learn_type);
        learnTypeLabel = learnType;

        TextView wordCountDown = (TextView) view.findViewById(R.id.word_count_down);
        wordCountDownView = wordCountDown;

        TextView result = (TextView) view.findViewById(R.id.result_view);
        resultView = result;
        // Hidden until an answer is chosen.
        resultView.setVisibility(View.GONE);

        selectAnswerView = (SelectAnswerView) view.findViewById(R.id.select_answer_view);
        selectAnswerView.setSelectAnswerListener(new SelectAnswerView.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean correct, String answer) {
                // Options are locked at once to block a second answer; without a listener, a
                // selection only stops audio and locks the options.
                stopAudio();//停止音频播放
                selectAnswerView.setDisable(true);

                //显示到底是否正确选择
                if (listener != null) {
                    listener.stop();
                    showResult(answer, correct);
                    // The chosen answer is stored before handleAnswer, so it is already on the
                    // word when the listener is called back after the delay.
                    word.testQuestion.MyAnswer = answer;
                    handleAnswer(correct);
                }
            }
        });

    }

    private void clearAnswers() {
        selectAnswerView.clearSelection();
    }

    private void resetResultView() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    private void stopAudio() {
        //停止播放音频
        audioPlayButton.stopAnimation();
        AudioPlayer audioPlayer = AudioPlayer.obtain(null);
        audioPlayer.stop();
    }


    //音频播放监听回调
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onDuration(long duration) {
            //开始播放，显示动画
            audioPlayButton.startAnimation();
        }

        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onComplete() {
            //停止播放音频
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onError() {

        }

        @Override
        public void onRepeat(int repeat) {

        }
    };

    //========================开始处理打完选项后的结果展示========================================================================================================

    /**
     * 点击答案后的处理
     */
    private void handleAnswer(final boolean correct) {
        // Plays one of two sound ids depending on whether the answer was correct.
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        // After 300ms the feedback animation runs. A correct answer is reported through
        // setAnswerVisible(true), and a wrong one through setOption(0) with the correct answer;
        // the listener is non-null here because the only caller checks it.
        resultView.postDelayed(new Runnable() {
            public void run() {
                animateAnswerFeedback(resultView, correct);//动画显示
                if (correct) {
                    notifyStepDone(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * 通知控制器本题的作答结果
     */
    public void notifyStepDone(boolean isRight) {
        if (listener != null) {
            listener.setAnswerVisible(isRight);
        }
    }

    private void animateAnswerFeedback(final TextView view, boolean correct) {
        // A correct answer marks the view selected and bounces it 15 upward; a wrong one disables
        // it and shakes it.
        if (correct) {
            view.setSelected(true);
            AnimUtils.bounceY(view, -15).start();
        } else {
            view.setEnabled(false);
            AnimUtils.shake(view).start();
        }
    }

    private void showResult(String result, boolean correct) {
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(result);
        // The tag keeps the correctness as a Boolean, and selected/enabled are reset so feedback
        // from the previous answer does not carry over.
        resultView.setTag(correct);
        resultView.setVisibility(View.VISIBLE);
    }


    /**
     * Returns true when there is no label, it is detached, or it is its parent's only child. With
     * two or more children, a correct answer clears the parent and re-adds the current label
     * (true), while a wrong one returns false.
     */
    private boolean prepareLabelSwap(boolean isRight) {

        if (learnTypeLabel == null) {
            return true;
        }

        if (learnTypeLabel.getParent() == null) {
            return true;
        }


        ViewGroup parent = (ViewGroup) learnTypeLabel.getParent();

        //如果只有一个视图时候
        if (parent.getChildCount() <= 1) {
            return true;
        }

        //确保上一次已经清理完毕
        if (isRight) {
            parent.removeAllViews();
            parent.addView(learnTypeLabel);
            return true;
        }
        return false;
    }

    /**
     * 显示问题
     *
     * @param word
     */
    private void bindQuestion(WordTable word) {

        //获取阶段
        if (listener != null) {
            // The audio mode comes from getCurrentIndex and the prompt text from getProgress.
            languageMode = listener.getCurrentIndex();
            showWordPrompt(listener.getProgress());
        }

        //播放支持音频(美音)
        String audioSource = word.getAMAudio();
        if (languageMode == 1) {
            audioSource = word.getENAudio();
        }

        //记录音频地址
        audioPlayButton.setTag(audioSource);

        //分数
        String score = "";
        // A suffix is added only for a positive score; for example, score 5 gives "（5分）", and the
        // span colours from the end of the name to the end of the text.
        if (word.testQuestion.score > 0) {
            score = "（" + word.testQuestion.score + "分）";
        }
        String txt = word.name;
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt + score);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), txt.length(), (txt + score).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContentView.setText(ssb);

        // Existing options are reused; otherwise buildReviewInfo is called and the check repeated,
        // and if options are still empty the view keeps the cleared options from resetState.
        if (word.reviewInfo != null && word.reviewInfo.mEnglishAnswers != null && word.reviewInfo.mEnglishAnswers.size() > 0) {
            selectAnswerView.setAnswers(word.reviewInfo.mEnglishAnswers, null);
        } else {
            //动态生成单词 选项
            WordRepository.getInstance().buildReviewInfo(word);
            if (word.reviewInfo != null && word.reviewInfo.mEnglishAnswers != null && word.reviewInfo.mEnglishAnswers.size() > 0) {
                selectAnswerView.setAnswers(word.reviewInfo.mEnglishAnswers, null);
            }

        }

        word.testQuestion.questionTitle = word.name;
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = audioSource;

        //找出正确答案
        for (int i = 0; word.reviewInfo != null && word.reviewInfo.mEnglishAnswers != null && i < word.reviewInfo.mEnglishAnswers.size(); i++) {
            SelectAnswer options = word.reviewInfo.mEnglishAnswers.get(i);
            if (options.isRight) {
                word.testQuestion.answer = options.answer;
                break;
            }
        }

    }

    private void loadWord(WordTable word) {
        if (isActivityGone()) {
            return;
        }
        // Runs even for a null word, which leaves the options locked and ready false.
        resetState();//重置状态

        if (word != null) {

            //显示问题
            bindQuestion(word);

            //重置状态
            ready = true;
            selectAnswerView.setDisable(false);

            //直接播放音乐
            toggleAudio();
        }
    }

    private void resetState() {
        ready = false;
        // An empty, non-null tag keeps toggleAudio's equals call from failing and stops a stale
        // URL from matching the player.
        audioPlayButton.setTag("");
        selectAnswerView.setDisable(true);
        resetResultView();
        clearAnswers();
    }

    //播放点击音频
    private void toggleAudio() {
        //点击单词播放
        AudioPlayer audioPlayer = AudioPlayer.obtain(audioListener);
        String curUrl = audioPlayer.getPath();
        String url = (String) audioPlayButton.getTag();

        //如果资源地址相同视为从新播放，防止重新创建音频
        if (url.equals(curUrl)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                //显示动画
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            //立刻准备播放器
            AudioPlayer.obtain(audioListener).prepareSource(url, 1);
        }
    }

    public static TypeTest2Fragment newInstance(WordTable word, LearnController room) {
        Bundle args = new Bundle();
        // The word goes into the arguments under this key, while the listener is set directly on
        // the instance.
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest2Fragment fragment = new TypeTest2Fragment();
        fragment.setArguments(args);
        fragment.setListener(room);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Loads the word stored by showWord, if any, once the fragment is lazily shown.
        loadWord(word);
    }
}
