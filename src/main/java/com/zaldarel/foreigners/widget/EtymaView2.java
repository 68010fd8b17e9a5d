/*
 * Concrete EtymaView that supplies the view_etyma_2 layout; its three constructors only pass
 * through, and all binding and click handling come from the base class.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldarel.foreigners.R;

public class EtymaView2 extends EtymaView {
    public EtymaView2(Context context) {
        super(context);
    }

    public EtymaView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EtymaView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_etyma_2;
    }
}
