// Stand-in for NewbieGuide's guide builder (com.app.hubert.guide, not served), under the short names the code
// calls: f() the label, g() the changed listener, b() always show, i() how often a label is shown, a() a page,
// j() the controller.
package com.app.hubert.guide.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final Activity activity;
    String label;
    c1.b_2 onGuideChangedListener;
    boolean alwaysShow;
    int showCounts = 1;
    final List<com.app.hubert.guide.model.a_2> pages = new ArrayList<>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 f(String label) {
        this.label = label;
        return this;
    }

    public a_2 g(c1.b_2 listener) {
        onGuideChangedListener = listener;
        return this;
    }

    public a_2 b(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public a_2 i(int count) {
        showCounts = count;
        return this;
    }

    public a_2 a(com.app.hubert.guide.model.a_2 page) {
        pages.add(page);
        return this;
    }

    public b_2 j() {
        return new b_2(this);
    }
}
