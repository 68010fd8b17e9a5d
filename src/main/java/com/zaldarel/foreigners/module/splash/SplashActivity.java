/*
 * Shows the launch screen and moves on to MainActivity once the stored privacy flag is set. When
 * the flag is already stored, initView starts MainActivity after 500 ms. Otherwise a dialog
 * appears: its first button finishes the activity, and its second stores the flag, runs
 * AppInitializer and starts MainActivity. The resumed flag is set in onResume and cleared in
 * onPause, which gives one more route into MainActivity.
 */
package com.zaldarel.foreigners.module.splash;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.PrivacyRightsDialog;

public class SplashActivity extends NewBaseActivity {

    private FrameLayout containerView;
    private boolean splashStarted;
    public boolean resumed = false;

    /**
     * Starts MainActivity when the flag is already set and otherwise only sets it. onResume calls
     * this only while the flag is true, so from there it always takes the first branch.
     */
    private void enterIfResumed() {
        if (resumed) {
            startMainActivity();
        } else {
            resumed = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //防止用户点击返回键或者home键退出app
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is still true here only if onResume runs again with no onPause in between,
        // because onPause clears it.
        if (resumed) {
            enterIfResumed();
        }
        resumed = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void initView() {
        containerView = findViewById(R.id.container);
        // A false result means the dialog is showing and will start MainActivity itself on accept,
        // so no delayed start is scheduled.
        if (checkPrivacyRights()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, 500);
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void widgetClick(View v) {
    }

    public boolean checkPrivacyRights() {
        Boolean privacyRights = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", false);
        if (privacyRights) {
            return true;
        } else {
            PrivacyRightsDialog privacyRightsDialog = new PrivacyRightsDialog(activity, R.style.common_dialog_style);
            privacyRightsDialog.setFirstClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            }).setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored first so later launches skip the dialog and take the
                    // delayed path in initView.
                    PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
                    AppInitializer.initialize(ForeignersApp.appContext);
                    startMainActivity();
                }
            }).show();
        }
        return false;
    }

    public void startMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing drops the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        activity.finish();
    }


}
