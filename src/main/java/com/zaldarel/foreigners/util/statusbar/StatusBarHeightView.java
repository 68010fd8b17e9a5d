/*
 * Reserves the status bar's height in a layout, in one of two ways chosen by the first attribute
 * of R.styleable.attrIdsSingle. Mode 0, the default, measures the view itself to exactly the
 * status bar height. Mode 1 adds that height as top padding and measures normally. Every
 * constructor runs init, so the height, read from the platform's status_bar_height dimension, and
 * the mode are both set before the first measure.
 */
package com.zaldarel.foreigners.util.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

/**
 * 状态栏高度占位布局
 */
public class StatusBarHeightView extends LinearLayout {

    /**
     * 适配类型
     */
    private int heightMode;

    /**
     * 状态栏高度
     */
    private int statusBarHeight;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        //get the height of status bar  通过系统资源status_bar_height获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Without that resource, statusBarHeight stays 0, so mode 0 measures to zero height and
        // mode 1 adds no padding.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIdsSingle);
            // Index 0 of the styleable is read; with no attrs or the attribute unset, heightMode
            // stays 0.
            heightMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        // Any value other than 0 or 1 gets neither the padding nor the fixed height and is
        // measured like a plain LinearLayout.
        if (heightMode == 1) {
            //add padding for notification area
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //stretching method, set the height of the layout as the height of the status bar
        if (heightMode == 0) {
            // The height ignores heightMeasureSpec entirely, so the parent's constraints and the
            // view's own layout_height have no effect in this mode.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            //padding method, call  the default measure method
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            // super.onMeasure sets the final measured size, replacing the values passed to
            // setMeasuredDimension just above.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
}
