/*
 * Adapts subclasses that implement getItemCountInSection and the create*ViewHolder methods to the
 * hooks SectionedRecyclerViewAdapter calls. Each override is final and only forwards, so for item
 * counts and holder creation a subclass implements only the renamed methods. The section count,
 * hasFooter and the bind hooks still come straight from the base class.
 */
package com.zaldarel.foreigners.widget.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The sectioned adapter for subclasses that name their hooks create*ViewHolder and
 * getItemCountInSection.
 */
public abstract class SectionedRecyclerAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends SectionedRecyclerViewAdapter<H, VH, F> {

    protected abstract int getItemCountInSection(int section);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int headerViewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int footerViewType);

    protected abstract VH createItemViewHolder(ViewGroup parent, int itemViewType);

    @Override
    protected final int getSectionItemCount(int section) {
        return getItemCountInSection(section);
    }

    @Override
    protected final H onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    protected final F onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder(parent, viewType);
    }

    @Override
    protected final VH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
