/*
 * Runs one spelling question: a prompt and audio clip are shown, and the learner taps shuffled
 * word parts to fill the answer slots. loadQuestion resets the state and then calls bindQuestion.
 * bindQuestion fills the prompt, splits the word with splitIntoOptions and lays out the buttons
 * with layoutOptions. Each tap writes into or removes from resultView. When every slot is filled,
 * the answer is checked and reported to the LearnController. A countdown reported through
 * setTimeLimit ends the question as a timeout when it reaches zero.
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
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.InputTextView;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Phonics spelling test: the word is assembled from shuffled parts.
 */

public class TypeTest7Fragment extends BaseTypeTestFragment {

    private LinearLayout audioLayout;
    private TextView audioContent;
    private TrumpetImageView audioPlay;

    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;

    /**
     * Not fixed to the layout view: animateOptionSwap repoints this field at the TextView it
     * slides in, so later title updates act on the newest label.
     */
    private TextView learnType;
    private TextView wordCountDown;

    private InputTextView resultView;
    private PracticeContainerView actionContainer;

    /**
     * Set only after a word is bound, so widgetClick ignores audio taps while a question is
     * loading or absent.
     */
    private boolean questionReady;

    /**
     * Answer slot characters filled by splitIntoOptions and read by layoutOptions through
     * initSlots, so the split must run before the layout.
     */
    private ArrayList<String> letters = new ArrayList<>();

    /**
     * The word goes into the arguments bundle, but the listener is set directly on the instance.
     */
    public static TypeTest7Fragment newInstance(WordTable word, LearnController listener) {

        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest7Fragment fragment = new TypeTest7Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public void showProgress(final String progress) {
        // The container first gets a 180dp minimum width. After 500ms its current measured width
        // becomes the minimum, so later, shorter titles do not make it narrower.
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        // Passing true collapses any half-finished title swap to the single current label before
        // its text is replaced.
        prepareTitleView(true);
        learnType.setText(progress + " 自然拼读拼写");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);

    }

    @Override
    protected void initView(View root) {
        bindViews(root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_7;
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        // Clears the typed letters and re-enables every option, so the same question can be
        // answered again.
        resetInput();
        enableOptions();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadQuestion(word);
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        loadQuestion(word);
    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showAnswer(String answer, boolean correct) {
        // The correct flag doubles as removeOld. A wrong answer that arrives while a swap is still
        // running is skipped instead of interrupting it.
        animateOptionSwap(answer, learnType, correct);
    }

    public void notifyAnswered(boolean correct) {
        if (listener != null) {
            listener.setAnswerVisible(correct);
        }
    }

    @Override
    public void setTimeLimit(long rest) {
        // Formats milliseconds as minutes, seconds and hundredths. For example, 83456 gives 1, 23
        // and 45, shown as "01:23.45".
        wordCountDown.setText(String.format("%02d:%02d.%02d",
            rest / (60 * 1000), rest % (60 * 1000) / 1000, rest % 1000 / 10));
        // At zero the question ends as a timeout. It passes option 1 with the expected answer,
        // where a wrong full input passes 0.
        if (rest == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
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

    @Override
    protected void widgetClick(View v) {
        if (!questionReady) {
            return;
        }
        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play:
                playAudio();
                break;
        }
    }

    private void bindViews(View root) {
        audioLayout = (LinearLayout) root.findViewById(R.id.audio_view);
        audioContent = (TextView) root.findViewById(R.id.audio_content);
        audioPlay = (TrumpetImageView) root.findViewById(R.id.audio_play);
        audioContent.setOnClickListener(this);
        audioPlay.setOnClickListener(this);

        learnTypeView = (RelativeLayout) root.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) root.findViewById(R.id.learn_type_container);
        learnType = (TextView) root.findViewById(R.id.learn_type);
        wordCountDown = (TextView) root.findViewById(R.id.word_count_down);

        resultView = (InputTextView) root.findViewById(R.id.result_view);

        actionContainer = (PracticeContainerView) root.findViewById(R.id.action_container);

    }

    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
            audioPlay.stopAnimation();
        }

        @Override
        public void onRepeat(int counter) {
        }

        @Override
        public void onDuration(long duration) {
            audioPlay.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlay.stopAnimation();
        }
    };

    private void playAudio() {
        // Compares the player's current source with the path stored on the button tag. The same
        // path resumes playback, and a new path is prepared. In that case the animation starts
        // later, from onDuration.
        String dataPath = AudioPlayer.obtain(audioListener).getPath();
        String wordPath = (String) audioPlay.getTag();
        if (wordPath.equals(dataPath)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlay.startAnimation();
            } else {
                audioPlay.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(wordPath, 1);
        }

    }

    private void inputCharacter(String chr, int chrPosition) {
        resultView.inputText(chr, chrPosition);

    }

    private void showResult(final boolean result) {
        // Plays one of two sound ids for right or wrong. Feedback and reporting then wait 300ms.
        SoundPlayer.getInstance().play(result ? 174 : 175);
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateFeedback(resultView, result);
                if (result) {
                    notifyAnswered(true);
                } else {
                    // A wrong answer goes to the listener as option 0 with the expected answer. A
                    // correct one only asks for the answer to be made visible.
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    private void layoutOptionsWhenReady(final ArrayList<String> options) {
        // Polls every 100ms until the container has a width, then builds the buttons. It
        // reschedules itself for as long as the width stays zero.
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    layoutOptions(options);
                } else {
                    layoutOptionsWhenReady(options);
                }

            }
        }, 100);
    }

    private void playRandomSfx() {
        // Picks one of nine keyboard sounds, index 0 to 8, for each option tap.
        int which = new java.util.Random().nextInt(9);
        SoundPlayer.getInstance().playKeyboard(which);
    }

    private void removeInputAt(int inputAt) {
        resultView.removeTyped(inputAt);

    }

    private void animateOptionSwap(String content, final TextView option, final boolean animate) {
        if (!prepareTitleView(animate)) {
            return;
        }
        // The new label starts 30dp below and rises to its place while the old one rises 30dp out,
        // both over 200ms.
        final float transY = DensityUtil.dp2px(activity, 30);
        final TextView newTextView = createCharView(content);
        newTextView.setTranslationY(transY);
        ((ViewGroup) option.getParent()).addView(newTextView);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(newTextView, "translationY", transY, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(option, "translationY", 0, -transY);
        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(200);
        anim.playTogether(anim1, anim2);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The old label is detached at the end, and the field then points at the new
                // label. Until then the parent holds two children, which prepareTitleView treats
                // as a swap still in progress.
                if (option.getParent() != null) {
                    ((ViewGroup) option.getParent()).removeView(option);
                }
                learnType = newTextView;
            }
        });

        anim.start();
    }

    /**
     * prepared learnType view
     */
    private boolean prepareTitleView(boolean removeOld) {
        // More than one child under the label's parent means a swap is unfinished. With removeOld
        // it is cleared back to the current label. Otherwise false tells the caller to skip its
        // own swap. A null or detached label counts as ready.
        if (learnType != null && learnType.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnType.getParent();
            if (parent.getChildCount() > 1) {
                if (removeOld) {
                    parent.removeAllViews();
                    parent.addView(learnType);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private TextView createCharView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // Matches the parent's height and is centred in it, so the new label lines up with the one
        // it replaces during the slide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        return textView;
    }

    private void resetInput() {
        resultView.clearInput();

        // Undoes what animateFeedback leaves on the result view, which is selected when correct or
        // disabled when wrong.
        resultView.setSelected(false);
        resultView.setEnabled(true);
    }

    private void resetQuestion() {
        questionReady = false;
        // Clearing the audio tag before binding makes sure playAudio only sees the path of the new
        // word.
        audioPlay.setTag("");
        resetInput();
        enableOptions();
    }

    private void loadQuestion(WordTable wordTable) {
        if (isActivityGone()) {
            return;
        }
        resetQuestion();

        // A null word leaves the question reset and not ready, so taps stay ignored.
        if (wordTable != null) {
            bindQuestion(wordTable);
            questionReady = true;
            playAudio();
        }
    }

    private void bindQuestion(WordTable wordTable) {

        if (listener != null) {
            showProgress(listener.getProgress());
        }

        // The button tag stores the audio source path that playAudio reads. It must be set before
        // the first playAudio call in loadQuestion.
        audioPlay.setTag(wordTable.getZhTrans());

        String text = wordTable.getFirstTranslations(false);

        // A positive score adds a suffix such as "（5分）", which is four characters. After a
        // two-character prompt, the colour span covers indices 2 to 6. With no score the span is
        // empty.
        String score = wordTable.testQuestion.score > 0 ? "（" + wordTable.testQuestion.score + "分）" : "";
        SpannableStringBuilder ssb = new SpannableStringBuilder(text + score);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), text.length(), text.length() +
                score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContent.setText(ssb);

        ArrayList<String> options = splitIntoOptions(wordTable);
        layoutOptions(options);

        // The Question fields are filled after the buttons are built. The answer stored here is
        // what the timeout and wrong-answer reports pass on.
        Question question = wordTable.testQuestion;
        question.questionTitle = wordTable.getFirstTranslations(false);
        question.questionDesc = "";
        question.questionAudioUrl = wordTable.getZhTrans();
        question.answer = wordTable.name;
    }

    private void enableOptions() {
        setOptionsClickable(true);
    }

    private void setOptionsClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView option = (TextView) actionContainer.getItemAt(i);
            option.setClickable(clickable);
            // Enabling also clears selection, so no button still looks tapped after the input was
            // cleared.
            if (clickable) {
                option.setSelected(false);
            }
        }
    }

    protected void layoutOptions(final ArrayList<String> options) {
        if (actionContainer.getWidth() > 0) {
            actionContainer.clearItems();
            for (int j = 0; j < options.size(); j++) {
                TextView btn = WidgetFactory.getInstance(activity).createNewTextView(options.get(j));
                // The tag is the button's index in the shuffled list. It is passed to resultView
                // as the position for inserting or removing that part.
                btn.setTag(j);
                btn.setOnClickListener(optionClickListener);
                actionContainer.addItem(btn);
            }
            // The slots come from letters, which splitIntoOptions filled, and not from the
            // shuffled options.
            resultView.initSlots(letters, false);
        } else {
            layoutOptionsWhenReady(options);
        }
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playRandomSfx();
            // Tapping a selected part takes it back out of the answer. Tapping an unselected part
            // adds it.
            if (v.isSelected()) {
                v.setSelected(false);
                int pos = (Integer) v.getTag();
                removeInputAt(pos);
            } else {
                v.setSelected(true);
                int pos = (Integer) v.getTag();
                String chr = (String) ((TextView) v).getText();
                inputCharacter(chr, pos);
                // Once every slot is filled, audio stops and all options lock. The result is
                // judged only when a listener exists. Only a wrong input is saved as MyAnswer.
                if (resultView.isFull()) {
                    stopAudio();
                    setOptionsClickable(false);
                    if (listener != null) {
                        listener.stop();
                        boolean result = resultView.getResult();
                        if (!result) {
                            word.testQuestion.MyAnswer = resultView.getInputStr();
                        }
                        showResult(result);
                    }
                }
            }

        }
    };

    private void animateFeedback(TextView btnOption, boolean correct) {
        if (correct) {
            btnOption.setSelected(true);
            AnimUtils.bounceY(btnOption, -15).start();
        } else {
            // A wrong answer disables and shakes the view. A correct one selects it and bounces it
            // 15 pixels up. resetInput restores both states.
            btnOption.setEnabled(false);
            AnimUtils.shake(btnOption).start();
        }

    }

    private void stopAudio() {
        audioPlay.stopAnimation();
        // Stops shared playback through the player, and also stops the trumpet animation, which
        // the stop callback alone may not do here.
        AudioPlayer.obtain(null).stop();
    }

    /**
     * Returns the shuffled word parts; their single letters are collected as answer slots.
     */
    protected ArrayList<String> splitIntoOptions(WordTable wordTable) {
        ArrayList<String> options = new ArrayList<>();
        letters.clear();

        // A name with spaces is split into words, and each word is one option. For "ice cream" the
        // options are "ice" and "cream", and the slots are i, c, e, space, c, r, e, a, m. The
        // space slot sits between words only.
        if (!TextUtils.isEmpty(wordTable.name) && wordTable.name.contains(" ")) {
            String suffixStripped = wordTable.name;
            String[] words = suffixStripped.split(" ");
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                options.add(word);

                if (word.length() > 1) {
                    for (int j = 0; j < word.length(); j++) {
                        letters.add(word.substring(j, j + 1));
                    }

                } else {
                    letters.add(word);
                }
                if (i < words.length - 1) {
                    letters.add(" ");
                }
            }

        } else {
            // Without spaces, each key of every map in am_trans becomes one option and adds its
            // characters to the slots, with no separators. A null am_trans leaves both lists
            // empty.
            if (wordTable.am_trans != null) {
                for (int i = 0; i < wordTable.am_trans.size(); i++) {
                    for (String key : wordTable.am_trans.get(i).keySet()) {
                        options.add(key);

                        if (key.length() > 1) {
                            for (int j = 0; j < key.length(); j++) {
                                letters.add(key.substring(j, j + 1));
                            }

                        } else {
                            letters.add(key);
                        }
                    }
                }
            }
        }

        // Only the options are shuffled. The slot order stays the same as the word.
        Collections.shuffle(options);
        return options;
    }
}
