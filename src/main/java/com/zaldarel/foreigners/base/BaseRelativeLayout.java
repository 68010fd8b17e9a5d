/*
 * Abstract RelativeLayout that inflates the subclass's layout into itself from every constructor.
 * Subclasses supply the layout id and an initData method, which nothing here calls.
 */
package com.zaldarel.foreigners.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public abstract class BaseRelativeLayout extends RelativeLayout {

    protected Context context;

    protected String title;

    public BaseRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Runs inside the constructor chain before subclass field initializers, so getViewLayout
        // must not rely on subclass instance fields.
        View.inflate(context, getViewLayout(), this);
        if (this.isInEditMode()) {
            return;
        }
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public abstract void initData();

    public abstract int getViewLayout();

}
