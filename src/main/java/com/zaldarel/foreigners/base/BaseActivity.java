/*
 * Base activity that runs a fixed setup sequence and filters repeated clicks. The setContentView
 * overrides for a layout id and for a view with params call super, then initView, initData and
 * initListener, so subclasses look up views before loading data and attaching listeners. onCreate
 * builds the loading dialog that onStop dismisses, and onPause and onResume report to
 * MobclickAgent. onClick forwards to widgetClick only when the tap is not within 600 ms of the
 * last accepted one.
 */
package com.zaldarel.foreigners.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<T> extends AppCompatActivity implements View.OnClickListener, Callback<T> {
	protected Activity activity;
	protected Dialog loadingDialog;
	private long lastClickTime = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The dialog exists only after this runs, so subclasses must call super.onCreate before
		// anything shows it or onStop touches it.
		loadingDialog = new LoadingDialog(activity, R.style.loading_dialog);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The layout is attached before initView so its views can be found there.
		super.setContentView(layoutResID);
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * A no-op default, so subclasses override it only when they use the callback result.
	 */
	@Override
	public void onResult(T t) {
	}

	public abstract void initView();
	
	public abstract void initData();
	
	public abstract void initListener();
	
	@Override
	public void onClick(View v) {
		if (!isRapidClick()) {
			widgetClick(v);
		}
	}
	
	public abstract void widgetClick(View v);

	// Treats clicks within 600 ms of the last accepted one as repeated clicks
	private boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		// With the last accepted click at 1000, a click at 1500 gives 500 and is dropped, leaving
		// lastClickTime unchanged. A click at 1601 is accepted and becomes the new reference. The
		// first click always passes because lastClickTime starts at 0.
		if (currentTime - lastClickTime <= 600) {
			return true;
		}
		this.lastClickTime = System.currentTimeMillis();
		return false;
	}
}
