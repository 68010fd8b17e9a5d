/*
 * Feeds a sectioned RecyclerView from a list of SectionGroup. Each group becomes one section: a
 * header bound to the group, one item row per entry in its sections list, and a footer bound to
 * the group again. The base adapter asks for counts and view holders through the overridden hooks,
 * and setSectionGroups replaces the list and redraws everything.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SectionGroup;
import com.zaldarel.foreigners.module.course.viewholders.CommonSectionGroupFooterViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.CommonSectionGroupHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.CommonSectionGroupItemViewHolder;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class CommonSectionGroupAdapter
        extends SectionedRecyclerViewAdapter<CommonSectionGroupHeaderViewHolder, CommonSectionGroupItemViewHolder, CommonSectionGroupFooterViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private View.OnClickListener itemClickListener;
    private List<SectionGroup> sectionGroups;

    public CommonSectionGroupAdapter(Context context) {
        initAdapter();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getSectionCount() {
        // A null list means no sections, so the adapter can be attached before any data arrives.
        return sectionGroups == null ? 0 : sectionGroups.size();
    }

    @Override
    protected int getSectionItemCount(int section) {
        if (sectionGroups == null) return 0;
        SectionGroup sectionGroup = sectionGroups.get(section);
        // A group whose sections list is null still gets its header and footer, but no item rows.
        return sectionGroup.sections == null ? 0 : sectionGroup.sections.size();
    }

    @Override
    protected boolean hasFooter(int section) {
        // Every section gets a footer, even one with no items.
        return true;
    }

    @Override
    protected CommonSectionGroupItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommonSectionGroupItemViewHolder(inflater.inflate(R.layout.item_section_group_common, parent, false));
    }

    @Override
    protected CommonSectionGroupFooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new CommonSectionGroupFooterViewHolder(inflater.inflate(R.layout.footer_item_section_group_common, parent, false));
    }

    @Override
    protected CommonSectionGroupHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new CommonSectionGroupHeaderViewHolder(inflater.inflate(R.layout.header_item_section_group_new, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(CommonSectionGroupItemViewHolder holder, int section, int relativePosition) {
        // The click listener is handed to each row as it binds. A listener set after rows are
        // bound reaches them only when they are bound again.
        holder.bind(context, sectionGroups.get(section).sections.get(relativePosition), itemClickListener);
    }

    @Override
    protected void onBindFooterViewHolder(CommonSectionGroupFooterViewHolder holder, int section) {
        holder.bind(context, sectionGroups.get(section));
    }

    @Override
    protected void onBindHeaderViewHolder(CommonSectionGroupHeaderViewHolder holder, int section) {
        holder.bind(context, sectionGroups.get(section));
    }

    /**
     * Returns the position it is given as the id.
     */
    @Override
    public long getItemId(int section) {
        return section;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSectionGroups(List<SectionGroup> sectionGroups) {
        // Stores the given list itself, then notifyDataSetChanged makes every section bind again
        // from it.
        this.sectionGroups = sectionGroups;
        notifyDataSetChanged();
    }

}
