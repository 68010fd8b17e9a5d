/*
 * Maps flat adapter positions onto sections, each laid out as one header, its items and a footer
 * when hasFooter says so. No positions are cached: locate walks the sections from the start and
 * adds their sizes on every lookup, so the counts and hasFooter must give the same answers between
 * calls. The view type is one of three fixed negative values, and onCreateViewHolder and
 * onBindViewHolder route on it to the subclass hooks, passing the section and the index inside it.
 */
package com.zaldarel.foreigners.widget.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays sections out on adapter positions: each section is a header, its items and an optional
 * footer. Subclasses give the counts and create and bind the three kinds of holders.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three are the only view types getItemViewType returns, so the create hooks always
     * receive one of them.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /**
     * Called by subclass constructors; positions are computed from the counts on each call, so
     * there is nothing to set up.
     */
    protected void initAdapter() {
    }

    protected abstract int getSectionCount();

    protected abstract int getSectionItemCount(int section);

    protected abstract boolean hasFooter(int section);

    protected abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(H holder, int section);

    protected abstract void onBindFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * Rows taken by a section: 3 items with a footer take 1 + 3 + 1 = 5.
     */
    private int sectionSize(int section) {
        return 1 + getSectionItemCount(section) + (hasFooter(section) ? 1 : 0);
    }

    /**
     * {section, index}: index -1 is the header, -2 the footer, otherwise the item in the section.
     */
    private int[] locate(int position) {
        int start = 0;
        // Each lookup is linear in the number of sections.
        for (int section = 0; section < getSectionCount(); section++) {
            int size = sectionSize(section);
            if (position < start + size) {
                // With sections of size 5 and 4, position 7 lies in section 1 at offset 2, which
                // is item 1 of that section.
                int offset = position - start;
                if (offset == 0) {
                    return new int[]{section, -1};
                }
                if (offset - 1 < getSectionItemCount(section)) {
                    return new int[]{section, offset - 1};
                }
                return new int[]{section, -2};
            }
            start += size;
        }
        // A position past the last section gives section -1.
        return new int[]{-1, -1};
    }

    /**
     * Adapter position of the section's header.
     */
    public int getSectionHeaderPosition(int section) {
        int position = 0;
        // Sums the sizes of the earlier sections; a section number at or past the count gives the
        // total row count.
        for (int i = 0; i < section && i < getSectionCount(); i++) {
            position += sectionSize(i);
        }
        return position;
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] == -1;
    }

    public boolean isSectionFooterPosition(int position) {
        return locate(position)[1] == -2;
    }

    @Override
    public int getItemCount() {
        // The total is the header position of a section one past the last, e.g. section sizes 5
        // and 4 give 9.
        return getSectionHeaderPosition(getSectionCount());
    }

    @Override
    public int getItemViewType(int position) {
        int index = locate(position)[1];
        return index == -1 ? TYPE_SECTION_HEADER : index == -2 ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // at[0] is the section; at[1] is -1 for the header, -2 for the footer, or the item index
        // inside the section.
        int[] at = locate(position);
        if (at[1] == -1) {
            onBindHeaderViewHolder((H) holder, at[0]);
        } else if (at[1] == -2) {
            onBindFooterViewHolder((F) holder, at[0]);
        } else {
            onBindItemViewHolder((VH) holder, at[0], at[1]);
        }
    }
}
