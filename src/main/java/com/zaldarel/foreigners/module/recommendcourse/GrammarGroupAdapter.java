/*
 * Renders course chapters as a grouped list: each CourseChapterGroup yields a row laid out from
 * header_course_grammar showing the group name, plus one item_course_grammar row per
 * CourseChapter. setGroups stores the list and refreshes it, while the bought, VIP and sticky
 * flags only change rows bound afterwards, so callers refresh after setting them. Each chapter row
 * has a cover that passes clicks to the shared chapter listener with the chapter attached as a
 * tag. It also shows a lock banner for unpaid charged chapters and, once the chapter has a score,
 * stars and a full progress bar that animate once when the chapter's showAnim flag is set.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.CourseChapterGroup;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;
import java.util.List;

public class GrammarGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Shared with the caller without copying; null counts as zero groups.
     */
    private List<CourseChapterGroup> groups;
    private View.OnClickListener chapterClickListener;
    /**
     * Combined with vipEnabled in the child binding: the VIP badge shows only when VIP is enabled,
     * the chapter has charge 1 and this is false.
     */
    private boolean bought;
    private boolean vipEnabled;

    /**
     * Returned as is by H for every group; the grammar list fragment turns it on.
     */
    private boolean stickyHeaders = false;

    public GrammarGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Takes the caller's list by reference, so later changes the caller makes to it show up on the
     * next refresh.
     */
    public void setGroups(List<CourseChapterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh by itself; the fragment calls notifyDataSetChanged after changing this.
     */
    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setChapterClickListener(View.OnClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    public void setStickyHeaders(boolean stickyHeaders) {
        this.stickyHeaders = stickyHeaders;
    }

    /**
     * Maps a score to lit stars, pulsing only the lit ones when showAnim is set. For example, 72
     * fails the 85 test and passes 60, so stars 1 and 2 are lit and pulse while star 3 stays
     * default.
     */
    private void updateStars(BaseViewHolder holder, int score, boolean showAnim) {
        if (score >= 85) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.new_star_light);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.new_star_light);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.new_star_light);

            if (showAnim) {
                pulseView(holder.a(R.id.achievement_star_1));
                pulseView(holder.a(R.id.achievement_star_2));
                pulseView(holder.a(R.id.achievement_star_3));
            }
        } else if (score >= 60) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.new_star_light);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.new_star_light);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.new_star_default);

            if (showAnim) {
                pulseView(holder.a(R.id.achievement_star_1));
                pulseView(holder.a(R.id.achievement_star_2));
            }
        } else if (score >= 40) {
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.new_star_light);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.new_star_default);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.new_star_default);

            if (showAnim) {
                pulseView(holder.a(R.id.achievement_star_1));
            }
        } else {
            // Below 40 nothing is lit and nothing pulses, even though the achievement layout is
            // visible for any score above zero.
            holder.a(R.id.achievement_star_1).setBackgroundResource(R.mipmap.new_star_default);
            holder.a(R.id.achievement_star_2).setBackgroundResource(R.mipmap.new_star_default);
            holder.a(R.id.achievement_star_3).setBackgroundResource(R.mipmap.new_star_default);
        }
    }

    /**
     * Sets the height of the chapter_progress bar. The animated path ignores num and total and
     * always grows from 0 to 70dp.
     */
    private void updateProgressBar(BaseViewHolder holder, int num, int total, boolean showAnim) {
        final ImageView bar = (ImageView) holder.a(R.id.chapter_progress);
        if (showAnim) {
            // The target is 70dp converted to pixels, the same full height the static path uses
            // when num equals total.
            ValueAnimator aa = ValueAnimator.ofInt(0, DensityUtil.dp2px(f, 70f));
            aa.setDuration(200);
            aa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 得到改变的值
                    int currentValue = (int) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getLayoutParams();
                    params.height = currentValue;
                    bar.setLayoutParams(params);
                }
            });
            // The 200 ms delay plus 200 ms duration makes the bar finish after the star pulses,
            // which also run 200 ms but start at once.
            aa.setStartDelay(200);
            aa.start();
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getLayoutParams();
            // Only full completion gives a height: 100 of 100 gives 70dp, while 0 of 100 or any
            // partial count gives 0.
            if (num == 0) {
                params.height = 0;
            } else if (num == total) {
                params.height = DensityUtil.dp2px(f, 70f);
            } else {
                params.height = 0;
            }
            bar.setLayoutParams(params);
        }
    }

    /**
     * Scales the view up to 1.65 times and back on both axes over 200 ms. The two animators start
     * one after the other without being grouped.
     */
    private void pulseView(View v) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.65f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.65f, 1f);

        scaleX.setDuration(200);
        scaleY.setDuration(200);

        scaleX.start();
        scaleY.start();
    }

    @Override
    public boolean G(int groupPosition) {
        return false;
    }

    @Override
    public boolean H(int groupPosition) {
        return stickyHeaders;
    }

    @Override
    public int w() {
        // Zero when no groups have been set yet, so an empty adapter draws nothing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int s(int groupPosition) {
        final ArrayList<CourseChapter> chapters = groups.get(groupPosition).courseChapters;
        // A group whose chapter list is null contributes zero rows.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int p(int viewType) {
        // Every chapter row uses the same layout whatever viewType is passed.
        return R.layout.item_course_grammar;
    }

    @Override
    public void q0(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final CourseChapterGroup group = groups.get(groupPosition);
        final CourseChapter chapter = group.courseChapters.get(childPosition);

        // The progress background link is hidden on the last chapter of a group. With three
        // chapters, rows 0 and 1 show it and row 2 does not.
        if (childPosition < group.courseChapters.size() - 1) {
            holder.a(R.id.chapter_progress_bg).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.chapter_progress_bg).setVisibility(View.GONE);
        }

        final ImageView coverImg = (ImageView) holder.a(R.id.chapter_cover);
        // The click listener reads the chapter back from this tag, so the tag key must match the
        // one used in GrammarListFragment.
        coverImg.setTag(R.id.tag_chapter_cover, chapter);
        coverImg.setOnClickListener(chapterClickListener);

        // The placeholder cover shows while the image loads.
        ImageLoader.loadImageWithPlaceholder(f, chapter.imageurl, coverImg, R.mipmap.chapter_default_cover);

        StrokeGradientTextView chapterName = (StrokeGradientTextView) holder.a(R.id.chapter_name);

        String name = chapter.name;
        // Names longer than 11 characters keep their first 11 and gain "...", so a 15-character
        // name becomes 14 characters; 11 or fewer are left unchanged.
        if (name.length() > 11) {
            name = name.substring(0, 11) + "...";
        }

        chapterName.setContent(name);

        if (vipEnabled && chapter.charge == 1 && !bought) {
            holder.a(R.id.chapter_vip).setVisibility(View.VISIBLE);
            // Only a chapter whose productPrice was set above zero gets the lock banner. The
            // fragment's stats pass sets it on the first charged chapter only.
            if (chapter.productPrice > 0) {
                holder.a(R.id.lock_view).setVisibility(View.VISIBLE);
                StrokeGradientTextView productName = (StrokeGradientTextView) holder.a(R.id.product_name);
                productName.setContent("解锁" + chapter.productName);

                StrokeGradientTextView priceContent = (StrokeGradientTextView) holder.a(R.id.product_buy_content);
                priceContent.setContent("￥" + chapter.productPrice);

                // The buy button clicks the cover, so purchases go through the same chapter
                // listener and tag as opening the chapter.
                holder.a(R.id.product_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.a(R.id.chapter_cover).performClick();
                    }
                });
            } else {
                holder.a(R.id.lock_view).setVisibility(View.GONE);
            }
        } else {
            holder.a(R.id.chapter_vip).setVisibility(View.GONE);
            holder.a(R.id.lock_view).setVisibility(View.GONE);
        }

        // Any score above zero counts. The bar is always drawn as full here, whatever the score.
        if (chapter.achievement > 0) {
            holder.a(R.id.chapter_achievement_layout).setVisibility(View.VISIBLE);
            updateStars(holder, chapter.achievement, chapter.showAnim);
            // Passing 100 of 100 makes the static path pick the full 70dp height.
            updateProgressBar(holder, 100, 100, chapter.showAnim);

            // Cleared after binding so later rebinds or scrolls do not replay the star and bar
            // animations.
            chapter.showAnim = false;
        } else {
            holder.a(R.id.chapter_achievement_layout).setVisibility(View.GONE);
            // 0 of 100 collapses the bar to zero height, which also resets a recycled row that had
            // shown a full bar.
            updateProgressBar(holder, 0, 100, false);
        }
    }

    @Override
    public int y(int viewType) {
        return R.layout.header_course_grammar;
    }

    @Override
    public void s0(BaseViewHolder holder, int groupPosition) {
        final CourseChapterGroup group = groups.get(groupPosition);
        // Header rows show only the group's name.
        holder.i(R.id.group_name, group.name);
    }

    @Override
    public int u(int groupPosition) {
        return 0;
    }

    @Override
    public void r0(BaseViewHolder holder, int groupPosition) {

    }
}
