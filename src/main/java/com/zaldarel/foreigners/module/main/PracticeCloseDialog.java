/*
 * Shows a bottom-anchored, non-cancelable dialog with two buttons, created and displayed by
 * showDialog together with a PracticeCloseCallback. Both buttons play the click sound and cancel
 * the dialog. Only the close button calls onClose first, so tapping sure never reaches the
 * listener.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

public class PracticeCloseDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ViewGroup rootView;

    private TextView sureBtn;
    private TextView closeBtn;


    public interface PracticeCloseCallback {
        void onClose();
    }

    private PracticeCloseCallback listener;

    /**
     * Private, so the callback can only be supplied through showDialog.
     */
    private void setListener(PracticeCloseCallback listener) {
        this.listener = listener;
    }

    /**
     * Every constructor runs initView, so the buttons are wired right after construction.
     */
    public PracticeCloseDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PracticeCloseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PracticeCloseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Inflating with no parent drops the root's own XML layout params, so the window attributes
     * set in showDialog decide its size.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_practice_close, null);
        sureBtn = rootView.findViewById(R.id.sure);
        closeBtn = rootView.findViewById(R.id.close);
        sureBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        setContentView(rootView);
    }

    /**
     * Window flags and attributes are applied after construction and before show(). Back presses
     * and outside taps are disabled, so the dialog closes through its buttons or through the
     * returned instance.
     */
    public static PracticeCloseDialog showDialog(Context context, PracticeCloseCallback listener) {
        PracticeCloseDialog dialog = new PracticeCloseDialog(context, R.style.common_dialog_style);
        dialog.setListener(listener);
        Window window = dialog.getWindow();
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sure closes the dialog without notifying the listener.
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            // onClose runs before cancel(), while the dialog is still showing.
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null) {
                    listener.onClose();
                }
                cancel();
                break;
        }
    }
}
