// Stand-in for DanmakuFlameMaster's text cache stuffer (master.flame.danmaku, not served), under the short names
// the code calls: e() measures a danmaku into its p (width) and q (height), i() draws its background and j() one
// line of its text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class j_2 {

    public void e(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.p = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.q = metrics.descent - metrics.ascent + 2 * danmaku.padding;
    }

    public void i(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void j(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top - paint.getFontMetrics().ascent, paint);
    }

}
