/*
 * Base activity that sets up a loading dialog, status bar styling, an optional presenter and click
 * filtering from onCreate in a fixed order: onPreCreate, setContentView, status bar, initExtras,
 * initPresenter, initView, afterInit. Subclasses supply the layout, build their views and handle
 * clicks through widgetClick. onClick forwards a click only when more than 600 ms have passed
 * since the last accepted one. Pause and resume report to the Umeng analytics agent, and onDestroy
 * detaches the presenter and closes toasts and the dialog.
 */
package com.zaldarel.foreigners.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.statusbar.StatusBarUtils;
import com.zaldarel.foreigners.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class NewBaseActivity<T extends WeakViewPresenter> extends AppCompatActivity implements UiStateCallback, View.OnClickListener {
    public T presenter;

    public Activity activity;

    protected LoadingDialog loadingDialog;

    /**
     * activity是否存活(从onCreate到onDestory)
     */
    private boolean alive;

    private long lastClickTime = 0;

    /**
     * Only accepted clicks move lastClickTime: with the last accepted click at 1,000 ms, a click
     * at 1,500 (gap 500) is rejected and one at 1,700 (gap 700) is accepted.
     */
    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval <= 600) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Uses reflection on a private field to set the activity's stored screenOrientation to -1
     * (unspecified); any reflection failure is ignored and leaves the orientation unchanged.
     */
    private static void resetOrientation(Activity finishingActivity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(finishingActivity);
            o.screenOrientation = -1;
        } catch (Exception e) {
        }
    }

    private void initPresenter() {
        // The presenter is whatever GenericUtil returns for the first type argument; a null result
        // is allowed and leaves presenter null.
        WeakViewPresenter p = (WeakViewPresenter) GenericUtil.getTypeArgument(this, 0);
        presenter = (T) p;
        if (null != presenter) {
            presenter.attach(this);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingDialog == null) {
            return;
        }
        if (show) {
            // showLoading always clears the message, while onResult shows the given one.
            loadingDialog.setMessage("");
            loadingDialog.show();
        } else {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onResult(boolean show, String message) {
        if (loadingDialog == null) {
            return;
        }
        if (show) {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.cancel();
        }

    }

    @Override
    public void showEmpty(boolean show) {
    }

    @Override
    public void showError(boolean show) {
    }

    @Override
    public void setContentVisible(boolean visible) {
    }

    @Override
    public void onClick(View view) {
        if (!isRepeatClick()) {
            widgetClick(view);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, where Android 8.0 rejects a fixed orientation on a
        // translucent activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            resetOrientation(this);
        }
        super.onCreate(savedInstanceState);
        alive = true;
        activity = this;
        // Created before any subclass hook so onPreCreate and every later step can use the loading
        // dialog.
        loadingDialog = new LoadingDialog(activity, R.style.loading_dialog);//加载框
        onPreCreate();
        setContentView(getLayoutId());
        initStatusBar();

        initExtras(savedInstanceState);
        // The presenter is attached after extras are read and before initView, so initView can
        // already use it.
        initPresenter();
        initView();
        afterInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        alive = false;
        ToastUtils.cancelToast();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public boolean isAlive() {
        return alive;
    }

    protected void initStatusBar() {
        StatusBarUtils.setTranslucent(activity, true);//透明状态栏
        StatusBarUtils.setStatusBarColor(this, getStatusBarColor());//状态栏颜色
        setStatusBarDark(isDarkStatusBar());//状态栏暗黑模式
    }

    /**
     * 设置状态栏颜色
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.window_fg_new);
    }

    /**
     * 设置状态栏模式
     */
    protected boolean isDarkStatusBar() {
        return false;
    }

    /**
     * 设置状态栏模式
     */
    protected void setStatusBarDark(boolean isLightStatusText) {
        boolean result = StatusBarUtils.trySetDarkMode(this, isLightStatusText);
        // When dark mode cannot be set, the bar falls back to black at alpha 0x55 out of 0xFF
        // (ARGB 0x55000000).
        if (!result)
            StatusBarUtils.setStatusBarColor(this, 0x55000000);//状态栏颜色
    }

    /**
     * Makes the bar opaque, clears earlier styling, then applies light mode; setDarkStatusBar
     * differs only in the flag.
     */
    protected void setLightStatusBar() {
        StatusBarUtils.setTranslucent(activity, false);//顶部不透明
        StatusBarUtils.clearStatusBarStyle(this);
        setStatusBarDark(false);
    }

    protected void setDarkStatusBar() {
        StatusBarUtils.setTranslucent(activity, false);//顶部不透明
        StatusBarUtils.clearStatusBarStyle(this);
        setStatusBarDark(true);
    }

    /**
     * 在onCreate中setContentView(R.layout.lay)之前执行初始化
     */
    protected void onPreCreate() {
    }

    /**
     * 用于获取传递的数据
     */
    protected void initExtras(Bundle savedInstanceState) {

    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 得到布局的id
     */
    protected abstract int getLayoutId();

    /**
     * 用于初始化执行顺序在initPresenter、initView之后，且在所有view的基础上的操作
     */
    protected void afterInit() {

    }

    /**
     * 是否是透明的activity
     */
    private boolean isTranslucentActivity() {
        boolean result = false;
        TypedArray typedArray = null;
        try {
            // Reads the platform's internal Window style attributes and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating by reflection; any failure returns false, which
            // skips the orientation reset.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            typedArray = obtainStyledAttributes((int[]) styleableClass.getField("Window").get(null));
            Object[] arr = new Object[]{typedArray};
            Method mH = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            mH.setAccessible(true);
            result = (Boolean) mH.invoke(null, arr);
            mH.setAccessible(false);
        } catch (Exception e) {
        } finally {
            // The TypedArray is recycled even when reflection fails.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return result;
    }

    /**
     * 界面的点击事件
     */
    protected abstract void widgetClick(View view);

}
