package com.zaldarel.foreigners.module.learn.preview;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;

/**
 * Replays the words answered wrong as preview cards. The callers hand the words over in the
 * static PreviewWordCache.words before starting it; PreviewErrorWordFragment reads them through
 * its presenter.
 */
public class PreviewErrorWordActivity extends NewBaseFragmentActivity {

    private static final String FRAGMENT_TAG = "preview_error_word";

    @Override
    protected int getContainerId() {
        return android.R.id.content;
    }

    @Override
    protected Fragment createFragment(String tag) {
        return PreviewErrorWordFragment.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Nothing to replay without a handed-over list.
        if (PreviewWordCache.words == null || PreviewWordCache.words.size() == 0) {
            finish();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        if (!isFinishing()) {
            switchFragment(FRAGMENT_TAG);
        }
    }

    @Override
    protected void widgetClick(View v) {
    }
}
