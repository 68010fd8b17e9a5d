/*
 * Shows a continue page whose bottom button opens StudyActivity and closes this page. The status
 * bar is hidden once setup is done, and back presses do nothing, so the button is the only way
 * forward from here.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.AppUtils;

public class ContinueLearnActivity extends NewBaseActivity {

    private TextView bottomBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_continue_learn;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
    }

    @Override
    protected void initView() {
        bottomBtn = (TextView) findViewById(R.id.bottom_btn);
        bottomBtn.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        AppUtils.setStatusBarVisibility(activity, View.GONE);
    }

    protected void initListeners() {
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                startActivity(new Intent(activity, StudyActivity.class));
                // Finishing removes this page, so leaving StudyActivity does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled on this page
    }

}
