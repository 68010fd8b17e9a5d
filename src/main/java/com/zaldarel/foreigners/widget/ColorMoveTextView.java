/*
 * Colors the view's text yellow one word at a time over a set duration. setTextWithDuration stores
 * the text and total time. startTyping splits the text on single spaces, sets the per-word
 * interval to the duration divided by the word count, and posts typeRunnable. Each tick extends
 * the yellow span by one word and reposts itself. When the words run out or running is cleared,
 * the next tick shows the plain text and ends the run.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName ColorMoveTextView
 */
public class ColorMoveTextView extends AppCompatTextView {
    private Context context;

    //源文本
    private String sourceText;
    //源文本时长
    private long duration;

    private boolean running;
    private List<String> words;
    private long interval;
    private String displayedText;
    private Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            String word = words.size() > 0 ? words.remove(0) : "";
            if (!running || TextUtils.isEmpty(word)) {
                running = false;
                setText(sourceText);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
                displayedText += word;
                if (words.size() > 0) {
                    displayedText += " ";
                }
                int len = displayedText.length();
                builder.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(builder);
                postDelayed(typeRunnable, interval);
            }
        }
    };

    public ColorMoveTextView(Context context) {
        super(context);
        initContext(context);
    }

    public ColorMoveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public ColorMoveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    public boolean isAnimating() {
        return running;
    }

    public void setTextWithDuration(String text, long duration) {
        this.sourceText = text;
        this.duration = duration;
        setText(text);
    }

    public void startTyping() {
        // A run already in progress is left as it is.
        if (running) {
            return;
        }
        displayedText = "";
        words = null;
        interval = 0;
        if (!TextUtils.isEmpty(sourceText)) {
            words = new ArrayList<>(Arrays.asList(sourceText.split(" ")));
            if (words.size() > 0) {
                // Integer division in milliseconds, e.g. 1000 ms over 3 words gives 333; a
                // duration shorter than the word count gives 0, and then no run starts.
                interval = duration / words.size();
            }
        }
        if (words != null && words.size() > 0 && interval > 0) {
            running = true;
            // Drops a tick still queued from a run ended by stopTyping, so two tick chains never
            // run at once.
            removeCallbacks(typeRunnable);
            postDelayed(typeRunnable, 0);
        }
    }

    /**
     * Only clears the flag. The already posted tick still runs once and is what restores the plain
     * text, unless startTyping comes first and drops it.
     */
    public void stopTyping() {
        running = false;
    }
}
