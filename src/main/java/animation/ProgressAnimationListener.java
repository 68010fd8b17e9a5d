package animation;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty methods, so a listener overrides only the ones it
 * needs.
 */
public abstract class ProgressAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
