/*
 * A TextView that animates trailing dots after its text. startAnimation takes the current text as
 * the base and posts a runnable that reposts itself every 300 ms while running is true.
 * stopAnimation only clears the flag; the next scheduled run restores the plain base text and
 * stops rescheduling.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DotProgressTextView extends AppCompatTextView {
    private Context context;
    private boolean running;
    private long interval = 300;

    private String content;
    private String dots = "";

    public DotProgressTextView(Context context) {
        super(context);
        initView(context);
    }

    public DotProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DotProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    public boolean isRunning() {
        return running;
    }

    public void startAnimation() {
        // The text is captured even when already running, so calling this mid-animation changes
        // the base text without starting a second loop.
        content = getText().toString();

        if (running) {
            return;
        }

        running = true;
        dots = "";
        postDelayed(dotRunnable, 0);
    }

    public void stopAnimation() {
        running = false;
    }

    /**
     * Also updates the base that the running animation appends dots to.
     */
    public void setContent(String content) {
        this.content = content;
        setText(content);
    }

    private Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                running = false;
                setText(content);
                return;
            }

            // Dots cycle ".", "..", "...", then none, and then repeat.
            if (dots.length() >= 3) {
                dots = "";
            } else {
                dots += ".";
            }

            setText(content + dots);
            postDelayed(this, interval);
        }
    };
}
