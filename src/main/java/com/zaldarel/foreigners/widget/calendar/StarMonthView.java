/*
 * Draws each day cell of a month grid for a calendar widget: the day number, a filled circle from
 * i(), and per-day scheme markers that are three stars, a text label or one of two bitmaps. Star
 * markers on a day flagged to animate start at three times their size and spread, shrink to base
 * size over 800 ms while a sound plays, then pulse their alpha twice over 1500 ms. The fields
 * starScale and starAlpha carry that sequence between draws: each animator update changes one of
 * them and calls invalidate, so the next draw pass picks it up. When the pulse ends, starScale
 * returns to zero and the calendar's animation flag is cleared, so a later flagged draw can start
 * a new sequence.
 */
package com.zaldarel.foreigners.widget.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.List;

public class StarMonthView extends MonthView {

    /**
     * Half the smaller of q and p, set in c() and used as the circle radius in i().
     */
    private int radius;
    protected Paint textPaint = new Paint();
    private Paint starPaint = new Paint();
    /**
     * Size multiplier for animated stars, shared by every cell; zero means no sequence is running,
     * and drawSchemeStars starts a new one only when it sees zero.
     */
    private float starScale = 0f;
    /**
     * Alpha multiplier for animated stars, turned into 0–255 as (int)(starAlpha * 255), so 0.2
     * gives 51.
     */
    private float starAlpha = 1.0f;
    /**
     * Calendar whose animation flag is cleared when the pulse ends; only the calendar that started
     * the sequence is stored.
     */
    private Calendar schemeCalendar;
    private Context context;
    private Typeface typeface;
    private Bitmap shareTipBitmap;
    private Bitmap crownBitmap;
    private int offsetLarge;
    /**
     * Downward shift of the circle center, 3 dp, applied in i() to days with schemes.
     */
    private int offsetSelected;

    public StarMonthView(Context context) {
        super(context);
        this.context = context;
        // The font and both bitmaps are loaded once per view here, not on each draw.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf");
        shareTipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.calendar_share_tip);
        crownBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.crown);

        starPaint.setAntiAlias(true);
        starPaint.setStyle(Paint.Style.FILL);

        h.setStyle(Paint.Style.FILL);
        h.setStrokeWidth(dpToPx(context, 0.2f));
        h.setColor(Color.WHITE);

        offsetLarge = dpToPx(context, 3.6f);

        starPaint.setColor(Color.RED);

        offsetSelected = dpToPx(context, 3f);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // In this class the color is replaced before the only drawText that uses this paint, in h,
        // so this value is never drawn from there.
        textPaint.setColor(0x33ffffff);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DensityUtil.spToPx(context, 9));
        textPaint.setTypeface(typeface);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 8.3 dp at density
     * 3.0 gives 24.9 + 0.5 = 25.4, so 25 px.
     */
    private static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Builds a closed ten-vertex path alternating between the outer radius r2 and the inner radius
     * r1, so r1 must be smaller than r2 to get a star. Outer points sit at 18, 90, 162, 234 and
     * 306 degrees minus fAngle; y is negated for screen coordinates, so with fAngle 0 the
     * 90-degree point is straight up.
     */
    private void drawStar(Canvas canvas, Paint paint, int r1, int r2, int cx, int cy, int fAngle) {

        Path path = new Path();
        int nAngle = 0;
        while (nAngle < 5) {
            // Each step adds one vertex at radius r2 and one at radius r1, 36 degrees apart
            float x1 = (float) (r2 * Math.cos((((nAngle * 72) + 18) - fAngle) / 180.0 * Math.PI) + cx);
            float y1 = (float) (-r2 * Math.sin((((nAngle * 72) + 18) - fAngle) / 180.0 * Math.PI) + cy);
            float x2 = (float) (r1 * Math.cos((((nAngle * 72) + 18 + 36) - fAngle) / 180.0 * Math.PI) + cx);
            float y2 = (float) (-r1 * Math.sin((((nAngle * 72) + 18 + 36) - fAngle) / 180.0 * Math.PI) + cy);

            // The first vertex opens the contour and every later one extends it.
            if (nAngle == 0) {
                path.moveTo(x1, y1);
            } else {
                path.lineTo(x1, y1);
            }
            path.lineTo(x2, y2);
            nAngle++;

        }
        path.close();  //各条边是直线
        canvas.drawPath(path, paint);
    }

    /**
     * Draws three stars at center - offset, center and center + offset, where center is the x and
     * radius the y coordinate. showStars sets how many stars, from the left, take the highlight
     * color: 2 colors the left and middle ones, 0 leaves all three in the default color.
     */
    private void drawSchemeStars(Canvas canvas, Calendar calendar, int r1, int r2, int offset, int center, int radius, int showStars) {
        // Unflagged days are drawn at base size and spacing, and this branch does not set the
        // paint's alpha.
        if (calendar.isShowSchemeAnim()) {
            if (starScale == 0.0f) {
                //starScale = 0.0f时，才进行初始化
                schemeCalendar = calendar;
                // At scale 3 the first frame draws stars three times as large and three times as
                // far apart; with a 25 px offset the outer stars sit 75 px from the middle one.
                starScale = 3.0f;
                starPaint.setColor(showStars > 0 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center - (int) (starScale * offset), radius, 0);

                starPaint.setColor(showStars > 1 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center, radius, 0);

                starPaint.setColor(showStars > 2 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center + (int) (starScale * offset), radius, 0);

                // From here the scale animator's updates drive starScale; while it is non-zero,
                // later draws take the else branch below.
                playScaleAnimation();
            } else {
                // Any flagged day drawn while a sequence runs, not only the one that started it,
                // uses this same shared scale and alpha.
                starPaint.setColor(showStars > 0 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center - (int) (starScale * offset), radius, 0);

                starPaint.setColor(showStars > 1 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center, radius, 0);

                starPaint.setColor(showStars > 2 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
                starPaint.setAlpha((int) (starAlpha * 255));
                drawStar(canvas, starPaint, (int) (r1 * starScale), (int) (r2 * starScale), center + (int) (starScale * offset), radius, 0);
            }
        } else {
            starPaint.setColor(showStars > 0 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) :  getResources().getColor(R.color.calendar_star_scheme_default_color));
            drawStar(canvas, starPaint, r1, r2, center - offset, radius, 0);

            starPaint.setColor(showStars > 1 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
            drawStar(canvas, starPaint, r1, r2, center, radius, 0);

            starPaint.setColor(showStars > 2 ? getResources().getColor(R.color.calendar_star_scheme_highlight_color) : getResources().getColor(R.color.calendar_star_scheme_default_color));
            drawStar(canvas, starPaint, r1, r2, center + offset, radius, 0);
        }
    }

    /**
     * Animates starAlpha through 1.0, 0.2, 1.0, 0.2, 1.0 over 1500 ms, about 375 ms per leg with
     * evenly spaced keyframes.
     */
    private void playAlphaPulse() {
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.2f, 1.0f, 0.2f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                starAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to zero re-arms drawSchemeStars, and clearing the flag keeps the
                // stored calendar's next draw from restarting the sequence.
                starScale = 0.0f;
                if (schemeCalendar != null) {
                    schemeCalendar.setShowSchemeAnim(false);
                    m(schemeCalendar);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(1500);
        va.start();
    }

    /**
     * Shrinks starScale from 3.0 to 1.0 over 800 ms; the accelerate interpolator with factor 3
     * keeps the stars large at first and shrinks them fastest near the end. Ending at 1.0 leaves
     * them at base size for the pulse.
     */
    private void playScaleAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(3.0f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                starScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining here starts the pulse only after the shrink finishes.
                playAlphaPulse();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(800);
        va.setInterpolator(new AccelerateInterpolator(3.0f));
        va.start();

        // The sound starts with the shrink, not when it ends.
        SoundPlayer.getInstance().play(SoundPlayer.STAR_TWINKLE);
    }

    /**
     * Sets radius to half the smaller of q and p; for q 100 and p 80 that is 40.
     */
    @Override
    protected void c() {
        radius = Math.min(q, p) / 2;
    }

    /**
     * Draws the day's schemes in list order, so later ones paint over earlier ones: types 0 to 3
     * give three stars with that many highlighted, 4 draws the scheme text in its own color, 5 the
     * share-tip bitmap, 6 the crown centered horizontally 18 px below y, and any other type draws
     * nothing.
     */
    @Override
    protected void h(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + q / 2;
        // Stars and label sit 78% of p below y; for p 100 that is y + 78.
        int cy = y + (int) (p * 0.78);
        int r1 = dpToPx(context, 1.7f);
        int r2 = dpToPx(context, 3.7f);
        int offset = dpToPx(context, 8.3f);
        List<Calendar.Scheme> schemes = calendar.getSchemes();

        // A day with no scheme list gets no markers.
        if (schemes == null) {
            return;
        }

        for (int i = 0; i < schemes.size(); i++) {
            if (schemes.get(i).getType() >= 0  && schemes.get(i).getType() <= 3) {
                drawSchemeStars(canvas, calendar, r1, r2, offset, cx, cy, schemes.get(i).getType());
            }
            else if (schemes.get(i).getType() == 4) {
                textPaint.setColor(schemes.get(i).getShcemeColor());
                // The label's baseline sits r2 pixels below the row where the stars are centered.
                canvas.drawText(schemes.get(i).getScheme(), cx, cy + r2, textPaint);
            }
            else if (schemes.get(i).getType() == 5) {
                // The bitmap's left edge, not its center, is placed at the cell's horizontal
                // middle.
                canvas.drawBitmap(shareTipBitmap, x + q / 2, y, null);
            }
            else if(schemes.get(i).getType() == 6){
                canvas.drawBitmap(crownBitmap, x + (q - crownBitmap.getWidth()) / 2, y + 18, null);
            }
        }
    }

    /**
     * Fills a circle of the radius from c(), centered in the cell and moved 3 dp lower when the
     * day has schemes; hasScheme is returned unchanged. For p 100 at density 2, a scheme day's
     * center is y + 50 + 6.
     */
    @Override
    protected boolean i(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y;

        if (hasScheme) {
            cy += p / 2;
            cy += offsetSelected;
        } else {
            cy += p / 2;
        }


        canvas.drawCircle(cx, cy, radius, i);
        return hasScheme;
    }

    /**
     * Sets the custom font and fake bold on five paints on every call, then draws the day number
     * at baseline r + y. c is used whenever g(calendar) is true; otherwise k for a selected day,
     * then l for the current day, j or b for current-month days depending on hasScheme, and c for
     * the rest.
     */
    @Override
    protected void j(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = r + y;
        int cx = x + q / 2;

        b.setTypeface(typeface);
        b.setFakeBoldText(true);

        l.setTypeface(typeface);
        l.setFakeBoldText(true);

        k.setTypeface(typeface);
        k.setFakeBoldText(true);

        c.setTypeface(typeface);
        c.setFakeBoldText(true);

        j.setTypeface(typeface);
        j.setFakeBoldText(true);

        if (g(calendar)) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, c);
        }
        else {
            if (isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, k);
            }
            else if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? j : c);
            }
            else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
            }
        }
    }
}
