/*
 * Feeds a grouped RecyclerView adapter from a list of chapter groups. The overrides report the
 * group count, a child count per group taken from that group's chapter list, and one header layout
 * plus child layouts. They then bind the group name and each chapter's row from the same list. A
 * chapter row shows a cover that forwards taps to one shared listener, a badge chosen from the
 * purchase and showVip flags, and up to three achievement stars. Only setGroups triggers a rebind,
 * so the flags and listener should be set before it.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.CourseChapterGroup;
import com.zaldarel.foreigners.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChapterGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Null until setGroups runs; w then reports zero groups.
     */
    private List<CourseChapterGroup> groups;
    /**
     * Read only when showVip is true: a paid chapter then hides its badge for a buyer and shows
     * the lock otherwise.
     */
    private boolean purchased;
    private View.OnClickListener coverClickListener;
    private boolean showVip;
    /**
     * H returns this for every group position, so it is one switch for all groups rather than a
     * per-group setting.
     */
    private boolean footerEnabled = false;

    public ChapterGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean H(int groupPosition) {
        return footerEnabled;
    }

    /**
     * Keeps the caller's list and rebinds everything; the other setters do not rebind, so their
     * changes reach only rows bound later.
     */
    public void setGroups(List<CourseChapterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setPurchased(boolean bought) {
        this.purchased = bought;
    }

    public void setCoverClickListener(View.OnClickListener listener) {
        coverClickListener = listener;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    @Override
    public int w() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public boolean G(int groupPosition) {
        return false;
    }

    @Override
    public int u(int groupPosition) {
        return 0;
    }

    @Override
    public int y(int groupPosition) {
        return R.layout.header_course_chapter;
    }

    @Override
    public int s(int groupPosition) {
        ArrayList<CourseChapter> chapters = groups.get(groupPosition).courseChapters;
        // A group whose chapter list is null counts as having no children.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int r(int groupPosition, int childPosition) {
        // six item layouts, cycled by position
        return childPosition % 6;
    }

    @Override
    public int p(int childViewType) {
        // The six position-based types share four layouts: 0 and 4 use layout 0, 1 and 3 use
        // layout 1, 2 uses layout 2, 5 uses layout 3, and anything else falls back to layout 0;
        // child 10 gives 10 % 6 = 4, so layout 0.
        if (childViewType == 0) {
            return R.layout.item_course_chapter_0;
        } else if (childViewType == 1) {
            return R.layout.item_course_chapter_1;
        } else if (childViewType == 2) {
            return R.layout.item_course_chapter_2;
        } else if (childViewType == 3) {
            return R.layout.item_course_chapter_1;
        } else if (childViewType == 4) {
            return R.layout.item_course_chapter_0;
        } else if (childViewType == 5) {
            return R.layout.item_course_chapter_3;
        } else {
            return R.layout.item_course_chapter_0;
        }
    }

    @Override
    public void s0(BaseViewHolder holder, int groupPosition) {
        CourseChapterGroup group = groups.get(groupPosition);
        holder.i(R.id.chapter_header, group.name);
    }

    @Override
    public void q0(BaseViewHolder holder, final int groupPosition, int childPosition) {
        CourseChapterGroup group = groups.get(groupPosition);
        CourseChapter chapter = group.courseChapters.get(childPosition);
        // Every chapter but the last shows the connecting line; with three chapters, children 0
        // and 1 show it and child 2 hides it; both branches set it because recycled rows keep old
        // state.
        if (childPosition < group.courseChapters.size() - 1) {
            holder.a(R.id.chapter_line).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.chapter_line).setVisibility(View.GONE);
        }
        ImageView imageView = holder.a(R.id.chapter_cover);
        // Tagging the cover with its chapter lets the one shared listener identify the tapped
        // chapter from the view.
        imageView.setTag(R.id.tag_chapter_cover, chapter);
        imageView.setOnClickListener(coverClickListener);
        ImageLoader.loadImageWithPlaceholderCached(f, chapter.imageurl,
                imageView, R.mipmap.chapter_default_cover);
        holder.i(R.id.chapter_name, chapter.name);

        // With showVip on, a paid chapter (charge 1) hides the badge once purchased and shows a
        // lock otherwise, and any other charge shows the free badge; with it off only the
        // background switches between VIP and free, and visibility is left as it was.
        if (showVip) {
            if (chapter.charge == 1) {
                if (purchased) {
                    holder.a(R.id.chapter_vip).setVisibility(View.GONE);
                } else {
                    holder.a(R.id.chapter_vip).setVisibility(View.VISIBLE);
                    holder.a(R.id.chapter_vip).setBackgroundResource(R.mipmap.chapter_lock);
                }
            } else {
                holder.a(R.id.chapter_vip).setVisibility(View.VISIBLE);
                holder.a(R.id.chapter_vip).setBackgroundResource(R.mipmap.chapter_free);
            }
        } else {
            if (chapter.charge == 1) {
                holder.a(R.id.chapter_vip).setBackgroundResource(R.mipmap.chapter_vip);
            } else {
                holder.a(R.id.chapter_vip).setBackgroundResource(R.mipmap.chapter_free);
            }
        }


        if (chapter.achievement > 0) {
            holder.a(R.id.chapter_achievement_layout).setVisibility(View.VISIBLE);
            bindAchievementStars(holder, chapter.achievement);
        } else {
            holder.a(R.id.chapter_achievement_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void r0(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * Scores map to lit stars by threshold: 85 and up lights three, 60 to 84 two, 40 to 59 one,
     * below 40 none; 72 fails the first test and passes the second, lighting stars 1 and 2; every
     * branch sets all three.
     */
    private void bindAchievementStars(BaseViewHolder holder, int achievement) {
        if (achievement >= 85) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.complete_star_highlight);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.complete_star_highlight);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.complete_star_highlight);
        } else if (achievement >= 60) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.complete_star_highlight);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.complete_star_highlight);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.complete_star_default);
        } else if (achievement >= 40) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.complete_star_highlight);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.complete_star_default);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.complete_star_default);
        } else {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.complete_star_default);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.complete_star_default);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.complete_star_default);
        }
    }
}
