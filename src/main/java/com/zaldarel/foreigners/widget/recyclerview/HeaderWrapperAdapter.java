package com.zaldarel.foreigners.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header wrapper for the exercise-start list; the same as {@link HeaderAndFooterWrapper}.
 */
public class HeaderWrapperAdapter extends HeaderAndFooterWrapper<Object> {

    @SuppressWarnings("rawtypes")
    public HeaderWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
