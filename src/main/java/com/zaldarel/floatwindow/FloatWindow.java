/*
 * Shows one view in a system overlay window and keeps a single instance in a static field. build()
 * throws without a view, destroys any current instance and creates the new one. Its constructor
 * fills the WindowManager.LayoutParams and installs a drag listener on the view. show() attaches
 * the view the first time and afterwards only makes it visible, hide() keeps it attached but
 * invisible, and destroy() detaches it and clears the instance. Dragging and the slide to a side
 * edge both move the window through updatePosition, which reports each position to the listener.
 */
package com.zaldarel.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A single view shown in a system overlay window above the apps. Built with {@link #with},
 * reached afterwards with {@link #get} and removed with {@link #destroy}.
 */
public class FloatWindow {

    /** Drags freely and slides back to the nearer side edge when released. */
    public static final int MOVE_SLIDE = 3;

    /**
     * Set by Builder.build and cleared by destroy, so get() returns null before the first build
     * and after destroy.
     */
    private static FloatWindow instance;

    private final Builder builder;
    private final WindowManager windowManager;
    /**
     * Kept for the window's whole life: x and y change while dragging and are reused by addView
     * and updateViewLayout.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean added;
    private boolean showing;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get() {
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.remove();
            instance = null;
        }
    }

    private FloatWindow(Builder builder) {
        this.builder = builder;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        // Android O and later require TYPE_APPLICATION_OVERLAY for such windows; older versions
        // use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window below, while touches on the view
        // still reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START|TOP gravity, x and y are offsets from the top-left corner of the screen.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        // This replaces any touch listener that was set on the view before build.
        builder.view.setOnTouchListener(new DragListener());
    }

    public View getView() {
        return builder.view;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // addView runs only once. Later calls only restore visibility, and onShow fires even when
        // the window was already showing.
        if (!added) {
            windowManager.addView(builder.view, params);
            added = true;
        }
        builder.view.setVisibility(View.VISIBLE);
        showing = true;
        if (builder.listener != null) {
            builder.listener.onShow();
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        builder.view.setVisibility(View.INVISIBLE);
        showing = false;
        if (builder.listener != null) {
            builder.listener.onHide();
        }
    }

    private void remove() {
        // Only a view that was added is removed from the WindowManager, but onDismiss fires in
        // both cases.
        if (added) {
            windowManager.removeView(builder.view);
            added = false;
        }
        showing = false;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private void updatePosition(int x, int y) {
        params.x = x;
        params.y = y;
        // Before the first show, the new position is only stored in params and takes effect when
        // addView runs.
        if (added) {
            windowManager.updateViewLayout(builder.view, params);
        }
        if (builder.listener != null) {
            builder.listener.onPositionUpdate(x, y);
        }
    }

    /**
     * Moves the window with the finger. Touches that barely move are left to the view as clicks.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning false on the press lets the view's own touch handling, such as clicks,
                // see it too.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The window position at the press. Each move is added to it rather than to
                    // the last position, so truncation to int does not accumulate.
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A move whose |dx|+|dy| stays under 10 px counts as a tap. From raw
                    // (100,100), a move to (104,103) sums to 7 and is ignored. A move to (130,90)
                    // sums to 40 and takes a window that started at (50,200) to (80,190).
                    if (!dragging && Math.abs(dx) + Math.abs(dy) < 10) {
                        return false;
                    }
                    dragging = true;
                    updatePosition(startX + (int) dx, startY + (int) dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && builder.moveType == MOVE_SLIDE) {
                        slideToEdge(v);
                    }
                    // A drag consumes the release, so it is not taken as a click.
                    return dragging;
                default:
                    return false;
            }
        }

        private void slideToEdge(View v) {
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
            int width = v.getWidth();
            // The window's centre decides the edge. With a 1080 px screen and a 200 px view, x 300
            // gives centre 400 < 540 and slides to 0, while x 500 gives 600 and slides to 880. max
            // keeps the target at 0 when the view is wider than the screen.
            int target = params.x + width / 2 < screenWidth / 2 ? 0 : Math.max(0, screenWidth - width);
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
            animator.setDuration(builder.moveDuration);
            if (builder.moveInterpolator != null) {
                animator.setInterpolator(builder.moveInterpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updatePosition((int) animation.getAnimatedValue(), params.y);
                    // The last frame reports onMoveAnimEnd after its final position update.
                    if (animation.getAnimatedFraction() >= 1f && builder.listener != null) {
                        builder.listener.onMoveAnimEnd();
                    }
                }
            });
            if (builder.listener != null) {
                builder.listener.onMoveAnimStart();
            }
            animator.start();
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType = MOVE_SLIDE;
        private long moveDuration = 300;
        private TimeInterpolator moveInterpolator;
        private ViewStateListener listener;
        private boolean desktopShow;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.moveDuration = duration;
            this.moveInterpolator = interpolator;
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The window is a system overlay, so it stays over the desktop as well as over the app.
         */
        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        /**
         * Creates the window (replacing an earlier one); it appears on {@link FloatWindow#show}.
         */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            destroy();
            instance = new FloatWindow(this);
        }
    }
}
