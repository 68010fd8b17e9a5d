/*
 * Binds one tile of the home recommendation grid from a CompositeRecommend, which may be a
 * CourseChapter or a RecommendCourse. bind sets the listener and tag, picks a side spacer by
 * position, then branches on the runtime type to build the description, VIP badge and star rating,
 * passing the text and cover to bindContent. bindContent also makes the tile visible and clickable
 * again, undoing the hidden state that bind applies to any other subtype, which matters because
 * holders are reused. The cover view's tag remembers the last URL requested, so the same image is
 * not reloaded on every rebind.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CompositeRecommend;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.image.ImageLoader;

public class HomeRecommendCourseItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept from the constructor and used only for image loading.
     */
    Context context;
    View rootView;
    View leftPlace;
    View rightPlace;
    ImageView coverImage;
    TextView nameView;
    TextView descriptionView;

    RelativeLayout achievementLayout;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView vipBadge;

    public HomeRecommendCourseItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;

        leftPlace = itemView.findViewById(R.id.left_place);
        rightPlace = itemView.findViewById(R.id.right_place);
        coverImage = itemView.findViewById(R.id.recommend_course_cover);
        nameView = itemView.findViewById(R.id.recommend_course_name);
        descriptionView = itemView.findViewById(R.id.recommend_course_description);
        achievementLayout = itemView.findViewById(R.id.recommend_course_achievement);
        star1 = itemView.findViewById(R.id.achievement_star_1);
        star2 = itemView.findViewById(R.id.achievement_star_2);
        star3 = itemView.findViewById(R.id.achievement_star_3);
        vipBadge = itemView.findViewById(R.id.recommend_course_vip);

    }

    /**
     * Maps a score to between zero and three highlighted stars using the thresholds 40, 60 and 80.
     * The remaining stars are reset to default so a reused tile shows no stale stars; for example,
     * 65 gives two highlighted stars and one default.
     */
    private void showStars(int achievement) {
        if (achievement >= 80) {
            star1.setBackgroundResource(R.mipmap.complete_star_highlight);
            star2.setBackgroundResource(R.mipmap.complete_star_highlight);
            star3.setBackgroundResource(R.mipmap.complete_star_highlight);
        } else if (achievement >= 60) {
            star1.setBackgroundResource(R.mipmap.complete_star_highlight);
            star2.setBackgroundResource(R.mipmap.complete_star_highlight);
            star3.setBackgroundResource(R.mipmap.complete_star_default);
        } else if (achievement >= 40) {
            star1.setBackgroundResource(R.mipmap.complete_star_highlight);
            star2.setBackgroundResource(R.mipmap.complete_star_default);
            star3.setBackgroundResource(R.mipmap.complete_star_default);
        } else {
            star1.setBackgroundResource(R.mipmap.complete_star_default);
            star2.setBackgroundResource(R.mipmap.complete_star_default);
            star3.setBackgroundResource(R.mipmap.complete_star_default);
        }
    }

    private void bindContent(String title, String description, String coverUrl) {
        rootView.setVisibility(View.VISIBLE);
        rootView.setClickable(true);
        nameView.setText(title);
        descriptionView.setText(description);
        // The last URL this view was asked to load, or null after an empty URL or on a fresh view.
        String tag = (String) coverImage.getTag(R.id.tag_recommend_cover);
        // An empty URL is still passed to the loader, and the tag is cleared.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setTag(R.id.tag_recommend_cover, null);
            ImageLoader.loadRoundImage(context, "", coverImage, 0, 4, 0, 4, 0);
        } else if (!coverUrl.equals(tag)) {
            coverImage.setTag(R.id.tag_recommend_cover, coverUrl);
            ImageLoader.loadRoundImage(context, coverUrl, coverImage, 0, 4, 0, 4, 0);
        }
    }

    public void bind(CompositeRecommend recommend, View.OnClickListener listener, int position) {
        rootView.setOnClickListener(listener);
        rootView.setTag(recommend);
        //每个item隐藏左侧或右侧占位符
        if (position % 2 == 0) {
            leftPlace.setVisibility(View.VISIBLE);
            rightPlace.setVisibility(View.GONE);
        } else {
            leftPlace.setVisibility(View.GONE);
            rightPlace.setVisibility(View.VISIBLE);
        }

        if (recommend instanceof CourseChapter) {
            CourseChapter chapter = (CourseChapter) recommend;
            String description = chapter.count + "句对话";
            bindContent(chapter.name, description, chapter.imageurl);
            //添加是否VIP的标记
            if (chapter.charge == 1) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setBackgroundResource(R.mipmap.home_chapter_vip);
            } else {
                vipBadge.setVisibility(View.GONE);
                vipBadge.setBackgroundResource(R.mipmap.home_chapter_free);
            }
            //显示学习成就
            if (chapter.achievement > 0) {
                achievementLayout.setVisibility(View.VISIBLE);
                showStars(chapter.achievement);
            } else {
                achievementLayout.setVisibility(View.GONE);
            }
        } else if (recommend instanceof RecommendCourse) {
            RecommendCourse recommendCourse = (RecommendCourse) recommend;
            // For example, chapterNum 10 and learned 3 give "已学3节/共10节"; with learned 0 the text
            // is only "共10节".
            String description = "共" + recommendCourse.chapterNum + "节";
            if (recommendCourse.learned > 0) {
                description = "已学" + recommendCourse.learned + "节/" + description;
            }
            bindContent(recommendCourse.name, description, recommendCourse.imageurl);
            //无需添加VIP标记
            vipBadge.setVisibility(View.GONE);
            //不显示学习成就
            achievementLayout.setVisibility(View.GONE);
        } else {
            // Any other subtype collapses the tile and disables clicks, while the listener and tag
            // set above stay in place.
            rootView.setVisibility(View.GONE);
            rootView.setClickable(false);
        }
    }
}
