package com.zaldarel.foreigners.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header wrapper for the new exercise-start list; the same as {@link HeaderAndFooterWrapper}.
 */
public class HeaderRecyclerAdapter extends HeaderAndFooterWrapper<Object> {

    @SuppressWarnings("rawtypes")
    public HeaderRecyclerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public int getHeaderCount() {
        return getHeadersCount();
    }
}
