// Stand-in for Leonids' ParticleSystem (com.plattysoft.leonids, not served): image particles drawn on a view laid
// over the activity (or the given parent), flying out with a random speed and angle, accelerating, turning,
// scaling and fading, then removed.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final long timeToLive;
    private final Bitmap image;
    private final Random random = new Random();
    private ViewGroup parentView;
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float scaleMin = 1f, scaleMax = 1f;
    private int rotationMin, rotationMax;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    private final List<Particle> particles = new ArrayList<>();
    private ParticleField field;
    private ValueAnimator animator;

    private static class Particle {
        float startX, startY, vx, vy, ax, ay, scale, rotation, rotationSpeed;
        long startTime;
        float x, y, alpha = 1f, angle;
    }

    private class ParticleField extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Matrix matrix = new Matrix();

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : new ArrayList<>(particles)) {
                if (p.alpha <= 0f) continue;
                matrix.reset();
                matrix.postRotate(p.angle, image.getWidth() / 2f, image.getHeight() / 2f);
                matrix.postScale(p.scale, p.scale, image.getWidth() / 2f, image.getHeight() / 2f);
                matrix.postTranslate(p.x - image.getWidth() / 2f, p.y - image.getHeight() / 2f);
                paint.setAlpha((int) (p.alpha * 255));
                canvas.drawBitmap(image, matrix, paint);
            }
        }
    }

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        Drawable drawable = activity.getResources().getDrawable(drawableRedId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        image = bitmap;
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        parentView = viewGroup;
        return this;
    }

    /** Speed in pixels per millisecond, angle in degrees (0 is to the right, 90 down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        rotationMin = minAngle;
        rotationMax = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Pixels per square millisecond along angle (degrees). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setFadeOut(long duration, Interpolator interpolator) {
        fadeOutDuration = duration;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits numParticles at once from the centre of emitter. */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        float[] at = centreOf(emitter);
        for (int n = 0; n < Math.min(numParticles, maxParticles); n++) {
            addParticle(at[0], at[1], 0);
        }
        run(timeToLive, interpolator);
    }

    /** Emits at (x, y) of the window, particlesPerSecond for emittingTime milliseconds. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        int[] origin = new int[2];
        parentView.getLocationInWindow(origin);
        emitFrom(emitterX - origin[0], emitterY - origin[1], particlesPerSecond, emittingTime);
    }

    /** Emits from the centre of emitter, particlesPerSecond for emittingTime milliseconds. */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        // In Leonids the gravity argument picks which edge or corner of the emitter the particles
        // start from; this stub ignores it and always emits from the emitter's centre.
        float[] at = centreOf(emitter);
        emitFrom(at[0], at[1], particlesPerSecond, emittingTime);
    }

    private void emitFrom(float x, float y, int particlesPerSecond, int emittingTime) {
        int count = Math.min(maxParticles, Math.max(1, particlesPerSecond * emittingTime / 1000));
        for (int n = 0; n < count; n++) {
            addParticle(x, y, count > 1 ? (long) n * emittingTime / count : 0);
        }
        run(emittingTime + timeToLive, new LinearInterpolator());
    }

    private float[] centreOf(View view) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        parentView.getLocationInWindow(origin);
        return new float[]{target[0] - origin[0] + view.getWidth() / 2f, target[1] - origin[1] + view.getHeight() / 2f};
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void addParticle(float x, float y, long startTime) {
        Particle p = new Particle();
        p.startX = p.x = x;
        p.startY = p.y = y;
        float speed = between(speedMin, speedMax);
        double angle = Math.toRadians(between(angleMin, angleMax));
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.ax = (float) (acceleration * Math.cos(Math.toRadians(accelerationAngle)));
        p.ay = (float) (acceleration * Math.sin(Math.toRadians(accelerationAngle)));
        p.scale = between(scaleMin, scaleMax);
        p.rotation = between(rotationMin, rotationMax);
        p.rotationSpeed = rotationSpeed;
        p.startTime = startTime;
        p.alpha = startTime == 0 ? 1f : 0f;
        particles.add(p);
    }

    private void update(long elapsed) {
        for (Particle p : particles) {
            long t = elapsed - p.startTime;
            if (t < 0 || t > timeToLive) {
                p.alpha = 0f;
                continue;
            }
            p.x = p.startX + p.vx * t + p.ax * t * t;
            p.y = p.startY + p.vy * t + p.ay * t * t;
            p.angle = p.rotation + p.rotationSpeed * t / 1000f;
            long fadeStart = timeToLive - fadeOutDuration;
            p.alpha = t < fadeStart || fadeOutDuration <= 0 ? 1f
                    : 1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / (float) fadeOutDuration);
        }
        if (field != null) field.invalidate();
    }

    private void run(long duration, Interpolator interpolator) {
        if (parentView == null) return;
        if (field == null) {
            field = new ParticleField(activity);
            parentView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(0, (int) duration);
        animator.setDuration(duration);
        // The interpolator passed by oneShot is ignored here: every run is timed linearly, whereas
        // Leonids drives a one-shot burst with the interpolator it is given.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                update((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    cancel();
                }
            }
        });
        animator.start();
    }

    /** Stops and removes the particles. */
    private void cancel() {
        if (field != null) {
            parentView.removeView(field);
            field = null;
        }
        particles.clear();
    }
}
