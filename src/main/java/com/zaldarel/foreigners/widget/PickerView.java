/*
 * Draws a vertical text wheel. The string at the center is drawn largest and most opaque, and its
 * neighbours shrink and fade with their distance. Dragging builds up a vertical offset. When the
 * offset passes half an item spacing, the selection moves one step: in loop mode the list is
 * rotated, otherwise selectedIndex changes. On release, a Timer task posts every 10 ms to a
 * Handler, which steps the offset back to zero and then reports the centered string. Sizes come
 * from onMeasure, and drawing reads items.get(selectedIndex), so a non-empty list is expected once
 * the view is measured.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {


    /**
     * Receives the centered string once a settle animation reaches zero offset.
     */
    public interface OnSelectListener {
        void onSelected(String text);
    }

    private Context context;
    private Paint selectedPaint;
    private Paint normalPaint;

    private OnSelectListener selectListener;

    private int viewWidth, viewHeight;
    /**
     * These are only defaults; onMeasure replaces both sizes from the view height.
     */
    private float maxTextSize = 80, minTextSize = 40;
    private float maxAlpha = 255, minAlpha = 120;

    /**
     * The distance between item centers is minTextSize times this; e.g. a height of 700 gives
     * about 45.5 × 2.8 ≈ 127 px.
     */
    public static final float ITEM_SPACING_MULTIPLIER = 2.8f;

    private List<String> items;

    private Timer timer;
    private float lastTouchY;

    /**
     * In loop mode the list is rotated so the selection keeps a fixed index; otherwise
     * selectedIndex moves and the wheel stops at the first item.
     */
    private boolean isLoop = true;

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    private int selectedIndex;

    public static final float SCROLL_STEP = 10;
    /**
     * Vertical drag displacement in pixels, positive when dragged down; onTouchEvent shifts it by
     * a full spacing whenever it crosses half of one.
     */
    private float offset = 0.0f;

    private boolean isMeasured = false;


    /**
     * When false, dispatchTouchEvent returns false, so touches never reach onTouchEvent.
     */
    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return canScroll && super.dispatchTouchEvent(event);
    }

    public PickerView(Context context, AttributeSet a) {
        super(context, a);
        this.context = context;
        initLabelPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isMeasured) {
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the Timer cancelled in onDetachedFromWindow, so the view works again after
        // reattachment.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is cancelled before the timer, so no more messages reach the handler after
        // detach.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int a, int b) {
        setMeasuredDimension(a, b);
        super.onMeasure(a, b);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // The center text is one seventh of the height and the smallest text 1/2.2 of that; e.g.
        // 700 px gives 100 and about 45.5.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        isMeasured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) {
            handleActionDown(e);
        } else if (a == MotionEvent.ACTION_UP) {
            startSmoothScroll();
        } else if (a == MotionEvent.ACTION_MOVE) {

            // Adds the finger movement since the previous event.
            offset += (e.getY() - lastTouchY);
            if (offset > minTextSize * ITEM_SPACING_MULTIPLIER / 2) {

                // At the top in non-loop mode the selection does not change, but the offset keeps
                // growing so the drag still shows, and release snaps it back.
                if (!isLoop && selectedIndex == 0) {

                    lastTouchY = e.getY();
                    invalidate();

                    return true;
                } else {
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    rotateDataBackward();
                    // Shifting by a full spacing keeps the picture continuous; e.g. with spacing
                    // 127, offset 70 becomes -57 around the new center item.
                    offset -= minTextSize * ITEM_SPACING_MULTIPLIER;
                }

            } else if (offset < -minTextSize * ITEM_SPACING_MULTIPLIER / 2) {
                if (selectedIndex == items.size() - 1) {

                    lastTouchY = e.getY();
                    invalidate();
                    return true;
                } else {
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    rotateDataForward();
                    offset += minTextSize * ITEM_SPACING_MULTIPLIER;
                }
            }
            lastTouchY = e.getY();
            invalidate();
        }

        // Consumes every event so that MOVE and UP keep arriving.
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void startSmoothScroll() {
        // When already centered nothing animates, and no selection callback is sent.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTimerTask(scrollHandler);
        // Runs at once and then every 10 ms; each run only posts to scrollHandler.
        timer.schedule(scrollTask, 0, 10);
    }

    private void drawCenterItem(Canvas canvas) {
        // The fade distance is a quarter of the height; calculateScale maps the center to 1 and
        // that distance or more to 0.
        float x = viewHeight / 4.0f;
        float scale = calculateScale(x, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        selectedPaint.setTextSize(size);
        selectedPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float cx = viewWidth / 2.0f, cy = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        // Shifts the baseline so the text's vertical middle, the mean of the font's top and
        // bottom, sits on cy.
        float baseLine = (float) (cy - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), cx, baseLine, selectedPaint);


        // Every item above and below is drawn; those past the fade distance get minimum size and
        // alpha.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }

    }

    private void drawItem(Canvas canvas, int i, int pl) {
        float x = minTextSize * ITEM_SPACING_MULTIPLIER * i;
        // i counts items from the center and pl is the side (-1 above, 1 below); e.g. i=1 above
        // with offset 30 sits one spacing minus 30 from the center.
        float finalOffset = x + offset * pl;
        float scale = calculateScale(viewHeight / 4.0f, finalOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        normalPaint.setTextSize(size);
        normalPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float cx = viewWidth / 2.0f, cy = (float) (viewHeight / 2.0 + pl * finalOffset);

        Paint.FontMetricsInt fmi = normalPaint.getFontMetricsInt();
        float baseLine = (float) (cy - (fmi.bottom / 2.0 + fmi.top / 2.0));


        canvas.drawText(items.get(selectedIndex + pl * i), cx, baseLine, normalPaint);
    }

    private void initLabelPaints() {
        timer = new Timer();
        items = new ArrayList<>();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(ContextCompat.getColor(context,R.color.picker_view_select));
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(ContextCompat.getColor(context,R.color.picker_view_normal));
    }

    /**
     * Moves the first item to the end, so the item after the selection slides into the fixed
     * selected index.
     */
    private void rotateDataForward() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void rotateDataBackward() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    /**
     * Returns 1 − (y/height)², floored at 0; e.g. height 175 and y 87.5 give 0.75.
     */
    private float calculateScale(float height, float y) {

        float scale = (float) (1.0 - Math.pow(y / height, 2));
        return scale < 0 ? 0 : scale;
    }


    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so offset
     * changes run there rather than on the Timer thread.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Within one step of center it snaps to 0, stops and notifies; the null check stops a
            // late queued message from notifying twice.
            if (Math.abs(offset) < SCROLL_STEP) {
                offset = 0;
                if (scrollTask != null) {

                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Moves the offset SCROLL_STEP toward zero and keeps its sign; e.g. -37 becomes
                // -27.
                offset = offset - offset / Math.abs(offset) * SCROLL_STEP;
            }

            invalidate();
        }

    };

    private void notifySelected() {
        if (selectListener != null)
            selectListener.onSelected(items.get(selectedIndex));
    }

    private ScrollTimerTask scrollTask;


    class ScrollTimerTask extends TimerTask {

        Handler handler;

        public ScrollTimerTask(Handler h) {
            this.handler = h;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }




    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The given list is kept and rotated in loop mode, so the caller's list gets reordered.
     * Selection starts a quarter in; e.g. 12 items give index 3.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setSelected(int index) {
        selectedIndex = index;
        if (isLoop) {
            // Loop mode rotates until the chosen item sits at the middle index; e.g. size 10 and
            // index 7 give p = -2, two forward rotations, selectedIndex 5. No listener call is
            // made.
            int p = items.size() / 2 - selectedIndex;
            if (p < 0) {
                for (int i = 0; i < -p; i++) {
                    rotateDataForward();
                    selectedIndex--;
                }
            } else if (p > 0) {
                for (int i = 0; i < p; i++) {
                    rotateDataBackward();
                    selectedIndex++;
                }
            }
        }

        invalidate();
    }

    /**
     * Picks the first equal string; when nothing matches, nothing changes.
     */
    public void setSelected(String item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

}
