/*
 * Lets the user drag this layout around inside its parent by following raw touch coordinates, with
 * the position clamped to the parent's measured bounds. When a real drag ends, the view can bounce
 * to the nearer left or right edge. Two styled attributes, both true by default, turn edge
 * snapping and dragging on or off. A drag turns the rest of the gesture into a cancel for the base
 * class so it is not taken as a click, while a plain tap still clicks.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

/**
 * 一个可以跟随滑动的按钮
 */
public class AttachButton extends RelativeLayout {

    private final String label = "AttachButton";
    // 是否默认开启边沿 snap 功能，默认为 true
    private boolean snapToEdge;
    // 是否默认开启，默认为 true
    private boolean enabled;

    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging = false;

    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTop = 0;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 of the styleable array are read as the snap and enabled flags, and a
        // missing attribute leaves the flag true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.attrIdsTwo);
        snapToEdge = typedArray.getBoolean(0, true);
        enabled = typedArray.getBoolean(1, true);
        typedArray.recycle();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true whatever super decides makes this view claim every gesture it receives,
        // so the later events of that gesture keep coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            final float rawX = event.getRawX();
            final float rawY = event.getRawY();

            switch (event.getAction()) {
                // Resets the drag flag and caches the parent's size and window top, which the move
                // and up branches rely on; with no parent, the values from the previous gesture,
                // or zero, remain.
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    lastTouchX = rawX;
                    lastTouchY = rawY;

                    // 获取父控件
                    ViewGroup parent = (ViewGroup) getParent();
                    if (null != parent) {
                        int[] location = new int[2];
                        parent.getLocationInWindow(location);
                        // 获取父控件的尺寸
                        parentHeight = parent.getMeasuredHeight();
                        parentWidth = parent.getMeasuredWidth();
                        parentTop = location[1];
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The bounds mix screen coordinates with the parent's window top and treat the
                    // left edge as 0. A move outside them is skipped without updating the last
                    // touch point, so the next move inside applies the whole distance at once.
                    if (rawX < 0 || rawX > parentWidth || rawY < parentTop || rawY > (parentTop + parentHeight)) {
                        break;
                    }

                    final float dx = rawX - lastTouchX;
                    final float dy = rawY - lastTouchY;

                    // Distance is measured per move event, not from the down point, and the view
                    // moves even below the threshold: steps of 1 px in x and y give 1.41 and never
                    // set dragging. Once set, the flag stays on until the next down.
                    if (!dragging) {
                        double distance = Math.sqrt(dx * dx + dy * dy);
                        if (distance < 2) {
                            dragging = false;
                        } else {
                            dragging = true;
                        }
                    }

                    float x = getX();
                    float y = getY();

                    float nx = x + dx;
                    float ny = y + dy;

                    final float minX = 0;
                    final float maxX = parentWidth - getWidth();
                    final float minY = 0;
                    // If the view is larger than the parent, the max goes negative; because the
                    // min check comes first, a position below zero ends at 0 and any larger
                    // position ends at the negative max.
                    final float maxY = parentHeight - getHeight();

                    // 处理横坐标
                    if (nx < minX) {
                        nx = minX;
                    } else if (nx > maxX) {
                        nx = maxX;
                    }

                    // 处理纵坐标
                    if (ny < minY) {
                        ny = minY;
                    } else if (ny > maxY) {
                        ny = maxY;
                    }

                    // setX and setY change the translation, so the view moves without a new layout
                    // pass.
                    setX(nx);
                    setY(ny);

                    lastTouchX = rawX;
                    lastTouchY = rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    if (snapToEdge && dragging) {
                        // The side is chosen by the last in-bounds finger position against half
                        // the parent width, using integer division: with 1080 px, a finger at 540
                        // snaps left and one at 541 snaps right. Only x is animated.
                        if (lastTouchX <= parentWidth / 2) {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0).start();
                        } else {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500)
                                    .x(parentWidth - getWidth()).start();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // After a drag, super gets a cancel in place of MOVE and UP, so no click fires. A plain tap
        // keeps dragging false and reaches super, which performs the click.
        if (dragging) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return dragging;
        }

        // Every event reaches this line when the enabled attribute turns dragging off, as do
        // gestures that never became a drag.
        return super.onTouchEvent(event);
    }
}
