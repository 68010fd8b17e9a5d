/*
 * Pager adapter that serves a fixed list of prebuilt privilege views, using each view itself as
 * the page key.
 */
package com.zaldarel.foreigners.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VipPrivilegePagerAdapter extends PagerAdapter {
    private List<VipPrivilegeView> views;

    public VipPrivilegePagerAdapter(List<VipPrivilegeView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaching the view here is what lets instantiateItem add the same instance again later,
        // since a view can have only one parent.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        if (views != null) {
            return views.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = views.get(position);
        //添加到容器中
        container.addView(itemView);
        //返回该视图对象
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
