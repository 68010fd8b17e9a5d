/*
 * Shows a sentence whose spans are rebuilt from a plain copy of the text: applySpans lays the tap
 * selection (background) and the spoken word (foreground) over it after each change. initSelection
 * installs a touch listener that turns a finger lift into a character offset and selects the whole
 * word there, and a second tap on the same word clears it. During playback, startPlayHighlight
 * arms the highlight, and updatePlayProgress, fed the play position, finds the current timed word
 * and marks it. setReadResultSpan, highlight and highlightText each replace all spans with their
 * own marks, so the selection and play spans disappear from view.
 */
package com.zaldarel.foreigners.widget.selectabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An English sentence whose words can be selected with a tap (marked with a background colour),
 * and whose words light up in turn while the sentence audio plays, from the word timings given by
 * setTrans.
 */
public class SelectableTextView extends AppCompatTextView {

    private int selectTextBackColor = 0x3300a0ff;
    private int playingTextFrontColor = Color.RED;
    private boolean enableSingleSelect = true;
    /**
     * Set only by initSelection; taps select nothing until it has been called.
     */
    private boolean selectionEnabled;
    private String sentenceId;
    private String reportSource;
    private String reportLabel;
    /** Word timings as [start, end] in seconds, one map of word to timing per word. */
    private List<? extends Map<String, List<Float>>> trans;
    /**
     * Selected word as offsets [start, end) in the text; -1 means none.
     */
    private int selectedStart = -1;
    private int selectedEnd = -1;
    /**
     * Word being spoken, in the same form; drawn only while playHighlighting is true.
     */
    private int playingStart = -1;
    private int playingEnd = -1;
    private boolean playHighlighting;

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectTextBackColorRes(int colorRes) {
        selectTextBackColor = getResources().getColor(colorRes);
    }

    public void setPlayingTextFrontColor(int color) {
        playingTextFrontColor = color;
    }

    public void setEnableSingleSelect(boolean enable) {
        enableSingleSelect = enable;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setTrans(List<? extends Map<String, List<Float>>> trans) {
        this.trans = trans;
    }

    /**
     * Where the selected words are reported from: the page source and the part of the page.
     */
    public void setReportParams(String source, String label) {
        reportSource = source;
        reportLabel = label;
    }

    /**
     * Lets a tap select the word under it; a second tap on it clears the selection.
     */
    public void initSelection() {
        selectionEnabled = true;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift selects, and returning false leaves the event to the
                // TextView's own handling.
                if (!selectionEnabled || !enableSingleSelect || event.getAction() != MotionEvent.ACTION_UP
                        || getLayout() == null) {
                    return false;
                }
                // Touch coordinates include padding, so it is subtracted before the Layout is
                // asked for the line and offset.
                int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop());
                int offset = getLayout().getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft());
                selectWordAt(offset);
                return false;
            }
        });
    }

    private void selectWordAt(int offset) {
        CharSequence text = getText();
        // A tap on a space, on punctuation or past the end selects nothing.
        if (offset < 0 || offset >= text.length() || !Character.isLetter(text.charAt(offset))) {
            return;
        }
        int start = offset;
        int end = offset;
        // Grows left and right across letters, apostrophes and hyphens: tapping the o in "don't
        // go" selects "don't", offsets 0 to 5.
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        // Tapping the word that is already selected clears it.
        if (start == selectedStart && end == selectedEnd) {
            clearSelection();
        } else {
            selectedStart = start;
            selectedEnd = end;
            applySpans();
        }
    }

    private static boolean isWordChar(char c) {
        return Character.isLetter(c) || c == '\'' || c == '-';
    }

    public String getSelectedText() {
        // Empty string when nothing is selected.
        return selectedStart < 0 ? "" : getText().subSequence(selectedStart, selectedEnd).toString();
    }

    public void clearSelection() {
        selectedStart = selectedEnd = -1;
        applySpans();
    }

    /**
     * Drops the selection and the play highlight, as for a new sentence.
     */
    public void resetState() {
        selectedStart = selectedEnd = -1;
        playHighlighting = false;
        playingStart = playingEnd = -1;
        applySpans();
    }

    private void applySpans() {
        // Starting from toString drops any earlier spans; the length checks keep offsets beyond a
        // shorter text from being applied.
        SpannableString spannable = new SpannableString(getText().toString());
        if (selectedStart >= 0 && selectedEnd <= spannable.length()) {
            spannable.setSpan(new BackgroundColorSpan(selectTextBackColor), selectedStart, selectedEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (playHighlighting && playingStart >= 0 && playingEnd <= spannable.length()) {
            spannable.setSpan(new ForegroundColorSpan(playingTextFrontColor), playingStart, playingEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    public void startPlayHighlight() {
        playHighlighting = true;
        // Arms the highlight without drawing; the first matching updatePlayProgress call marks a
        // word.
        playingStart = playingEnd = -1;
    }

    public void clearPlayHighlight() {
        playHighlighting = false;
        playingStart = playingEnd = -1;
        applySpans();
    }

    /**
     * Lights up the word being spoken at millis, found in the word timings; the n-th timing is
     * the n-th occurrence of its word in the text.
     */
    public void updatePlayProgress(long millis) {
        // Does nothing before startPlayHighlight or when no timings are set.
        if (!playHighlighting || trans == null) {
            return;
        }
        String text = getText().toString();
        String lower = text.toLowerCase(Locale.US);
        // searchFrom moves past each word found, so repeated words match their occurrences in
        // order: in "the cat and the dog" the second timing for "the" lands at offset 12.
        int searchFrom = 0;
        // Timings are in seconds, so 1500 ms is compared as 1.5.
        float seconds = millis / 1000f;
        for (Map<String, List<Float>> entry : trans) {
            for (Map.Entry<String, List<Float>> word : entry.entrySet()) {
                String key = word.getKey() == null ? "" : word.getKey().toLowerCase(Locale.US);
                int at = key.isEmpty() ? -1 : lower.indexOf(key, searchFrom);
                // A word not found after searchFrom is skipped, and searchFrom stays where it was.
                if (at < 0) {
                    continue;
                }
                searchFrom = at + key.length();
                List<Float> time = word.getValue();
                // Start is inclusive and end exclusive: a word timed [1.0, 1.4] is current from
                // 1000 ms up to 1399 ms.
                if (time != null && time.size() >= 2 && seconds >= time.get(0) && seconds < time.get(1)) {
                    // Redraws only when the spoken word changes, not on every progress tick.
                    if (playingStart != at) {
                        playingStart = at;
                        playingEnd = at + key.length();
                        applySpans();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Marks, in the playing colour, the words of the sentence that the read-aloud result lists.
     */
    public void setReadResultSpan(String result) {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(result)) {
            List<String> words = new ArrayList<>();
            // Splits the result on anything but lowercase letters, apostrophes and hyphens, so
            // "Hello, world!" gives hello and world.
            for (String word : result.toLowerCase(Locale.US).split("[^a-z'\\-]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            String lower = text.toLowerCase(Locale.US);
            int i = 0;
            // Walks the sentence word by word and marks every occurrence whose lowercase form is
            // in the list, not just the first.
            while (i < lower.length()) {
                if (!isWordChar(lower.charAt(i))) {
                    i++;
                    continue;
                }
                int end = i;
                while (end < lower.length() && isWordChar(lower.charAt(end))) {
                    end++;
                }
                if (words.contains(lower.substring(i, end))) {
                    spannable.setSpan(new ForegroundColorSpan(playingTextFrontColor), i, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i = end;
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Colours every occurrence of key (case ignored) with color, given as "#rrggbb".
     */
    public void highlight(String key, String color) {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(key)) {
            // Parsed only when key is not empty; Color.parseColor throws IllegalArgumentException
            // for a string it can't read.
            int colorValue = Color.parseColor(color);
            String lower = text.toLowerCase(Locale.US);
            String lowerKey = key.toLowerCase(Locale.US);
            // Matching runs on lowercased copies, so key "the" also marks "The"; each search
            // starts after the last match, so overlapping matches are not marked.
            int at = lower.indexOf(lowerKey);
            while (at >= 0) {
                spannable.setSpan(new ForegroundColorSpan(colorValue), at, at + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                at = lower.indexOf(lowerKey, at + key.length());
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Shows containText with targetText in it marked with the selection colour.
     */
    public void highlightText(String targetText, String containText) {
        // A null containText shows empty text, and only the first case-sensitive occurrence of
        // targetText is marked.
        String text = containText == null ? "" : containText;
        SpannableString spannable = new SpannableString(text);
        int at = TextUtils.isEmpty(targetText) ? -1 : text.indexOf(targetText);
        if (at >= 0) {
            spannable.setSpan(new BackgroundColorSpan(selectTextBackColor), at, at + targetText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
