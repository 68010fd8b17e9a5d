/*
 * A full-width dialog with two text buttons whose labels and click handlers are supplied through
 * chained setters. Each click runs the matching handler first and then cancels the dialog. The
 * back key is consumed, so it never closes the dialog; an outside touch closes it only after
 * enableOutsideCancel.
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

public class BuyVipCancelDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup contentView;
    private TextView buttonOne;
    private TextView buttonTwo;

    private View.OnClickListener oneClickListener;
    private View.OnClickListener twoClickListener;

    public BuyVipCancelDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BuyVipCancelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected BuyVipCancelDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_buy_vip_cancel_layout, null);
        buttonOne = contentView.findViewById(R.id.dialog_image_one);
        buttonTwo = contentView.findViewById(R.id.dialog_image_two);
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        BuyVipCancelDialog.this.setContentView(contentView);
        BuyVipCancelDialog.this.setCanceledOnTouchOutside(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and
        // wraps its content height; this is set after setContentView.
        BuyVipCancelDialog.this.getWindow().setLayout(-1, -2);
    }

    /**
     * Makes the button visible, sets its label and stores a handler, which may be null; returns
     * this so the calls can be chained.
     */
    public BuyVipCancelDialog setButtonOne(String txt, View.OnClickListener clickListener) {
        buttonOne.setVisibility(View.VISIBLE);
        buttonOne.setText(txt);
        this.oneClickListener = clickListener;
        return this;
    }

    public BuyVipCancelDialog enableOutsideCancel() {
        this.setCanceledOnTouchOutside(true);
        return this;
    }
    public BuyVipCancelDialog setButtonTwo(String txt, View.OnClickListener clickListener) {
        buttonTwo.setVisibility(View.VISIBLE);
        buttonTwo.setText(txt);
        this.twoClickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_image_one:
                if (oneClickListener != null) {
                    oneClickListener.onClick(v);
                }
                // Cancels after the handler runs, so the handler still sees the dialog as showing.
                cancel();
                break;
            case R.id.dialog_image_two:
                if (twoClickListener != null) {
                    twoClickListener.onClick(v);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only the buttons, or an outside touch once
        // enabled, can close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
