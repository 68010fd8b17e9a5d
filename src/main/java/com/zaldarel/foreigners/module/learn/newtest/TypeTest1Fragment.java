/*
 * Runs one quiz question: it shows a word's first translation with an optional score and audio,
 * and the learner picks the matching English word in a SelectAnswerView. newInstance puts the word
 * into the argument bundle and attaches the LearnController as listener. onLazyLoad or showWord
 * then calls loadQuestion, which resets state, binds the question, enables answering and starts
 * playback. A selection stops audio, locks the options, shows the result and stores MyAnswer.
 * After 300 ms it either advances (correct) or reports setOption(0, answer). setTimeLimit shows
 * the countdown and reports setOption(1, answer) when it reaches zero.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
 * 根据释义选择正确的英文单词
 */
public class TypeTest1Fragment extends BaseTypeTestFragment {

    private RelativeLayout learnTypeContainer;
    private TextView learnTypeLabel;
    private TextView wordCountDownView;
    private TextView resultView;
    private LinearLayout audioView;
    private RelativeLayout learnTypeView;
    private TextView audioContentView;
    private TrumpetImageView audioPlayButton;

    private SelectAnswerView selectAnswerView;
    /**
     * True only after loadQuestion has bound a non-null word; resetQuestionState clears it.
     * widgetClick ignores audio taps while it is false.
     */
    private boolean canAnswer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_1;
    }

    public void showProgress(String progressNo) {
        // The 180 dp minimum applies first; after 500 ms the minimum is raised to the measured
        // width, so the container cannot shrink when animateLearnTypeChange later swaps in a
        // shorter label.
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        // Passing true removes any labels left over from an earlier answer animation, keeping only
        // the current label.
        prepareLearnTypeLabel(true);
        learnTypeLabel.setText(progressNo + " " + "选择正确的英文单词");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * Returns false only when the parent holds more than one child and canShow is false; the
     * parent is then left untouched. With no label or no parent it returns true and does nothing.
     */
    private boolean prepareLearnTypeLabel(boolean canShow) {
        if (learnTypeLabel == null || learnTypeLabel.getParent() == null) return true;
        final ViewGroup wrapLayout = (ViewGroup) learnTypeLabel.getParent();
        if (wrapLayout.getChildCount() > 1) {
            if (canShow) {
                wrapLayout.removeAllViews();
                wrapLayout.addView(learnTypeLabel);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void widgetClick(View v) {
        // Both audio views route here through the click listener set in bindViews.
        if (!canAnswer) {
            return;
        }
        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play: {
                togglePlayback();
                break;
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadQuestion(word);
    }

    private void resetResultView() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    private void clearAnswerOptions() {
        selectAnswerView.clearSelection();
    }

    private void resetQuestionState() {
        canAnswer = false;
        // togglePlayback casts this tag to String and calls equals on it, so it must stay a
        // non-null String; the empty string marks "no question yet".
        audioPlayButton.setTag("");
        selectAnswerView.setDisable(true);
        resetResultView();
        clearAnswerOptions();
    }

    /**
     * 展示题目
     *
     * @param word 题目数据
     */
    private void bindQuestion(WordTable word) {
        if (listener != null) {
            showProgress(listener.getProgress());
        }

        // The tag holds the audio source that togglePlayback compares with the player's path and
        // passes to prepareSource.
        audioPlayButton.setTag(word.getZhTrans());

        String score = "";
        // If the score is 5, the suffix is "（5分）", four characters. With firstTrans "苹果" the span
        // covers indices 2 to 6. With no score the suffix is empty and the span has zero length at
        // the end.
        if (word.testQuestion.score>0) {
            score = "（" + word.testQuestion.score + "分）";
        }
        String firstTrans = word.getFirstTranslations(false);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(firstTrans + score);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), firstTrans.length(), firstTrans.length() + score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContentView.setText(spannable);

        // Cached options are used when present. Otherwise buildReviewInfo is called and the list
        // is checked again; if it is still empty, setAnswers is not called.
        if (word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0) {
            selectAnswerView.setAnswers(word.reviewInfo.mChineseAnswers, null);
        } else {
            WordRepository.getInstance().buildReviewInfo(word);

            if (word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0) {
                selectAnswerView.setAnswers(word.reviewInfo.mChineseAnswers, null);
            }
        }
        // These fields describe the question for later use. answer (word.name) is what
        // onAnswerResult and setTimeLimit pass to listener.setOption.
        word.testQuestion.questionTitle = word.getFirstTranslations(false);
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = word.getZhTrans();
        word.testQuestion.answer = word.name;
    }

    private void showResultView(String result, boolean isCorrect) {
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(result);
        // The Boolean tag records whether the shown answer was right.
        resultView.setTag(isCorrect);
        resultView.setVisibility(View.VISIBLE);
    }

    private void stopPlayback() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    private void onAnswerResult(final boolean isCorrect) {
        // The two sound ids differ only by correctness.
        SoundPlayer.getInstance().play(isCorrect ? 174 : 175);
        // After the delay, a correct answer goes to proceedToNext(true). A wrong one reports
        // option 0 with the right answer. listener is non-null here because the only caller checks
        // it first.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAnswerMark(resultView, isCorrect);
                if (isCorrect) {
                    proceedToNext(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * 切换为有回答状态，并做出相关变化
     */
    private void animateLearnTypeChange(String word, final TextView currentLabel, final boolean isCorrect) {
        // No animation runs when extra labels are still present and the answer is wrong. The new
        // label starts 30 dp below while the old one moves 30 dp up, both over 200 ms.
        if (!prepareLearnTypeLabel(isCorrect)) return;
        final int height = DensityUtil.dpToPx(activity, 30);
        final TextView wordLabel = createFloatingText(word);
        wordLabel.setTranslationY(height);
        ViewGroup parent = (ViewGroup) currentLabel.getParent();
        parent.addView(wordLabel);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(wordLabel, "translationY", height, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(currentLabel, "translationY", 0, -height);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the animation ends, the old label leaves its parent and learnTypeLabel is
                // replaced, so the next call animates from the new label.
                if (currentLabel.getParent() != null) {
                    ViewGroup parent = (ViewGroup) currentLabel.getParent();
                    parent.removeView(currentLabel);
                }
                learnTypeLabel = wordLabel;
            }
        });
        animatorSet.start();

    }

    private void animateAnswerMark(TextView view, boolean isCorrect) {
        if (isCorrect) {
            view.setSelected(true);
            AnimUtils.bounceY(view, -15).start();
        } else {
            view.setEnabled(false);
            AnimUtils.shake(view).start();
        }
    }

    private TextView createFloatingText(String label) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.parseColor("#360354"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setText(label);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, centring the label in the container it is added to.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * The trumpet animation starts once the player reports a duration and stops on completion or
     * stop. Progress, repeat and error are ignored.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onDuration(long duration) {
            audioPlayButton.startAnimation();
        }

        @Override
        public void onRepeat(int repeat) {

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

    private void bindViews(View root) {
        audioView = root.findViewById(R.id.audio_view);
        audioContentView = root.findViewById(R.id.audio_content);
        audioPlayButton = root.findViewById(R.id.audio_play);
        // The fragment itself is the click listener; widgetClick dispatches these ids.
        audioContentView.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);
        learnTypeView = root.findViewById(R.id.learn_type_view);
        learnTypeContainer = root.findViewById(R.id.learn_type_container);
        learnTypeLabel = root.findViewById(R.id.learn_type);
        wordCountDownView = root.findViewById(R.id.word_count_down);
        resultView = root.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);
        selectAnswerView = root.findViewById(R.id.select_answer_view);
        // Order matters: audio stops and the options lock before the result is shown, so no second
        // answer can arrive.
        selectAnswerView.setSelectAnswerListener(new SelectAnswerView.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isCorrect, String answer) {
                stopPlayback();
                selectAnswerView.setDisable(true);
                // Without a listener, the selection leaves the options locked but records and
                // shows nothing.
                if (listener != null) {
                    listener.stop();
                    showResultView(answer, isCorrect);
                    word.testQuestion.MyAnswer = answer;
                    onAnswerResult(isCorrect);
                }
            }
        });
    }

    public static TypeTest1Fragment newInstance(WordTable word, LearnController learnController) {
        Bundle args = new Bundle();
        // The word is stored under EXERCISE_WORD_KEY, so WordTable must be Serializable.
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest1Fragment fragment = new TypeTest1Fragment();
        fragment.setArguments(args);
        fragment.setListener(learnController);
        return fragment;
    }


    private void loadQuestion(WordTable word) {
        // Returns early without touching views once the host activity is gone.
        if (isActivityGone()) return;
        // Resetting first disables the options and blanks the audio tag, so a null word leaves the
        // question inert.
        resetQuestionState();
        if (word != null) {
            bindQuestion(word);
            canAnswer = true;
            selectAnswerView.setDisable(false);
            // Starts the question audio automatically once the word is bound.
            togglePlayback();
        }
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showAnswer(String answer, boolean isCorrect) {
        // Animates the header from the current label to the given answer text.
        animateLearnTypeChange(answer, learnTypeLabel, isCorrect);
    }

    private void togglePlayback() {
        String path = AudioPlayer.obtain(audioListener).getPath();
        String audioUrl = (String) audioPlayButton.getTag();
        // If the player already holds this source, it resumes, and the trumpet follows resume's
        // result. Otherwise the URL is prepared, and the trumpet starts later from onDuration. A
        // null path makes equals return false, so the source is prepared.
        if (audioUrl.equals(path)) {
            boolean result = AudioPlayer.obtain(audioListener).resume();
            if (result) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(audioUrl, 1);
        }
    }

    public void proceedToNext(boolean isCorrect) {
        if (listener != null) {
            // Tells the controller to reveal the answer, passing whether it was correct.
            listener.setAnswerVisible(isCorrect);
        }
    }

    @Override
    public void reviewAnswer() {
        // Clears the result and selection and unlocks the options for another try. canAnswer is
        // left as it was.
        resetResultView();
        clearAnswerOptions();
        selectAnswerView.setDisable(false);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        loadQuestion(word);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTimeLimit(long timeLeft) {
        // timeLeft is in milliseconds: 83456 gives 1 minute, 23 seconds and 45 hundredths, shown
        // as "01:23.45".
        wordCountDownView.setText(String.format("%02d:%02d.%02d", timeLeft / 60000, (timeLeft % 60000) / 1000, (timeLeft % 1000) / 10));
        // When time runs out, the error sound plays and option 1 is reported with the correct
        // answer, which separates a timeout from a wrong pick (option 0).
        if (timeLeft == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }
}
