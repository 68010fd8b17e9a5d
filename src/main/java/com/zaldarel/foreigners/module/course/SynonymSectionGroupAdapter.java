/*
 * Lays out synonym data in a sectioned RecyclerView: each SynonymGroup is a section with a header
 * and a footer, and each SynonymSection in its sections list is one item row. The base class asks
 * the count methods for the shape and calls the create and bind methods for each row kind. Headers
 * and footers bind the whole group, while items bind one section along with the shared click
 * listener. setGroups swaps the data and refreshes every row.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SynonymGroup;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.module.course.viewholders.SynonymSectionGroupFooterViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.SynonymSectionGroupHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.SynonymSectionGroupItemViewHolder;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class SynonymSectionGroupAdapter extends SectionedRecyclerViewAdapter<SynonymSectionGroupHeaderViewHolder, SynonymSectionGroupItemViewHolder, SynonymSectionGroupFooterViewHolder> {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Handed to each item row at bind time, so set it before groups are shown; rows already bound
     * keep the listener they got.
     */
    private View.OnClickListener itemClickListener;

    private List<SynonymGroup> groups;

    public SynonymSectionGroupAdapter(Context context) {
        super();
        initAdapter();
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected SynonymSectionGroupItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_section_group_synonym, parent, false);
        return new SynonymSectionGroupItemViewHolder(view);
    }

    @Override
    protected SynonymSectionGroupFooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.footer_item_section_group_synonym, parent, false);
        return new SynonymSectionGroupFooterViewHolder(view);
    }

    @Override
    protected SynonymSectionGroupHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.header_item_section_group_new, parent, false);
        return new SynonymSectionGroupHeaderViewHolder(view);
    }

    public void setItemClickListener(View.OnClickListener listener){
        this.itemClickListener=listener;
    }

    public void setGroups(List<SynonymGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionItemCount(int groupPosition) {
        // With no groups there are no items; a group whose sections list is null counts as empty.
        if (groups==null) return 0;
        List<SynonymSection> sections=groups.get(groupPosition).sections;
        return sections !=null?sections.size():0;
    }

    @Override
    protected int getSectionCount() {
        return groups!=null?groups.size():0;
    }

    @Override
    protected boolean hasFooter(int sectionPosition) {
        // Every group gets a footer, even one with no sections.
        return true;
    }

    @Override
    protected void onBindItemViewHolder(SynonymSectionGroupItemViewHolder itemHolder, int groupPosition, int sectionPositon) {
        // Indexes groups and its sections directly, relying on the counts above to keep positions
        // in range.
        itemHolder.bind(context,groups.get(groupPosition).sections.get(sectionPositon),itemClickListener);
    }

    @Override
    protected void onBindFooterViewHolder(SynonymSectionGroupFooterViewHolder footerHolder, int groupPosition) {
        footerHolder.bind(context,groups.get(groupPosition));
    }

    @Override
    protected void onBindHeaderViewHolder(SynonymSectionGroupHeaderViewHolder headerHolder, int groupPosition) {
        headerHolder.bind(context,groups.get(groupPosition));
    }

    @Override
    public long getItemId(int position) {
        // The row's adapter position serves as its id, so ids follow positions rather than data.
        return position;
    }
}
