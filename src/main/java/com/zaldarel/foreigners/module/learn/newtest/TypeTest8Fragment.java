/*
 * Runs one spelling question: a word's grade translations are shown, the user types its letters on
 * a custom keyboard into an input view, and the result goes back to the LearnController held in
 * `listener`. Words arrive through showWord or onLazyLoad, pass through loadWord, which resets the
 * views, binds the word and fills its testQuestion, and then enable the keyboard and play audio. A
 * complete input reports a correct result after a short delay. A wrong letter stores the typed
 * text, reports option 0 and reveals the word. A countdown reaching zero reports option 1. Layout
 * alpha values double as the record of which panel is showing, and learnTypeText is swapped for a
 * new view after each label animation.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.InputLetterView;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordSplitView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TypeTest8Fragment extends BaseTypeTestFragment {

    private RelativeLayout inputWordLayout;
    private LinearLayout explainLayout;
    private WordExplainView explainView;
    
    private LinearLayout wordNameLayout;
    private WordSplitView splitView;

    private InputLetterView inputLetterView;
    private KeyboardViewNew keyboardView;
    private TextView showWordButton;

    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeText;
    private TextView countDownView;

    /**
     * Guards widgetClick; it becomes true only after a non-null word has been bound, and
     * resetState clears it before every load.
     */
    private boolean wordLoaded;

    private ArrayList<String> answers = new ArrayList<>();

    /**
     * 字母输入监听.
     */
    private InputLetterView.ResultListener inputListener = new InputLetterView.ResultListener() {
        @Override
        public void onHintLetter(String letter) {
            // An empty hint letter is ignored, so the keyboard only starts a hint loop for a real
            // letter.
            if (!TextUtils.isEmpty(letter)) {
                keyboardView.startHintLoop(letter);
            }
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onComplete(boolean complete) {
            // Disabling the keyboard first stops extra letters during the 300 ms delay before the
            // correct result is reported.
            keyboardView.setClickAble(false);
            scheduleNext(true);
        }

        @Override
        public void onWrongLetters(ArrayList<Integer> positions) {
            // The controller is stopped before the typed text is saved as MyAnswer, so the stored
            // answer is what the user actually entered at the moment of the mistake.
            if (listener != null) {
                listener.stop();
            }
            word.testQuestion.MyAnswer = inputLetterView.getInputStr();
            scheduleNext(false);
            expandExplain();
        }
    };

    /**
     * 键盘输入监听.
     */
    private KeyboardViewNew.KeyboardInputListener keyListener = new KeyboardViewNew.KeyboardInputListener() {
        @Override
        public void onKeyInput(String key) {
            inputLetterView.inputLetter(key,false);
        }

        @Override
        public void onDelete() {
            inputLetterView.deleteLetter();
        }
    };

    /**
     * A null word still runs resetState, leaving the views cleared, wordLoaded false and the
     * keyboard not re-enabled.
     */
    private void loadWord(WordTable wordTable) {
        if (isActivityGone()) {
            return;
        }
        resetState();
        if (wordTable != null) {
            bindWordTable(wordTable);
            wordLoaded = true;
            keyboardView.setClickAble(true);
            playWordAudio();
        }
    }

    private void resetState() {
        wordLoaded = false;
        showPromptState();
        resetInput();
    }

    private void resetInput() {
        inputLetterView.clearInput();
    }

    /**
     * Word hidden (alpha 0) and explanation shown (alpha 1) is the prompt state; collapseExplain,
     * expandExplain and widgetClick read these exact alpha values to know which panel is up.
     */
    private void showPromptState() {
        wordNameLayout.setAlpha(0f);
        explainLayout.setAlpha(1f);
        showWordButton.setText("瞄一眼");
    }

    /**
     * Acts only when the explanation is fully hidden. During a 200 ms fade neither alpha is
     * exactly 0, so a tap then falls into this method and does nothing.
     */
    private void collapseExplain() {
        if (explainLayout.getAlpha() == 0) {
            splitView.resetSplits();
            showWordButton.setText("瞄一眼");
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wordNameLayout, "alpha", 1f, 0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(explainLayout, "alpha", 0f, 1f);
            objectAnimator1.setDuration(200);
            objectAnimator1.start();
        }
    }

    /**
     * Mirror of collapseExplain: fades the word in and the explanation out over 200 ms, only from
     * the fully prompt state.
     */
    private void expandExplain() {
        if (wordNameLayout.getAlpha() == 0) {
            showWordButton.setText("收起");
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wordNameLayout, "alpha", 0f, 1f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(explainLayout, "alpha", 1f, 0f);
            objectAnimator1.setDuration(200);
            objectAnimator1.start();
        }
    }

    /**
     * Also writes the question fields of wordTable.testQuestion, whose answer (the word name) is
     * what scheduleNext and setTimeLimit report to the controller.
     */
    private void bindWordTable(WordTable wordTable) {
        int currentIndex = 0;

        if (listener != null) {
            showProgress(listener.getProgress());
            currentIndex = listener.getCurrentIndex();
        }

        int color = Color.parseColor("#360354");
        splitView.setWordColor(color);
        // The split count is the larger translation list, with a null list counted as 0; e.g. 3
        // British and 2 American entries give 3.
        splitView.setWord(wordTable.name, Math.max(wordTable.en_trans != null ? wordTable.en_trans.size() : 0, wordTable.am_trans != null ? wordTable.am_trans.size() : 0));

        // Index 0, or no controller, selects the American phonetic and translations; any other
        // index selects the British ones.
        if (currentIndex == 0) {
            splitView.setPhonetic(" / " + wordTable.phonetic_am + " / ");
            splitView.setTransData(wordTable.am_trans);
        } else {
            splitView.setPhonetic(" / " + wordTable.phonetic_en + " / ");
            splitView.setTransData(wordTable.en_trans);
        }

        List<Translation> translations = wordTable.getGradeTranslation();
        List<Translation> showTranslations = translations;
        // At most two translations are rendered; with five, subList(0, 2) gives a view of the
        // first two, while the length passed alongside comes from the full set.
        if (showTranslations != null && showTranslations.size() > 2) {
            showTranslations = translations.subList(0, 2);
        }
        explainView.renderItems(true, showTranslations, wordTable.getGradeTranslationStrLength());

        inputLetterView.setInputContent(wordTable.name);
        keyboardView.resetKeys();

        wordTable.testQuestion.questionTitle = wordTable.getFirstTranslations(false);
        wordTable.testQuestion.questionDesc = "";
        wordTable.testQuestion.questionAudioUrl = wordTable.getZhTrans();
        wordTable.testQuestion.answer = wordTable.name;
    }

    private void playWordAudio() {
        // Reads the `word` field rather than the argument, so callers must assign `word` before
        // loadWord, as showWord does.
        AudioPlayer.obtain(null).prepareSource(word.getZhTrans(), 1);
    }

    /**
     * Audio stops at once; the outcome is posted on the input view 300 ms later. Correct input
     * makes the answer visible; wrong input reports option 0 with the expected answer.
     */
    private void scheduleNext(boolean answer) {
        stopAudio();
        inputLetterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    notifyFinished(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    public static TypeTest8Fragment newInstance(WordTable wordTable, LearnController controller) {
        Bundle bundle = new Bundle();
        // The word travels in the arguments bundle, while the controller is attached directly to
        // the instance.
        bundle.putSerializable("EXERCISE_WORD_KEY", wordTable);

        TypeTest8Fragment fragment = new TypeTest8Fragment();
        fragment.setArguments(bundle);
        fragment.setListener(controller);

        return fragment;
    }

    public void notifyFinished(boolean right) {
        if (listener != null) {
            listener.setAnswerVisible(right);
        }
    }

    /**
     * A 180 dp minimum width stops the label container shrinking while the text changes; 500 ms
     * later the minimum is pinned to the measured width, so later shorter labels keep it at least
     * that wide.
     */
    public void showProgress(String progress) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180.0f));
        // Any label transition still in flight is collapsed at once so the progress text lands on
        // the single current label.
        detachPreviousText(true);
        learnTypeText.setText(progress + " 拼写出完整单词 ");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    private void stopAudio() {
        AudioPlayer.obtain(null).stop();
    }

    @Override
    public void showQuestion() {
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void showAnswer(String answer, boolean immediately) {
        showTransientText(answer, learnTypeText, immediately);
    }

    /**
     * 显示动画文案 答案<br>
     *     立即显示，或者在旧的文案上显示新的文案，并动画移除上一条.
     *
     * @param textView 之前的文案
     */
    private void showTransientText(String reason,final TextView textView, boolean immediately) {
        if (!detachPreviousText(immediately)) {
            return;
        }
        final int margin = DensityUtil.dp2px(activity, 30.0f);
        final TextView desc = createTextView(reason);
        desc.setTranslationY(margin);
        ((ViewGroup) textView.getParent()).addView(desc);

        ObjectAnimator translationShow = ObjectAnimator.ofFloat(desc, "translationY", margin, 0);
        ObjectAnimator translationHide = ObjectAnimator.ofFloat(textView, "translationY", 0, -margin);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(translationShow, translationHide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A forced detach may already have removed this view, so removal is skipped when
                // it has no parent; learnTypeText is still set to the new label.
                if (textView.getParent() != null) {
                    ((ViewGroup) textView.getParent()).removeView(textView);
                }
                learnTypeText = desc;
            }
        });
        animatorSet.start();
    }

    /**
     * 尝试脱离动画文案，一切为了上一个大文案的完整显示.
     *
     * @return is able to detach
     */
    private boolean detachPreviousText(boolean immediately) {
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            if (parent.getChildCount() > 1) {
                if (immediately) {
                    View latest = parent.getChildAt(parent.getChildCount() - 1);
                    if (latest instanceof TextView) {
                        learnTypeText = (TextView) latest;
                    }
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private TextView createTextView(String desc) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(desc);
        // RelativeLayout params with CENTER_IN_PARENT match the parent that showTransientText adds
        // the view to.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    /**
     * Clears the typed letters and re-enables the keyboard so the same word can be tried again.
     */
    @Override
    public void reviewAnswer() {
        resetInput();
        keyboardView.setClickAble(true);
    }

    /**
     * Time is in milliseconds; e.g. 83456 gives minute 1, second 23 and hundredth (456 / 10) 45,
     * shown as 01:23.45.
     */
    @Override
    public void setTimeLimit(long time) {//剩余的时间
        long minute = time / 60000;
        long second = (time % 60000) / 1000;
        long hundredth = (time % 1000) / 10;

        countDownView.setText(String.format("%02d:%02d.%02d", minute, second, hundredth));

        // Only an exact zero counts as timeout; it plays the error sound and reports option 1 with
        // the expected answer, and only when a controller is attached.
        if (time == 0) {
            if (listener != null) {
                SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
                listener.setOption(1, word.testQuestion.answer);
            }
        }
    }

    @Override
    public void showWord(WordTable wordTable) {
        // The field is set before loading because playWordAudio, the input listener and
        // scheduleNext all read `word`.
        this.word = wordTable;
        loadWord(wordTable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_8;
    }

    @Override
    protected void initView(View setView) {
        bindViews(setView);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Loads whatever word the fragment holds; loadWord tolerates null.
        loadWord(word);
    }


    private void bindViews(View setView) {

        inputLetterView = (InputLetterView) setView.findViewById(R.id.input_letter_view);
        // The first letter is given as a hint, and the input listener wired next receives hint,
        // completion and mistake callbacks.
        inputLetterView.setFirstLetterHint(true);
        inputLetterView.setmInputResultListener(inputListener);
        inputWordLayout = (RelativeLayout) setView.findViewById(R.id.input_word_layout);
        explainLayout = (LinearLayout) setView.findViewById(R.id.input_word_explain_layout);
        explainView = (WordExplainView) setView.findViewById(R.id.input_word_explain);
        wordNameLayout = (LinearLayout) setView.findViewById(R.id.input_word_name_layout);
        splitView = (WordSplitView) setView.findViewById(R.id.input_word_split_view);
        splitView.setMaxTextSize(35);
        splitView.setShowSplits(true);
        splitView.setPhoneticVisible(false);
        // Word and phonetic taps on the split view are accepted but do nothing in this exercise.
        splitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
            }

            @Override
            public void onPhoneticClick() {
            }
        });

        keyboardView = (KeyboardViewNew) setView.findViewById(R.id.input_key_board_view);
        keyboardView.setmInputListener(keyListener);

        showWordButton = (TextView) setView.findViewById(R.id.show_word_layout);
        showWordButton.setOnClickListener(this);
        learnTypeView = (RelativeLayout) setView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) setView.findViewById(R.id.learn_type_container);

        learnTypeText = (TextView) setView.findViewById(R.id.learn_type);
        countDownView = (TextView) setView.findViewById(R.id.word_count_down);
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
    protected void widgetClick(View v) {
        // Taps before a word is bound are ignored. The word layout's alpha picks the direction;
        // after expanding, the splits are reset.
        if (!wordLoaded) return;
        if (v.getId() == R.id.show_word_layout) {
            if (wordNameLayout.getAlpha() == 0) {
                expandExplain();
                splitView.resetSplits();
            } else {
               collapseExplain();
            }
        }
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }
}
