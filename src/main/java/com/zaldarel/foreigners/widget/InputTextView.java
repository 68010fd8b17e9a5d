/*
 * Shows an answer as one line of text built from per-position slots, with unfilled slots drawn as
 * "_", and fills those slots from typed input in order. initSlots (or setAnswers) builds the
 * slots: prefilled characters are fixed, the rest start as "_" and are flagged fillable in
 * immutableFlags. inputText fills the first open slots and records which source index typed each,
 * so removeTyped can clear them again; deleteLast and clearInput reopen filled slots. Each change
 * rebuilds the shown text through refreshText, and getResult compares the joined slots with the
 * joined answers.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldarel.foreigners.util.CharUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputTextView extends AppCompatTextView {

    /**
     * 填充的数据（用户输入 ／ 默认数据）
     */
    private List<String> inputLetters = new ArrayList<>();
    /**
     * 答案
     */
    private List<String> answers = new ArrayList<>();
    /**
     * 填充的位置是否由用户输入
     */
    private Map<Integer, Boolean> immutableFlags = new HashMap<>();
    /**
     * 填充的数据是在输入列表的索引
     */
    private Map<Integer, Integer> typedIndexes = new HashMap<>();

    /**
     * Read by initSlots, so it must be set before setAnswers for the first slot to be prefilled.
     */
    private boolean showFirstLetter = false;

    private Context context;

    public InputTextView(Context context) {
        super(context);
        this.context = context;
    }

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Fills the first slot flagged true in immutableFlags that still shows "_"; true marks a slot
     * created open, so prefilled slots are skipped. The letter is uppercased when the slot's
     * answer equals its own uppercase form.
     */
    private void typeChar(char letter, int index) {
        if (isFull()) {
            return;
        }
        for (int i = 0; i < inputLetters.size(); i++) {

            String slot = inputLetters.get(i);
            if (!immutableFlags.get(i) || !"_".equals(slot)) {
                continue;
            }

            String answer = answers.get(i);

            char answerInput = letter;
            if (answer.equals(answer.toUpperCase())) {
                answerInput = Character.toUpperCase(answerInput);
            }


            inputLetters.set(i, answerInput + "");
            // Records the caller's index so removeTyped can reopen every slot this input filled.
            typedIndexes.put(i, index);
            break;
        }
    }

    /**
     * An empty slot becomes a fillable "_" (flag true), any other text is fixed (flag false); the
     * flag key is the new slot's position, and each call redraws.
     */
    private void appendChar(String slot) {
        if (TextUtils.isEmpty(slot)) {
            immutableFlags.put(inputLetters.size(), true);
            slot = "_";
        } else {
            immutableFlags.put(inputLetters.size(), false);
        }
        inputLetters.add(slot);
        refreshText();

    }

    private void refreshText() {
        StringBuilder input = new StringBuilder();
        for (int i = 0; i < inputLetters.size(); i++) {
            input.append(inputLetters.get(i));
        }
        setText(input.toString());
    }

    public void inputText(String input, int typedIndex) {
        if (TextUtils.isEmpty(input)) {
            return;
        }

        for (int i = 0; i < input.length(); i++) {
            typeChar(input.charAt(i), typedIndex);
        }
        refreshText();
    }

    /**
     * True when no fillable slot still shows "_"; an empty slot list counts as full.
     */
    public boolean isFull() {
        for (int i = 0; i < inputLetters.size(); i++) {
            String slot = inputLetters.get(i);

            if (!immutableFlags.get(i) || !"_".equals(slot)) {
                continue;
            }

            return false;
        }
        return true;
    }

    /**
     * Reopens only the last filled fillable slot, leaving fixed characters alone.
     */
    public void deleteLast() {
        for (int i = inputLetters.size() - 1; i >= 0; i--) {

            String slot = inputLetters.get(i);

            if (!immutableFlags.get(i) || "_".equals(slot)) {
                continue;
            }
            inputLetters.set(i, "_");
            break;
        }

        refreshText();
    }

    /**
     * Reopens every slot whose recorded source index matches, e.g. input "ab" typed with index 3
     * is removed in one call.
     */
    public void removeTyped(int typedIndex) {
        for (int i = 0; i < inputLetters.size(); i++) {
            if (typedIndexes.containsKey(i)) {
                int tempIndex = typedIndexes.get(i);
                if (tempIndex == typedIndex) {
                    inputLetters.set(i, "_");
                    typedIndexes.remove(i);
                }
            }
        }

        refreshText();
    }

    /**
     * Reopens every filled fillable slot and forgets its source index.
     */
    public void clearInput() {
        if (inputLetters == null || inputLetters.size() == 0) {
            return;
        }
        for (int i = inputLetters.size() - 1; i >= 0; i--) {

            String slot = inputLetters.get(i);

            if (!immutableFlags.get(i) || "_".equals(slot)) {
                continue;
            }
            inputLetters.set(i, "_");
            if (typedIndexes.containsKey(i)) {
                typedIndexes.remove(i);
            }
        }

        refreshText();
    }

    public String  getInputStr() {
        StringBuilder input = new StringBuilder();
        for (int i = 0; i < inputLetters.size(); i++) {
            input.append(inputLetters.get(i));
        }
        return input.toString();
    }

    /**
     * Case-sensitive comparison of the joined slot text with the joined answers; open slots
     * contribute "_".
     */
    public boolean getResult() {
        StringBuilder input = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < inputLetters.size(); i++) {
            input.append(inputLetters.get(i));
        }

        for (int i = 0; i < answers.size(); i++) {
            answer.append(answers.get(i));
        }

        return input.toString().equals(answer.toString());
    }

    /**
     * Each answer entry must be non-empty, since its first character decides prefilling: the first
     * slot when showFirstLetter is set and there is more than one entry, non-letters when
     * infillPunctuation is true, or only spaces when it is false; a prefilled slot shows just that
     * first character.
     */
    public void initSlots(List<String> answers, boolean infillPunctuation) {
        this.answers = answers;
        for (int i = 0; i < answers.size(); i++) {

            String answer = answers.get(i);

            char answerChar = answer.charAt(0);
            if ((showFirstLetter && i == 0 && answers.size() > 1) || (infillPunctuation && !CharUtils.isLetter(answerChar))  || (!infillPunctuation && answerChar == ' ')) {
                appendChar(answerChar + "");
            } else {
                appendChar("");
            }
        }
    }

    /**
     * Always prefills punctuation.
     */
    public void setAnswers(List<String> answers) {
        initSlots(answers, true);
    }

    public void setShowFirstLetter(boolean showFirstLetter) {
        this.showFirstLetter = showFirstLetter;
    }
}
