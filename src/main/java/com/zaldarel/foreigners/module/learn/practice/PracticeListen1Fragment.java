/*
 * Runs a listening drill: a picture is shown, a word's audio plays on its own, and the learner
 * taps the word they heard from a shuffled set of options. buildWordList stores the correct word
 * in answer and returns the options; showWords renders them once the option container has a width.
 * A tap locks all options, copies the choice into the result container through showAnswer, and
 * showResult compares it with answer. A right pick reports onFinished with allCorrect; a wrong one
 * clears the result, unlocks the options and calls consumeHp on the activity. answer must be set
 * before any tap, since showResult reads it.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.SimilarWord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;
import com.zaldarel.foreigners.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 看图选词(听到的单词)
 */
public class PracticeListen1Fragment extends BasePracticeFragment {
    private LinearLayout skipButton;
    /**
     * Starts true and is only ever set to false, so one wrong tap makes onFinished report false
     * even after a later right pick.
     */
    private boolean allCorrect = true;
    private PracticeContainerView resultContainer, actionContainer;

    private ImageView questionImage;
    private TextView practiceTypeView;
    private LinearLayout audioView;
    private TrumpetImageView audioPlayer;
    private WaveProgressBar audioProgressBar;

    /**
     * Cleared on the first tap and set again only by resetPractice, so taps made while a result is
     * pending are ignored.
     */
    private boolean choiceEnabled = true;
    /**
     * Set from the word's name in buildWordList and matched against the tapped text by exact,
     * case-sensitive equality in showResult.
     */
    private String answer;

    @Override
    protected void widgetClick(View v) {
        // The audio view's tag holds the path set in initPractice. If the player already has that
        // path, the boolean from resume() decides whether the trumpet animates. Otherwise a new
        // source is prepared, and its animation starts later in onDuration.
        switch (v.getId()) {
            case R.id.audio_view:
                String audioPath = AudioPlayer.obtain(audioListener).getPath();
                final String tag = (String) v.getTag();
                if (tag.equals(audioPath)) {
                    if (AudioPlayer.obtain(audioListener).resume()) {
                        audioPlayer.startAnimation();
                    } else {
                        audioPlayer.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(tag, 1);
                }
                break;
            case R.id.skip:
                listener.onSkip();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_listen;
    }

    @Override
    protected void initView(View v) {
        questionImage= v.findViewById(R.id.image);
        practiceTypeView = v.findViewById(R.id.practice_type);
        audioView = v.findViewById(R.id.audio_view);
        audioPlayer = v.findViewById(R.id.audio_play);
        audioProgressBar = v.findViewById(R.id.audio_progress_bar);
        skipButton = v.findViewById(R.id.skip);
        resultContainer = v.findViewById(R.id.result_container);
        actionContainer = v.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * Disabling only clears clickable, so a tapped option keeps its disabled look. Enabling also
     * calls setEnabled(true) on every option, which undoes the earlier setEnabled(false).
     */
    private void setChoicesClickable(boolean isClickable) {
        for (int i = 0; i < actionContainer.getChildCount(); i++) {
            TextView optionItem = (TextView) actionContainer.getItemAt(i);
            optionItem.setClickable(isClickable);
            if (isClickable) {
                optionItem.setEnabled(true);
            }
        }
    }

    /**
     * choiceEnabled is dropped before any other work, so a second tap during the 800 ms wait does
     * nothing.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (choiceEnabled) {
                playRandomEffect();
                choiceEnabled = false;
                setChoicesClickable(false);
                v.setEnabled(false);
                final String text = (String) ((TextView) v).getText();
                // The tag is the option's position in the shuffled list, set in showWords and
                // carried over to the result item.
                final int index = (int) v.getTag();
                showAnswer(text, index);
                showResult();
            }
        }
    };

    /**
     * Re-checks every 100 ms until the container has a nonzero width, then hands the options to
     * showWords. There is no retry limit, so it keeps polling for as long as the width stays zero.
     */
    private void layoutOptionsWhenReady(final ArrayList<String> options) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    showWords(options);
                } else {
                    // 布局未完成，继续等待
                    layoutOptionsWhenReady(options);
                }
            }
        }, 100);
    }

    @Override
    protected void showWords(ArrayList<String> options) {
        // Two options of at most 7 characters each sit side by side in 120x80 dp views. Anything
        // else is stacked in full-width rows. For example, ["cat","dog"] goes horizontal, while
        // ["butterfly","cat"] goes vertical because "butterfly" has 9 characters. Three options
        // are always vertical.
        if (actionContainer.getWidth() > 0) {
            boolean hasLongOption = false;
            if (options.size() == 2) {
                for (String option : options) {
                    if (option.length() > 7) {
                        hasLongOption = true;
                        break;
                    }
                }
            }
            for (int i = 0; i < options.size(); i++) {
                // 两个短选项时横向排列
                if (options.size() == 2 && !hasLongOption) {
                    TextView optionItem = WidgetFactory.getInstance(activity).createLargeTextView(options.get(i), DensityUtil.dp2px(activity, 120), DensityUtil.dp2px(activity, 80));
                    optionItem.setTag(i);
                    optionItem.setOnClickListener(optionClickListener);
                    actionContainer.addItemWithOrientation(optionItem, LinearLayout.HORIZONTAL);
                } else {
                    TextView optionItem = WidgetFactory.getInstance(activity).createRegularTextViewWithSize(options.get(i), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    optionItem.setTag(i);
                    optionItem.setOnClickListener(optionClickListener);
                    actionContainer.addItemWithOrientation(optionItem, LinearLayout.VERTICAL);
                }
            }
        } else {
            layoutOptionsWhenReady(options);
        }
    }

    @Override
    protected void showAnswer(String opt, int index) {
        TextView resultItem = WidgetFactory.getInstance(activity).createResultTextViewFont(opt);
        resultItem.setTag(index);
        resultContainer.addItem(resultItem);
    }

    /**
     * resetPractice empties the result container after a wrong pick, so item 0 is always the
     * latest choice. The bounce runs after 300 ms and the outcome is handled after 800 ms, so the
     * learner sees the feedback before the options unlock or the screen moves on.
     */
    @Override
    protected void showResult() {
        TextView destv = (TextView) resultContainer.getItemAt(0);
        final boolean correct = answer.equals(destv.getText().toString());
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        if (!correct) {
            allCorrect = false;
        }
        animateFeedback(destv, correct, 300);
        destv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    listener.onFinished(allCorrect);
                } else {
                    resetPractice();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, 800);
    }

    private void resetPractice() {
        resultContainer.clearItems();
        choiceEnabled = true;
        setChoicesClickable(true);
    }

    /**
     * A right pick marks the view selected and a wrong one disables it. Either way, the view rises
     * 15 px and drops back over 200 ms.
     */
    private void animateFeedback(final TextView view, final boolean correct, long delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    view.setSelected(true);
                } else {
                    view.setEnabled(false);
                }

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -15, 0);
                animator.setDuration(200);
                animator.start();
            }
        }, delay);
    }

    /**
     * Distractors come from the non-empty word_a to word_c, and the word's similarWord takes
     * priority. For example, with name "apple", no similar word, word_a "apply", word_b "" and
     * word_c "ample", the pool is [apply, ample]. One random pool entry is added because only the
     * answer is present, and practice mode adds the other, giving 3 options. Removing drawn
     * entries from the pool keeps distractors distinct. With no similar word and an empty pool,
     * only the answer is returned.
     */
    @Override
    protected ArrayList<String> buildWordList(WordTable wordTable) {
        answer = wordTable.name;
        ArrayList<String> optionPool = new ArrayList<>();
        if (!TextUtils.isEmpty(wordTable.word_a)) {
            optionPool.add(wordTable.word_a);
        }
        if (!TextUtils.isEmpty(wordTable.word_b)) {
            optionPool.add(wordTable.word_b);
        }
        if (!TextUtils.isEmpty(wordTable.word_c)) {
            optionPool.add(wordTable.word_c);
        }
        ArrayList<String> options = new ArrayList<>();
        options.add(wordTable.name);
        SimilarWord similarWord = wordTable.similarWord;
        if (similarWord != null) {
            options.add(similarWord.name);
        }
        if (options.size() == 1 && !optionPool.isEmpty()) {
            int index = new Random().nextInt(optionPool.size());
            options.add(optionPool.remove(index));
        }
        if (practiceMode && !optionPool.isEmpty()) {
            int index = new Random().nextInt(optionPool.size());
            options.add(optionPool.remove(index));
        }
        Collections.shuffle(options);
        return options;
    }

    @Override
    protected void initPractice(WordTable word) {
        // A currentIndex past totalCount means the word is being reviewed after the main run, so
        // the review heading replaces the "n/total" counter.
        if (currentIndex <= totalCount) {
            practiceTypeView.setText(currentIndex + "/" + totalCount + " " + "选择听到的单词");
        } else {
            practiceTypeView.setText("回顾错词");
        }
        ImageLoader.loadImageWithPlaceholderCached(activity, word.getAIImage(), questionImage, R.mipmap.practice_default_bg);
        audioView.setTag(word.getAMAudio());
        // 自动播放音频
        audioView.performClick();
    }

    /**
     * The listener is handed over through setCallback. The Bundle only carries the word, the mode
     * and the progress numbers.
     */
    public static PracticeListen1Fragment newInstance(WordTable word, int currentIndex, int totalCount, boolean practiceMode, PracticeCompletionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("WORD_KEY", word);
        args.putBoolean("MODE_KEY", practiceMode);
        args.putInt("CURRENT_KEY", currentIndex);
        args.putInt("TOTAL_KEY", totalCount);
        PracticeListen1Fragment f = new PracticeListen1Fragment();
        f.setArguments(args);
        f.setCallback(listener);
        return f;
    }

    private void playRandomEffect() {
        Random random = new Random();
        // nextInt(9) gives a key sound index from 0 to 8.
        int index = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(index);
    }

    /**
     * onDuration starts the trumpet and sets the bar total to the duration minus 100, so a
     * duration of 2000 gives a total of 1900. Completing or stopping ends the animation. Repeat
     * and error callbacks do nothing.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onRepeat(int repeatDone) {

        }

        @Override
        public void onProgress(long progress) {
            audioProgressBar.setProgress((int) progress);
        }

        @Override
        public void onDuration(long duration) {
            audioPlayer.startAnimation();
            audioProgressBar.setTotal((int) duration - 100);
        }

        @Override
        public void onComplete() {
            audioPlayer.stopAnimation();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
            audioPlayer.stopAnimation();
        }
    };
}
