/*
 * Animates ripples by redrawing itself on every animation frame while running. Each onDraw records
 * a new birth time once SPAWN_MS has passed, draws each ripple from its age, drops those older
 * than LIFE_MS and schedules the next frame. start() and stop() only change the flag and the list;
 * the frame loop ends because onDraw returns early once running is false.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples spreading from the centre, as under a tapping finger: while started, a new circle is
 * born every {@link #SPAWN_MS} ms and grows from nothing to the view's inner radius over
 * {@link #LIFE_MS} ms, fading out as it grows.
 */
public class WaveView extends View {

    private static final long SPAWN_MS = 600;
    private static final long LIFE_MS = 1800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Birth times in milliseconds, oldest first; with spawns at least 600 ms apart and a 1800 ms
     * life, at most three ripples are drawn at once.
     */
    private final List<Long> births = new ArrayList<>();
    private boolean running;
    private long lastBirth;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Resetting lastBirth to 0 makes the first frame after start spawn a ripple at once.
        lastBirth = 0;
        invalidate();
    }

    /** Stops at once and clears the ripples. */
    public void stop() {
        running = false;
        births.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the frame loop for a view that is no longer in a window.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBirth >= SPAWN_MS) {
            births.add(now);
            lastBirth = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = Color.alpha(paint.getColor());
        Iterator<Long> iterator = births.iterator();
        while (iterator.hasNext()) {
            // Example: a ripple 900 ms old has fraction 0.5, so its radius is half of maxRadius
            // and its alpha half the base, 127 for an opaque colour.
            float fraction = (now - iterator.next()) / (float) LIFE_MS;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            int color = paint.getColor();
            paint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
            // setAlpha changes the paint's colour, so the saved colour is put back before the next
            // ripple is drawn.
            paint.setColor(color);
        }
        postInvalidateOnAnimation();
    }
}
