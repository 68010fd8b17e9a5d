// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku, not served): scrolls its danmakus from
// right to left across free lines, on the UI thread (no cache/OpenGL renderer is rebuilt). c() tells whether it
// is paused, the short name the code calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at speed factor 1. */
    private static final long CROSS_TIME = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseUptime;
    private long pausedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (started && !paused) {
                timer.update(getCurrentTime());
                if (callback != null) callback.updateTimer(timer);
                invalidate();
                handler.postDelayed(this, 16);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        items.clear();
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        if (parsed != null) {
            items.addAll(parsed.getCollection());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean c() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        baseUptime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = getCurrentTime();
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            baseUptime = SystemClock.uptimeMillis() - pausedAt;
            handler.post(tick);
        }
    }

    public void release() {
        started = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        items.clear();
        invalidate();
    }

    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? pausedAt : SystemClock.uptimeMillis() - baseUptime;
    }

    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (context == null || !started) return;
        long now = getCurrentTime();
        float speed = context.scrollSpeedFactor <= 0 ? 1f : context.scrollSpeedFactor;
        long cross = (long) (CROSS_TIME * speed);
        Integer maxLines = context.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        List<Float> lineFreeAt = new ArrayList<>();
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            long elapsed = now - d.getTime();
            if (elapsed < 0) continue;
            paint.setTextSize(d.textSize * context.scaleTextSize);
            paint.setColor(d.textColor);
            if (d.textShadowColor != 0) {
                paint.setShadowLayer(2f, 0f, 0f, d.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            context.cacheStuffer.e(d, paint, false);
            float distance = getWidth() + d.p;
            float left = getWidth() - distance * elapsed / cross;
            if (left + d.p < 0) {
                it.remove();
                continue;
            }
            if (d.line < 0) {
                int line = 0;
                while (line < lineFreeAt.size() && lineFreeAt.get(line) > getWidth() - d.p) {
                    line++;
                }
                if (maxLines != null && maxLines > 0 && line >= maxLines) {
                    continue;
                }
                d.line = line;
            }
            while (lineFreeAt.size() <= d.line) {
                lineFreeAt.add(0f);
            }
            lineFreeAt.set(d.line, Math.max(lineFreeAt.get(d.line), left + d.p));
            float top = d.line * d.q;
            if (top + d.q > getHeight()) {
                continue;
            }
            drawItem(d, canvas, left, top);
            if (!d.shown) {
                d.shown = true;
                if (callback != null) callback.danmakuShown(d);
            }
        }
        if (items.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }

    private void drawItem(BaseDanmaku d, Canvas canvas, float left, float top) {
        context.cacheStuffer.i(d, canvas, left, top);
        String text = d.text == null ? "" : d.text.toString();
        context.cacheStuffer.j(d, text, canvas, left + d.padding, top + d.padding, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
