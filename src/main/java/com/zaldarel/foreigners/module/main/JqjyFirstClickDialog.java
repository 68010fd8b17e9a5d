/*
 * Shows a notice sheet with one button. Each constructor inflates and binds the layout through
 * initViews. createAndShow then sets the title, docks the window to the bottom at full width with
 * a dim behind it, blocks dismissal by the back key and by outside touches, shows the dialog and
 * plays a sound. The sure button is the only way out: its click plays a tap sound and cancels the
 * dialog.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class JqjyFirstClickDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;
    private TextView sureView, titleView;
    private Context context;

    /**
     * All three constructors share this, so the title and button are bound before any setter runs.
     * The dialog itself handles the button's clicks.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_jqjy_first_click, null);
        titleView = rootView.findViewById(R.id.title);
        sureView = rootView.findViewById(R.id.sure);
        sureView.setOnClickListener(this);
        setContentView(rootView);
    }

    public JqjyFirstClickDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public JqjyFirstClickDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected JqjyFirstClickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * The title is set before show, so the text is in place on first draw. Window attributes
     * change only when getWindow returns a window. With cancelable false, the user can leave only
     * through the sure button.
     */
    public static JqjyFirstClickDialog createAndShow(Context context, String title) {
        JqjyFirstClickDialog dialog = new JqjyFirstClickDialog(context, R.style.common_dialog_style);
        dialog.setTitleText(title);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        SoundPlayer.getInstance().play(SoundPlayer.RECOVER_HP);
        return dialog;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the sure button has this listener, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
        }
    }
}
