/*
 * Builds a row of page indicator images inside a given LinearLayout and keeps them in step with a
 * ViewPager by acting as its page change listener. The constructor adds one image per page, with
 * the first one marked selected. onPageSelected forwards the position to an optional
 * PageSelectedListener and then re-marks the indicators.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeIndictor implements ViewPager.OnPageChangeListener {
    private int pageCount;
    private Context context;
    private List<ImageView> indicatorViews;
    private int selectedResId;
    private int normalResId;
    
    private PageSelectedListener pageListener;

    public VipPrivilegeIndictor(Context context, LinearLayout layout, int pageCount) {
        this.context = context;
        this.pageCount = pageCount;
        indicatorViews = new ArrayList<>();
        selectedResId = R.mipmap.privilege_indicator_selected;
        normalResId = R.mipmap.privilege_indicator_normal;
        for (int i = 0; i < this.pageCount; i++) {
            ImageView imageView = new ImageView(context);

            // The wrap-content sizes are replaced just below by fixed dp width and height and
            // 1.5dp side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = DensityUtil.dpToPx(this.context, 1.5f);
            layoutParams.rightMargin = DensityUtil.dpToPx(this.context, 1.5f);
            layoutParams.height = DensityUtil.dpToPx(this.context, 5.67f);
            layoutParams.width = DensityUtil.dpToPx(this.context, 12.33f);

            if (i == 0) {
                imageView.setBackgroundResource(selectedResId);
            } else {
                imageView.setBackgroundResource(normalResId);
            }
            layout.addView(imageView, layoutParams);
            indicatorViews.add(imageView);
        }
    }

    public void setPageListener(PageSelectedListener listener){
        this.pageListener = listener;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The listener is called before the indicators change.
        if(pageListener != null){
            pageListener.onPageSelected(i);
        }

        for (int j = 0; j < pageCount; j++) {
            // The position is taken modulo pageCount, so with 3 pages position 4 selects indicator
            // 1. With no pages the loop never runs, so the modulo is never evaluated.
            if (i % this.pageCount == j) {
                indicatorViews.get(j).setBackgroundResource(selectedResId);
            } else {
                indicatorViews.get(j).setBackgroundResource(normalResId);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
