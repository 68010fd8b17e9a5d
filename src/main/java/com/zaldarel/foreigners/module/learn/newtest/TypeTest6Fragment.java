/*
 * A listening quiz screen that shows a sentence, plays its audio and asks the learner to pick the
 * correct Chinese translation from a shuffled set of options. showWord or onLazyLoad passes a
 * WordTable to loadTable. loadTable resets the views, builds the right option plus at most one
 * wrong one in bindQuestion, records the question on word.testQuestion and starts the audio. A
 * pick from SelectAnswerViewTwo stops playback, shows the chosen text in resultView and, after a
 * short delay, tells the LearnController whether it was right; a countdown reaching zero reports a
 * timeout through the same controller. The progress label at the top changes by a slide animation,
 * and typeLabel is repointed to the new label when each slide ends.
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The word, listener and activity fields used throughout come from BaseTypeTestFragment rather
 * than being declared here.
 */
public class TypeTest6Fragment extends BaseTypeTestFragment {

    private LinearLayout audioView;
    private TextView contentView;
    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView typeLabel;
    private TextView resultView;
    private TextView countDownView;
    private TrumpetImageView trumpetView;
    private SelectAnswerViewTwo selectAnswerView;

    /**
     * Gates widgetClick: false from resetState until loadTable has bound a non-null question, so
     * taps on the sentence or speaker before then do nothing.
     */
    private boolean answerEnabled;

    //音频监听回调.
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        // The speaker animation starts once the player reports a duration and stops on completion
        // or stop; progress, repeat and error callbacks do nothing.
        @Override
        public void onDuration(long length) {
            trumpetView.startAnimation();
        }

        @Override
        public void onProgress(long progress) {

        }

        @Override public void onRepeat(int repeat) {

        }

        @Override
        public void onComplete() {
            trumpetView.stopAnimation();
        }

        @Override
        public void onStop() {
            trumpetView.stopAnimation();
        }

        @Override public void onError() {

        }
    };

    //判断typeLabel是否插入.
    private boolean ensureTypeLabelAttached(boolean needChildCount) {
        // Returns true when the label can be used now, and a missing or detached label needs no
        // cleanup. A parent with more than one child still holds an extra label from
        // animateTextSwap. With needChildCount true the parent is emptied and only typeLabel is
        // put back. Otherwise false is returned so the caller skips its own swap.
        if (null == typeLabel || null == typeLabel.getParent()) {
            return true;
        }
        ViewGroup labelContainer = (ViewGroup) typeLabel.getParent();
        if (labelContainer.getChildCount() > 1) {
            if (needChildCount) {
                labelContainer.removeAllViews();
                labelContainer.addView(typeLabel);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    //初始化结果视图.
    private void resetResultView() {
        // Undoes what showResult and animateAnswerFeedback change; re-enabling matters because a
        // wrong answer disables the view.
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    //初始化选项.
    private void clearAnswers() {
        selectAnswerView.clearSelection();
    }

    //初始化答案.
    private void resetState() {
        // Options and taps stay disabled and the speaker tag is emptied until loadTable binds a
        // new question, so nothing acts on the previous word's answers or audio.
        answerEnabled = false;
        selectAnswerView.setDisable(true);
        trumpetView.setTag("");
        resetResultView();
        clearAnswers();
    }

    /**
     * Adds at most one wrong option and expects answers to hold only the right option at index 0.
     * It first picks at random among newSentence2s interpretations that differ from the right one,
     * then tries newMoreSentences the same way. Only when both yield nothing does it fall back to
     * the word's confuseSentences; if that is null, the question keeps a single option. Example:
     * right answer A, with newSentence2s interpreting A, B and C, gives a random pick of B or C.
     */
    private void addConfuseAnswer(ArrayList<SelectAnswer> answers, ArrayList<NewSentence2> newSentence2s, ArrayList<NewSentence> newMoreSentences) {
        ArrayList<String> tempAnswer = new ArrayList<>();
        String rightAnswer = answers.get(0).answer;
        if (null != newSentence2s && newSentence2s.size() > 0) {
            for (NewSentence2 confuseSentence : newSentence2s) {
                if (!rightAnswer.equals(confuseSentence.getInterpret())) {
                    tempAnswer.add(confuseSentence.getInterpret());
                }
            }

            if (tempAnswer.size() > 0) {
                Random random = new Random();
                int random_1 = random.nextInt(tempAnswer.size());
                SelectAnswer selectAnswer = new SelectAnswer();
                selectAnswer.answer = tempAnswer.get(random_1);
                selectAnswer.isRight = false;
                answers.add(selectAnswer);
                return;
            }
        }

        // Reached only when the first list was empty or held nothing but the right answer, so
        // tempAnswer is still empty here.
        if (null != newMoreSentences && newMoreSentences.size() > 0) {
            for (NewSentence newSentence2 : newMoreSentences) {
                if (!rightAnswer.equals(newSentence2.getInterpret())) {
                    tempAnswer.add(newSentence2.getInterpret());
                }
            }

            if (tempAnswer.size() > 0) {
                Random random = new Random();
                int random_1 = random.nextInt(tempAnswer.size());
                SelectAnswer selectAnswer = new SelectAnswer();
                selectAnswer.answer = tempAnswer.get(random_1);
                selectAnswer.isRight = false;
                answers.add(selectAnswer);
                return;
            }
        }

        // word here is the field set by showWord, not one of the arguments passed in.
        if (null != word.confuseSentences) {
            SelectAnswer selectAnswer = new SelectAnswer();
            selectAnswer.answer = word.confuseSentences.getInterpret();
            selectAnswer.isRight = false;
            answers.add(selectAnswer);
        }
    }

    /**
     * Builds one question from the word. A random sentence from newSentence2s is preferred,
     * otherwise one from newMoreSentences. The sentence body becomes the prompt, its audio URL
     * goes into the speaker tag for toggleAudio, and its interpretation is the right option. The
     * wrong option is the sentence's own confuse_interpret when non-empty, else one from
     * addConfuseAnswer. With both lists empty, the prompt and audio URL stay empty and the option
     * list is empty.
     */
    private void bindQuestion(WordTable word) {

        if (null != listener) {
            showProgress(listener.getProgress());
        }
        String tail = "";
        String audioUrl = "";
        ArrayList<SelectAnswer> answers = new ArrayList<>();
        if (null != word.newSentence2s && word.newSentence2s.size() > 0) {
            Random random = new Random();
            int random_index = random.nextInt(word.newSentence2s.size());
            NewSentence2 rightAnswer = word.newSentence2s.get(random_index);
            audioUrl = rightAnswer.getB_audiourl();
            tail = rightAnswer.getBody();
            SelectAnswer selectAnswer = new SelectAnswer();
            selectAnswer.answer = rightAnswer.getInterpret();
            selectAnswer.isRight = true;
            answers.add(selectAnswer);
            if (!TextUtils.isEmpty(rightAnswer.getConfuse_interpret())) {
                SelectAnswer confuseSelectAnswer = new SelectAnswer();
                confuseSelectAnswer.answer = rightAnswer.getConfuse_interpret();
                confuseSelectAnswer.isRight = false;
                answers.add(confuseSelectAnswer);
            } else {
                addConfuseAnswer(answers, word.newSentence2s, word.newMoreSentences);
            }
        } else if (null != word.newMoreSentences && word.newMoreSentences.size() > 0) {
            Random random = new Random();
            int random_index = random.nextInt(word.newMoreSentences.size());
            NewSentence rightAnswer = word.newMoreSentences.get(random_index);
            audioUrl = rightAnswer.audiourl;
            tail = rightAnswer.getBody();
            SelectAnswer selectAnswer = new SelectAnswer();
            selectAnswer.answer = rightAnswer.getInterpret();
            selectAnswer.isRight = true;
            answers.add(selectAnswer);
            addConfuseAnswer(answers, word.newSentence2s, word.newMoreSentences);
        }

        // Shuffled so the right option is not always first; the loop below finds it again by its
        // isRight flag.
        Collections.shuffle(answers);
        trumpetView.setTag(audioUrl);
        String score = "";
        // A positive score adds a suffix in full-width brackets, and the span colours only that
        // suffix. Example: tail Hello with score 3 gives Hello（3分）, with the span over indices 5
        // to 9.
        if (word.testQuestion.score > 0) {
            score = "（" + word.testQuestion.score + "分）";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tail + score);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), tail.length(), tail.length() + score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableStringBuilder);
        selectAnswerView.setSelectAnswers(answers);

        // The prompt, audio and right answer are written back onto testQuestion; reportAnswer and
        // setTimeLimit later read its answer to report the correct one.
        word.testQuestion.questionTitle = tail;
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = audioUrl;
        for (int i = 0; i < answers.size(); i++) {
            SelectAnswer selectAnswer = answers.get(i);
            if (selectAnswer.isRight) {
                word.testQuestion.answer = selectAnswer.answer;
                break;
            }
        }
    }

    /**
     * A wrong pick disables the view and shakes it; a right one selects it and bounces it by -15.
     * resetResultView clears both flags for the next question.
     */
    private void animateAnswerFeedback(TextView textView, boolean right) {
        if (!right) {
            textView.setEnabled(false);
            AnimUtils.shake(textView).start();
        } else {
            textView.setSelected(true);
            AnimUtils.bounceY(textView, -15).start();
        }
    }

    /**
     * The right flag is kept in the view's tag, and the selected and enabled flags are reset so
     * feedback from an earlier answer does not carry over.
     */
    private void showResult(String answer, boolean right) {
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(answer);
        resultView.setTag(right);
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when an answer is picked or time runs out; the icon animation is stopped here
     * directly as well as through the shared player.
     */
    private void stopPlaying() {
        trumpetView.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    /**
     * Adds a new label holding text to lastView's parent and slides it up from 30dp below while
     * lastView slides 30dp upward, both over 200 ms. If that parent still holds more than one
     * child, a wrong answer skips the swap, while a right answer clears the leftover views first.
     * When the animation ends, the old view is removed and typeLabel points at the new one, so
     * later showProgress calls write into the visible label.
     */
    private void animateTextSwap(String text, TextView lastView, boolean right) {
        if (!ensureTypeLabelAttached(right)) return;
        int padding = DensityUtil.dp2px(activity, 30);
        final TextView textView = createTextView(text);
        textView.setTranslationY(padding);
        ((ViewGroup) lastView.getParent()).addView(textView);
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(textView, "translationY", padding, 0);
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(lastView, "translationY", 0, -padding);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(enterAnim, outAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Needed because ensureTypeLabelAttached may already have emptied the parent
                // during the 200 ms run.
                if (lastView.getParent() != null) {
                    ((ViewGroup) lastView.getParent()).removeView(lastView);
                }
                typeLabel = textView;
            }
        });
        set.start();
    }

    /**
     * Does nothing once the activity is gone. A null table leaves the screen reset with options
     * disabled; otherwise the question is bound, input is enabled and the audio starts.
     */
    private void loadTable(WordTable table) {
        if (isActivityGone()) return;
        resetState();
        if (null != table) {
            bindQuestion(table);
            answerEnabled = true;
            selectAnswerView.setDisable(false);
            toggleAudio();
        }
    }

    /**
     * Plays one of two sounds at once, then animates resultView after 300 ms. A right answer calls
     * notifyCompletion(true); a wrong one passes code 0 and the correct answer to the controller,
     * whereas setTimeLimit uses code 1 for a timeout.
     */
    private void reportAnswer(final boolean isOk) {
        SoundPlayer.getInstance().play(isOk ? 174 : 175);
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAnswerFeedback(resultView, isOk);
                if (isOk) {
                    notifyCompletion(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * Builds the replacement label for animateTextSwap: bold 13sp text, full height, centred in a
     * RelativeLayout parent.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Must run before the other methods here, since they all use these views. Both the sentence
     * text and the speaker icon use this fragment as their click listener.
     */
    private void bindViews(View rootView) {
        audioView = (LinearLayout) rootView.findViewById(R.id.audio_view);
        contentView = (TextView) rootView.findViewById(R.id.audio_content);
        trumpetView = (TrumpetImageView) rootView.findViewById(R.id.audio_play);
        contentView.setOnClickListener(this);
        trumpetView.setOnClickListener(this);
        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        typeLabel = (TextView) rootView.findViewById(R.id.learn_type);
        countDownView = (TextView) rootView.findViewById(R.id.word_count_down);
        resultView = (TextView) rootView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);

        selectAnswerView = (SelectAnswerViewTwo) rootView.findViewById(R.id.select_answer_view);
        // Audio and further picks are stopped first; the result display, the stored MyAnswer and
        // the report only follow when a controller is attached.
        selectAnswerView.setSelectAnswerListener(new SelectAnswerViewTwo.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isOk, String answer) {
                stopPlaying();
                selectAnswerView.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResult(answer, isOk);
                    word.testQuestion.MyAnswer = answer;
                    reportAnswer(isOk);
                }
            }
        });
    }

    /**
     * The word goes into the arguments bundle under a fixed key, while the controller is set on
     * the instance directly.
     */
    public static TypeTest6Fragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest6Fragment fragment = new TypeTest6Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Chooses between resuming and loading. If the player's current path equals the URL in the
     * speaker tag, playback resumes and the icon follows the result of resume. Otherwise the URL
     * is prepared as a new source, and the icon starts later through onDuration.
     */
    private void toggleAudio() {
        String localPath = AudioPlayer.obtain(audioListener).getPath();
        String audioUrl = (String) trumpetView.getTag();
        if (audioUrl.equals(localPath)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                trumpetView.startAnimation();
            } else {
                trumpetView.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(audioUrl, 1);
        }
    }

    /**
     * Reveals the answer through the controller; without a controller this does nothing.
     */
    public void notifyCompletion(boolean isOk) {
        if (null != listener) {
            listener.setAnswerVisible(isOk);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_5;
    }

    public void showProgress(String progress) {
        // The 180dp minimum keeps the container from shrinking while the new text lays out; 500 ms
        // later the minimum is pinned to its width at that moment, so later text cannot make it
        // narrower.
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        // Removes any label left by an unfinished swap so the text lands on the single attached
        // label.
        ensureTypeLabelAttached(true);
        typeLabel.setText(progress + " 请选择正确的中文翻译");

        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    public void showAnswer(String answer, boolean right) {
        // The right flag decides whether a pending swap is forced or skipped, as handled in
        // animateTextSwap.
        animateTextSwap(answer, typeLabel, right);
    }

    @Override
    public void showQuestion() {

    }

    @Override
    protected void widgetClick(View v) {
        // Ignored until loadTable enables input; answering does not reset answerEnabled, so audio
        // can still be replayed after a pick.
        if (!answerEnabled) return;

        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play:
                toggleAudio();
                break;
        }
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    //跟word相关的试题.
    @Override
    public void showWord(WordTable word) {
        // Stored before loadTable so the helpers and the answer callbacks all read the same word.
        this.word = word;
        loadTable(word);
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        // Lets the learner answer again: result and selection are cleared and options re-enabled,
        // while the bound question and answerEnabled stay as they were.
        resetResultView();
        clearAnswers();
        selectAnswerView.setDisable(false);
    }

    @Override
    public void setTimeLimit(long d) {
        // Formats milliseconds as minutes, seconds and hundredths: 75430 gives 01:15.43, since
        // 75430/60000 = 1, 15430/1000 = 15 and 430/10 = 43.
        countDownView.setText(String.format("%02d:%02d.%02d",
                d / 60000L, d % 60000L / 1000L, d % 1000L / 10L));
        // At zero the audio stops, the error sound plays and the controller gets code 1 with the
        // correct answer; without a controller nothing happens.
        if (d == 0 && listener != null) {
            stopPlaying();
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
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
        // Loads the current word when the lazy load fires, in addition to loading through
        // showWord; if word is still null, only the reset happens.
        loadTable(word);
    }
}
