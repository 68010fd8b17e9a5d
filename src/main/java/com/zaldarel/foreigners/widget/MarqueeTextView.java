/*
 * Draws its own string scrolling right to left, driven by a Handler that moves it 3 pixels every
 * 30 ms and redraws. setText stores the string, measures it and restarts the ticks after a 1.5
 * second delay. Attaching to a window restarts them the same way, and detaching removes pending
 * ticks. Each time the text has fully left the left edge it jumps back to the right, and the loop
 * count passed to OnLoopListener goes up by one.
 */
package com.zaldarel.foreigners.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    interface OnLoopListener{
        void onLoop(int loopCount);
    }

    private boolean paused;
    /**
     * Horizontal draw position in pixels; it starts at 0, so the first pass begins with the text
     * at the left edge.
     */
    private float offset;
    private float textWidth;
    /**
     * Screen width in pixels, not the view's own width, so each new pass starts from the right
     * edge of the display.
     */
    private float viewWidth;
    private String text;
    private int loopCount;

    private OnLoopListener listener;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onAttachedToWindow() {
        paused = false;
        // Only resumes if setText has already supplied a non-empty string.
        if (text != null && !text.isEmpty()){
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, 1500);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        paused = true;
        if (scrollHandler.hasMessages(0)){
            scrollHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0)
            {
                // Example: with textWidth 300 and offset starting at 0, the 101st tick reaches
                // -303. The next tick jumps it to viewWidth.
                if(offset < 0 && Math.abs(offset) > textWidth) {
                    offset = viewWidth;
                    loopCount++;
                    if (listener != null){
                        listener.onLoop(loopCount);
                    }
                } else {
                    offset -= 3;
                }
                invalidate();
                // Each tick schedules the next one, so ticking continues until message 0 is
                // removed.
                sendEmptyMessageDelayed(0,30);
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null && !text.isEmpty()){
            canvas.drawText(text, offset, getBaseline(), getPaint());
        }
    }

    /**
     * A String overload beside TextView's setText(CharSequence): it leaves the TextView's own text
     * unchanged and only sets the string that onDraw paints.
     */
    public void setText(String text) {
        this.text = text;
        textWidth = getPaint().measureText(text);
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        if (scrollHandler.hasMessages(0)){
            scrollHandler.removeMessages(0);
        }
        scrollHandler.sendEmptyMessageDelayed(0,1500);
    }

    public void setmTranslationInterface(OnLoopListener listener) {
        this.listener = listener;
    }
}
