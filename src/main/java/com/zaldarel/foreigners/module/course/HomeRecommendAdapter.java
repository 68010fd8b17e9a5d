/*
 * Backs a sectioned RecyclerView of home recommendations. Each CompositeRecommendCourse in courses
 * is one section: a header bound to that course, then one item row per entry in its recommendList,
 * with no footers. setCourses replaces the whole list. addCourse merges one course by courseId,
 * replacing an existing entry or appending a new one. Both trigger a full refresh, and item rows
 * receive the listener set through setOnItemClickListener.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CompositeRecommend;
import com.zaldarel.foreigners.data.bean.CompositeRecommendCourse;
import com.zaldarel.foreigners.module.course.viewholders.HomeRecommendCourseHeaderViewHolder;
import com.zaldarel.foreigners.module.course.viewholders.HomeRecommendCourseItemViewHolder;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends SectionedRecyclerViewAdapter<HomeRecommendCourseHeaderViewHolder, HomeRecommendCourseItemViewHolder, RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<CompositeRecommendCourse> courses;
    private View.OnClickListener itemClickListener;
    private Context context;

    public HomeRecommendAdapter(Context context) {
        // Stable ids are switched on, but getItemId returns the adapter position, so an id follows
        // the slot rather than the course in it.
        setHasStableIds(true);
        initAdapter();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Linear scan comparing courseId. Returns the first match, or -1 when the course is absent.
     */
    private int indexOfCourse(CompositeRecommendCourse course) {
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).courseId == course.courseId) {
                return i;
            }
        }
        return -1;
    }



    @Override
    protected void onBindHeaderViewHolder(HomeRecommendCourseHeaderViewHolder headerViewHolder, int headerSectionIndex) {
        // The section index is used directly as the index into courses.
        headerViewHolder.bind(courses.get(headerSectionIndex), headerSectionIndex);
    }

    @Override
    protected HomeRecommendCourseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType) {
        View view = layoutInflater.inflate(R.layout.item_home_recommend_course, parent, false);
        return new HomeRecommendCourseItemViewHolder(context, view);
    }

    @Override
    protected HomeRecommendCourseHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerSectionViewType) {
        View view = layoutInflater.inflate(R.layout.header_home_recommend_course, parent, false);
        return new HomeRecommendCourseHeaderViewHolder(view);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setCourses(List<CompositeRecommendCourse> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionItemCount(int section) {
        // A null course list gives no rows. A course whose recommendList is null gets only its
        // header.
        if (courses == null) {
            return 0;
        }
        List<CompositeRecommend> recommends = courses.get(section).recommendList;
        if (recommends != null) {
            return recommends.size();
        }
        return 0;
    }

    @Override
    protected int getSectionCount() {
        if (courses != null) {
            return courses.size();
        }
        return 0;
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int sectionIndex) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int headerSectionViewType) {
        return null;
    }

    /**
     * With courses [id 1, id 2], adding id 2 replaces index 1 and adding id 3 appends at index 2.
     * The list is created on first use. After setCourses this changes the caller's list object in
     * place.
     */
    public void addCourse(CompositeRecommendCourse course) {
        if (courses == null) {
            courses = new ArrayList<>();
            courses.add(course);
        } else {
            int position = indexOfCourse(course);
            if (position == -1) {
                courses.add(course);
            } else {
                courses.set(position, course);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemViewHolder(HomeRecommendCourseItemViewHolder itemViewHolder, int section, int itemPosition) {
        // Passes the section's recommendation at itemPosition, the shared click listener, and the
        // position within the section, not the adapter position.
        itemViewHolder.bind(courses.get(section).recommendList.get(itemPosition), itemClickListener, itemPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
