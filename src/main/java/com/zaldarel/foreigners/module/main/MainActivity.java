/*
 * Hosts the main screen as a single MainFragment and handles start and exit requests. onPreCreate
 * and onNewIntent copy a start action from the intent extras into startAction.
 * onWindowFocusChanged acts on it once the window gains focus, opening the matching screen and
 * clearing the field. Back presses pass through a double-press timer that finishes the activity,
 * and launchAndExit reaches the same exit through an intent flagged with EXIT_APP_KEY.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.learn.exercise.SelectUnitActivity;
import com.zaldarel.foreigners.module.search.SearchActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.ShareStudyResultActivity;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.VideoUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends NewBaseFragmentActivity {


    /**
     * Only sets the exit flag; the exit itself happens in onNewIntent when the intent reaches a
     * running instance.
     */
    public static void launchAndExit(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXIT_APP_KEY, true);
        activity.startActivity(intent);
    }

    public static final String MAIN_FRAGMENT_KEY = "main_fragment_key";

    @Override
    protected int getContainerId() {
        return R.id.main_fragment_container;
    }

    /**
     * The tag is ignored: every call returns a new MainFragment, which afterInit places through
     * switchFragment.
     */
    @Override
    protected Fragment createFragment(String fgTag) {
        return MainFragment.newInstance();
    }

    private long lastBackPressTime;
    private View rootView;

    /**
     * Returns null until initView has stored the root view. It draws the window's whole view tree
     * into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080 by 1920 window takes about 8.3
     * MB. The view must already be laid out, because createBitmap rejects a zero width or height.
     */
    public Bitmap captureRootView() {
        if (rootView == null) {
            return null;
        }
        View v = rootView.getRootView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);// 使用32位的
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Tells the analytics agent the process is ending before finishing the activity.
     */
    public void exitApp() {
        MobclickAgent.onKillProcess(activity);
        finish();
    }

    /********************* 继承自父类的重载方法 ********************************/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startAction = bundle.getString(MAIN_START_ACTION_KEY);
        }
        // Runs on every creation, after the start action has been read from the launch extras.
        AppInitializer.checkDailyStart(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs. When MainFragment
        // reports that home is not at top, a second press within 1500 ms exits. Presses at 0 and
        // 1200 ms exit, while a second press at 2000 ms only restarts the timer and shows the
        // prompt again. The cast expects the current fragment to be a MainFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainFragment mainFragment = (MainFragment) getCurrentFragment();
            if (!mainFragment.isHomeAtTop()) {
                if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
                    exitApp();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.showShort("再按一次退出傻瓜英语");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean needExit = intent.getBooleanExtra(EXIT_APP_KEY, false);
        if (needExit) {
            exitApp();
        }
        // The extras are read even after an exit request, so a start action in the same intent is
        // still stored.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            startAction = bundle.getString(MAIN_START_ACTION_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, freeing video players and scenes
        // left open by other screens.
        VideoUtils.releaseAllPlayers();
        VideoUtils.releaseAllScenes();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acting only on focus gain means the target screen opens after this window is shown. Each
        // handled action resets startAction to an empty string, so later focus changes do not
        // repeat it. A learn action is only cleared, and null or unknown values are left as they
        // are.
        if (hasFocus) {
            if (START_TYPE_LEARN.equals(startAction)) {
                startAction = "";
            } else if (START_TYPE_SEARCH.equals(startAction)) {
                startActivity(new Intent(activity, SearchActivity.class));
                startAction = "";
            } else if (START_TYPE_EXERCISE.equals(startAction)) {
                startActivity(new Intent(activity, PlanActivity.class));
                startAction = "";
            } else if (START_TYPE_VOCAB.equals(startAction)) {
                Intent intent = new Intent(activity, MyVocabulary.class);
                intent.putExtra("INIT_INDEX", 3);
                startActivity(intent);
                startAction = "";
            } else if (START_TYPE_SHARE.equals(startAction)) {
                // Today's date in year-month-day form is the key for the learn record. The share
                // screen opens only when that record exists and its goal is marked complete, but
                // the action is cleared either way.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String today = sdf.format(new Date());
                LearnRecordTable learnRecordTable = LearnRecordDao.getRecordByDate(today);
                if (learnRecordTable != null && learnRecordTable.is_complete_goal) {
                    Intent intent = new Intent(activity, ShareStudyResultActivity.class);
                    intent.putExtra("date_key", today);
                    startActivity(intent);
                }
                startAction = "";
            } else if (START_TYPE_LISTEN.equals(startAction)) {
                Intent intent = new Intent(activity, SelectUnitActivity.class);
                intent.putExtra("EXERCISE_TYPE", 13);
                startActivity(intent);
                startAction = "";
            }
        }
    }

    private String startAction;
    public static final String MAIN_START_ACTION_KEY = "main_start_action";
    public static final String START_TYPE_LEARN = "MAIN_START_TYPE_LEARN";
    public static final String START_TYPE_SEARCH = "MAIN_START_TYPE_SEARCH";
    public static final String START_TYPE_EXERCISE = "MAIN_START_TYPE_EXERCISE";
    public static final String START_TYPE_VOCAB = "MAIN_START_TYPE_VOCAB";
    public static final String START_TYPE_SHARE = "MAIN_START_TYPE_SHARE";
    public static final String START_TYPE_LISTEN = "MAIN_START_TYPE_LISTEN";
    public static final String EXIT_APP_KEY = "exit_app_key";

    @Override
    protected void initView() {
        // Analytics setup and the stored root view happen here; captureRootView depends on that
        // view.
        AnalyticsManager.INSTANCE.init(activity);
        rootView = findViewById(R.id.root_view);
        MobclickAgent.onEvent(activity, "E15_A08");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        switchFragment(MAIN_FRAGMENT_KEY);

        noOpInit();
    }

    private void noOpInit() {
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    private void updateUser(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        ForeignersApiService.INSTANCE.updateUser(deviceToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
