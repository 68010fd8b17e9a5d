/*
 * Runs one listening quiz item for a word: it picks a random example sentence, plays its audio and
 * offers its interpretation shuffled with one wrong interpretation. onLazyLoad or showWord calls
 * startQuestion, which resets state, builds the options through setupQuestion and then starts
 * playback through toggleAudioPlayback. Picking an option stops audio, shows the chosen text,
 * stores it in word.testQuestion and, 300 ms later, reports the outcome to the listener. The audio
 * button's tag carries the current sentence URL from setup to playback, and isAnswering gates
 * audio clicks. setTimeLimit reports a timeout when the countdown reaches zero.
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
import android.text.TextUtils;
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
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.SelectAnswerViewTwo;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TypeTest12Fragment extends BaseTypeTestFragment {

    /**
     * Reassigned by showFloatingText to the newly animated title view, so it always points at the
     * title currently shown.
     */
    private TextView learnTypeText;
    private TextView wordCountDown;
    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;

    private LinearLayout audioView;        // [语音+英文] 整个的View
    private TextView audioContent;        // 分值 [(2分)]
    private WaveProgressBar audioProgressBar;//播放进度条
    private TrumpetImageView audioPlayButton;    // [喇叭播放按钮]

    private SelectAnswerViewTwo selectAnswerView;    // 选择答案的View
    private TextView resultView;

    /**
     * False from resetState until setupQuestion has finished. Picking an answer does not clear it,
     * so audio stays playable after an answer.
     */
    private boolean isAnswering;

    /**
     * The word travels in the arguments Bundle, but the listener is set directly on the instance
     * rather than through the Bundle.
     */
    public static TypeTest12Fragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest12Fragment fragment = new TypeTest12Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_5;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        startQuestion(word);
    }

    @Override
    protected void widgetClick(View v) {
        // Ignores audio taps while no question is set up, so toggleAudioPlayback never runs with
        // the empty tag left by resetState.
        if (!isAnswering) {
            return;
        }

        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play:
                toggleAudioPlayback();
                break;
        }
    }

    /**
     * Compares the sentence URL stored in the button tag with the player's current path. If they
     * match, it resumes and uses resume's result to start or stop the trumpet animation. Otherwise
     * it prepares the new source, and the animation then starts from onDuration. For example, the
     * first call after setup prepares the source, and a later tap on the same question resumes it.
     * The tag must be a non-null String, which resetState and setupQuestion guarantee.
     */
    private void toggleAudioPlayback() {
        final AudioPlayer player = AudioPlayer.obtain(audioListener);
        String currentPlayUrl = player.getPath();
        String selectedUrl = (String) audioPlayButton.getTag();
        if (selectedUrl.equals(currentPlayUrl)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(selectedUrl, 1);
        }
    }

    @Override
    protected void initView(View view) {
        audioView = (LinearLayout) view.findViewById(R.id.audio_view);
        audioContent = (TextView) view.findViewById(R.id.audio_content);
        audioProgressBar = (WaveProgressBar) view.findViewById(R.id.audio_progress_bar);
        audioProgressBar.setVisibility(View.VISIBLE);
        audioPlayButton = (TrumpetImageView) view.findViewById(R.id.audio_play);
        audioContent.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        learnTypeView = (RelativeLayout) view.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) view.findViewById(R.id.learn_type_container);
        learnTypeText = (TextView) view.findViewById(R.id.learn_type);
        wordCountDown = (TextView) view.findViewById(R.id.word_count_down);
        resultView = (TextView) view.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);

        selectAnswerView = (SelectAnswerViewTwo) view.findViewById(R.id.select_answer_view);
        selectAnswerView.setSelectAnswerListener(new SelectAnswerViewTwo.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isRight, String content) {
                // Ends playback and the trumpet animation before the result sound plays.
                stopAudio();
                // Disabling the view blocks a second selection until reviewAnswer or the next
                // question re-enables it.
                selectAnswerView.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResultText(content, isRight);
                    // Records the chosen option text next to the correct answer that setupQuestion
                    // stored.
                    word.testQuestion.MyAnswer = content;
                    handleAnswer(isRight);
                }
            }
        });
    }

    public void notifyAnswered(boolean answerVisible) {
        if (listener != null) {
            listener.setAnswerVisible(answerVisible);
        }
    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showAnswer(String content, boolean correct) {
        showFloatingText(content, learnTypeText, correct);
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        clearResultView();
        clearAnswers();
        selectAnswerView.setDisable(false);
    }

    /**
     * 设置倒计时显示的内容
     *
     * @param millisUntilFinished 剩余的多少毫秒
     */
    @Override
    public void setTimeLimit(long millisUntilFinished) {
        // Worked example: 75430 ms gives minute 1, second 15 (15430 / 1000) and hundredths 43 (430
        // / 10), shown as "01:15.43".
        long minute = millisUntilFinished / (1000 * 60);
        long second = millisUntilFinished % (1000 * 60) / 1000;
        long mil = millisUntilFinished % 1000 / 10;
        wordCountDown.setText(String.format("%02d:%02d.%02d", minute, second, mil));

        // Only the exact value 0 triggers the timeout path, which plays the error sound and passes
        // the correct answer with option 1.
        if (millisUntilFinished == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        startQuestion(word);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTitleText(final String title) {
        // Uses a 180 dp minimum while the title changes, then after 500 ms pins the minimum to the
        // measured width so the container does not shrink for later titles.
        learnTypeContainer.setMinimumWidth(DensityUtil.dip2px(activity, 180));
        resetLearnTypeView(true);
        learnTypeText.setText(title + " 请选择正确的中文翻译");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * If the title's parent holds more than one child, a floating title from showFloatingText is
     * still attached. With animated true, every child is removed and only learnTypeText is
     * re-added. With animated false, it returns false so the caller skips its animation. It
     * returns true in every other case, including a null or detached title.
     */
    private boolean resetLearnTypeView(boolean animated) {
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            if (parent.getChildCount() > 1) {
                if (animated) {
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Undoes the selected and disabled states that animateResult leaves on the view.
     */
    private void clearResultView() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    private void clearAnswers() {
        selectAnswerView.clearSelection();
    }

    private void resetState() {
        isAnswering = false;
        selectAnswerView.setDisable(true);
        // Clearing the tag stops a URL from the previous question being matched against the
        // player's path.
        audioPlayButton.setTag("");
        clearResultView();
        clearAnswers();
    }

    /**
     * Adds at most one wrong option, trying three pools in order: repeatSentenceList, then
     * correctList, then word.confuseSentences. In each list pool, entries whose interpretation
     * equals the right answer are skipped and one of the rest is chosen at random. answerList is
     * still empty when the second pool is reached, because the first pool returns as soon as it
     * adds anything. Example: right answer "A" with interpretations A, B, C leaves B or C. If
     * every pool yields nothing, answers keeps only the right option. Requires answers.get(0) to
     * be the right option.
     */
    private void addConfuseAnswer(ArrayList<SelectAnswer> answers,
                                  ArrayList<NewSentence2> repeatSentenceList,
                                  ArrayList<NewSentence> correctList) {
        String rightAnswer = answers.get(0).answer;
        ArrayList<String> answerList = new ArrayList<>();
        if (repeatSentenceList != null && repeatSentenceList.size() > 0) {
            for (NewSentence2 repeatSentence2 : repeatSentenceList) {
                if (!rightAnswer.equals(repeatSentence2.getInterpret())) {
                    answerList.add(repeatSentence2.getInterpret());
                }
            }

            if (answerList.size() > 0) {
                int wrongIndex = new Random().nextInt(answerList.size());
                SelectAnswer wrongOption = new SelectAnswer();
                wrongOption.answer = answerList.get(wrongIndex);
                wrongOption.isRight = false;
                answers.add(wrongOption);
                return;
            }
        }

        if (correctList != null && correctList.size() > 0) {
            for (NewSentence correctSentence : correctList) {
                if (!rightAnswer.equals(correctSentence.getInterpret())) {
                    answerList.add(correctSentence.getInterpret());
                }
            }

            if (answerList.size() > 0) {
                int wrongIndex = new Random().nextInt(answerList.size());
                SelectAnswer wrongOption = new SelectAnswer();
                wrongOption.answer = answerList.get(wrongIndex);
                wrongOption.isRight = false;
                answers.add(wrongOption);
                return;
            }
        }

        if (word.confuseSentences != null) {
            SelectAnswer wrongOption = new SelectAnswer();
            wrongOption.answer = word.confuseSentences.getInterpret();
            wrongOption.isRight = false;
            answers.add(wrongOption);
        }
    }

    /**
     * Takes the correct sentence from newSentence2s when it is non-empty and uses that sentence's
     * own confuse_interpret as the wrong option, falling back to addConfuseAnswer. Otherwise it
     * uses newMoreSentences. With neither list, the URL is empty and no options are built.
     */
    private void setupQuestion(WordTable word) {
        if (listener != null) {
            setTitleText(listener.getProgress());
        }

        Random random = new Random();
        String rightAnswer;
        String audioUrl;
        ArrayList<SelectAnswer> answers = new ArrayList<>();
        if (word.newSentence2s != null && word.newSentence2s.size() > 0) {
            int rightIndex = random.nextInt(word.newSentence2s.size());
            NewSentence2 rightSentence2 = word.newSentence2s.get(rightIndex);
            audioUrl = rightSentence2.getB_audiourl();
            rightAnswer = rightSentence2.getInterpret();
            SelectAnswer rightOption = new SelectAnswer();
            rightOption.answer = rightAnswer;
            rightOption.isRight = true;
            answers.add(rightOption);

            if (!TextUtils.isEmpty(rightSentence2.getConfuse_interpret())) {
                SelectAnswer wrongOption = new SelectAnswer();
                wrongOption.answer = rightSentence2.getConfuse_interpret();
                wrongOption.isRight = false;
                answers.add(wrongOption);
            } else {
                addConfuseAnswer(answers, word.newSentence2s, word.newMoreSentences);
            }
        } else if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            int rightIndex = random.nextInt(word.newMoreSentences.size());
            NewSentence rightSentence = word.newMoreSentences.get(rightIndex);
            audioUrl = rightSentence.audiourl;
            rightAnswer = rightSentence.getInterpret();
            SelectAnswer rightOption = new SelectAnswer();
            rightOption.answer = rightAnswer;
            rightOption.isRight = true;
            answers.add(rightOption);

            addConfuseAnswer(answers, word.newSentence2s, word.newMoreSentences);
        } else {
            audioUrl = "";
        }

        // Shuffling places the correct option at a random position, so the loop at the end finds
        // it again through isRight instead of by index.
        Collections.shuffle(answers);

        // This tag is the URL that toggleAudioPlayback compares and plays.
        audioPlayButton.setTag(audioUrl);

        // A score of 2 gives "（2分）" with full-width brackets. A score of 0 or less gives an empty
        // string, and the span then covers zero characters.
        String score = word.testQuestion.score > 0 ? "（" + word.testQuestion.score + "分）" : "";
        SpannableStringBuilder ssb = new SpannableStringBuilder( "" + score);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999D65FA"));
        ssb.setSpan(span, 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContent.setText(ssb);

        selectAnswerView.setSelectAnswers(answers);

        word.testQuestion.questionTitle = "";
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = audioUrl;

        // testQuestion.answer is written only when some option is marked right.
        for (int i = 0; i < answers.size(); i++) {
            SelectAnswer answer = answers.get(i);
            if (answer.isRight) {
                word.testQuestion.answer = answer.answer;
                break;
            }
        }
    }

    /**
     * A correct choice marks the view selected and bounces it up 15 units; a wrong one disables it
     * and shakes it. clearResultView and showResultText reset both states.
     */
    private void animateResult(TextView view, boolean correct) {
        if (correct) {
            view.setSelected(true);
            AnimUtils.bounceY(view, -15.0F).start();
        } else {
            view.setEnabled(false);
            AnimUtils.shake(view).start();
        }
    }

    private void showResultText(String content, boolean correct) {
        // The view may still carry the selected or disabled state from the previous answer, so
        // both are reset before showing the new content.
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(content);
        resultView.setTag(correct);
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes a null callback because only stop is needed here.
     */
    private void stopAudio() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    /**
     * The sound plays at once, and the animation and listener call wait 300 ms. A correct answer
     * calls notifyAnswered(true); a wrong one passes the correct answer with option 0. listener is
     * dereferenced without a check because the only caller has already checked it is non-null.
     */
    private void handleAnswer(final boolean isWin) {
        SoundPlayer.getInstance().play(isWin ? 174 : 175);

        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateResult(resultView, isWin);
                if (isWin) {
                    notifyAnswered(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    private TextView createFloatingTextView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is the value of RelativeLayout.TRUE, so the rule centers the text in the parent.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Clears stale floating titles, or returns early when correct is false and one is still
     * attached. The new text starts 30 dp below and slides to 0 while the old title slides 30 dp
     * up, both over 200 ms. When the animation ends, the old title is removed and the new view
     * becomes learnTypeText, so the next call animates from it.
     */
    private void showFloatingText(String text, final TextView view, boolean correct) {
        if (!resetLearnTypeView(correct)) {
            return;
        }

        int height = DensityUtil.dip2px(activity, 30);
        final TextView floatingText = createFloatingTextView(text);
        floatingText.setTranslationY(height);
        ((ViewGroup) view.getParent()).addView(floatingText);
        ObjectAnimator shadowOut = ObjectAnimator.ofFloat(floatingText, "translationY", height, 0);
        ObjectAnimator textOut = ObjectAnimator.ofFloat(view, "translationY", 0, -height);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(shadowOut, textOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                learnTypeText = floatingText;
            }
        });
        set.start();
    }

    /**
     * resetState runs even when word is null, so a null word leaves the options disabled and
     * isAnswering false.
     */
    private void startQuestion(WordTable word) {
        if (isActivityGone()) {
            return;
        }
        resetState();
        if (word == null) {
            return;
        }

        setupQuestion(word);

        isAnswering = true;
        selectAnswerView.setDisable(false);
        // Starts playback at once; the tag now differs from any previous player path, so this
        // prepares the new source.
        toggleAudioPlayback();
    }

    /**
     * Player events drive the trumpet animation and the progress bar. onDuration starts the
     * animation and sets the bar total to the duration minus 100, so 3000 gives 2900. Completion
     * and stop both end the animation.
     */
    private final AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int remainRepeat) {

        }

        @Override
        public void onProgress(long progress) {
            audioProgressBar.setProgress((int) progress);
        }

        @Override
        public void onDuration(long duration) {
            audioPlayButton.startAnimation();
            audioProgressBar.setTotal((int) duration - 100);
        }

        @Override
        public void onComplete() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onError() {
        }
    };
}
