/*
 * Shows the user's progress in the last course on a UnitChapterView. A starting progress and an
 * increase arrive as intent extras. The view is loaded at the starting value and, when the
 * increase is positive, startLearning is called with the increase and 800. Without a current user
 * and course, the screen closes, and so does a tap on the continue layout.
 */
package com.zaldarel.foreigners.module.learn;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.widget.UnitChapterView;

public class UnitChapterActivity extends NewBaseActivity {
    public final static String EXTRA_INIT_PROGRESS = "INIT_PROGRESS_KEY";
    public final static String EXTRA_INCREASE_NUM = "INCREASE_NUM_KEY";
    private UnitChapterView chapterView;
    private RelativeLayout continueLayout;
    private int initProgress = 0;//初始进度
    private int increaseNum = 0;//增长数量

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_chapter;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        // Both extras default to 0 when absent.
        initProgress = getIntent().getIntExtra(EXTRA_INIT_PROGRESS,0);
        increaseNum = getIntent().getIntExtra(EXTRA_INCREASE_NUM,0);
        // A negative increase is clamped to 0, so no growth is started.
        if(increaseNum<0){
            increaseNum = 0;
        }
    }

    @Override
    protected void initView() {
        chapterView = (UnitChapterView) findViewById(R.id.unit_chapter_view);
        continueLayout = findViewById(R.id.learn_continue);
        continueLayout.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        UserTable userTable = ForeignersApp.currentUser;
        // Progress is shown only when there is a current user with a last course; otherwise the
        // screen closes.
        if(userTable!=null&&userTable.last_course!=null){
            showProgress();
        }else{
            closeActivity();
        }
    }

    protected void onRetry() {
        afterInit();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.learn_continue:
                //跳出学习中
                closeActivity();
                break;
        }
    }

    private void closeActivity(){
        this.finish();
    }

    private void showProgress() {
        chapterView.loadCourse(initProgress);
        // With a zero increase the view stays at its loaded progress.
        if(increaseNum>0){
            chapterView.startLearning(increaseNum, 800);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
