// Stand-in for NewbieGuide's layout-inflated listener (com.app.hubert.guide, not served), under the short names the
// code calls: a() receives the inflated page layout.
package c1;

import android.view.View;

import com.app.hubert.guide.core.b_2;

public interface d_2 {
    void a(View view, b_2 controller);
}
