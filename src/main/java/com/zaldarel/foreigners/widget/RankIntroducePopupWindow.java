/*
 * A fixed-size 180 by 300 dp popup with a rounded dark background. It lists each entry of
 * RankData.rankThresholds as its name and starting points, inside a ScrollView so a longer list
 * scrolls within the fixed height. Rows appear in the map's iteration order.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.Map;

/**
 * Explains the segment ranks: each rank of {@link RankData#rankThresholds}, lowest first, with the
 * points it starts at. Closes on a tap outside.
 */
public class RankIntroducePopupWindow extends PopupWindow {

    public RankIntroducePopupWindow(Context context) {
        super(context);
        setWidth(DensityUtil.dpToPx(context, 180.0F));
        setHeight(DensityUtil.dpToPx(context, 300.0F));
        // Being both outside-touchable and focusable lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);

        GradientDrawable background = new GradientDrawable();
        // Colours are ARGB hex, so the leading byte sets opacity.
        background.setColor(Color.parseColor("#E6222222"));
        background.setCornerRadius(DensityUtil.dpToPx(context, 8.0F));
        setBackgroundDrawable(background);

        int padding = DensityUtil.dpToPx(context, 12.0F);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("段位说明（积分）");
        title.setTextColor(Color.WHITE);
        title.setTextSize(14);
        list.addView(title);
        for (Map.Entry<String, Integer> entry : RankData.rankThresholds.entrySet()) {
            TextView row = new TextView(context);
            // A threshold of 100 shows as the rank name, four spaces, then "100+".
            row.setText(entry.getKey() + "    " + entry.getValue() + "+");
            row.setTextColor(Color.parseColor("#CCFFFFFF"));
            row.setTextSize(12);
            // Integer division: a 12 dp padding of 36 px gives 12 px of space above each row.
            row.setPadding(0, padding / 3, 0, 0);
            list.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
    }
}
