/*
 * Shows a list of units grouped into sections, one section per Unit in the list. The SectionTable
 * entries of each unit are its rows, and every section also has a header and a footer that are
 * both bound with the Unit itself. The list comes in through setUnits, which refreshes the whole
 * adapter. The click listener is handed to each row holder when it is bound.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.module.course.viewholders.NewSectionFooterViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.NewSectionHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.NewSectionItemViewHolder;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerAdapter;

import java.util.List;

public class NewSectionGroupAdapter extends SectionedRecyclerAdapter<NewSectionHeaderViewHolder, NewSectionItemViewHolder, NewSectionFooterViewHolder> {

    /**
     * Held by reference from setUnits. Changing the list afterwards needs another setUnits so the
     * view refreshes.
     */
    private List<Unit> units;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public NewSectionGroupAdapter(Context context) {
        // initAdapter runs before the context and inflater are set, so it must not depend on them.
        initAdapter();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected NewSectionItemViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {
        return new NewSectionItemViewHolder(inflater.inflate(R.layout.item_section_group_new, parent, false));
    }

    @Override
    protected NewSectionFooterViewHolder createFooterViewHolder(ViewGroup parent, int footerViewType) {
        return new NewSectionFooterViewHolder(inflater.inflate(R.layout.footer_item_section_group_new, parent, false));
    }

    @Override
    protected NewSectionHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return new NewSectionHeaderViewHolder(inflater.inflate(R.layout.header_item_section_group_new, parent, false));
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Replaces the whole data set and refreshes every row. A null list is allowed and shows no
     * sections.
     */
    public void setUnits(List<Unit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    /**
     * A null list or a unit with null sections counts as zero rows. For example, two units with 3
     * sections and null give counts of 3 and 0.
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

    /**
     * Every unit gets a footer, even one with no rows.
     */
    @Override
    protected boolean hasFooter(int section) {
        return true;
    }

    @Override
    protected void onBindItemViewHolder(NewSectionItemViewHolder holder, int section, int position) {
        // The row view and the click listener are bound together, so the listener must be set
        // before binding to reach the rows.
        holder.bind(context, units.get(section).sections.get(position), clickListener);
    }

    @Override
    protected void onBindFooterViewHolder(NewSectionFooterViewHolder holder, int section) {
        holder.bind(context, units.get(section));
    }

    @Override
    protected void onBindHeaderViewHolder(NewSectionHeaderViewHolder holder, int section) {
        holder.bind(context, units.get(section));
    }

    /**
     * IDs follow adapter position, so a row's ID changes when rows are inserted above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
