/*
 * Shows a letter-spelling exercise in which the word's characters are shuffled into buttons and
 * the user taps them to fill answer slots, with the word's audio and translation as the prompt.
 * buildWordList keeps the ordered characters in answerLetters and returns a shuffled copy.
 * showWords waits until the button row has been laid out, then builds one button per letter and
 * one result item per character. Each tap fills or clears slots through the button's index tag,
 * and once no empty slot remains, showResult compares the slots with answerLetters in order. A
 * correct answer reports to the listener after the animation; a wrong one resets the slots,
 * re-enables the buttons and calls the activity's consumeHp.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单词练习耳机下的字母拼写
 */
public class PracticeWrite2Fragment extends BasePracticeFragment {
    /**
     * Starts true and turns false after any wrong attempt on this word, so the flag passed to
     * onFinished tells whether the first full attempt was right.
     */
    private boolean correctSoFar = true;
    /**
     * Characters of the word in their order, one per entry; showResult compares result item i
     * against entry i.
     */
    private ArrayList<String> answerLetters = new ArrayList<>();

    //Widget
    private ImageView wordImage;
    private TextView practiceTypeView;
    private LinearLayout audioView;//音频显示view
    private ImageView watchWordView;
    private TrumpetImageView audioPlayView;//音频图标
    private TextView audioContentView;//音频内容文字
    private LinearLayout skipView;//不会忽略view
    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;

    /**
     * Tapping an unselected button writes its text into the next empty slot, tagged with the
     * button's index; tapping a selected one clears every slot carrying that tag. Duplicate
     * letters, such as the two p's of "apple", get different indexes, so only the tapped one is
     * cleared.
     */
    private View.OnClickListener letterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playRandomSound();
            if (v.isSelected()) {   //当前已选中
                v.setSelected(false);
                int index = (int) v.getTag();
                clearResultSlots(index);
            } else {    //当前未选中
                v.setSelected(true);
                int index = (int) v.getTag();
                String letter = (String) ((TextView) v).getText();    //字母组件的文字
                showAnswer(letter, index);
                //答案输入完成，判断并出现结果
                if (resultContainer.getEmptyItemView() == null) {
                    setActionsClickable(false);
                    showResult();
                }

            }

        }
    };
    /**
     * The speaker icon animates from the moment a duration is reported until playback completes or
     * stops.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int playCount) {

        }

        @Override
        public void onDuration(long duration) {
            audioPlayView.startAnimation();
        }

        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onComplete() {
            audioPlayView.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayView.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Word, mode, index and total travel in the arguments bundle under these keys, while the
     * listener is set on the instance directly.
     */
    public static PracticeWrite2Fragment newInstance(WordTable word, int currentIndex, int totalCount, boolean carouselMode, PracticeCompletionListener listener) {
        Bundle arg = new Bundle();
        arg.putSerializable("WORD_KEY", word);
        arg.putBoolean("MODE_KEY", carouselMode);
        arg.putInt("CURRENT_KEY", currentIndex);
        arg.putInt("TOTAL_KEY", totalCount);
        PracticeWrite2Fragment fragment = new PracticeWrite2Fragment();
        fragment.setArguments(arg);
        fragment.setCallback(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_write;
    }

    @Override
    protected void widgetClick(View v) {
        // The audio view's tag holds the word's audio source set in initPractice. If the player
        // already has that source, the result of resume decides the icon: animating when it
        // returns true, stopped otherwise. Any other source is prepared instead, and the icon then
        // starts through onDuration.
        switch (v.getId()) {
            case R.id.audio_view:
                String audioUrl = AudioPlayer.obtain(audioListener).getPath();
                String src = (String) v.getTag();
                if(src.equals(audioUrl)) {
                    if(AudioPlayer.obtain(audioListener).resume()){
                        audioPlayView.startAnimation();
                    } else {
                        audioPlayView.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(src, 1);
                }
                break;
            case R.id.skip:
                listener.onSkip();
                break;
            // Toggles between the translation alone and the translation followed by the word on a
            // new line.
            case R.id.watch_word:
                if (v.isSelected()) {
                    //已经选中，再次点击取消查看选中并隐藏单词
                    v.setSelected(false);
                    showAudioContent(wordTable.getGradeTranslationStr(true, false));
                } else {
                    //未选中，点击后选中并显示单词
                    v.setSelected(true);
                    showAudioContent(wordTable.getGradeTranslationStr(true, false) + "\n" + wordTable.name);
                }
                break;
        }
    }

    /**
     * Only a run of ASCII letters at the very start is made italic, e.g. "adj" in "adj. 大的"; text
     * starting with any other character gets no span.
     */
    private void showAudioContent(String text) {
        SpannableString styledText = new SpannableString(text);
        //设置内容中的首个单词为斜体
        Matcher m = Pattern.compile("^[A-Za-z]+").matcher(text);
        if (m.find()) {
            int start = m.start();
            int end = m.end();
            styledText.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        audioContentView.setText(styledText);
    }

    //延时后结果字母上下跳动，答对设为选中，答错设为不可用
    private void animateLetter(final TextView letterView, final boolean correct, long delay) {
        // The lift is 5 dp converted to pixels and negated, since a negative translationY moves
        // the view up.
        final int offset = -DensityUtil.dp2px(activity, 5.0F);
        letterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    letterView.setSelected(true);
                } else {
                    letterView.setEnabled(false);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(letterView, "translationY", 0.0F, offset, 0.0F);
                animator.setDuration(200);
                animator.start();
            }
        }, delay);
    }

    /**
     * Picks one of nine keyboard sounds, index 0 to 8, for each tap.
     */
    private void playRandomSound() {
        Random r = new Random();
        int voice = r.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(voice);
    }

    /**
     * A slot is cleared by emptying its text and setting it activated again, the same state
     * showWords gives fresh input slots.
     */
    private void clearResultSlots(int index) {
        //选中的位置对应的结果栏组件设为未选中
        ArrayList<View> resultSlots = resultContainer.getItemsByTag(index);
        if (resultSlots != null && resultSlots.size() > 0) {
            for (int i = 0; i < resultSlots.size(); i++) {
                TextView resultSlot = (TextView) resultSlots.get(i);
                resultSlot.setActivated(true);
                resultSlot.setText("");
            }
        }
    }

    /**
     * Re-enabling also deselects every button, so the user starts over with all letters; disabling
     * leaves the selection as it is.
     */
    private void setActionsClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView child = (TextView) actionContainer.getItemAt(i);
            child.setClickable(clickable);
            if (clickable) {
                child.setSelected(false);
            }
        }
    }

    private void resetResults() {
        resultContainer.resetItems();
        setActionsClickable(true);
    }

    /**
     * Retries every 100 ms until the button row has a width, with no limit on the number of
     * retries.
     */
    private void postLayoutLetters(final ArrayList<String> letters) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    showWords(letters);
                } else {
                    postLayoutLetters(letters);
                }
            }
        }, 100);
    }

    @Override
    protected void initView(View rootView) {
        wordImage = (ImageView) rootView.findViewById(R.id.image);
        practiceTypeView = (TextView) rootView.findViewById(R.id.practice_type);
        audioView = (LinearLayout) rootView.findViewById(R.id.audio_view);
        watchWordView = (ImageView) rootView.findViewById(R.id.watch_word);
        watchWordView.setVisibility(View.GONE);
        audioPlayView = (TrumpetImageView) rootView.findViewById(R.id.audio_play);
        audioPlayView.setVisibility(View.VISIBLE);
        audioContentView = (TextView) rootView.findViewById(R.id.audio_content);
        audioContentView.setVisibility(View.VISIBLE);
        skipView = (LinearLayout) rootView.findViewById(R.id.skip);
        resultContainer = (PracticeContainerView) rootView.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) rootView.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    /**
     * Buttons are made only for characters that are letters, each tagged with its position in the
     * shuffled list, so tags can skip positions held by other characters. Result items follow the
     * word's own order: an empty activated slot for a letter, and fixed text marked with
     * tag_special_result for anything else. For example, "e-mail" gives five buttons and the items
     * slot, "-" text, slot, slot, slot, slot. The final click starts the audio once everything is
     * built.
     */
    @Override
    protected void showWords(ArrayList<String> letters) {
        if (actionContainer.getWidth() > 0) {
            for (int i = 0; i < letters.size(); i++) {
                boolean isLetter = Character.isLetter(letters.get(i).charAt(0));    //判断是否为字母
                if (isLetter) {
                    TextView btnItem = WidgetFactory.getInstance(activity).createSquareTextView(letters.get(i));
                    btnItem.setTag(i);
                    btnItem.setOnClickListener(letterClickListener);
                    actionContainer.addItem(btnItem);
                }
            }
            for (int i = 0; i < answerLetters.size(); i++) {
                String letter = answerLetters.get(i);
                boolean isLetter = Character.isLetter(letter.charAt(0));    //判断是否为字母
                if (isLetter) {
                    TextView resultBtn = WidgetFactory.getInstance(activity).createResultSquareTextView("");
                    resultBtn.setActivated(true);
                    resultContainer.addItemSplitRow(resultBtn);
                } else {
                    TextView resultText = WidgetFactory.getInstance(activity).createTranslationTextView(letter);
                    resultText.setTag(R.id.tag_special_result, true);
                    resultContainer.addItemSplitRow(resultText);
                }
            }
            audioView.performClick();
        } else {
            postLayoutLetters(letters);
        }
    }

    @Override
    protected void showAnswer(String letter, int index) {
        for (int i = 0; i < letter.length(); i++) {
            TextView resultSlot = (TextView) resultContainer.getEmptyItemView();    //结果栏输入组件
            if (resultSlot != null) {
                resultSlot.setActivated(false);
                resultSlot.setTag(index);
                resultSlot.setText(letter.substring(i, i + 1));
            }
        }
    }

    @Override
    protected void showResult() {
        boolean isAnswerCorrect = true;
        //校验答案
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView resultSlot = (TextView) resultContainer.getItemAt(i);
            String answer = answerLetters.get(i);
            String input = resultSlot.getText().toString();
            if (!answer.equals(input)) {
                isAnswerCorrect = false;
                break;
            }
        }
        if (isAnswerCorrect) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
        }

        // Correct answers bounce the items in a wave starting at 300, 350, 400 ms and so on, while
        // wrong ones all bounce at 300 ms. The follow-up runs 500 ms after totalDuration, e.g.
        // 1050 ms for a correct five-letter word and 800 ms for any wrong answer.
        long totalDuration = 300;
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView resultSlot = (TextView) resultContainer.getItemAt(i);
            animateLetter(resultSlot, isAnswerCorrect, totalDuration);
            totalDuration += isAnswerCorrect ? 50 : 0;
        }
        if (!isAnswerCorrect) {
            correctSoFar = false;
        }

        final boolean finalIsAnswerCorrect = isAnswerCorrect;
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalIsAnswerCorrect) {
                    listener.onFinished(correctSoFar);
                } else {
                    // A wrong answer resets the result items and re-enables the buttons for
                    // another try at the same word.
                    resetResults();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, totalDuration + 500);
    }

    @Override
    protected ArrayList<String> buildWordList(WordTable word) {
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < word.name.length(); i++) {
            letters.add(word.name.substring(i, i + 1));
            answerLetters.add(word.name.substring(i, i + 1));
        }
        Collections.shuffle(letters);
        return letters;
    }

    @Override
    protected void initPractice(WordTable word) {
        // A position beyond the total labels the page as a review of wrong words instead of
        // showing n/total.
        if (currentIndex <= totalCount) {
            String progress = currentIndex + "/" + totalCount + " ";
            practiceTypeView.setText(progress + "字母拼写");
        } else {
            practiceTypeView.setText("回顾错词");
        }
        ImageLoader.loadImageWithPlaceholderCached(activity, word.getAIImage(), wordImage, R.mipmap.practice_default_bg);

        //音频view
        audioView.setTag(word.getAMAudio());
        // The watch toggle is reset so each word starts with the translation alone.
        watchWordView.setSelected(false);
        showAudioContent(word.getGradeTranslationStr(true, false));
    }
}
