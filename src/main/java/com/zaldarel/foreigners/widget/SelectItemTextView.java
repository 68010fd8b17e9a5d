/*
 * Builds one tile for the letter-picking exercise. It inflates a layout that holds a single
 * TextView and sizes that text so three tiles share the screen width less a 70 dp margin. The
 * height comes from a fixed width-to-height ratio, and callers can set the tile's text.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

public class SelectItemTextView extends LinearLayout {

    private View rootView;

    private TextView textView;

    private Context context;

    /**
     * The tile width is divided by this ratio to give its height. For example, a width of 330 px
     * gives 330 / 1.4242424 ≈ 231.7, which is truncated to 231 px.
     */
    private float aspectRatio = 1.4242424f;

    private int itemWidth;

    private int itemHeight;

    public SelectItemTextView(Context context) {
        super(context);
        initView(context);
    }

    public SelectItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // The 70 dp margin, converted by dip2px, is taken off the screen width before dividing by
        // three. For example, a 1080 px screen at density 3 gives (1080 - 210) / 3 = 290 px.
        itemWidth = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(this.context, 70)) / 3;
        itemHeight = (int) (itemWidth / aspectRatio);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.select_item_text_view, null);
        textView = rootView.findViewById(R.id.select_letter_item);
        // The cast requires the TextView's parent in the inflated layout to be a LinearLayout; any
        // other parent throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        textView.setLayoutParams(params);
        LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, rootParam);
    }

    public void setTextContent(String content) {
        // Setting text is skipped if the TextView was not found in the layout.
        if (textView != null) {
            textView.setText(content);
        }
    }
}
