/*
 * Bottom-anchored dialog with one confirm button. The static show builds it with the common dialog
 * style, sets the window to full width and wrap-content height with a dim and a slide animation,
 * makes it non-cancelable and plays a sound. Because back presses and outside touches are
 * disabled, the confirm button, which calls cancel, is the only way the UI closes it.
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

public class JqjyConsumeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup contentView;
    private TextView sureButton;

    /**
     * Each constructor ends in initView, so the content view and button listener are set whatever
     * theme or cancel options are used.
     */
    public JqjyConsumeDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public JqjyConsumeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected JqjyConsumeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent; setContentView then lets the dialog window hold it.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_jqjy_consume, null);
        sureButton = contentView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);

        this.setContentView(contentView);
    }

    public static JqjyConsumeDialog show(Context context) {
        JqjyConsumeDialog dialog = new JqjyConsumeDialog(context, R.style.common_dialog_style);
        // Window attributes are set before show so the first display already uses the bottom
        // gravity, full width and animation.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }

        // Back key and outside touches no longer dismiss the dialog; only the sure button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The sound plays after the dialog is shown.
        SoundPlayer.getInstance().play(SoundPlayer.RECOVER_HP);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // cancel also runs any OnCancelListener given through the protected constructor
                // before dismissing.
                this.cancel();
                break;
        }
    }
}
