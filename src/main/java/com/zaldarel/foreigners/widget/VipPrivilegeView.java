/*
 * A RelativeLayout whose three standard constructors only call super. It adds no behaviour and
 * serves as the page type held by the privilege pager adapter.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VipPrivilegeView extends RelativeLayout {


    public VipPrivilegeView(Context context) {
        super(context);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
