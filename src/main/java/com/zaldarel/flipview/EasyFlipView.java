/*
 * A FrameLayout that shows one of its children as the face of a card. currentFlipState decides
 * which face showSide makes visible. flip animates rotationY from 0 to 90 degrees, then swaps the
 * state and the visibility while the card is edge-on. It then turns from -90 back to 0 and
 * notifies the listener. The flipping flag stays set through both halves, so overlapping calls are
 * ignored.
 */
package com.zaldarel.flipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A card with two faces: the first child is the back side, the second the front side. flip()
 * turns it over around the vertical axis and tells the listener which side is up.
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipListener {
        void onFlipped(FlipState state);
    }

    private static final long FLIP_DURATION = 400;

    private FlipState currentFlipState = FlipState.FRONT_SIDE;
    private OnFlipListener flipListener;
    private boolean flipping;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    private View backSide() {
        // With a single child there is no back side, so that child is the front. Flipping to the
        // back side then leaves nothing visible.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View frontSide() {
        return getChildCount() > 1 ? getChildAt(1) : getChildCount() == 1 ? getChildAt(0) : null;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden face in layout, so the card's measured size does
     * not change when it flips.
     */
    private void showSide() {
        View front = frontSide();
        View back = backSide();
        if (front != null) {
            front.setVisibility(currentFlipState == FlipState.FRONT_SIDE ? VISIBLE : INVISIBLE);
        }
        if (back != null) {
            back.setVisibility(currentFlipState == FlipState.BACK_SIDE ? VISIBLE : INVISIBLE);
        }
    }

    public void setmFlipListener(OnFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    public FlipState getCurrentFlipState() {
        return currentFlipState;
    }

    /**
     * Shows the given side at once, without the animation or the listener.
     */
    public void setCurrentFlipState(FlipState state) {
        currentFlipState = state;
        setRotationY(0);
        showSide();
    }

    /**
     * Turns the card over: the first half hides the side shown, the second half shows the other.
     */
    public void flip() {
        if (flipping) {
            return;
        }
        flipping = true;
        float scale = getResources().getDisplayMetrics().density;
        // A camera far from the view keeps the perspective of the turning card mild. The distance
        // is scaled by density so it looks alike on different screens.
        setCameraDistance(8000 * scale);
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
        out.setDuration(FLIP_DURATION / 2);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At 90 degrees the card is edge-on, so the face can be swapped without being
                // seen.
                currentFlipState = currentFlipState == FlipState.FRONT_SIDE
                        ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
                showSide();
                // Starting from -90 keeps the new face turning the same way instead of swinging
                // back. With FLIP_DURATION 400, each half takes 200 ms.
                ObjectAnimator in = ObjectAnimator.ofFloat(EasyFlipView.this, "rotationY", -90f, 0f);
                in.setDuration(FLIP_DURATION / 2);
                in.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared only after the second half ends, so flip() calls during the
                        // whole 400 ms are dropped.
                        flipping = false;
                        if (flipListener != null) {
                            flipListener.onFlipped(currentFlipState);
                        }
                    }
                });
                in.start();
            }
        });
        out.start();
    }
}
