/*
 * Runs a spelling exercise. buildWordList turns the word or phrase into shuffled, letter-only
 * tiles and records every expected character in answerLetters. showWords then lays out the tiles
 * plus one result slot per expected character, once the tile container has a width. Tapping a tile
 * fills the next empty slots with its characters, and tapping it again clears them; when no slot
 * is empty, the slots are compared with answerLetters. A full match plays a sound, animates the
 * slots and finishes, while a mismatch bounces them, resets the board and costs HP, with
 * noMistakes remembering any failed attempt.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

public class PracticeWrite1Fragment extends BasePracticeFragment {

    private ImageView imageView;

    private TextView practiceTypeView;
    private LinearLayout audioView;
    private TrumpetImageView trumpetView;
    private TextView audioContentView;
    private LinearLayout skipView;
    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;

    /**
     * A sticky failure flag, cleared by the first wrong check and passed to onFinished when the
     * board is finally solved.
     */
    private boolean noMistakes = true;

    /**
     * Holds one entry per expected character in slot order, including spaces and punctuation.
     * showWords creates a slot for each entry, and showResult compares slot i with entry i.
     */
    private ArrayList<String> answerLetters = new ArrayList<>();

    /**
     * Each tile's tag is its index in the word list, and the slots it fills carry the same tag,
     * which is how deselecting finds and clears them.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playRandomSound();

            if (v.isSelected()) {
                v.setSelected(false);
                int index = (int) v.getTag();
                clearResultGroup(index);
            } else {
                v.setSelected(true);
                int tag = (int) v.getTag();
                String word = (String) ((TextView) v).getText();
                showAnswer(word, tag);

                // No empty slot left means every expected character is placed. The tiles are
                // locked before checking so no input arrives while results animate.
                if (resultContainer.getEmptyItemView() == null) {
                    setItemsClickable(false);
                    showResult();
                }
            }
        }
    };

    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int count) {

        }

        @Override
        public void onProgress(long time) {
        }

        @Override
        public void onDuration(long time) {
            trumpetView.startAnimation();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
            trumpetView.stopAnimation();
        }

        @Override
        public void onComplete() {
            trumpetView.stopAnimation();
        }
    };

    /**
     * Returns the tile's slots to the empty, activated state that showWords gives to letter slots.
     */
    private void clearResultGroup(int tag) {
        ArrayList<View> results = resultContainer.getItemsByTag(tag);
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                TextView old = (TextView) results.get(i);
                old.setActivated(true);
                old.setText("");
            }
        }
    }

    private void resetResults() {
        resultContainer.resetItems();
        setItemsClickable(true);
    }

    private void showWordTitle(String title) {
        SpannableString titleString = new SpannableString(title);

        // Italicises only the leading run of ASCII letters. For example, "run v." styles "run",
        // while a title starting with any other character stays unstyled.
        Pattern pattern = Pattern.compile("^[A-Za-z]+");
        Matcher matcher = pattern.matcher(title);
        if (matcher.find()) {
            int start = matcher.start(); // start index
            int end = matcher.end();
            // setting font
            StyleSpan titleSpan = new StyleSpan(Typeface.ITALIC);
            titleString.setSpan(titleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        audioContentView.setText(titleString);
    }

    private void animateResult(final TextView view, final boolean correct, long delay) {
        // The negative offset moves the view up by 5dp, and the animator brings it back in a 200ms
        // bounce. Correct slots are set selected and wrong ones disabled before the bounce starts.
        final int offset = -DensityUtil.dp2px(activity, 5.0f);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    view.setSelected(true);
                } else {
                    view.setEnabled(false);
                }
                ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY",
                        0.0f, offset, 0.0f);
                move.setDuration(200);
                move.start();
            }
        }, delay);
    }

    /**
     * Enabling also clears selection, so tiles start unselected after a reset. Disabling keeps
     * selection, so the chosen tiles stay marked while results show.
     */
    private void setItemsClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView actionItem = (TextView) actionContainer.getItemAt(i);
            actionItem.setClickable(clickable);
            if (clickable) {
                actionItem.setSelected(false);
            }
        }
    }

    /**
     * Re-checks every 100ms until the tile container has been laid out with a non-zero width, then
     * builds the board.
     */
    private void layoutItemsDelayed(final ArrayList<String> wordList) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    showWords(wordList);
                } else {
                    layoutItemsDelayed(wordList);
                }
            }
        }, 100);
    }

    public static PracticeWrite1Fragment newInstance(WordTable table, int current, int count, boolean practiceMode, PracticeCompletionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("WORD_KEY", table);
        args.putBoolean("MODE_KEY", practiceMode);
        args.putInt("CURRENT_KEY", current);
        args.putInt("TOTAL_KEY", count);

        PracticeWrite1Fragment fragment = new PracticeWrite1Fragment();
        fragment.setArguments(args);
        fragment.setCallback(listener);
        return fragment;
    }

    private void playRandomSound() {
        Random random = new Random();
        // nextInt(9) picks keyboard sound 0..8 for each tap.
        int index = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(index);
    }

    // 只保留字母
    public static String filterLetters(String str) {
        // Null or empty input gives "". Character.isLetter also accepts non-ASCII letters, and
        // "it's," becomes "its".
        if (TextUtils.isEmpty(str)) return "";

        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();

        for (char ch : chars) {
            if (Character.isLetter(ch)) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_write;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view:
                // The same path resumes the loaded audio and drives the animation from resume's
                // result. A new path is prepared, and its animation starts through onDuration.
                String current = AudioPlayer.obtain(audioListener).getPath();
                String toPlay = (String) v.getTag();
                if (toPlay.equals(current)) {
                    boolean playing = AudioPlayer.obtain(audioListener).resume();
                    if (playing) {
                        trumpetView.startAnimation();
                    } else {
                        trumpetView.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(toPlay, 1);
                }
                break;
            case R.id.skip:
                listener.onSkip();
                break;
        }
    }

    @Override
    protected void initView(View root) {
        imageView = (ImageView) root.findViewById(R.id.image);
        practiceTypeView = (TextView) root.findViewById(R.id.practice_type);
        audioView = (LinearLayout) root.findViewById(R.id.audio_view);
        trumpetView = (TrumpetImageView) root.findViewById(R.id.audio_play);
        audioContentView = (TextView) root.findViewById(R.id.audio_content);
        audioContentView.setVisibility(View.VISIBLE);
        skipView = (LinearLayout) root.findViewById(R.id.skip);
        resultContainer = (PracticeContainerView) root.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) root.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    protected void showWords(ArrayList<String> wordList) {
        // A zero width means the container is not laid out yet, so building is deferred through
        // layoutItemsDelayed.
        if (actionContainer.getWidth() > 0) {
            TextView itemView;
            for (int i = 0; i < wordList.size(); i++) {
                itemView = WidgetFactory.getInstance(activity).createRegularTextView(wordList.get(i));
                // The tag is the tile's index in the shuffled list, and showAnswer copies it onto
                // the slots the tile fills.
                itemView.setTag(i);
                itemView.setOnClickListener(itemClickListener);
                actionContainer.addItem(itemView);
            }

            for (int i = 0; i < answerLetters.size(); i++) {
                String aLetter = answerLetters.get(i);
                // Each entry is a single character. Letters get an empty, activated slot to fill,
                // while spaces and punctuation get a fixed view showing that character, marked
                // with tag_special_result.
                char letter = aLetter.charAt(0);
                if (Character.isLetter(letter)) {
                    itemView = WidgetFactory.getInstance(activity).createResultTextViewFont("");
                    itemView.setActivated(true);
                } else {
                    itemView = WidgetFactory.getInstance(activity).createZeroPaddingResultTextView(letter + "");
                    itemView.setTag(R.id.tag_special_result, Boolean.TRUE);
                }
                resultContainer.addItemSplitRow(itemView);
            }

            // A simulated tap on the audio row, so the word audio starts once the board is built.
            audioView.performClick();
        } else {
            layoutItemsDelayed(wordList);
        }
    }

    @Override
    protected ArrayList<String> buildWordList(WordTable table) {
        // answerLetters is only appended to, never cleared, so this method expects one call per
        // instance, before showWords and showResult use the list.
        ArrayList<String> wordList = new ArrayList<>();

        // A name containing a space is treated as a phrase and split into words. Otherwise the
        // keys of each am_trans map supply the tiles and expected characters.
        boolean isSentence = false;
        if (!TextUtils.isEmpty(table.name) && table.name.contains(" ")) {
            isSentence = true;
        }

        String[] words = null;
        if (isSentence) {
            words = table.name.split(" ");
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                // Tiles keep only letters, so punctuation never has to be placed. A word without
                // letters produces no tile, but its characters are still expected in answerLetters
                // and shown as fixed slots.
                if (!TextUtils.isEmpty(filterLetters(word))) {
                    wordList.add(filterLetters(word));
                }
                if (word.length() > 1) {
                    for (int k = 0; k < word.length(); k++) {
                        answerLetters.add(word.substring(k, k + 1));
                    }
                } else if (!word.isEmpty()) {
                    answerLetters.add(word);
                }
                if (i < words.length - 1) {
                    answerLetters.add(" ");
                }
            }
        } else {
            if (table.am_trans != null) {
                for (int i = 0; i < table.am_trans.size(); i++) {
                    for (String word : table.am_trans.get(i).keySet()) {
                        if (!TextUtils.isEmpty(filterLetters(word))) {
                            wordList.add(filterLetters(word));
                        }
                        if (word.length() > 1) {
                            for (int k = 0; k < word.length(); k++) {
                                answerLetters.add(word.substring(k, k + 1));
                            }
                        } else {
                            answerLetters.add(word);
                        }
                    }
                }
            }
        }

        // Only the tiles are shuffled; answerLetters stays in written order for checking.
        Collections.shuffle(wordList);

        return wordList;
    }

    @Override
    protected void showAnswer(String word, int tag) {
        // Writes one character into each empty slot in turn. If the slots run out, the remaining
        // characters are not placed.
        for (int i = 0; i < word.length(); i++) {
            TextView target = (TextView) resultContainer.getEmptyItemView();
            if (target != null) {
                target.setActivated(false);
                target.setTag(tag);
                target.setText(word.substring(i, i + 1));
            }
        }
    }

    @Override
    protected void showResult() {
        boolean allRight = true;
        // Compares slot i with answerLetters entry i exactly and case-sensitively, and the first
        // difference ends the check.
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView target = (TextView) resultContainer.getItemAt(i);
            String answer = answerLetters.get(i);
            String result = target.getText().toString();
            if (!answer.equals(result)) {
                allRight = false;
                break;
            }
        }

        if (allRight) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
        }

        // Correct slots animate in a 50ms wave starting at 300ms, while wrong ones all start at
        // 300ms. For example, 5 correct slots run at 300..500 and the follow-up fires at 1050ms,
        // while a wrong answer's follow-up fires at 800ms.
        long delay = 300;
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView target = (TextView) resultContainer.getItemAt(i);
            animateResult(target, allRight, delay);
            if (allRight) {
                delay += 50;
            }
        }

        if (!allRight) {
            noMistakes = false;
        }
        final boolean finalAllRight = allRight;
        // After the animations, a solved board reports noMistakes. A wrong one clears the slots,
        // re-enables the tiles and consumes HP, leaving the board open for another try.
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalAllRight) {
                    listener.onFinished(noMistakes);
                } else {
                    resetResults();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, delay + 500);
    }

    @Override
    protected void initPractice(WordTable table) {
        // Positions beyond totalCount belong to the wrong-word review round. For example, 2 of 8
        // shows "2/8 " followed by the phonics spelling label.
        if (currentIndex <= totalCount) {
            String typeStr = currentIndex + "/" + totalCount + " ";
            practiceTypeView.setText(typeStr + "自然拼读拼写");
        } else {
            practiceTypeView.setText("回顾错词");
        }

        String imgUrl = table.getAIImage();
        ImageLoader.loadImageWithPlaceholderCached(activity, imgUrl, imageView, R.mipmap.practice_default_bg);

        // Stores the audio URL as the audio row's tag for widgetClick. Playback itself is
        // triggered later, by showWords once the board exists.
        audioView.setTag(table.getAMAudio());

        showWordTitle(table.getGradeTranslationStr(true, false));
    }

}
