/*
 * Lists every activity that the package manifest declares and builds each one through Robolectric
 * with an explicit intent. Before that it stores the privacy grant, sets a signed-in user with a
 * last course, and sets a non-member level, so that screens which read them can start. A failure
 * whose cause chain holds a missing resource, an inflate error, a class cast or a "match_parent"
 * message is collected together with the app's own stack frames. All such failures are asserted
 * together at the end; any other failure is only passed to AppStart.report.
 */
package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest opens without a missing resource or view. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Walks to the root cause and appends it, then appends that cause's stack frames from the
     * app's own package. The length is checked before each frame, so the text can run a little
     * past 400 characters.
     */
    private static String where(Throwable t) {
        StringBuilder sb = new StringBuilder();
        while (t.getCause() != null) {
            t = t.getCause();
        }
        sb.append("\n  cause ").append(t);
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("com.zaldarel") && sb.length() < 400) {
                sb.append("\n    at ").append(e);
            }
        }
        return sb.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpensWithItsResources() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        UserTable user = new UserTable();
        user.uid = "u1";
        user.name = "Reader";
        user.target = 20;
        user.stat_detail = new StatDetail();
        user.last_course = new CourseTable();
        user.last_course.course_id = "c1";
        ForeignersApp.currentUser = user;
        // With the check flag false, the level is row 0 and the user is not a member, whatever the
        // points.
        MembershipManager.getInstance().updateLevel(false, 0);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        List<String> broken = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Class<?> type;
            try {
                type = Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                continue; // outside SDK activities the manifest names for its services
            }
            try {
                // setup() takes the activity through create, start, post-create and resume, and
                // makes it visible.
                Robolectric.buildActivity((Class<? extends Activity>) type, new Intent().setClassName(pkg, info.name)).setup();
                // Lets posted work run while still inside the try, so that errors it throws are
                // classified too.
                AppStart.settle(50);
            } catch (Throwable e) {
                // Records the first link in the cause chain that matches. Only when the chain ends
                // without a match is the whole failure reported once instead.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof Resources.NotFoundException || t instanceof InflateException
                            || t instanceof ClassCastException || String.valueOf(t.getMessage()).contains("match_parent")) {
                        broken.add(info.name + ": " + t + where(t));
                        break;
                    }
                    if (t.getCause() == null) {
                        AppStart.report("opened with " + info.name + ": " + e);
                    }
                }
            }
        }
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }
}
