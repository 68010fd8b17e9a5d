/*
 * Shows a title with an optional number: setContent splits a "number,name" string on commas into
 * the number and name views, or puts the whole string in the name and hides the number. The text
 * size, typeface and colour setters check whether the number is visible, so they should be called
 * after setContent for the styling to reach the number.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class IndicatorTitle extends LinearLayout {
    private Context context;
    private View rootView;
    private TextView numView;
    private TextView nameView;

    public IndicatorTitle(Context context) {
        super(context);
        initViews(context);
    }

    public IndicatorTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IndicatorTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_indicator_title, null);
        numView = (TextView) rootView.findViewById(R.id.num);
        nameView = (TextView) rootView.findViewById(R.id.name);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    /**
     * While a number is shown, the arguments are ignored and the name is fixed at 10 sp (the
     * one-argument setTextSize uses sp). Otherwise the given unit and size apply.
     */
    public void setNameTextSize(int unit, int size) {
        if (numView.getVisibility() != View.VISIBLE) {
            nameView.setTextSize(unit, size);
        } else {
            nameView.setTextSize(10.0f);
        }
    }

    public void setTypeface(Typeface tf, int style) {
        if (numView.getVisibility() == View.VISIBLE) {
            numView.setTypeface(tf, style);
        }
        nameView.setTypeface(tf, style);
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // E.g. "3,Verbs" gives number "3" and name "Verbs"; "a,b,c" drops "c". "3," splits to
            // one part, because split drops trailing empties, so "3," shows whole as the name.
            // Null or empty content changes nothing.
            String[] s = content.split(",");
            if (s.length > 1) {
                numView.setVisibility(View.VISIBLE);
                numView.setText(s[0]);
                nameView.setText(s[1]);
            } else {
                numView.setVisibility(View.GONE);
                nameView.setText(content);
            }
        }
    }

    public void setTextColor(@ColorInt int color) {
        // A hidden number keeps its old colour; a later setContent that shows it does not recolour
        // it.
        if (numView.getVisibility() == View.VISIBLE) {
            numView.setTextColor(color);
        }
        nameView.setTextColor(color);
    }
}
