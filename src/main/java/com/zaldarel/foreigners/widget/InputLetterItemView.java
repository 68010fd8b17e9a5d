/*
 * One letter slot of a word-input row: an inflated layout with a stroked gradient letter, a
 * blinking cursor with an index label, and an error underline. Callers set the text with
 * setContent or setTextContent, size it with setLetterSize, and drive its look with the show,
 * hide, scale-in, blink and colour calls. The big and immutable flags and the stored sizes are
 * only stored and read back here. Every constructor inflates through initView, so the child views
 * exist before any other method runs.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class InputLetterItemView extends LinearLayout {
    private Context context;
    private StrokeGradientTextView letterText;
    private View cursorView;
    private TextView cursorIndexText;
    private View errorLine;
    private View rootView;
    /**
     * Pixel sizes from setLetterSize; only letterHeight is applied to the letter's layout,
     * letterWidth is just kept for the getter.
     */
    private int letterWidth, letterHeight;
    /**
     * Text size as given to setLetterSize, before DensityUtil.toPx converts it.
     */
    private int size;
    private boolean immutable;
    private boolean big;
    /**
     * Last text passed to setContent, kept even when the letter view is missing.
     */
    private String textContent;
    /**
     * Built on the first startCursorBlink and reused after that; hideCursor cancels it.
     */
    private ObjectAnimator cursorAnimator;

    private void hideErrorLine() {
        errorLine.setVisibility(GONE);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, then added with MATCH_PARENT params so it fills this
        // LinearLayout.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.input_letter_item_view,null);
        letterText = (StrokeGradientTextView) rootView.findViewById(R.id.under_line_text);
        cursorView = rootView.findViewById(R.id.cursor);
        cursorIndexText = (TextView) rootView.findViewById(R.id.cursor_index);
        errorLine = rootView.findViewById(R.id.error_line);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    private void showErrorLine() {
        errorLine.setVisibility(VISIBLE);
    }

    public boolean isLetterVisible() {
        // False when the letter is INVISIBLE or GONE as well as when it is missing.
        return letterText != null && letterText.getVisibility() == VISIBLE;
    }

    public void playScaleInAnimation() {
        if (letterText != null) {
            // Scale is set to 0 first so the letter does not show at full size before the
            // animators start; both run for 100 ms so X and Y grow in step.
            letterText.setScaleX(0);
            letterText.setScaleY(0);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(letterText, "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(letterText, "scaleY", 0f, 1f);
            animatorX.setDuration(100);
            animatorY.setDuration(100);
            animatorX.start();
            animatorY.start();
        }
    }

    public void showAfterDelay(long delay) {
        if (letterText != null) {
            // Hidden as INVISIBLE, not GONE, so the slot keeps its space until the posted
            // showLetter runs after delay ms; earlier posts are not removed, so each call queues
            // its own showLetter.
            hideLetter();
            letterText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLetter();
                }
            }, delay);
        }
    }

    public void hideCursor() {
        // Null until blinking has started once; cancel stops the fade at its current alpha, and
        // the view is then hidden.
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        cursorView.setVisibility(View.GONE);
        cursorIndexText.setVisibility(View.GONE);
    }

    public void hideLetter() {
        if (letterText != null) {
            letterText.setVisibility(INVISIBLE);
        }
    }

    public int getLetterHeight() {
        return letterHeight;
    }

    public int getLetterWidth() {
        return letterWidth;
    }

    public int getSize() {
        return size;
    }

    public String getTextContent() {
        return textContent;
    }

    public boolean isBig() {
        return big;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public void setRedContentColor() {
        if (letterText != null) {
            letterText.setContentColor(Color.parseColor("#DE2413"));
        }
    }

    public void setPurpleContentColor() {
        if (letterText != null) {
            letterText.setContentColor(Color.parseColor("#360354"));
        }
    }

    public void setGreenContentColor() {
        if (letterText != null) {
            letterText.setContentColor(Color.parseColor("#02B468"));
        }
    }

    public void setContent(String content, boolean showErrorLine) {
        textContent = content;
        if (letterText != null) {
            // The underline is only updated when the letter view exists, and after the text is
            // set.
            letterText.setContent(content);
            if (showErrorLine) {
                showErrorLine();
            } else {
                hideErrorLine();
            }
        }
    }

    public void setLetterSize(int size, int letterWidth, int letterHeight) {
        this.letterWidth = letterWidth;
        this.letterHeight = letterHeight;
        this.size = size;
        // Needs the letter view found by initView, and the cast below needs its parent in the
        // layout to be a RelativeLayout.
        letterText.setContentSize(DensityUtil.toPx(context, size));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) letterText.getLayoutParams();
        // Only the height is set; the width stays as the layout defines it.
        params.height = this.letterHeight;
        letterText.setLayoutParams(params);
    }

    public void startCursorBlink() {
        cursorView.setVisibility(VISIBLE);
        cursorIndexText.setVisibility(VISIBLE);
        if (cursorAnimator == null) {
            // Alpha goes from 1 to 0 over 500 ms and back again, repeating until cancelled, so one
            // full blink takes 1 s.
            cursorAnimator = ObjectAnimator.ofFloat(cursorView, "alpha", 1f, 0f);
            cursorAnimator.setDuration(500);
            cursorAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            cursorAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        cursorAnimator.start();
    }

    public void showLetter() {
        if (letterText != null) {
            letterText.setVisibility(VISIBLE);
        }
    }

    public void setBig(boolean big) {
        this.big = big;
    }

    public void setCursorIndex(int index) {
        // Shown in the cursor index label, which startCursorBlink makes visible and hideCursor
        // hides.
        cursorIndexText.setText(String.valueOf(index));
    }

    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }

    public void setTextContent(String textContent) {
        // Text set this way always hides the error underline.
        setContent(textContent, false);
    }

    public InputLetterItemView(Context context) {
        super(context);
        initView(context);
    }

    public InputLetterItemView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public InputLetterItemView(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView(context);
    }
}
