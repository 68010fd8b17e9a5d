/*
 * Shows a single text item from an inflated layout, and setContent replaces that text.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class GiveNameAnimItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView contentText;

    public GiveNameAnimItemView(Context context) {
        super(context);
        init(context);
    }

    public GiveNameAnimItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiveNameAnimItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The item is inflated without a parent and added at wrap-content size, so the XML root's own
     * layout params are not used. contentText is the only child kept for later updates.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_give_name_item, null);
        contentText = rootView.findViewById(R.id.content);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call replaces the previous text on the inner TextView. It needs init to have run, which
     * every constructor does.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }
}
