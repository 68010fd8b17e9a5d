package com.zaldarel.foreigners.module.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid gaps of one width between cells, painted in one colour. Each cell gets the gap on its right
 * and bottom, except for the last column. The first headerCount items are full-width rows and get
 * no gap.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint;
    private int headerCount;

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean lastColumn = (position + 1) % getSpanCount(parent) == 0;
        outRect.set(0, 0, lastColumn ? 0 : space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < headerCount) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // right-hand gap, then the bottom gap including the corner
            c.drawRect(right, top, right + space, bottom, paint);
            c.drawRect(left, bottom, right + space, bottom + space, paint);
        }
    }
}
