/*
 * Shows a list of units grouped into sections, one section per Unit in the list. The SectionTable
 * entries of each unit are its rows, and each section has a header bound with the Unit but no
 * footer. setUnits swaps in a new list and refreshes the adapter. The stored click listener is
 * handed to each row holder when it is bound.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.module.course.viewholders.SectionHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.SectionItemViewHolder;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerAdapter;

import java.util.List;

public class SectionGroupAdapter extends SectionedRecyclerAdapter<SectionHeaderViewHolder, SectionItemViewHolder, RecyclerView.ViewHolder> {

    private List<Unit> units;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public SectionGroupAdapter(Context context) {
        // initAdapter runs before the context and inflater fields are assigned.
        initAdapter();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected SectionItemViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {
        return new SectionItemViewHolder(inflater.inflate(R.layout.item_section_group, parent, false));
    }

    /**
     * No footer holder is built here, which matches hasFooter returning false for every section.
     */
    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    protected SectionHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return new SectionHeaderViewHolder(inflater.inflate(R.layout.header_item_section_group, parent, false));
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Replaces the data and refreshes the whole list. A null list shows nothing.
     */
    public void setUnits(List<Unit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    /**
     * A null list or a unit whose sections are null yields zero rows. For example, units with 4
     * and 0 sections give 4 and 0.
     */
    @Override
    protected int getItemCountInSection(int section) {
        if (units == null) {
            return 0;
        }
        List<SectionTable> table = units.get(section).sections;
        return table != null ? table.size() : 0;
    }

    @Override
    protected int getSectionCount() {
        return units != null ? units.size() : 0;
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    @Override
    protected void onBindItemViewHolder(SectionItemViewHolder holder, int section, int position) {
        // The listener is passed at bind time, so one set after binding reaches only rows bound
        // later.
        holder.bind(context, units.get(section).sections.get(position), clickListener);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    /**
     * The header receives the whole Unit for its section.
     */
    @Override
    protected void onBindHeaderViewHolder(SectionHeaderViewHolder holder, int section) {
        holder.bind(context, units.get(section));
    }

    /**
     * IDs equal adapter positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
