/*
 * Hosts one reading fragment built from intent extras. It finishes at once when ReadingExtras
 * holds neither shared words nor shared text. Leaving the screen by back or by finishWithResult
 * always reports ReadingStartActivity.RESULT_FINISHED. The fragment is created when afterInit
 * switches to the single tag.
 */
package com.zaldarel.foreigners.module.learn.read;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.exercise.ReportUnitExerciseStar;

import java.util.List;

public class ReadingActivity extends NewBaseFragmentActivity {

    private static final String FRAGMENT_TAG = "reading";

    private ReadingType readingType;
    private boolean unlocked;
    private boolean fromPreview;
    private ReportUnitExerciseStar reportStar;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Uses the fields set in onPreCreate, so it depends on that method having run first.
        return ReadingFragment.newInstance(readingType, unlocked, fromPreview, reportStar);
    }

    public void finishWithResult() {
        Intent data = new Intent();
        // The returned Intent carries no extras; the caller only sees the result code.
        setResult(ReadingStartActivity.RESULT_FINISHED, data);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reading;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        List<WordTable> sharedWordList = ReadingExtras.sharedWordList;
        // When both static sources are empty the extras are never read, which leaves readingType
        // and reportStar null and both flags false.
        if (!(sharedWordList != null && sharedWordList.size() > 0) &&
                TextUtils.isEmpty(ReadingExtras.sharedText)) {
            finish();
        } else {
            // Missing extras give null for the type and the star report, and false for both flags.
            readingType = (ReadingType) getIntent().getSerializableExtra("READING_TYPE");
            unlocked = getIntent().getBooleanExtra("READING_UNLOCK_KEY", false);
            fromPreview = getIntent().getBooleanExtra("READING_FROM_PREVIEW", false);
            reportStar = (ReportUnitExerciseStar) getIntent().getSerializableExtra("REPORT_UNIT_STAR_KEY");
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling and always finishes with RESULT_FINISHED.
        finishWithResult();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        switchFragment(FRAGMENT_TAG);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }
}
