/*
 * Runs one listening question: it plays a word's audio and asks the learner to pick the word heard
 * from two options. loadTable resets the views. bindQuestion then picks the audio URL from the
 * controller's current index, builds one right and one wrong option, and fills either the
 * side-by-side or the stacked answer widget, after which playback starts. A selection stops the
 * audio, disables that widget and shows the choice in resultView; 300 ms later it either reports
 * the word finished or reports option 0 to the controller, and a countdown reaching zero reports
 * option 1. The `answering` flag gates audio clicks, and learnTypeText is reassigned each time the
 * label swap animation ends.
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
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.SelectAnswerViewTwo;
import com.zaldarel.foreigners.widget.SelectAnswerViewTwoH;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 *选择听到的内容
 */

public class TypeTest3Fragment extends BaseTypeTestFragment {
    private LinearLayout audioView;
    private TrumpetImageView audioPlayButton;
    private WaveProgressBar progressBar;
    private RelativeLayout learnTypeView;
    private TextView learnTypeText;
    private RelativeLayout learnTypeContainer;
    private TextView countDownView;
    private TextView resultView;
    private TextView audioContent;
    private SelectAnswerViewTwo selectAnswerView;
    private SelectAnswerViewTwoH selectAnswerViewH;
    /**
     * Set true only after loadTable binds a word, and cleared by resetState; while false,
     * widgetClick ignores audio clicks. Picking an answer does not clear it.
     */
    private boolean answering;
    /**
     * Taken from listener.getCurrentIndex() in bindQuestion; 1 selects the EN audio and any other
     * value the AM audio. Without a listener it keeps its previous value.
     */
    private int mode;
    /**
     * Callback passed to every AudioPlayer.obtain call here except stopAudio; it moves progressBar
     * and starts or stops the trumpet animation.
     */
    private AudioPlayer.PlayerCallback playbackListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onProgress(long progress) {
            progressBar.setProgress((int) progress);
        }

        @Override
        public void onDuration(long duration) {
            audioPlayButton.startAnimation();
            // The bar's total is 100 below the reported duration, e.g. 2300 gives 2200, so
            // progress reaches the end slightly early.
            progressBar.setTotal((int) duration - 100);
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
        public void onRepeat(int repeat) {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * The word travels in the arguments bundle under "EXERCISE_WORD_KEY"; the controller is set
     * only on this instance and is not in the bundle.
     */
    public static TypeTest3Fragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();

        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest3Fragment fragment = new TypeTest3Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Compares the player's current path with the URL in the button tag. When they match, resume()
     * decides whether the animation runs or stops; otherwise the target is prepared with argument
     * 1, and the animation starts later from onDuration. The tag must hold a String, which
     * resetState and bindQuestion both provide.
     */
    private void togglePlayback() {
        String current = AudioPlayer.obtain(playbackListener).getPath();
        String target = (String) audioPlayButton.getTag();
        if (target.equals(current)) {
            if (AudioPlayer.obtain(playbackListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(playbackListener).prepareSource(target, 1);
        }
    }

    public void notifyFinished(boolean animate) {
        if (listener != null) {
            listener.setAnswerVisible(animate);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_3;
    }


    /**
     * Starts the container at a 180 dp minimum width and strips it back to the single label. After
     * 500 ms it pins the minimum width to the measured width, so the container keeps at least that
     * width from then on.
     */
    public void showLearnType(String name) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        prepareLearnType(true);
        learnTypeText.setText(name + " 选择听到的内容");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    protected void widgetClick(View v) {
        // Both the audio text and the play button toggle playback, but only while a question is
        // being answered.
        if (!answering) return;
        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play:
                togglePlayback();
                break;
        }
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showAnswer(String newText, boolean animate) {
        // The animate flag is passed on as animateAnswerSwap's `success`, which becomes
        // prepareLearnType's byForce.
        animateAnswerSwap(newText, learnTypeText, animate);
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        loadTable(word);
    }

    @Override
    public void showHint(String hint) {

    }

    /**
     * Clears the shown result and selection and re-enables both widgets; `answering` is left
     * unchanged.
     */
    @Override
    public void reviewAnswer() {
        resetResultView();
        resetSelectAnswers();
        selectAnswerView.setDisable(false);
        selectAnswerViewH.setDisable(false);
    }

    @Override
    public void setTimeLimit(long timeLimit) {
        // Shows minutes, seconds and hundredths: 65432 ms gives 65432/60000 = 1, 5432/1000 = 5 and
        // 432/10 = 43, so the text is "01:05.43".
        countDownView.setText(String.format("%02d:%02d.%02d", timeLimit / (1 * 60 * 1000), timeLimit % (1 * 60 * 1000) / 1000, timeLimit % 1000 / 10));

        // On timeout, and only with a controller, the error sound plays and option 1 is reported
        // with the right answer.
        if (timeLimit == 0) {
            if (listener != null) {
                SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
                listener.setOption(1, word.testQuestion.answer);
            }
        }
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
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Rebinds the stored word here; showWord takes the same path through loadTable.
        loadTable(word);
    }

    /**
     * When the label's parent holds more than one child, as during an unfinished swap, byForce
     * clears it and re-adds only the current label; without force it returns false so the caller
     * skips its swap. It returns true when there is no label or parent.
     */
    private boolean prepareLearnType(boolean byForce) {
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            if (parent.getChildCount() > 1) {
                if (byForce) {
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private void resetResultView() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    /**
     * Only the visible widget is cleared, since bindQuestion shows one and hides the other.
     */
    private void resetSelectAnswers() {
        if (selectAnswerView.getVisibility() == View.VISIBLE)
            selectAnswerView.clearSelection();
        if (selectAnswerViewH.getVisibility() == View.VISIBLE)
            selectAnswerViewH.clearSelection();
    }

    /**
     * Runs before each bind: it disables answering and blanks the audio tag until bindQuestion
     * stores the new URL.
     */
    private void resetState() {
        answering = false;
        selectAnswerView.setDisable(true);
        selectAnswerViewH.setDisable(true);
        audioPlayButton.setTag("");
        resetResultView();
        resetSelectAnswers();
    }

    private void bindQuestion(WordTable word) {
        if (listener != null) {
            mode = listener.getCurrentIndex();
            showLearnType(listener.getProgress());
        }
        String url = word.getAMAudio();
        // Mode 1 switches to the EN recording; the AM recording is the default.
        if(mode==1){
            url = word.getENAudio();
        }
        audioPlayButton.setTag(url);
        // A score of 5 gives "（5分）"; zero or less gives an empty string, so the span covers
        // nothing.
        String score = word.testQuestion.score > 0 ? "（" + (word.testQuestion.score) + "分" + "）" : "";
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "" + score);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999D65FA"));
        builder.setSpan(span, 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContent.setText(builder);

        // the right answer plus one wrong answer, in random order
        ArrayList<SelectAnswer> answersList = new ArrayList<>();

        SelectAnswer answer = new SelectAnswer();
        answer.answer = word.name;

        answer.isRight = true;
        answersList.add(answer);

        SelectAnswer selectAnswer1 = new SelectAnswer();
        // num falls in 1..100, so 50 even values pick word_c and 50 odd values pick word_b as the
        // wrong option.
        int num = new Random().nextInt(100) + 1;
        boolean use = num % 2 == 0;
        if (use) {
            selectAnswer1.answer = word.word_c;
        } else {
            selectAnswer1.answer = word.word_b;
        }
        selectAnswer1.isRight = false;
        answersList.add(selectAnswer1);
        Collections.shuffle(answersList);

        // short answers are laid out side by side
        boolean isTwoEnglish = answer.answer.length() <= 7 && selectAnswer1.answer.length() <= 7;

        // With "apple" (5) and "banana" (6) both within 7 characters, the horizontal widget is
        // used; if either answer has 8 or more, the stacked one is used.
        if (isTwoEnglish) {
            selectAnswerViewH.setVisibility(View.VISIBLE);
            selectAnswerView.setVisibility(View.GONE);
            selectAnswerViewH.setSelectAnswers(answersList);
        } else {
            selectAnswerView.setVisibility(View.VISIBLE);
            selectAnswerViewH.setVisibility(View.GONE);
            selectAnswerView.setSelectAnswers(answersList);
        }


        // Writes the question back into the shared word; testQuestion.answer is what setOption
        // later reports.
        word.testQuestion.questionTitle = "";
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = url;
        word.testQuestion.answer = word.name;
    }

    /**
     * A right answer sets the selected state and bounces the view up by 15; a wrong one sets the
     * disabled state and shakes it.
     */
    private void animateResultMark(TextView resultView, boolean success) {
        if (success) {
            resultView.setSelected(true);
            AnimUtils.bounceY(resultView, -15).start();
        } else {
            resultView.setEnabled(false);
            AnimUtils.shake(resultView).start();
        }
    }

    /**
     * Resets the selected and enabled states so that animateResultMark starts from neutral, and
     * keeps the outcome in the view's tag.
     */
    private void showResult(String text, boolean success) {
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(text);
        resultView.setTag(success);
        resultView.setVisibility(View.VISIBLE);
    }

    private void stopAudio() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    /**
     * Adds the new label 30 dp below in the old label's parent and slides both up by 30 dp in 200
     * ms. When the animation ends the old view is removed and learnTypeText points to the new one,
     * so the next swap moves it out.
     */
    private void animateAnswerSwap(final String newText, final TextView oldView, boolean success) {
        if (!prepareLearnType(success)) {
            return;
        }
        int offset = DensityUtil.dpToPx(activity, 30);
        final TextView newView = createAnswerText(newText);
        newView.setTranslationY(offset);
        ((ViewGroup) oldView.getParent()).addView(newView);
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(newView, "translationY", offset, 0);
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(oldView, "translationY", 0, -offset);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(inAnim, outAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (oldView.getParent() != null) {
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
                learnTypeText = newView;
            }
        });
        animatorSet.start();
    }

    /**
     * Load table data into the views
     *
     * @param word
     */
    private void loadTable(final WordTable word) {

        // Nothing is reset or bound once the activity is gone.
        if (isActivityGone()) {
            return;
        }

        resetState();

        // With a null word the views stay reset and disabled, and `answering` stays false.
        if (word != null) {

            bindQuestion(word);

            answering = true;
            selectAnswerView.setDisable(false);
            selectAnswerViewH.setDisable(false);
            // The tag now holds the new URL, so unless the player already has that path loaded,
            // this prepares and starts the new audio automatically.
            togglePlayback();
        }

    }


    private void handleAnswer(final boolean success) {
        // Sound 174 follows a right answer and 175 a wrong one.
        SoundPlayer.getInstance().play(success ? 174 : 175);
        // The 300 ms delay lets the sound and result text appear before the mark animation. A
        // right answer calls notifyFinished; a wrong one reports option 0 with the right answer.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateResultMark(resultView, success);
                if (success) {
                    notifyFinished(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * Builds a bold 13 sp centred label for the swap; -1 is RelativeLayout.TRUE for
     * CENTER_IN_PARENT, and the height matches the parent.
     */
    private TextView createAnswerText(String word) {
        TextView answerText = new TextView(activity);
        answerText.setTextColor(Color.parseColor("#360354"));
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        answerText.setTypeface(Typeface.DEFAULT_BOLD);
        answerText.setGravity(Gravity.CENTER);
        answerText.setText(word);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        answerText.setLayoutParams(params);
        return answerText;
    }

    private void bindViews(View rootView) {
        audioView = (LinearLayout) rootView.findViewById(R.id.audio_view);
        audioContent = (TextView) rootView.findViewById(R.id.audio_content);
        progressBar = (WaveProgressBar) rootView.findViewById(R.id.audio_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        audioPlayButton = (TrumpetImageView) rootView.findViewById(R.id.audio_play);

        audioContent.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        learnTypeText = (TextView) rootView.findViewById(R.id.learn_type);

        countDownView = (TextView) rootView.findViewById(R.id.word_count_down);


        resultView = (TextView) rootView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);
        selectAnswerView = (SelectAnswerViewTwo) rootView.findViewById(R.id.select_answer_view);
        selectAnswerViewH = (SelectAnswerViewTwoH) rootView.findViewById(R.id.select_answer_view_h);

        // A pick stops the audio and disables only this widget. With a controller it also stops
        // the controller, shows the choice, records it as MyAnswer and hands the outcome to
        // handleAnswer; without one, nothing further happens.
        selectAnswerView.setSelectAnswerListener(new SelectAnswerViewTwo.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isCorrect, String selectText) {
                stopAudio();
                selectAnswerView.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResult(selectText, isCorrect);
                    word.testQuestion.MyAnswer = selectText;
                    handleAnswer(isCorrect);
                }
            }
        });

        // Same handling as the stacked widget, applied to the side-by-side one.
        selectAnswerViewH.setSelectAnswerListener(new SelectAnswerViewTwoH.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isCorrect, String selectText) {
                stopAudio();
                selectAnswerViewH.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResult(selectText, isCorrect);
                    word.testQuestion.MyAnswer = selectText;
                    handleAnswer(isCorrect);
                }
            }
        });
    }

}
