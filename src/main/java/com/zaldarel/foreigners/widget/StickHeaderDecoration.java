/*
 * RecyclerView item decoration that prepares sizes and paints for section headers in its
 * constructor: a 43dp height, 8dp padding, a 17dp text offset, a background and divider color from
 * resources, and 12sp translucent white text. The getItemOffsets, onDraw and onDrawOver overrides
 * have empty bodies, so attaching it leaves item spacing and drawing unchanged.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight;
    private int headerPadding;
    private int textOffset;
    private Rect bounds;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint dividerPaint;

    public StickHeaderDecoration(Context context) {
        headerHeight = dpToPx(context, 43);
        headerPadding = dpToPx(context, 8);
        textOffset = dpToPx(context, 17);
        bounds = new Rect();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(R.color.window_bg_new));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(context, 12));
        // The leading 66 is the alpha byte, giving white text at about 40 percent opacity.
        textPaint.setColor(Color.parseColor("#66ffffff"));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.window_bg_new));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }

    /**
     * 像素和dp的转换
     *
     * @param context 上下文
     * @param dp      dp值
     * @return 返回值为对应的像素
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 17dp at density 2.75 gives
        // 46.75 and rounds to 47, while 43dp gives 118.25 and rounds to 118.
        return (int) (dp * scale + 0.5f);
    }
}
