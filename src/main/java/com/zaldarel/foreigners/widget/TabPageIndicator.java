/*
 * Shows a row of dot views, one per page, separated by fixed-width spacer views. setIndicatorCount
 * rebuilds the row and selects the first dot. setSelectIndicator sets the selected state, which
 * the dot drawable can render differently. The row stays hidden until a count of at least 1 is
 * given.
 */
package com.zaldarel.foreigners.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Page indicator.
 */
public class TabPageIndicator extends LinearLayout {

    private List<View> indicatorViews = new ArrayList<>();
    /**
     * This field and mSpace (in dp) only take effect at the next setIndicatorCount.
     */
    private int mPointResource = R.drawable.view_page_indicator;
    private int mSpace = 10;

    public TabPageIndicator(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @SuppressLint("NewApi")
    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);
    }

    public void setIndicatorCount(int count) {
        // A count below 1 hides the row but keeps any existing dots.
        if (count < 1) {
            setVisibility(View.GONE);
            return;
        }
        indicatorViews.clear();
        removeAllViews();

        setVisibility(View.VISIBLE);

        int space = DensityUtil.dip2px(getContext(), mSpace);

        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(mPointResource);
        addView(imageView);
        indicatorViews.add(imageView);

        // With count 3 the children are dot, spacer, dot, spacer, dot. indicatorViews holds only
        // the dots, so a list index equals a page index.
        for (int i = 1; i < count; i++) {
            addView(new View(getContext()), new LayoutParams(space,
                    LayoutParams.MATCH_PARENT));
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setBackgroundResource(mPointResource);
            addView(imageView1);
            indicatorViews.add(imageView1);
        }
        setSelectIndicator(0);
    }


    public void setPointResource(int pointResource) {
        this.mPointResource = pointResource;
    }

    /**
     * A p outside the range leaves no dot selected.
     */
    public void setSelectIndicator(int p) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            View view = indicatorViews.get(i);
            view.setSelected(i == p);
        }
    }

    public void setmSpace(int mSpace) {
        this.mSpace = mSpace;
    }
}
