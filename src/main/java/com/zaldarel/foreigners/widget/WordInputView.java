/*
 * Spelling input that lays out one single-character EditText per letter of a target word and lets
 * the user fill the boxes strictly from left to right. setWord builds the boxes and resets
 * progress. One shared TextWatcher compares each typed character with the answer at currentIndex.
 * On a match it moves the enabled, focused box one step right; on a mismatch it clears the box
 * after half a second. When the last letter matches, the listener set through setmInputListener
 * gets onComplete, and a click on the view opens the soft keyboard on the current box.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.KeyboardUtil;

import java.util.ArrayList;

public class WordInputView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private OnInputCompleteListener inputListener;

    /**
     * One shared length filter of 1, so each box holds at most one character.
     */
    private InputFilter[] filters;

    private String answer = "remove";

    /**
     * Index of the only enabled box; it grows by one per correct letter and is reset only by
     * setWord.
     */
    private int currentIndex = 0;
    private ArrayList<EditText> editViews = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Returning on empty text stops the delayed setText("") below from being judged as
            // another wrong letter.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // The match is an exact char comparison, so case must agree. With an empty answer the
            // check fails, and the typed box is cleared.
            if (!TextUtils.isEmpty(answer) && answer.charAt(currentIndex) == s.charAt(0)) {
                // For example, with answer "cat", matching 't' at currentIndex 2 (length - 1)
                // reports completion and leaves currentIndex at 2.
                if (currentIndex >= answer.length() - 1) {
                    if (inputListener != null) {
                        inputListener.onComplete();
                    }
                } else {
                    // The next box is enabled and focused and the filled one disabled, so letters
                    // already accepted can no longer be edited.
                    editViews.get(currentIndex + 1).setEnabled(true);
                    editViews.get(currentIndex + 1).requestFocus();

                    editViews.get(currentIndex).setEnabled(false);

                    currentIndex++;
                }
            } else {
                // The wrong letter stays visible for 500 ms before the current box is emptied;
                // currentIndex is read when the delay ends, not when the letter was typed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editViews.get(currentIndex).setText("");
                    }
                }, 500);
            }
        }
    };


    public WordInputView(Context context) {
        super(context);
        init(context);
    }

    public WordInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        filters = new InputFilter[]{new InputFilter.LengthFilter(1)};

        setOnClickListener(this);
    }

    public void setWord(String word) {
        // The reset happens before the empty check, so an empty or null word still clears
        // currentIndex and answer but leaves the previous boxes on screen.
        currentIndex = 0;
        this.answer = word;

        if (TextUtils.isEmpty(word)) {
            return;
        }

        removeAllViews();

        editViews.clear();

        // Every box shares this one params object: 17 by 23 dp with 1 dp side margins.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dp2px(ForeignersApp.appContext, 17),
                DensityUtil.dp2px(ForeignersApp.appContext, 23)
        );
        layoutParams.setMargins(DensityUtil.dp2px(ForeignersApp.appContext, 1),
                0,
                DensityUtil.dp2px(ForeignersApp.appContext, 1),
                0);

        for (int i = 0; i < answer.length(); i++) {
            EditText et = new EditText(context);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            et.setFilters(filters);
            et.setTextColor(getResources().getColor(R.color.review_input_text_color));
            et.setTextSize(16);
            et.setPadding(0, DensityUtil.dp2px(ForeignersApp.appContext, 3),
                    0, DensityUtil.dp2px(ForeignersApp.appContext, 2));
            et.setGravity(Gravity.CENTER_HORIZONTAL);
            et.setLayoutParams(layoutParams);
            et.setBackgroundResource(R.mipmap.word_input_bg);
            et.addTextChangedListener(textWatcher);
            // Only the first box starts enabled and focused; the watcher enables the others one at
            // a time.
            if (i == 0) {
                et.setEnabled(true);
                et.requestFocus();
                et.setFocusableInTouchMode(true);
            } else {
                et.setEnabled(false);
            }

            editViews.add(et);
            addView(et);
        }
    }

    /**
     * Returns the first box, or null until a non-empty word has been set.
     */
    public EditText getEditView() {
        if (editViews != null && editViews.size() > 0) {
            return editViews.get(0);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The bound check skips the keyboard call when no boxes have been built.
        if (currentIndex < editViews.size()) {
            KeyboardUtil.showSoftInput(ForeignersApp.appContext, editViews.get(currentIndex));
        }
    }

    public void setmInputListener(OnInputCompleteListener mInputListener) {
        this.inputListener = mInputListener;
    }

    public interface OnInputCompleteListener {
        void onComplete();
    }
}
