/*
 * A dialog with a fixed layout that can be dismissed only through its close button, because the
 * back key is consumed.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class SubscribeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private TextView closeButton;

    public SubscribeDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SubscribeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SubscribeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_layout, null);
        closeButton = rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
        // The window spans the full width and wraps its content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // btn_close is the only view registered with this listener, so this is the only way to
        // dismiss the dialog.
        if (v.getId() == R.id.btn_close) {
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，禁用返回退出行为
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the dialog stays open; other keys get the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
