package com.zaldarel.foreigners.rewards;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.BaseHangView;

/** Starts the app as a returning user does and finds Home's pendants. */
public final class HomeEntry {
    public static Activity home(AppStart app) throws Exception {
        return home(app, () -> { });
    }

    /** As home(app), with what changed on the device between the two starts. */
    public static Activity home(AppStart app, Runnable meanwhile) throws Exception {
        Device.prepare();
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        // A returning user: the first-start guide steps are behind them.
        PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
        // The first start stores the account's user; Home shows the pendants from the next start on.
        app.launch();
        AppStart.settle(600);
        app.follow().finish();
        AppStart.settle(2000);
        meanwhile.run();
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(3000);
        return main;
    }

    /** Taps the pendant with the given id on Home as a user does (through AppStart.tap). */
    public static void tapPendant(Activity main, int id) {
        AppStart.tap(((ViewGroup) pendant(main.getWindow().getDecorView(), id)).getChildAt(0));
    }

    public static BaseHangView pendant(View v, int id) {
        if (v instanceof BaseHangView && ((BaseHangView) v).getHangId() == id) {
            return (BaseHangView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BaseHangView found = pendant(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
