/*
 * Shows a full-screen certificate dialog, which the award dialog opens from its close button. The
 * static show() builds it with the transparent style, dims what is behind it, makes it fill the
 * screen, and lets back or an outside tap cancel it. Only two views are wired to the click
 * handler. The button opens BadgeShareActivity with TYPE_KEY 2 and leaves the dialog open. The
 * close icon cancels it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.more.BadgeShareActivity;

public class ReturnCashCertificateDialog extends Dialog implements View.OnClickListener {

    /**
     * Held so that onClick can start the share activity from the context the dialog was created
     * with.
     */
    private Context context;
    private ViewGroup rootView;
    private TextView btnView;
    private ImageView closeView;

    public ReturnCashCertificateDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ReturnCashCertificateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected ReturnCashCertificateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied; show() sizes the window instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_return_cash_certificate, null);
        btnView = rootView.findViewById(R.id.btn);
        closeView = rootView.findViewById(R.id.close);
        btnView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setContentView(rootView);
    }

    /**
     * The window flags and attributes are applied before show(), so the dialog appears dimmed and
     * full-screen from its first frame.
     */
    public static ReturnCashCertificateDialog show(Context context) {
        ReturnCashCertificateDialog dlg = new ReturnCashCertificateDialog(context, R.style.transparent_dialog_style);
        Window window = dlg.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn: {
                Intent intent = new Intent(context, BadgeShareActivity.class);
                // The value 2 tells the share screen that the certificate dialog started it; the
                // award dialog sends 1.
                intent.putExtra("TYPE_KEY", 2);
                context.startActivity(intent);
                break;
            }
            case R.id.close: {
                cancel();
                break;
            }
        }
    }
}
