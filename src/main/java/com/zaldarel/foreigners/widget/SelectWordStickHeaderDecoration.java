/*
 * Draws group headers for a RecyclerView whose adapter is SelectWordActivity.UnitWordViewAdapter.
 * getItemOffsets reserves headerHeight above every item where the adapter reports a header. onDraw
 * paints the bar and group name into that gap. onDrawOver paints a header pinned to the top, which
 * slides upward as the first item of the next group nears it. With any other adapter, no offsets
 * are added and nothing is drawn. onDrawOver also casts the layout manager to LinearLayoutManager.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.module.learn.exercise.SelectWordActivity;
import com.zaldarel.foreigners.util.DensityUtil;

public class SelectWordStickHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * All sizes are in pixels, converted once from dp in the constructor.
     */
    private int headerHeight;
    private int dividerHeight;
    private int textPadding;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Rect textBounds;

    public SelectWordStickHeaderDecoration(Context context){
        headerHeight = dpToPx(context, 40);
        dividerHeight = dpToPx(context, 1);
        textPadding = dpToPx(context, 15);
        textBounds = new Rect();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#1d212a"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14.0f));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#ffffff"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#15161E"));
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
        // 2.625 is 39.375 + 0.5 = 39.875, which becomes 39.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof SelectWordActivity.UnitWordViewAdapter) {
            // The layout position decides whether this child gets the header gap, and onDraw uses
            // the same test to fill it.
            if (((SelectWordActivity.UnitWordViewAdapter) parent.getAdapter()).isHeaderShown(parent.getChildLayoutPosition(view))) {
                outRect.top = headerHeight;
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (parent.getAdapter() instanceof SelectWordActivity.UnitWordViewAdapter) {
            SelectWordActivity.UnitWordViewAdapter adapter = ((SelectWordActivity.UnitWordViewAdapter) parent.getAdapter());
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int index = parent.getChildLayoutPosition(view);
                boolean isHeader = adapter.isHeaderShown(index);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                //只有是同一组的第一个才显示悬浮栏
                if (isHeader) {
                    // This bar covers exactly the gap that getItemOffsets reserved above the view.
                    c.drawRect(left, view.getTop() - headerHeight, right, view.getTop(), backgroundPaint);

                    textPaint.getTextBounds(adapter.getHeaderName(index), 0, adapter.getHeaderName(index).length(), textBounds);
                    // The baseline sits half a header below the gap top plus half the text height,
                    // which roughly centres the text. For headerHeight 110 and text height 30, it
                    // lands 70 px below the gap top.
                    c.drawText(adapter.getHeaderName(index), left + textPadding,
                            view.getTop() - headerHeight + headerHeight / 2 + textBounds.height() / 2, textPaint);
                }
            }
        }

    }


    /**
     * 在所有ItemView之上绘制顶部悬浮的标题栏
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof SelectWordActivity.UnitWordViewAdapter) {
            SelectWordActivity.UnitWordViewAdapter adapter = ((SelectWordActivity.UnitWordViewAdapter) parent.getAdapter());

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // A negative value means no item is visible, for example with an empty list.
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstItemPosition < 0) return;
            // The holder can be missing for the reported position, so nothing is drawn in that
            // case.
            if (parent.findViewHolderForAdapterPosition(firstItemPosition) == null) return;

            View itemView = parent.findViewHolderForAdapterPosition(firstItemPosition).itemView;
            boolean flag = adapter.isHeaderShown(firstItemPosition + 1);//下一项是否为新一组的第一项

            int paddingTop = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // When the item after the first visible one opens a new group, the header is pushed up
            // as that boundary approaches the top; otherwise it stays pinned at the top.
            if (flag) {
                // l shrinks once the first item's bottom rises above headerHeight. For
                // headerHeight 110 and a bottom at 60, l = 60, so the bar ends at paddingTop + 60
                // and the text moves up by 50.
                int l = Math.min(headerHeight, itemView.getBottom());
                c.drawRect(left, paddingTop + itemView.getTop() - headerHeight, right, paddingTop + l, backgroundPaint);

                textPaint.getTextBounds(adapter.getHeaderName(firstItemPosition), 0, adapter.getHeaderName(firstItemPosition).length(), textBounds);
                c.drawText(adapter.getHeaderName(firstItemPosition), left + textPadding,
                        paddingTop + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - l), textPaint);
            } else {
                // The next item is in the same group, so a full-height bar is drawn at the top
                // padding.
                c.drawRect(left, paddingTop, right, paddingTop + headerHeight, backgroundPaint);

                textPaint.getTextBounds(adapter.getHeaderName(firstItemPosition), 0, adapter.getHeaderName(firstItemPosition).length(), textBounds);
                c.drawText(adapter.getHeaderName(firstItemPosition), left + textPadding,
                        paddingTop + headerHeight / 2 + textBounds.height() / 2, textPaint);
            }

            c.save();
        }

    }
}
