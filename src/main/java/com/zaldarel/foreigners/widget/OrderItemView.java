/*
 * Shows one order row made of a name label and a price label, which callers fill through setName
 * and setPrice after construction. Every constructor inflates the same row layout and attaches it
 * as the only child, so the setters work whichever way the view was created.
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

public class OrderItemView extends RelativeLayout {

    private Context context;

    private View itemView;
    private TextView nameView;
    private TextView priceView;

    public OrderItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating without a parent drops the layout root's own size attributes, so the
        // parameters below supply them: full width and the height of the content.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_order_item, null);
        nameView = (TextView) itemView.findViewById(R.id.name);
        priceView = (TextView) itemView.findViewById(R.id.price);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Text and colour are set together, and color is a packed ARGB int, not a resource id.
     */
    public void setPrice(String price, int color) {
        priceView.setText(price);
        priceView.setTextColor(color);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
