/*
 * Builds a confirmation dialog from an inflated layout whose title, message and two buttons all
 * start hidden. Each fluent setter reveals one part and returns the dialog so calls can be
 * chained. A tap on either button runs the listener stored for that side, if any, and then cancels
 * the dialog. The back key is consumed and does not close it; touching outside closes it only
 * after enableOutsideCancel.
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

public class SwitchNextGroupDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButtonView;
    private TextView rightButtonView;
    private String messageText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String titleText;

    public SwitchNextGroupDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by all three constructors. It hides every part so that only the parts given by a
     * setter appear. It also registers this dialog as the click listener of both buttons, so
     * onClick can route by view id.
     */
    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent; setContentView below attaches it to the dialog
        // window.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_switch_next_layout, null);
        titleView = rootView.findViewById(R.id.common_dialog_title);
        contentView = rootView.findViewById(R.id.common_dialog_content);
        leftButtonView = rootView.findViewById(R.id.common_dialog_image_one);
        rightButtonView = rootView.findViewById(R.id.common_dialog_image_two);

        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        leftButtonView.setVisibility(View.GONE);
        rightButtonView.setVisibility(View.GONE);

        leftButtonView.setOnClickListener(this);
        rightButtonView.setOnClickListener(this);

        setContentView(rootView);
    }

    public SwitchNextGroupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SwitchNextGroupDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public SwitchNextGroupDialog setContent(String content){
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);

        return this;
    }

    /**
     * The listener is stored, not set on the view, because the view's click listener is this
     * dialog. A null listener is allowed: the button still cancels the dialog.
     */
    public SwitchNextGroupDialog setLeftButton(String text, View.OnClickListener listener){
        leftButtonView.setVisibility(View.VISIBLE);
        leftButtonView.setText(text);
        this.leftClickListener = listener;

        return this;
    }

    /**
     * Without this call, touches outside the window are left at the Dialog default.
     */
    public SwitchNextGroupDialog enableOutsideCancel(){
        this.setCanceledOnTouchOutside(true);
        return this;

    }

    public SwitchNextGroupDialog setTitleText(String text){
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);

        return this;
    }

    public SwitchNextGroupDialog setRightButton(String text, View.OnClickListener listener){
        rightButtonView.setVisibility(View.VISIBLE);
        rightButtonView.setText(text);
        this.rightClickListener = listener;

        return this;
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs before cancel, so it sees the dialog still showing. cancel
        // also fires any OnCancelListener given to the protected constructor.
        switch (v.getId()){
            case R.id.common_dialog_image_one:
                if(leftClickListener != null){
                    leftClickListener.onClick(v);
                }
                cancel();
                break;
            case R.id.common_dialog_image_two:
                if(rightClickListener != null){
                    rightClickListener.onClick(v);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key stops Dialog's default handling, which would cancel it;
        // other keys keep the default behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
