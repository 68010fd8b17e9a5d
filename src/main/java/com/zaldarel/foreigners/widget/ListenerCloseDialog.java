/*
 * Shows a confirmation dialog with a toggle and a confirm button, and saves the toggle's state
 * when the user confirms. The caller sets the button text and listener through setConfirmButton,
 * which returns the dialog so that calls can be chained with cancelOnTouchOutside. On confirm, the
 * caller's listener runs, the inverse of the toggle's selection is written under
 * SHOW_LISTENER_CLOSE_DIALOG and the dialog cancels. The back key is consumed.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;

public class ListenerCloseDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ViewGroup rootView;
    private TextView contentView;
    private LinearLayout selectView;
    private TextView confirmButton;

    /**
     * This can stay null, and confirm then only saves the preference and cancels.
     */
    private View.OnClickListener clickListener;

    public ListenerCloseDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ListenerCloseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected ListenerCloseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_listener_close_layout, null);

        this.contentView = rootView.findViewById(R.id.common_dialog_content);

        this.selectView = rootView.findViewById(R.id.select_view);
        this.confirmButton = rootView.findViewById(R.id.common_dialog_image_one);
        this.confirmButton.setOnClickListener(this);
        this.selectView.setOnClickListener(this);

        setContentView(rootView);
        // Must come after setContentView so that the window takes the full screen width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes the confirm button visible and returns this dialog so that calls can be chained.
     */
    public ListenerCloseDialog setConfirmButton(String confirmTitle, View.OnClickListener clickListener) {
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(confirmTitle);
        this.clickListener = clickListener;
        return this;
    }

    public ListenerCloseDialog cancelOnTouchOutside() {
        this.setCanceledOnTouchOutside(true);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_dialog_image_one:{
                if(this.clickListener != null) {
                    // The caller's listener runs before the preference is written and before
                    // cancel().
                    this.clickListener.onClick(v);
                }
                // A selected toggle stores false and an unselected one stores true.
                PreferenceUtil.putBoolean(this.context, "SHOW_LISTENER_CLOSE_DIALOG", !this.selectView.isSelected());
                cancel();
            }break;
            case R.id.select_view: {
                // Each tap flips the selection, and the state is read only when confirm is
                // pressed.
                if(v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back, so the dialog closes only through confirm, or through an outside touch
        // after cancelOnTouchOutside().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
