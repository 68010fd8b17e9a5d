/*
 * Builds a grid of underlined letter cells for one answer string, lets callers fill, hint or erase
 * cells, and grades the entry once every cell holds text. setQuestion must come first: it stores
 * the answer, sizes and creates the cells (16 per row) and prefills non-letter characters as
 * locked cells. addLetter, setLetterAt and revealHints then fill cells and call checkAnswer when
 * no cell is empty. Grading plays a sound and an animation and reports to the listener, and a
 * wrong entry clears unlocked cells after 500 ms. Hint positions are drawn once per question by
 * ensureReduceIndexes and shared by revealHints and getReduceDifficult.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.CharUtils;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 输入框，带下划线的类型
 */
public class InputLetterViewNew extends LinearLayout {

    /**
     * Cell sizes used by setQuestion: the Large value is passed as the first argument of
     * setTextSizeAndWidth and the Small value as the second; the short pair serves answers of at
     * most 8 characters, the long pair answers of 16 or more.
     */
    private final int widthShortWordLarge = 35;//不压缩字
    private final int widthShortWordSmall = 30;//不压缩字
    private final int widthLongWordLarge = 20;//压缩字
    private final int widthLongWordSmall = 15;//压缩字

    private InputResultListener inputResultListener;
    private String answer;
    /**
     * Clue text whose words are separated by '·'; when it contains one, it decides which word's
     * letters are left out of the hints; setQuestion resets it to an empty string when no clue is
     * given.
     */
    private String difficultText = "";
    private LinearLayout lineLayout;
    private ImageView rightAnimationView;
    private Context context;
    private View rootView;
    /**
     * Set true by setQuestion and false by a wrong grading or resetComplete, then passed to
     * onComplete, so the listener learns whether any wrong grading or reset happened since the
     * question was set.
     */
    private boolean complete;
    /**
     * Flat cell positions used as hints; empty until ensureReduceIndexes fills it, and replaced
     * with a new empty list by setQuestion so each question draws its own positions.
     */
    private List<Integer> reduceIndexes;

    public InputLetterViewNew(Context context) {
        super(context);
        initView(context);
    }

    public InputLetterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputLetterViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Joins the text of every cell row by row, so position i of the result lines up with answer
     * position i; callers run it only after isAllFilled holds.
     */
    private void checkAnswer() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                stringBuilder.append(textView.getTextContent());
            }
        }
        String input = stringBuilder.toString();
        // Positions where the typed character differs from the answer; e.g. answer "cat" with
        // input "cut" yields [1].
        ArrayList<Integer> wrongLetterIndex = new ArrayList<>();
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) != answer.charAt(i)) {//答错
                wrongLetterIndex.add(i);
            }
        }
        if (wrongLetterIndex.size() == 0) {//对比答案通过
            SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
            playResultAnimation(true);
            if (inputResultListener != null) {
                inputResultListener.onComplete(complete);
            }
        } else {//答错了,清空输入
            // A wrong grading marks the question as not completed cleanly, which later reaches
            // onComplete.
            complete = false;
            SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
            playResultAnimation(false);
            if (inputResultListener != null) {
                inputResultListener.onWrongPositions(wrongLetterIndex);
            }
            // Clearing waits 500 ms, the same as the shake animation's duration, so the red
            // letters stay visible while the grid shakes; locked hint and punctuation cells
            // survive the clear.
            lineLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearInput();
                }
            }, 500);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // The layout holds the row container and the success animation image; it is inflated
        // without a parent and then added with MATCH_PARENT so it fills this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_input_letter_new, null);
        lineLayout = rootView.findViewById(R.id.input_letter_line_layout);
        rightAnimationView = rootView.findViewById(R.id.input_right_animation);
        rightAnimationView.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    /**
     * Stops at the first cell with empty text; a grid with no rows counts as full.
     */
    private boolean isAllFilled() {
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                if (TextUtils.isEmpty(textView.getTextContent())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws hint positions only while the list is empty; later calls keep it until setQuestion
     * replaces it.
     */
    private void ensureReduceIndexes() {
        if (reduceIndexes == null) {
            reduceIndexes = new ArrayList<>();
        }
        if (reduceIndexes.size() == 0) {//未随机删除指定长度的字母
            // With a '·'-separated clue, one word is picked to stay hidden and every letter of
            // every other word becomes a hint; positions are counted over the clue's words joined
            // without separators, e.g. "ab·cde" with word 1 picked gives hints [0, 1].
            if (!TextUtils.isEmpty(difficultText) && difficultText.contains("·")) {//存在题干,删除一个词
                String[] words = difficultText.split("·");
                Random random = new Random();
                int reduceWordIndex = random.nextInt(words.length);
                // Re-rolls at most three times while the picked word is a single character, so a
                // one-character word can still end up picked.
                for (char i = 0; i < 3; i++) {//随机三次，尽量避开长度为1的词
                    String word = words[reduceWordIndex];
                    if (word.length() != 1) {
                        break;
                    }
                    reduceWordIndex = random.nextInt(words.length);
                }
                int startIndex = 0;
                for (int i = 0; i < words.length; i++) {
                    String word = words[i];
                    if (i != reduceWordIndex) {
                        for (int j = 0; j < word.length(); j++) {
                            reduceIndexes.add(startIndex + j);
                        }
                    }
                    startIndex += word.length();
                }
            } else {//否则随机删除一半
                // Without a clue, half the answer (rounded down) becomes one contiguous run of
                // hints at a random offset; e.g. length 9 gives 4 hints starting anywhere from 0
                // to 4, and length 1 gives none.
                int reduceCount = answer.length() / 2;
                int start = new Random().nextInt(answer.length() - reduceCount);
                for (int i = 0; i < reduceCount; i++) {
                    reduceIndexes.add(start + i);
                }
            }
        }
    }

    /**
     * Correct entries pulse the grid to 1.4 times its size and back in 300 ms; wrong entries shake
     * it sideways over 500 ms with offsets that alternate sides and shrink to 0, so it settles
     * where it started.
     */
    private void playResultAnimation(final boolean correct) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        if (correct) {
            animators.add(ObjectAnimator.ofFloat(lineLayout, "scaleX", 1, 1.4f, 1));
            animators.add(ObjectAnimator.ofFloat(lineLayout, "scaleY", 1, 1.4f, 1));
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        } else {
            animators.add(ObjectAnimator.ofFloat(lineLayout, "translationX", 0f, 31, -23, 17, -12, 9, -7, 5, -3, 1, 0f));
            animators.add(ObjectAnimator.ofFloat(lineLayout, "translationX", 0f, 31, -23, 17, -12, 9, -7, 5, -3, 1, 0f));
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
        }
        animatorSet.playTogether(animators);
        // Wrong entries turn every letter red when the shake starts and white again when it ends;
        // correct entries turn green and start the success animation only after the pulse
        // finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!correct) {
                    for (int i = 0; i < lineLayout.getChildCount(); i++) {
                        LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
                        for (int j = 0; j < layout.getChildCount(); j++) {
                            UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                            textView.setTextColorRed();
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (correct) {
                    showRightAnimation();
                }
                for (int i = 0; i < lineLayout.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                        if (correct) {
                            textView.setGreenStyle();
                        } else {
                            textView.setTextColorWhite();
                        }
                    }
                }
            }
        });
        animatorSet.start();
    }

    private void showRightAnimation() {
        rightAnimationView.setVisibility(VISIBLE);
        // The image's background must be an AnimationDrawable set in the layout; one-shot mode
        // plays its frames once and stops on the last frame instead of looping.
        AnimationDrawable animationDrawable = (AnimationDrawable) rightAnimationView.getBackground();
        if (animationDrawable != null) {
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        }
    }

    /**
     * Empties every unlocked cell; locked cells (punctuation, revealed hints, letters added as
     * immutable) keep their text.
     */
    public void clearInput() {
        for (int i = lineLayout.getChildCount() - 1; i >= 0; i--) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                if (!textView.getImmutable()) {
                    textView.setTextContent("");
                }
            }
        }
    }

    /**
     * Scans from the last cell backwards and empties only the first unlocked, non-empty cell it
     * meets, so each call removes one letter.
     */
    public void deleteLastInput() {
        for (int i = lineLayout.getChildCount() - 1; i >= 0; i--) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                if (!TextUtils.isEmpty(textView.getTextContent()) && !textView.getImmutable()) {
                    textView.setTextContent("");
                    return;
                }
            }
        }
    }

    /**
     * 返回去掉提示位置字母后的答案
     */
    public String getReduceDifficult() {
        // An empty or null answer is returned unchanged without drawing hints.
        if (TextUtils.isEmpty(answer))
            return answer;
        ensureReduceIndexes();
        StringBuilder result = new StringBuilder(answer);
        // Deletes from the last list entry to the first; both branches of ensureReduceIndexes add
        // positions in ascending order, so an earlier deletion never shifts a later one, e.g.
        // "hello" with hints [1, 2] becomes "helo" then "hlo".
        for (int i = reduceIndexes.size() - 1; i >= 0; i--) {
            int index = reduceIndexes.get(i);
            if (index >= 0 && index < result.length()) {
                result.deleteCharAt(index);
            }
        }
        return result.toString();
    }

    /**
     * Puts the letter in the first empty cell in reading order, uppercased where the answer has a
     * capital, and grades once no cell is empty; with no rows or a full grid the letter is
     * ignored.
     */
    public void addLetter(String letter, boolean immutable) {
        if (lineLayout.getChildCount() <= 0)
            return;
        if (isAllFilled())
            return;
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            boolean find = false;
            for (int j = 0; j < layout.getChildCount(); j++) {
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(j);
                if (TextUtils.isEmpty(textView.getTextContent())) {
                    if (textView.isBig()) {
                        textView.setTextContent(letter.toUpperCase(Locale.ROOT));
                    } else {
                        textView.setTextContent(letter);
                    }
                    textView.setImmutable(immutable);
                    find = true;
                    break;
                }
            }
            // Leaves the row loop once a cell was filled, so only one cell changes per call.
            if (find) {
                break;
            }
        }
        if (isAllFilled()) {//填满时，检查结果
            checkAnswer();
        }
    }

    /**
     * 在指定位置填入字母
     */
    public void setLetterAt(int index, String letter, boolean immutable) {
        // Converts the flat index to a row and cell by subtracting each row's cell count; e.g.
        // index 18 in rows of 16 and 4 cells lands on row 1, cell 2. An index past the last cell
        // changes nothing, and unlike addLetter it overwrites whatever the cell holds without
        // changing case.
        if (lineLayout.getChildCount() <= 0)
            return;
        int start = 0;
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) lineLayout.getChildAt(i);
            if (index - start < layout.getChildCount()) {//找到指定行
                UnderlineTextView textView = (UnderlineTextView) layout.getChildAt(index - start);
                textView.setTextContent(letter);
                textView.setImmutable(immutable);
                break;
            } else {
                start += layout.getChildCount();
            }
        }
        // Grades whenever the write left no empty cell, which can happen inside fillPunctuation or
        // revealHints as well as on user input.
        if (isAllFilled()) {//填满时，检查结果
            checkAnswer();
        }
    }

    /**
     * 重置答案
     */
    public void resetAnswer() {
        // Empties and unlocks every cell, locked or not, then restores the locked punctuation;
        // revealed hints are not put back.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        for (int i = 0; i < answer.length(); i++) {
            setLetterAt(i, "", false);
        }
        fillPunctuation();
    }

    /**
     * 呈现提示
     */
    public void revealHints() {
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // Writes the answer's own character into each hint position and locks it, so clearInput
        // and deleteLastInput leave it alone; filling the last gap this way triggers grading.
        ensureReduceIndexes();

        StringBuilder newAnswer = new StringBuilder(answer);

        for (Integer index : reduceIndexes) {
            if (index >= 0 && index < newAnswer.length()) {
                char let = newAnswer.charAt(index);
                setLetterAt(index, let + "", true);
            }
        }
    }

    /**
     * Clears the grid, the hints and the success image before the empty-answer check, so an empty
     * answer leaves no cells.
     */
    public void setQuestion(String answer, String difficultText) {
        reduceIndexes = new ArrayList<>();
        lineLayout.removeAllViews();
        rightAnimationView.setVisibility(INVISIBLE);
        this.complete = true;
        this.answer = answer;
        if (!TextUtils.isEmpty(difficultText)) {
            // Zero-width spaces (U+200B) are stripped so they do not count toward the clue's word
            // lengths.
            this.difficultText = difficultText.replaceAll("\u200b", "").trim();
        } else {
            this.difficultText = "";
        }
        if (TextUtils.isEmpty(this.answer)) {
            return;
        }

        int letterWidth, letterHeight;
        // Between 9 and 15 characters the size shrinks with length, e.g. 10 characters give 320 /
        // 10 = 32, so width 28 and text size 33.
        if (this.answer.length() >= 16) {
            letterWidth = widthLongWordSmall;
            letterHeight = widthLongWordLarge;
        } else if (this.answer.length() <= 8) {
            letterWidth = widthShortWordSmall;
            letterHeight = widthShortWordLarge;
        } else {
            letterWidth = (320 / this.answer.length()) - 4;
            letterHeight = (320 / this.answer.length()) + 1;
        }

        // Rows hold 16 cells each with a shorter last row; e.g. 20 characters make two rows of 16
        // and 4 cells, and the break stops the last row at the answer's end.
        int line = answer.length() / 16 + (answer.length() % 16 > 0 ? 1 : 0);
        for (int i = 0; i < line; i++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            for (int j = 0; j < 16; j++) {
                if (j >= this.answer.length() - i * 16)
                    break;
                UnderlineTextView textView = new UnderlineTextView(context);
                // Cells over uppercase answer characters are marked big, which makes addLetter
                // uppercase the typed letter there.
                if (Character.isUpperCase(this.answer.charAt(i * 16 + j))) {
                    textView.setBig(true);
                } else {
                    textView.setBig(false);
                }
                textView.setTextSizeAndWidth(letterHeight, letterWidth);
                layout.addView(textView);
            }
            lineLayout.addView(layout);
        }
        fillPunctuation();

    }

    /**
     * Makes the next onComplete report false even if the following grading succeeds.
     */
    public void resetComplete() {
        complete = false;
    }

    /**
     * 填充标点符号
     */
    public void fillPunctuation() {
        // Every character that CharUtils.isLetter rejects is written into its cell and locked;
        // answer must already be set. If the answer has no letters at all, the grid fills here and
        // is graded at once.
        Map<Integer, String> punctuationCharMaps = new HashMap<>();
        for (int i = 0; i < answer.length(); i++) {
            char let = answer.charAt(i);
            if (!CharUtils.isLetter(let)) {
                punctuationCharMaps.put(i, let + "");
            }
        }
        Set<Integer> keys = punctuationCharMaps.keySet();
        for (Integer key : keys) {
            setLetterAt(key, punctuationCharMaps.get(key), true);
        }
    }

    public void setmInputResultListener(InputResultListener inputResultListener) {
        this.inputResultListener = inputResultListener;
    }

    /**
     * onWrongPositions receives the flat indexes of mismatched cells before the delayed clear;
     * onComplete fires after a correct grading with the complete flag.
     */
    public interface InputResultListener {
        /**
         * 错误的索引
         */
        void onWrongPositions(ArrayList<Integer> indexList);

        void onComplete(boolean complete);
    }
}
