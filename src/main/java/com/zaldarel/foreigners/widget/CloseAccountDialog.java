/*
 * Shows a bottom sheet that asks the user to confirm closing their account, and confirm sends the
 * deleteAccount request on an IO thread and handles the reply on the main thread. A LoadingDialog
 * covers the wait. A reply with code 1 clears user data, opens LoginActivity and closes this
 * dialog, and an error shows a toast. The request's subscription sits in a CompositeDisposable
 * that is cleared when the dialog leaves its window. The back key is swallowed, and showDialog
 * makes the dialog non-cancelable, so the user leaves it through the cancel button or a successful
 * deletion.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @ClassName CloseAccountDialog
 * @Description 销户的dialog
 */
public class CloseAccountDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Created in initView, which every constructor calls, so it is never null once the dialog
     * exists.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    private ViewGroup rootView;

    private RoundRectLayout roundRectLayout;

    private TextView cancelButton;
    private TextView confirmButton;

    private LoadingDialog loadingDialog;

    public CloseAccountDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public CloseAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CloseAccountDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Each confirm tap makes a new LoadingDialog and a new request.
     */
    private void deleteAccount() {
        loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
        ForeignersApiService.INSTANCE.deleteAccount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering before the request runs means a detach disposes it, so the
                        // callbacks below do not run after the dialog is gone.
                        disposables.add(d);
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(RespData respData) {
                        loadingDialog.cancel();
                        // Any other code, or a null reply, only hides the loading dialog, and this
                        // dialog stays open with no message.
                        if (respData != null && respData.code == 1) {
                            // The cast needs an Activity context, and any other Context type
                            // throws ClassCastException here.
                            AppInitializer.clearUserData((Activity) context);
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(loginIntent);
                            CloseAccountDialog.this.cancel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancel();
                        Toast.makeText(context, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shared by all three constructors: it keeps the context, creates the disposable container,
     * and rounds only the top corners of the white card, by 14dp.
     */
    private void initView(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_close_account, null
        );

        roundRectLayout = rootView.findViewById(R.id.round_rect_layout);
        roundRectLayout.setRoundMode(RoundRectLayout.MODE_TOP);
        roundRectLayout.setCornerRadius(DensityUtil.dp2px(this.context, 14.0F));
        roundRectLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        cancelButton = rootView.findViewById(R.id.cancel);
        confirmButton = rootView.findViewById(R.id.confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setContentView(rootView);

    }

    /**
     * Uses transparent_dialog_style, dims what is behind it, pins the window to the bottom at full
     * width and content height with the BuyVipPopUpBottomAnimation window animation, then shows it
     * and returns it.
     */
    public static CloseAccountDialog showDialog(Context context) {
        CloseAccountDialog newdialog = new CloseAccountDialog(context, R.style.transparent_dialog_style);
        Window window = newdialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.BuyVipPopUpBottomAnimation;
            window.setAttributes(params);
        }
        // Turns off both of Dialog's cancel paths; with onKeyDown swallowing back, only code can
        // close the dialog.
        newdialog.setCancelable(false);
        newdialog.setCanceledOnTouchOutside(false);
        newdialog.show();
        return newdialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                cancel();
                break;
            }
            case R.id.confirm: {
                deleteAccount();
                break;
            }
        }
    }

    /**
     * clear disposes any running delete request but keeps the container usable if the dialog is
     * attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning true without tracking the key means Dialog's back handling, which would
            // cancel the dialog, never starts.
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
