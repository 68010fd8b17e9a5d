/*
 * Base fragment that creates a loading dialog on attach, restores its argument bundle, attaches an
 * optional presenter, and runs a lazy load the first time its view is visible. Visibility arrives
 * either in onViewCreated, when the hint is already true, or later through setUserVisibleHint.
 * Both paths update the same flags, so lazyLoad runs once between onCreate and onDestroy, and
 * onUserVisibleChanged(false) comes only after a true. Clicks reach widgetClick only when more
 * than 200 ms have passed since the last accepted one, and resume and pause report page time to
 * Umeng.
 */
package com.zaldarel.foreigners.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class NewBaseFragment<T extends WeakViewPresenter> extends Fragment implements UiStateCallback, View.OnClickListener {
    public Activity activity;
    public T presenter;
    protected LoadingDialog loadingDialog;
    private View rootView;
    private boolean firstLoad;
    private boolean visibleLoaded;
    private Bundle bundleData;
    private long lastClickTime = 0;
    /**
     * Set in onPause and cleared in onResume; read through isPaused.
     */
    private boolean paused = false;

    private void initPresenter() {
        WeakViewPresenter p = (WeakViewPresenter) GenericUtil.getTypeArgument(this, 0);
        presenter = (T) p;
        if (null != presenter) {
            presenter.attach(this);
        }
    }

    /**
     * Called from both onCreate and onDestroy so the instance starts with no view and a pending
     * lazy load.
     */
    private void resetState() {
        rootView = null;
        firstLoad = true;
        visibleLoaded = false;
    }

    protected void lazyLoad() {
        onLazyLoad();
    }

    protected void onUserVisibleChanged(boolean isVisible) {
    }

    public boolean isLoadingShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Routes the message into the loading dialog, so it is only valid after onAttach has created
     * that dialog.
     */
    public void showToast(String message) {
        loadingDialog.appendMessage(message);
    }

    /**
     * Same rule as the activity's filter but with a 200 ms window: with the last accepted click at
     * 1,000 ms, a click at 1,150 is rejected and one at 1,250 is accepted.
     */
    public boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval <= 200) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 获取页面名称，用于友盟统计页面时间
     */
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingDialog == null) {
            return;
        }
        if (show) {
            loadingDialog.setMessage("");
            loadingDialog.show();
        } else {
            loadingDialog.cancel();
        }
    }

    protected void initArguments(Bundle args) {
    }

    protected void restoreState(Bundle savedInstanceState) {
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

    /**
     * True before attach or while the activity is finishing.
     */
    public boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isVisibleLoaded() {
        return visibleLoaded;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context must be an Activity; the loading dialog is recreated on each attach.
        activity = (Activity) context;
        loadingDialog = new LoadingDialog(activity, R.style.loading_dialog);//加载框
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
        // restoreState runs before the bundle is chosen, so subclasses such as the tab host read
        // their saved state first.
        restoreState(savedInstanceState);
        // A saved bundle takes priority over current arguments, and missing arguments become an
        // empty Bundle, so initArguments never receives null.
        if (savedInstanceState != null) {
            bundleData = savedInstanceState.getBundle("bundle");
        } else {
            bundleData = getArguments() == null ? new Bundle() : getArguments();
        }
        initArguments(bundleData);
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        resetState();
        ToastUtils.cancelToast();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bundleData != null) {
            // Saves the chosen bundle so onCreate can restore it in place of the arguments.
            outState.putBundle("bundle", bundleData);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView holds the last view handled here, so initView and this first-visible check run
        // once per created view.
        if (rootView != view) {
            rootView = view;
            initView(rootView);
            if (getUserVisibleHint()) {
                // If the view is already visible when created, the lazy load happens here, because
                // setUserVisibleHint ignored any calls made before a view existed.
                if (firstLoad) {
                    lazyLoad();
                    firstLoad = false;
                }
                onUserVisibleChanged(true);
                visibleLoaded = true;
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected abstract void widgetClick(View view);

    protected void onLazyLoad() {
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated there is no view to load into; onViewCreated rechecks the hint
        // instead.
        if (rootView == null) {
            return;
        }

        if (firstLoad && isVisibleToUser) {
            firstLoad = false;
            lazyLoad();
        }

        if (isVisibleToUser) {
            visibleLoaded = true;
            onUserVisibleChanged(true);
        } else {
            // A hide is reported only after a show: the hints true, false, false give
            // onUserVisibleChanged(true) and then a single call with false.
            if (visibleLoaded) {
                visibleLoaded = false;
                onUserVisibleChanged(false);
            }
        }
    }

    public boolean isFullScreen() {
        return false;
    }
}
