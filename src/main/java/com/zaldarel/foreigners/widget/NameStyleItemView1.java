/*
 * Uses the first name-style layout and offsets its styleLayout by a random left margin of 5 to 29
 * dp and a random top margin of 5 to 19 dp, stored in marginLeft and marginTop as pixels.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.Random;

public class NameStyleItemView1 extends NameStyleItemView {
    public NameStyleItemView1(Context context) {
        super(context);
    }

    public NameStyleItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameStyleItemView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_name_style_item_1;
    }

    @Override
    protected void randomizeMargins() {
        // nextInt(25) yields 0 to 24, so adding 5 gives 5 to 29 dp for the left; nextInt(15) plus
        // 5 gives 5 to 19 dp for the top.
        Random random = new Random();
        int marginLeftDp = random.nextInt(25) + 5;
        marginLeft = DensityUtil.dp2px(context, marginLeftDp);
        int marginTopDp = random.nextInt(15) + 5;
        marginTop = DensityUtil.dp2px(context, marginTopDp);
        // The cast holds only if styleLayout's parent in the layout is a RelativeLayout; setting
        // the params back applies the margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        styleLayout.setLayoutParams(layoutParams);
    }
}
