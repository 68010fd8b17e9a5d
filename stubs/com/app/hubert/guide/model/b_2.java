// Stand-in for NewbieGuide's highlight options (com.app.hubert.guide, not served), under the short names the code
// calls: the builder a_2 takes the highlight's click listener in c() and builds in a().
package com.app.hubert.guide.model;

import android.view.View;

public class b_2 {
    public View.OnClickListener onClickListener;

    public static class a_2 {
        private final b_2 options = new b_2();

        public a_2 c(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public b_2 a() {
            return options;
        }
    }
}
