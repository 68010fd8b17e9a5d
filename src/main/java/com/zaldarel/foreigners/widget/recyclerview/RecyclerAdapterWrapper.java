package com.zaldarel.foreigners.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header wrapper for the study-complete list; the same as {@link HeaderAndFooterWrapper}.
 */
public class RecyclerAdapterWrapper extends HeaderAndFooterWrapper<Object> {

    @SuppressWarnings("rawtypes")
    public RecyclerAdapterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
