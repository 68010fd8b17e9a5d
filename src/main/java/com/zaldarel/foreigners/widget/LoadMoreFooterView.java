/*
 * Wraps an inflated list footer whose only text view can be switched to a fixed end-of-list
 * message.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class LoadMoreFooterView extends RelativeLayout {

    private Context context;

    private View rootView;
    private TextView contentView;

    public LoadMoreFooterView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null parent the layout root's own layout_* attributes are ignored, so the
        // match_parent params given to addView set its size.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
        contentView = (TextView) rootView.findViewById(R.id.footer_content);
        // RelativeLayout converts these LinearLayout params into its own type when the view is
        // added, keeping only width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * Only replaces the text: the starting text comes from the layout, and nothing in this class
     * sets it back once this is called.
     */
    public void showNoMore(){
        contentView.setText("没有更多了哦~");
    }
}
