/*
 * Adapts an inner RecyclerView adapter so that header views come before its items and footer views
 * after them, in one run of positions. Positions below the header count are headers, those at or
 * past headers plus inner count are footers, and the rest map to inner position = position −
 * header count. Header and footer view types encode their index on two bases, so
 * onCreateViewHolder can hand back the stored view; any other type goes to the inner adapter. An
 * observer on the inner adapter re-sends its change notices shifted past the headers, and the
 * attach hooks make fixed views span a whole row in grid and staggered layouts.
 */
package com.zaldarel.foreigners.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows fixed header views before its items and footer views after them.
 * Adapter position = header count + inner position. Changes the inner adapter reports are passed
 * on shifted by the header count. In a grid, headers and footers take the full row.
 *
 * @param <T> the item type of the wrapped adapter (not used by the wrapper itself)
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header type = 100000 + header index and footer type = 200000 + footer index; inner view
     * types must stay out of these ranges, or they would be taken for fixed views.
     */
    private static final int HEADER_BASE = 100000;
    private static final int FOOTER_BASE = 200000;

    /**
     * addHeaderView and addFooterView send no change notice themselves.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // The RecyclerView observes only the wrapper, so every inner notice must be sent again
        // from here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position 0 is wrapper position getHeadersCount(): with 2 headers, a change
                // at inner position 3 is reported at 5.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range of more than one item has no shifted form, so everything is redrawn.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    /**
     * addFootView, addHeader and addFooter only forward to the two add methods above.
     */
    public void addFootView(View view) {
        addFooterView(view);
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addFooter(View view) {
        addFooterView(view);
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public int getFootersCount() {
        return footers.size();
    }

    private int getRealItemCount() {
        return inner.getItemCount();
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooter(int position) {
        // With 2 headers and 5 items, positions 7 and up are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER_BASE + position;
        }
        if (isFooter(position)) {
            // Footer index = position minus headers and items: with 2 headers and 5 items,
            // position 8 is footer 1, type 200001.
            return FOOTER_BASE + position - getHeadersCount() - getRealItemCount();
        }
        return inner.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer types are tested first because every footer type is also at least HEADER_BASE;
        // the size bounds send a type with no stored view on to the inner adapter.
        if (viewType >= FOOTER_BASE && viewType - FOOTER_BASE < footers.size()) {
            return new FixedViewHolder(footers.get(viewType - FOOTER_BASE));
        }
        if (viewType >= HEADER_BASE && viewType - HEADER_BASE < headers.size()) {
            return new FixedViewHolder(headers.get(viewType - HEADER_BASE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as they were added and need no binding.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        inner.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The lookup already set is kept, so the inner adapter's own span sizes still apply to
            // its items.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        // Headers and footers fill every span of the row.
                        return grid.getSpanCount();
                    }
                    // The lookup set before counts in positions of the wrapped adapter.
                    return old == null ? 1 : old.getSpanSize(position - getHeadersCount());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The holder's layout position decides whether it is a fixed view or an inner item.
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only StaggeredGridLayoutManager params carry a full-span flag; in other layouts
            // nothing more is done here.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        inner.onViewAttachedToWindow(holder);
    }

    /**
     * Plain holder around a stored header or footer view; it holds no other state.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
