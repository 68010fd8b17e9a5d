/*
 * Renders one recommended course as a card and routes its two buttons. setRecommendCourse must run
 * first: it stores the course, picks the background from the course id, shows the try-play button
 * only for names containing 亲子, and labels the start button with either a fixed text or the
 * product price. Clicks read that stored course: try-play opens the curriculum list or closes the
 * host Activity, and start on an unbought course notifies the optional listener, then opens
 * payment. The context must be an Activity, since both paths cast it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.recommendcourse.CurriculumListActivity;
import com.zaldarel.foreigners.module.recommendcourse.PartListActivity;
import com.zaldarel.foreigners.util.DensityUtil;

public class PartItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View itemView;
    private RelativeLayout bgLayout;
    private ImageView tryPlayView;
    private RelativeLayout startLayout;
    private StrokeGradientTextView startContent;

    private RecommendCourse recommendCourse;

    /**
     * Optional; only startVipPay calls it, and a null listener is skipped.
     */
    private CourseClickListener clickListener;

    public interface CourseClickListener {
        void onCourseClick(RecommendCourse recommendCourse);
    }

    public PartItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by the try-play button and by the start button on bought courses; a course whose name
     * lacks 亲子 finishes the hosting Activity instead of opening anything.
     */
    private void onTryPlayClick() {
        if (recommendCourse.name.contains("亲子")) {
            startCurriculumList();
        } else {
            ((Activity) context).finish();
        }
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.view_part_item, null);
        bgLayout = (RelativeLayout) itemView.findViewById(R.id.item_bg);
        tryPlayView = (ImageView) itemView.findViewById(R.id.try_play);
        startLayout = (RelativeLayout) itemView.findViewById(R.id.start);
        startContent = (StrokeGradientTextView) itemView.findViewById(R.id.start_content);

        tryPlayView.setOnClickListener(this);
        startLayout.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    private void startCurriculumList() {
        Intent intent = new Intent(context, CurriculumListActivity.class);
        // The whole course goes in as an extra, and the result returns to the Activity's
        // onActivityResult with request code 2.
        intent.putExtra("RECOMMEND_COURSE_KEY", recommendCourse);
        ((Activity)context).startActivityForResult(intent, 2);
    }

    private void startVipPay() {
        // The listener hears of the purchase attempt before the payment screen starts; request
        // code 3 keeps its result apart from the curriculum list's 2.
        if(clickListener != null) {
            clickListener.onCourseClick(recommendCourse);
        }
        Intent intent = new Intent(context, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", recommendCourse.product);
        intent.putExtra("PAY_SOURCE_KEY", "课程-" + recommendCourse.name);
        ((Activity) context).startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_play:
                onTryPlayClick();
                break;
            case R.id.start:
                // A bought course (had_buy equal to 1) acts like try-play; any other value starts
                // payment.
                if (recommendCourse.had_buy == 1) {
                    onTryPlayClick();
                } else {
                    startVipPay();
                }
                break;
        }
    }

    public void setOnClickInterface(CourseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRecommendCourse(RecommendCourse recommendCourse) {
        this.recommendCourse = recommendCourse;

        if (recommendCourse.name.contains("亲子")) {
            tryPlayView.setVisibility(VISIBLE);
        } else {
            tryPlayView.setVisibility(GONE);
        }

        if (recommendCourse.id == 5) {
            // The cast assumes the background sits inside a RelativeLayout; course id 5 gets a
            // taller 257 dp card, converted to pixels for the screen density.
            LayoutParams layoutParams = (LayoutParams) bgLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(context, 257.0F);
            bgLayout.setLayoutParams(layoutParams);
        }
        bgLayout.setBackgroundResource(PartListActivity.partIconResByIndex.get(recommendCourse.id));

        // Bought courses show the fixed label at 18 dp; others show the price at 22 dp, e.g. a
        // price of 30 reads ￥30.
        if (recommendCourse.had_buy == 1) {
            startContent.setContentSize(DensityUtil.dp2px(context, 18.0F));
            startContent.setContent("进入课程");
        } else {
            startContent.setContentSize(DensityUtil.dp2px(context, 22.0F));
            startContent.setContent("￥" + recommendCourse.product.price);
        }
    }

    public PartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
