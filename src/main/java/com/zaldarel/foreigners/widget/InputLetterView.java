/*
 * Shows one cell per character of a target string, wrapped into rows, and lets the user fill the
 * cells in order and checks the filled text against the target. setInputContent sizes and builds
 * the rows through createMetrics, pre-fills non-letter characters (and optionally the first one)
 * as immutable cells, and places the cursor. inputLetter fills the first empty cell, tracks
 * repeated wrong entries at one position, and once every cell is filled either calls
 * CheckListener.onInputFull or runs checkAnswer, which plays a sound and an animation and reports
 * to ResultListener. A cell's absolute index is row * lettersPerRow + column, so the target text,
 * the row layout and the metrics must stay in step, and setInputContent must run before any method
 * that reads targetText or letterWidth.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.CharUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InputLetterView extends LinearLayout {

    /**
     * Kept from initView so setInputContent can create row layouts and cells later.
     */
    private Context context;
    private View inflatedView;
    private LinearLayout lineLayout;

    private String targetText;
    /**
     * Metrics from the latest setInputContent; its lettersPerRow maps a row and column back to an
     * index into targetText.
     */
    private LetterMetrics letterWidth;

    private ResultListener resultListener;
    private CheckListener checkListener;

    /**
     * Absolute index of the most recent wrong entry, or -1 after a reset or a correct entry;
     * together with count_wrong, it lets deleteLetter ask for a hint once two or more wrong
     * letters in a row have gone into the same position.
     */
    private int lastWrong_log;
    private int count_wrong = 0;

    /**
     * Gate checked by inputLetter; it is false while a full input waits for the CheckListener and
     * for the 500 ms after a wrong answer.
     */
    private boolean can_input = true;
    /**
     * Total cells built by setInputContent; updateCursor uses it to count the cursor position from
     * the end.
     */
    private int letterCount;
    /**
     * Read from preferences in initView, defaulting to true; when true, a wrong letter is passed
     * to setContent with its flag set.
     */
    private boolean test_mode = false;

    /**
     * Only read by showInitialHints, so it must be set before setInputContent to affect the next
     * word.
     */
    private boolean hint_first_letter = false;

    /**
     * Callbacks for the outcome; onComplete is passed true by checkAnswer, onWrongLetters gets
     * indexes into the target, and onHintLetter comes from deleteLetter.
     */
    public interface ResultListener {
        void onComplete(boolean hasWrong);

        void onWrongLetters(ArrayList<Integer> indexs);

        void onHintLetter(String letter);

        void onReset();
    }

    /**
     * When set, filling the last cell calls onInputFull instead of checkAnswer and leaves input
     * blocked until deleteLetter or setInputContent re-enables it.
     */
    public interface CheckListener {
        void onInputFull();
    }

    public InputLetterView(Context context) {
        super(context);
        initView(context);
    }

    public InputLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setFirstLetterHint(boolean hint_first_letter) {
        this.hint_first_letter = hint_first_letter;
    }

    /**
     * Positions are gathered into a map first and then filled through setLetterAt as immutable
     * cells; for "a-b" with the first-letter hint on, cells 0 and 1 get 'a' and '-'. The length
     * check keeps a one-character target from being given away. If every character is pre-filled,
     * the last setLetterAt sees a full input and triggers the check.
     */
    public void showInitialHints() {
        Map<Integer, String> exceptLettersMap = new HashMap<Integer, String>();
        for (int i = 0; i < targetText.length(); i++) {
            char letter = targetText.charAt(i);
            if ((hint_first_letter && i == 0 && targetText.length() > 1) || !CharUtils.isLetter(letter)) {
                exceptLettersMap.put(i, "" + letter);
            }
        }

        for (Integer position : exceptLettersMap.keySet()) {
            setLetterAt(position, exceptLettersMap.get(position), true);
        }
    }

    public void setCheckInputListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Resets the wrong-entry tracking, the input gate and the cell count, then rebuilds all rows.
     * For a null or empty target, the rows stay empty and no hints or cursor are set.
     */
    public void setInputContent(String letter) {
        can_input = true;
        lastWrong_log = -1;
        count_wrong = 0;
        letterCount = 0;
        lineLayout.removeAllViews();
        this.targetText = letter;

        if (!TextUtils.isEmpty(letter)) {
            letterWidth = createMetrics(this.targetText);
            // Ceiling division: a 10-character target at 4 per row gives 2 + 1 = 3 rows holding 4,
            // 4 and 2 cells.
            int rowCount = this.targetText.length() / letterWidth.lettersPerRow
                    + ((this.targetText.length() % letterWidth.lettersPerRow) > 0 ? 1 : 0);

            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(HORIZONTAL);
                for (int j = 0; j < letterWidth.lettersPerRow
                        && j < (this.targetText.length() - letterWidth.lettersPerRow * i); j++) {
                    InputLetterItemView inputLetterItemView = new InputLetterItemView(context);
                    // The case of the target character at this absolute index decides the cell's
                    // big flag, which inputLetter later uses to upper-case the typed letter.
                    if (Character.isUpperCase(this.targetText.charAt(i * letterWidth.lettersPerRow + j))) {
                        inputLetterItemView.setBig(true);
                    } else {
                        inputLetterItemView.setBig(false);
                    }
                    inputLetterItemView.setLetterSize(letterWidth.textSize, letterWidth.width, letterWidth.height);
                    LayoutParams params = new LayoutParams(letterWidth.width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Neighbouring cells overlap by 2 dp: the first cell in a row gets a negative
                    // right margin, middle cells get both, and the row's last cell (end of a full
                    // row or the final character) gets only a left margin; a one-character target
                    // gets none.
                    if (this.targetText.length() != 1) {
                        if (j == 0) {
                            params.rightMargin = -DensityUtil.dip2px(context, 2);
                        } else if (j != letterWidth.lettersPerRow - 1
                                && j != this.targetText.length() - letterWidth.lettersPerRow * i - 1) {
                            params.leftMargin = -DensityUtil.dip2px(context, 2);
                            params.rightMargin = -DensityUtil.dip2px(context, 2);
                        } else {
                            params.leftMargin = -DensityUtil.dip2px(context, 2);
                        }
                    }
                    rowLayout.addView(inputLetterItemView, params);

                    letterCount++;
                }
                lineLayout.addView(rowLayout);
            }
            // Must follow the building loop, because setLetterAt finds cells by walking the rows
            // just added.
            showInitialHints();
            updateCursor();
        }
    }

    public void setmInputResultListener(ResultListener mInputResultListener) {
        this.resultListener = mInputResultListener;
    }

    /**
     * The inflated layout is added with MATCH_PARENT params, and every row goes into its
     * input_letter_line_layout.
     */
    private void initView(Context context) {
        this.context = context;
        test_mode = (boolean) PreferenceUtil.getValue(context, "TEST_SCTS_KEY", true);
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.view_input_letter, null);
        lineLayout = (LinearLayout) inflatedView.findViewById(R.id.input_letter_line_layout);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflatedView, params);
    }

    /**
     * True when every cell has text and a visible letter; it does not compare with the target, so
     * it acts as an "input is full" test, and with no rows it returns true.
     */
    private boolean isAllCorrect() {
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(j));
                String content = letterItemView.getTextContent();
                if (TextUtils.isEmpty(content) || !letterItemView.isLetterVisible()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the cell by subtracting each row's size: at 4 per row, index 6 skips row 0 (number
     * becomes 4) and lands on cell 2 of row 1. An index past the last cell changes nothing, but
     * the full-input check still runs.
     */
    private void setLetterAt(int index, String letter, boolean disable) {
        int number = 0;
        if (lineLayout.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);

            if (index - number < rowLayout.getChildCount()) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(index - number));
                letterItemView.setTextContent(letter);
                letterItemView.setImmutable(disable);
                break;
            } else {
                number += rowLayout.getChildCount();
            }
        }

        if (isAllCorrect()) {
            if (checkListener != null) {
                can_input = false;
                checkListener.onInputFull();
            } else {
                checkAnswer();
            }
        }
    }

    /**
     * Text size and row width depend on the screen width, less 28 dp of padding, and on the target
     * string.
     */
    private LetterMetrics createMetrics(String letter) {
        LetterMetrics letterMetrics = new LetterMetrics();

        int letterArea = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 28);
        int width = letterArea;
        int textSize = DensityUtil.calcTextSize(context, letterArea, letter);
        letterMetrics.textSize = textSize;

        int lettersPerRow;
        int height;
        Paint paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        paint.setTextSize(DensityUtil.dip2px(context, textSize));

        // At text sizes up to 30 the row holds as many cells as the width fits rounded-up widths
        // of "o" in the asset font, e.g. 1000 px / ceil(24.3) = 40; larger sizes put the whole
        // target on one row.
        if (textSize <= 30) {
            lettersPerRow = (int) ((float) width / Math.ceil(paint.measureText("o")));
        } else {
            lettersPerRow = letter.length();
        }

        letterMetrics.lettersPerRow = lettersPerRow;

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Cell height is the font's full line height plus 2 dp.
        height = (int) (fm.bottom - fm.top + fm.leading) + DensityUtil.dip2px(context, 2);

        letterMetrics.height = height;
        // Each cell takes an equal share of the row, at most as wide as it is high.
        letterMetrics.width = Math.min(width / lettersPerRow, height);
        return letterMetrics;

    }

    /**
     * Posting on the cell runs the reveal on the UI thread after delayTime ms.
     */
    private void showLetterDelayed(final InputLetterItemView item, final String x, int delayTime) {
        item.postDelayed(new Runnable() {
            @Override
            public void run() {
                item.showLetter();
                item.playScaleInAnimation();
            }
        }, delayTime);
    }

    /**
     * Success pulses the rows to 1.2x scale over 300 ms; failure shakes them sideways with
     * shrinking offsets over 500 ms. At animation start, success also turns every cell green,
     * while failure leaves colours as they are.
     */
    private void playResultAnimation(boolean success) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        if (success) {
            animators.add(ObjectAnimator.ofFloat(lineLayout, "scaleX", 1, 1.2f, 1));
            animators.add(ObjectAnimator.ofFloat(lineLayout, "scaleY", 1, 1.2f, 1));
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());

        } else {
            animators.add(ObjectAnimator.ofFloat(lineLayout, "translationX", 0, 40, -30, 22, -15, 10, -7, 5, -3, 1, 0));
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());

        }

        animatorSet.playTogether(animators);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (int i = 0; i < lineLayout.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                        if (success) {
                            letterItemView.setGreenContentColor();
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Only the first empty mutable cell gets the blinking cursor, and every other mutable cell
     * hides it, while immutable cells are left alone but still counted. With 5 cells and the
     * cursor on the third (absIndex 2), the index given is 5 - 2 = 3.
     */
    private void updateCursor() {
        int absIndex = 0;
        boolean findCursorIndex = false;
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(j));
                if (!letterItemView.isImmutable()) {
                    if (!findCursorIndex && TextUtils.isEmpty(letterItemView.getTextContent())) {
                        letterItemView.setCursorIndex(letterCount - absIndex);
                        letterItemView.startCursorBlink();
                        findCursorIndex = true;
                    } else {
                        letterItemView.hideCursor();
                    }
                }
                absIndex++;
            }
        }
    }

    /**
     * Compares the filled text with the target character by character, case-sensitively. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, normally the main thread.
     */
    public void checkAnswer() {
        ArrayList<Integer> wrongIndexes = getErrorIndex();
        if (wrongIndexes.size() == 0) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
            playResultAnimation(true);

            Handler handler = new Handler();
            // Without a CheckListener, onComplete waits 300 ms, the length of the success
            // animation; with one, it is posted with no delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null) {
                        resultListener.onComplete(true);
                    }
                }
            }, checkListener == null ? 300 : 0);
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            playResultAnimation(false);
            if (resultListener != null) {
                resultListener.onWrongLetters(wrongIndexes);
            }
            can_input = false;
            // Input stays blocked for 500 ms, the length of the shake animation.
            lineLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    can_input = true;
                }
            }, 500);
        }
    }

    /**
     * Every cell goes back to the purple colour; only mutable cells lose their text, so pre-filled
     * hints stay, and the cursor returns to the first empty cell.
     */
    public void clearInput() {
        for (int i = lineLayout.getChildCount() - 1; i >= 0; i--) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = rowLayout.getChildCount() - 1; j >= 0; j--) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(j));
                letterItemView.setPurpleContentColor();
                if (!letterItemView.isImmutable()) {
                    letterItemView.setTextContent("");
                }
            }
        }
        updateCursor();
    }

    /**
     * Cells are read row by row; empty cells add nothing, so later characters shift left in the
     * result.
     */
    public String getInputStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                sb.append(letterItemView.getTextContent());
            }
        }
        return sb.toString();
    }

    /**
     * Counts cells from the end until it meets one with visible text, which is the number of
     * trailing empty or hidden cells: 6 cells with the first 4 filled gives 2, and no filled cells
     * gives the total.
     */
    public int getSurplusLetterNum() {
        int num = 0;
        for (int i = (lineLayout.getChildCount() - 1); i >= 0; i--) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = (rowLayout.getChildCount() - 1); j >= 0; j--) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(j));
                if (!TextUtils.isEmpty(letterItemView.getTextContent()) && letterItemView.isLetterVisible()) {
                    return num;
                }
                num++;
            }
        }
        return num;
    }

    /**
     * Clears the last filled mutable cell. k starts at the last target index and moves back one
     * per cell, including immutable cells, so it always matches the absolute index of the cell
     * being looked at.
     */
    public void deleteLetter() {
        int k = targetText != null ? (targetText.length() - 1) : -1;
        boolean found = false;

        for (int i = (lineLayout.getChildCount() - 1); i >= 0; i--) {
            LinearLayout rowLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = (rowLayout.getChildCount() - 1); j >= 0; j--) {
                InputLetterItemView letterItemView = ((InputLetterItemView) rowLayout.getChildAt(j));
                if (!letterItemView.isImmutable()) {
                    if (!TextUtils.isEmpty(letterItemView.getTextContent())) {
                        letterItemView.setTextContent("");
                        found = true;

                        // Two or more wrong entries in a row at this same position make the
                        // deletion report the target character there as a hint.
                        if (lastWrong_log == k && (count_wrong >= 2)) {
                            if (resultListener != null) {
                                resultListener.onHintLetter(targetText.charAt(k) + "");
                                break;
                            }
                        }
                        break;
                    }
                }
                k--;
            }

            if (found) {
                break;
            }
        }
        if (found) {
            updateCursor();
        }

        // Re-enabling input here also lifts the block set while waiting for the CheckListener.
        can_input = true;
    }

    /**
     * Writes the target into every cell, immutable ones included, and reveals the cells 60 ms
     * apart. Starting at 0 with 3 cells, reveals fire at 60, 120 and 180 ms, the success animation
     * at 280 ms, and the method returns 630, the time a caller can wait before moving on.
     */
    public int revealAnswer(int startDelay) {
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                startDelay += 60;
                final InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                letterItemView.hideCursor();
                // The target index comes from row * lettersPerRow + column, which matches the
                // layout built by setInputContent.
                String letter = targetText.charAt(i * letterWidth.lettersPerRow + j) + "";
                letterItemView.setTextContent(letter);
                letterItemView.hideLetter();
                showLetterDelayed(letterItemView, letter, startDelay);
            }
        }

        lineLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
                playResultAnimation(true);
            }
        }, startDelay + 100);
        return startDelay + 450;
    }

    /**
     * Fills the first empty cell with letter; sysControl true makes the cell immutable, so
     * deleteLetter and clearInput later skip it. Nothing happens when no rows exist or input is
     * blocked.
     */
    public void inputLetter(String letter, boolean sysControl) {
        int k = 0;
        if (lineLayout.getChildCount() <= 0) {
            return;
        }
        if (!can_input) {
            return;
        }

        // A full input, such as one left after a wrong answer, is cleared before the new letter is
        // placed.
        if (isAllCorrect()) {
            clearInput();
        }

        outer:
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                if (TextUtils.isEmpty(letterItemView.getTextContent())) {
                    boolean hasWrong = false;
                    String expectedLetter = "";
                    if (k < targetText.length()) {
                        expectedLetter = targetText.charAt(k) + "";
                        // The typed letter is compared with the lower-cased target, so lower-case
                        // input is expected: for target 'C', "c" counts as correct, and the big
                        // cell shows "C".
                        hasWrong = !letter.equals(expectedLetter.toLowerCase(Locale.ROOT));
                    }
                    letterItemView.hideCursor();
                    if (letterItemView.isBig()) {
                        letterItemView.setContent(letter.toUpperCase(Locale.ROOT), (hasWrong && test_mode ? true : false));
                    } else {
                        letterItemView.setContent(letter, (hasWrong && test_mode ? true : false));
                    }

                    if (hasWrong) {
                        SoundPlayer.getInstance().play(SoundPlayer.LETTER_CLICK);
                        // A wrong letter is still placed; repeats at the same position raise
                        // count_wrong, and a wrong letter at a new position restarts it at 1.
                        if (lastWrong_log == k) {
                            count_wrong += 1;
                        } else {
                            lastWrong_log = k;
                            count_wrong = 1;
                        }
                    } else {
                        SoundPlayer.getInstance().playKeyboard(k);
                        lastWrong_log = -1;
                        count_wrong = 0;
                    }
                    letterItemView.setImmutable(sysControl);
                    letterItemView.playScaleInAnimation();
                    break outer;
                }
                k++;
            }
        }
        updateCursor();
        if (isAllCorrect()) {
            if (checkListener != null) {
                can_input = false;
                checkListener.onInputFull();
            } else {
                checkAnswer();
            }
        }
    }

    // Clears the input from the first wrong letter on and returns the letter expected there.
    public String getExpectedLetter() {
        // Immutable cells are skipped. The first mutable cell whose text differs from the target,
        // empty included, fixes the answer; from there, filled cells are emptied until the first
        // empty cell ends the scan. For target "cat" with "cx" typed, it returns "a" and clears
        // the 'x'; if all filled text matches, it returns "" and clears nothing.
        int j = 0;
        String expectedLetter = "";
        if (lineLayout.getChildCount() <= 0) {
            return expectedLetter;
        }
        boolean finded = false;
        boolean tookEffect = false;

        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (j = 0; j < linearLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                if (letterItemView.isImmutable() || finded) {
                    continue;
                }
                String content = letterItemView.getTextContent();
                String expected = targetText.charAt(i * letterWidth.lettersPerRow + j) + "";
                if (TextUtils.isEmpty(expectedLetter) && !expected.equals(content)) {
                    expectedLetter = expected;
                }

                if (!TextUtils.isEmpty(expectedLetter)) {
                    if (!TextUtils.isEmpty(content)) {
                        letterItemView.setTextContent("");
                        tookEffect = true;
                    } else {
                        finded = true;
                    }
                }
            }
            if (finded) {
                break;
            }
        }

        if (tookEffect) {
            updateCursor();
        }

        return expectedLetter;
    }

    /**
     * Returns absolute indexes where the filled text differs from the target, compared
     * case-sensitively.
     */
    private ArrayList<Integer> getErrorIndex() {
        ArrayList<Integer> wrong_index = new ArrayList<Integer>();
        StringBuilder currentStuff = new StringBuilder();
        for (int i = 0; i < lineLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) lineLayout.getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                InputLetterItemView letterItemView = (InputLetterItemView) linearLayout.getChildAt(j);
                currentStuff.append(letterItemView.getTextContent());
            }
        }
        String content = currentStuff.toString();
        // Only the filled length is compared, so empty trailing cells are not reported.
        for (int j = 0; j < content.length(); j++) {
            if (content.charAt(j) != targetText.charAt(j)) {
                wrong_index.add(j);
            }
        }
        return wrong_index;
    }

    /**
     * textSize is a dp value passed to dip2px, while width and height are in pixels.
     */
    class LetterMetrics {
        int textSize;
        int width;
        int height;
        int lettersPerRow;
    }
}
