/*
 * Modal loading dialog with an optional message line. It ignores outside touches and the back key,
 * so its owner must dismiss it in code. The content is inflated once, in the constructor.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.R;

public class LoadingDialog extends Dialog {
    private Context context;

    private ViewGroup contentView;
    private TextView messageView;

    public LoadingDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then set as the content. The message view is kept for
        // later updates.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageView = (TextView) contentView.findViewById(R.id.content);
        setContentView(contentView);
    }

    /**
     * Adds the message on a new line after the current text, so text that starts empty begins with
     * a newline. Empty or null input is ignored. Visibility is not changed, so a view hidden by
     * setMessage stays hidden.
     */
    public void appendMessage(String message) {
        if(TextUtils.isEmpty(message)) {
            return;
        }
        String appendedMessage = messageView.getText().toString() + "\n" +message;
        messageView.setText(appendedMessage);
    }

    /**
     * An empty or null message hides the view instead of showing a blank line.
     */
    public void setMessage(String message) {
        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the dialog's default cancel on back.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true; //禁用返回
        }
        return super.onKeyDown(keyCode, event);
    }
}
