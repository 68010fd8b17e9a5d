// Stand-in for NewbieGuide's guide page (com.app.hubert.guide, not served), under the short names the code calls:
// D() a new page, E() its background colour, G() whether a tap anywhere closes it, I() its layout, q() a
// highlighted view, J() the layout-inflated listener.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import c1.d_2;

public class a_2 {
    public final List<HighLight> highLights = new ArrayList<>();
    public int backgroundColor = 0xb2000000;
    public boolean everywhereCancelable = true;
    public int layoutResId;
    public d_2 onLayoutInflatedListener;

    public static a_2 D() {
        return new a_2();
    }

    public a_2 E(int color) {
        backgroundColor = color;
        return this;
    }

    public a_2 G(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public a_2 I(int layoutRes) {
        layoutResId = layoutRes;
        return this;
    }

    public a_2 q(View view, HighLight.Shape shape, int round, int padding, b_2 options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public a_2 J(d_2 listener) {
        onLayoutInflatedListener = listener;
        return this;
    }
}
