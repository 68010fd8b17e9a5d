// Stand-in for NewbieGuide's entry class (com.app.hubert.guide, not served), under the short package and names the
// code calls: b(activity) starts a guide builder.
package b1;

import android.app.Activity;

public class a_2 {
    public static com.app.hubert.guide.core.a_2 b(Activity activity) {
        return new com.app.hubert.guide.core.a_2(activity);
    }
}
