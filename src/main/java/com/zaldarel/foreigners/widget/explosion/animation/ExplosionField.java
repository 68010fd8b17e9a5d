/*
 * Turns a view into a burst of particles drawn on a full-size overlay, which the constructor adds
 * to the activity's content root. explode draws the view into a bitmap and samples a 15 by 15 grid
 * of its pixels into particle positions, velocities, radii and colours. It then starts a 1024 ms
 * animator; the three lists hold the running animators and their particle and colour arrays side
 * by side at the same index. Each animator frame shrinks and fades the source view and invalidates
 * the overlay, and onDraw paints every live explosion from its animator's current fraction. When
 * an animator ends, its entries are removed from all three lists.
 */
package com.zaldarel.foreigners.widget.explosion.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A view laid over the activity that breaks a view into coloured particles: the view shrinks
 * away while the particles, sampled from its pixels, fly out and fade.
 */
public class ExplosionField extends View {
    private static final long DURATION = 1024;
    /**
     * Particles per side: each explosion samples 15 × 15 = 225 pixels, one from the centre of each
     * grid cell.
     */
    private static final int PARTICLE_GRID = 15;

    /**
     * Index n of explosions, particleSets and colorSets describes the same explosion, which is how
     * onDraw pairs an animator with its particles.
     */
    private final List<ValueAnimator> explosions = new ArrayList<>();
    private final List<float[][]> particleSets = new ArrayList<>();
    private final List<int[]> colorSets = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
        // The overlay attaches itself only when the context unwraps to an Activity; otherwise it
        // is left out of any layout.
        Activity activity = findActivity(context);
        if (activity != null) {
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            // Filling the content root means the overlay's window position is its top-left corner,
            // so particle positions can be computed from window coordinates.
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Follows the chain of ContextWrapper base contexts until it meets an Activity, and returns
     * null if the chain ends without one.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Explodes the view; the listener (may be null) hears the end of the animation.
     */
    public void explode(final View view, Animator.AnimatorListener listener) {
        // A view with zero width or height can't be drawn into a bitmap, so it is not exploded and
        // the listener is not called.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(origin);
        // Offset of the view inside the overlay: a view at window (40, 300) over an overlay at (0,
        // 72) gives left 40, top 228.
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];

        // each particle: x, y, vx, vy, radius; its colour is in colors
        final float[][] particles = new float[PARTICLE_GRID * PARTICLE_GRID][];
        final int[] colors = new int[PARTICLE_GRID * PARTICLE_GRID];
        float cellW = view.getWidth() / (float) PARTICLE_GRID;
        float cellH = view.getHeight() / (float) PARTICLE_GRID;
        for (int i = 0; i < PARTICLE_GRID; i++) {
            for (int j = 0; j < PARTICLE_GRID; j++) {
                // Samples the centre pixel of cell (i, j): for a 300 px wide view cellW is 20, so
                // column 2 samples x = 50.
                int color = bitmap.getPixel((int) (j * cellW + cellW / 2), (int) (i * cellH + cellH / 2));
                float x = left + j * cellW + cellW / 2;
                float y = top + i * cellH + cellH / 2;
                // Distance travelled over the whole animation is 0.2 to 1.2 times the view's
                // larger side, so a 300 by 150 view gives 60 to 360 px.
                float speed = (random.nextFloat() + 0.2f) * Math.max(view.getWidth(), view.getHeight());
                double angle = random.nextFloat() * 2 * Math.PI;
                // The radius is half the smaller cell side but at least 2 px; a 300 by 150 view
                // gives 20 by 10 cells and a radius of 5.
                particles[i * PARTICLE_GRID + j] = new float[]{x, y, (float) (speed * Math.cos(angle)),
                        (float) (speed * Math.sin(angle)), Math.max(2f, Math.min(cellW, cellH) / 2)};
                colors[i * PARTICLE_GRID + j] = color;
            }
        }
        // The colours are already copied into colors, so the bitmap's pixels are no longer needed.
        bitmap.recycle();

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator(0.6f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The view shrinks and fades over the first quarter of the animation: at fraction
                // 0.1 it is at 0.6, and from 0.25 on it stays at 0.
                float shrink = Math.max(0f, 1f - fraction * 4);
                view.setScaleX(shrink);
                view.setScaleY(shrink);
                view.setAlpha(shrink);
                // Redraws the overlay so onDraw moves the particles to this frame's fraction.
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing by identity keeps the three lists aligned; the last invalidate wipes
                // this explosion's particles from the screen.
                explosions.remove(animator);
                particleSets.remove(particles);
                colorSets.remove(colors);
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        // Added before start so that onDraw finds the animator and its particles from the first
        // frame.
        explosions.add(animator);
        particleSets.add(particles);
        colorSets.add(colors);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int n = 0; n < explosions.size() && n < particleSets.size(); n++) {
            float fraction = (float) explosions.get(n).getAnimatedValue();
            // Particles fade linearly with the fraction: alpha 255 at the start, about 127
            // halfway.
            int alpha = (int) (255 * (1f - fraction));
            float[][] particles = particleSets.get(n);
            int[] colors = colorSets.get(n);
            for (int i = 0; i < particles.length; i++) {
                float[] p = particles[i];
                // Fully transparent pixels (alpha byte 0) make no particle.
                if ((colors[i] >>> 24) == 0) {
                    continue;
                }
                paint.setColor(colors[i]);
                // setColor brings in the pixel's own alpha, so the fade is applied after it and
                // never makes a particle more opaque than its pixel was.
                paint.setAlpha(Math.min(alpha, colors[i] >>> 24));
                // The centre moves along the velocity in proportion to the fraction, and the
                // radius shrinks to half by the end.
                canvas.drawCircle(p[0] + p[2] * fraction, p[1] + p[3] * fraction, p[4] * (1f - fraction / 2), paint);
            }
        }
    }
}
