/*
 * Feeds a sectioned RecyclerView with course groups: each DictionarySecondCategory becomes one
 * header row followed by one row per entry in its courses list, and no section has a footer. The
 * owner sets the two mode flags and the click listener, then hands over data with setCourseGroups,
 * which triggers a full refresh. The base adapter then asks for section and item counts and calls
 * the create and bind hooks. getPositionForSection and getSectionForPosition convert between
 * section indexes and flat adapter positions using the same header-plus-items layout.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.DictionarySecondCategory;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.module.course.viewholders.CourseGroupHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.CourseGroupItemViewHolder;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class CourseGroupAdapter extends SectionedRecyclerViewAdapter<CourseGroupHeaderViewHolder, CourseGroupItemViewHolder, RecyclerView.ViewHolder> {

    /**
     * Passed to each item holder as its suppress-studying setting only when the holder is created.
     * Holders that already exist keep the old value, so set this before the list is first laid
     * out.
     */
    private boolean itemMode;
    /**
     * Follows the same timing rule as itemMode, applied to each header holder as its hidden flag.
     */
    private boolean headerMode;

    private Context context;
    private LayoutInflater inflater;
    private List<DictionarySecondCategory> courseGroups;
    /**
     * Handed to the item holder on every bind, so a new listener reaches rows as they rebind.
     */
    private View.OnClickListener itemClickListener;

    public CourseGroupAdapter(Context context) {
        initAdapter();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onBindHeaderViewHolder(CourseGroupHeaderViewHolder holder, int section) {
        holder.bind(courseGroups.get(section));
    }

    @Override
    protected CourseGroupItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        CourseGroupItemViewHolder holder = new CourseGroupItemViewHolder(
                inflater.inflate(R.layout.item_course_group, parent, false)
        );
        holder.setSuppressStudying(itemMode);
        return holder;
    }

    @Override
    protected CourseGroupHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        CourseGroupHeaderViewHolder holder = new CourseGroupHeaderViewHolder(
                inflater.inflate(R.layout.header_item_course_group, parent, false)
        );
        holder.setHidden(headerMode);
        return holder;
    }

    public void setItemMode(boolean itemMode) {
        this.itemMode = itemMode;
    }

    public void setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCourseGroups(List<DictionarySecondCategory> courseGroups) {
        // Keeps the given list reference rather than a copy; passing null leaves zero sections.
        this.courseGroups = courseGroups;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionItemCount(int section) {
        // A null list, or a section whose courses list is null, counts as zero items.
        if (courseGroups == null) return 0;
        List<CourseTable> courseTables = courseGroups.get(section).courses;
        return courseTables != null ? courseTables.size() : 0;
    }

    @Override
    protected int getSectionCount() {
        return courseGroups != null ? courseGroups.size() : 0;
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Adds up header, items and footer for every section before the requested one. For sections of
     * 3 and 2 items, section 2 starts at (1+3)+(1+2) = 7. Returns 0 when no data is set.
     */
    public int getPositionForSection(int section) {
        if (courseGroups == null || section > getSectionCount()) return 0;
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += 1 + getSectionItemCount(i) + (hasFooter(i) ? 1 : 0);
        }
        return position;
    }

    /**
     * Walks the running end of each section until the position falls inside one. With sections of
     * 3 and 2 items, position 4 passes section 0 (sum 4, last index 3) and lands in section 1 (sum
     * 7). A null list gives 0, and a position past the final section falls through to the last
     * section index.
     */
    public int getSectionForPosition(int position) {
        if (courseGroups == null || position > getItemCount()) return 0;
        int sum = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            sum += 1 + getSectionItemCount(i) + (hasFooter(i) ? 1 : 0);
            if (position <= sum - 1) {
                return i;
            }
        }
        return getSectionCount() - 1;
    }

    @Override
    protected void onBindItemViewHolder(CourseGroupItemViewHolder holder, int section, int itemPosition) {
        holder.bind(context, courseGroups.get(section).courses.get(itemPosition), itemClickListener);
        // extra bottom space below the last item of the last section
        if (section == getSectionCount() - 1 && itemPosition == getSectionItemCount(section) - 1) {
            holder.itemView.setPadding(0, 0, 0, DensityUtil.dp2px(context, 113.0F));
        } else {
            // Recycled holders may still carry the extra padding from the final row, so every
            // other row resets it to zero.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Ids equal adapter positions, so an item's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
