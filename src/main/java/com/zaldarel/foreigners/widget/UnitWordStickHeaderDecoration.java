/*
 * Works with the adapter through hasHeader and getHeaderName. getItemOffsets opens a gap above
 * each position that starts a unit, onDraw paints the band into that gap beneath the items, and
 * onDrawOver paints the pinned band on top of them. Both drawing passes go through drawHeader with
 * its reused paints and text rectangle. The pinned band also needs a LinearLayoutManager to find
 * the first visible position.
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

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.course.DictionaryDetailActivity;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * Unit headers for the word list of DictionaryDetailActivity.WordAdapter: a band with the unit
 * name above the first word of each unit, and the current unit's band pinned at the top, pushed
 * up by the next one as it arrives. With any other adapter it does nothing.
 */
public class UnitWordStickHeaderDecoration extends RecyclerView.ItemDecoration {

    private final int headerHeight;
    private final int textPadding;
    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();

    public UnitWordStickHeaderDecoration(Context context) {
        headerHeight = DensityUtil.dpToPx(context, 40.0F);
        textPadding = DensityUtil.dpToPx(context, 15.0F);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(R.color.window_bg_new));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14.0f));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof DictionaryDetailActivity.WordAdapter
                && ((DictionaryDetailActivity.WordAdapter) parent.getAdapter()).hasHeader(parent.getChildLayoutPosition(view))) {
            // Only the top offset grows, leaving exactly one band's height free above the unit's
            // first item.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof DictionaryDetailActivity.WordAdapter)) {
            return;
        }
        DictionaryDetailActivity.WordAdapter adapter = (DictionaryDetailActivity.WordAdapter) parent.getAdapter();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(view);
            if (adapter.hasHeader(position)) {
                // The band fills the gap that getItemOffsets reserved, directly above the item's
                // top edge.
                drawHeader(c, adapter.getHeaderName(position), left, right, view.getTop() - headerHeight);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof DictionaryDetailActivity.WordAdapter)
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        DictionaryDetailActivity.WordAdapter adapter = (DictionaryDetailActivity.WordAdapter) parent.getAdapter();
        // findFirstVisibleItemPosition returns a negative value when nothing is shown; in that
        // case, or when the position has no attached holder, no pinned band is drawn.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = first < 0 ? null : parent.findViewHolderForAdapterPosition(first);
        if (holder == null) {
            return;
        }
        // The pinned label is the name the adapter gives for the first visible position, which
        // need not be the start of a unit.
        String name = adapter.getHeaderName(first);
        if (name == null || name.length() == 0) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next unit's band pushes the pinned one up once the first item's bottom is closer
        // than a band's height.
        if (adapter.hasHeader(first + 1)) {
            // Example: with no top padding, a 40-pixel band and the first item's bottom at 25, top
            // becomes min(0, 25 - 40) = -15, so the pinned band slides 15 pixels off the top as
            // the next band meets it.
            top = Math.min(top, holder.itemView.getBottom() - headerHeight);
        }
        drawHeader(c, name, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top);
    }

    private void drawHeader(Canvas c, String name, int left, int right, int top) {
        if (name == null) {
            name = "";
        }
        c.drawRect(left, top, right, top + headerHeight, backgroundPaint);
        textPaint.getTextBounds(name, 0, name.length(), textBounds);
        // Putting the baseline half the text's bound height below the band's middle roughly
        // centres the glyphs vertically; the text is inset from the left by textPadding.
        c.drawText(name, left + textPadding, top + headerHeight / 2f + textBounds.height() / 2f, textPaint);
    }
}
