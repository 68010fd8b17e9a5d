/*
 * Checks under Robolectric that the compiled resources and the manifest agree with what the code
 * uses. It runs with a plain Application, so the app's own application class is not started. The
 * checks are that a raw numeric id resolves to a mipmap, a drawable selector loads, a layout name
 * maps back to its R constant, and the launcher intent resolves to the splash activity.
 */
package com.zaldarel.foreigners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource pipeline: aapt's table holds every value that R gives, and the manifest names the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void numericIdsInTheCodeResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // PreviewAdapter and AuditionPatternView use this id as <img src="2131624709">.
        assertEquals("mipmap", context.getResources().getResourceTypeName(2131624709));
        // getDrawable throws Resources.NotFoundException when the id is absent, so reaching the
        // assert already shows the entry exists.
        assertNotNull(context.getResources().getDrawable(R.drawable.add_gem_selector, null));
        assertEquals(R.layout.activity_wechat_class,
                context.getResources().getIdentifier("activity_wechat_class", "layout", context.getPackageName()));
    }

    @Test
    public void launcherIsTheSplashScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so a launcher activity from another installed
        // package cannot match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        assertNotNull(info);
        assertEquals("com.zaldarel.foreigners.module.splash.SplashActivity", info.activityInfo.name);
    }
}
