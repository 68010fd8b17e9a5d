/*
 * Gives section headers and footers the grid's full span count and each item a single cell, so
 * every header and footer sits on a row of its own. Each call runs up to two position lookups in
 * the adapter.
 */
package com.zaldarel.foreigners.widget.sectionedrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lets section headers and footers take a whole grid row; items take one cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
