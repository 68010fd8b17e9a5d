/*
 * Uses the third name-style layout and offsets its styleLayout by a random left margin of 5 to 29
 * dp and a random top margin of 5 to 49 dp, stored in marginLeft and marginTop as pixels.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.Random;

public class NameStyleItemView3 extends NameStyleItemView {
    public NameStyleItemView3(Context context) {
        super(context);
    }

    public NameStyleItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameStyleItemView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_name_style_item_3;
    }

    @Override
    protected void randomizeMargins() {
        // nextInt(25) plus 5 gives 5 to 29 dp for the left; nextInt(45) yields 0 to 44, so the top
        // falls between 5 and 49 dp.
        Random random = new Random();
        int marginLeftDp = random.nextInt(25) + 5;
        marginLeft = DensityUtil.dp2px(context, marginLeftDp);
        int marginTopDp = random.nextInt(45) + 5;
        marginTop = DensityUtil.dp2px(context, marginTopDp);
        // The cast requires styleLayout to sit in a RelativeLayout in this layout; writing the
        // params back applies both margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        styleLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

    }
}
