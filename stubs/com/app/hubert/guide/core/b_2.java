// Stand-in for NewbieGuide's guide controller (com.app.hubert.guide, not served), under the short names the code
// calls: k() shows the guide over the activity, unless its label was already shown as often as allowed, and tells
// whether it did; l() removes it. A page dims the screen, leaves its highlights clear and shows its layout.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

/**
 * Shows a built guide's pages one at a time as full-screen overlays on the activity's decor view,
 * whose highlights are punched clear with a CLEAR paint on a software layer. k() stores a
 * per-label count in the "NewbieGuide" preferences before showing, and refuses once that count
 * reaches showCounts (unless alwaysShow), when there are no pages, or while a page is up. A tap
 * outside every highlight advances only on an everywhere-cancelable page, and the changed
 * listener's b() fires after the last page or on l().
 */
public class b_2 {
    private static final String PREFS = "NewbieGuide";
    private final a_2 builder;
    private GuideLayout current;
    private int pageIndex;

    b_2(a_2 builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean k() {
        int shown = prefs().getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return false;
        }
        if (builder.pages.isEmpty() || current != null) {
            return false;
        }
        prefs().edit().putInt(builder.label, shown + 1).apply();
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.a(this);
        }
        return true;
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        current = new GuideLayout(builder.activity, builder.pages.get(pageIndex));
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        com.app.hubert.guide.model.a_2 page = builder.pages.get(pageIndex);
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.layoutResId, current, false);
            current.addView(content);
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.a(content, this);
            }
        }
    }

    private void nextPage() {
        removeCurrent();
        pageIndex++;
        if (pageIndex < builder.pages.size()) {
            showPage();
        } else if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.b(this);
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public void l() {
        if (current == null) {
            return;
        }
        removeCurrent();
        pageIndex = builder.pages.size();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.b(this);
        }
    }

    private class GuideLayout extends FrameLayout {
        private final com.app.hubert.guide.model.a_2 page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, com.app.hubert.guide.model.a_2 page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.backgroundColor);
            for (HighLight highLight : page.highLights) {
                RectF rect = highLight.rectIn(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2f, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clear);
                        break;
                    default:
                        canvas.drawRect(rect, clear);
                        break;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (HighLight highLight : page.highLights) {
                if (highLight.rectIn(this).contains(event.getX(), event.getY())) {
                    if (highLight.getOptions() != null && highLight.getOptions().onClickListener != null) {
                        highLight.getOptions().onClickListener.onClick(this);
                    }
                    return true;
                }
            }
            if (page.everywhereCancelable) {
                nextPage();
            }
            return true;
        }
    }
}
