/*
 * Abstract base for items that show a name in a styled layout. Subclasses supply the layout and
 * place its inner styleLayout at a random offset, and setNameStyle fills in the name text.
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

public abstract class NameStyleItemView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public int marginLeft;
    public int marginTop;

    public RelativeLayout styleLayout;

    private View rootView;
    private TextView nameText;

    public NameStyleItemView(Context context) {
        super(context);
        initView(context);
    }

    public NameStyleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NameStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs inside every constructor, before any subclass constructor body or subclass field
     * initializer, so getLayoutResId and randomizeMargins may rely only on context and
     * styleLayout, which are assigned before them here.
     */
    private void initView(Context context) {
        this.context = context;
        // The layout must contain name_style_layout as a RelativeLayout and name_style as a
        // TextView, or the casts or later calls fail.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        styleLayout = (RelativeLayout) rootView.findViewById(R.id.name_style_layout);
        nameText = (TextView) rootView.findViewById(R.id.name_style);
        randomizeMargins();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    protected abstract int getLayoutResId();

    protected abstract void randomizeMargins();

    public void setNameStyle(String name) {
        nameText.setText(name);
    }
}
