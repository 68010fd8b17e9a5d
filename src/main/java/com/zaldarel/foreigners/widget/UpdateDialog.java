/*
 * Dialog announcing an app update, built from dialog_update_layout with a version line, a
 * release-notes text, a start button and a close icon. Callers fill it through the chaining
 * setters and optional listeners, then show it. Tapping either button first runs the matching
 * caller listener, if any, and then cancels the dialog.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mStartListener;
    private Context mContext;
    private ViewGroup mContentView;
    private TextView mVersion;
    private TextView mContent;
    private TextView mStart;
    private ImageView mClose;
    /**
     * Optional; runs before the dialog is cancelled when the close icon is tapped.
     */
    private View.OnClickListener mCloseListener;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, null);
        mVersion = (TextView) mContentView.findViewById(R.id.update_version);
        mContent = (TextView) mContentView.findViewById(R.id.update_content);
        mStart = (TextView) mContentView.findViewById(R.id.update_start);
        mClose = (ImageView) mContentView.findViewById(R.id.update_close);
        mStart.setOnClickListener(this);
        mClose.setOnClickListener(this);

        setContentView(mContentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public UpdateDialog setCloseListener(View.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }

    public UpdateDialog setContent(String content) {
        mContent.setVisibility(View.VISIBLE);
        // Turns each literal backslash-n pair into a real line break, so the text a\nb shows as
        // two lines; content must not be null.
        mContent.setText(content.replace("\\n", "\n"));
        return this;
    }

    public UpdateDialog setStartListener(View.OnClickListener listener) {
        this.mStartListener = listener;
        return this;
    }

    public UpdateDialog setVersion(String version) {
        mVersion.setVisibility(View.VISIBLE);
        // Prefixes "v ", so "2.1" shows as "v 2.1".
        mVersion.setText("v " + version);
        return this;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.update_close:
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
                // cancel() runs after the listener, so the listener sees the dialog still showing.
                // cancel also fires any OnCancelListener passed to the protected constructor.
                cancel();
                break;
            case R.id.update_start:
                if (null != mStartListener) {
                    mStartListener.onClick(v);
                }
                // The start button also closes the dialog once its listener returns.
                cancel();
                break;
        }
    }

    // The back key is consumed so the dialog can only be closed through its buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Keys other than back keep the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }


}
