/*
 * Shows a bottom-anchored prompt asking the user to sign in, built through the static showLogin
 * factory that creates, styles and shows the dialog in one call. initView wires both buttons to
 * the dialog's own onClick, which either cancels or opens LoginActivity and then cancels. The back
 * key is swallowed, so the dialog closes through the close button, the login button or a touch
 * outside it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.zaldarel.foreigners.module.login.LoginActivity;

public class LoginDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ViewGroup rootView;
    private TextView loginButton;
    private ImageView closeButton;
    private TextView contentView;

    public LoginDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected LoginDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        // Inflated with a null parent; setContentView then places it in the dialog window, whose
        // size and position showLogin sets.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        closeButton = (ImageView) rootView.findViewById(R.id.title_close);
        contentView = (TextView) rootView.findViewById(R.id.content);
        loginButton = (TextView) rootView.findViewById(R.id.login);

        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        setContentView(rootView);
    }

    public static LoginDialog showLogin(Context context, String content){
        // The transparent style supplies the window background; the attributes below override
        // gravity, size and the enter and exit animation after construction and before show.
        LoginDialog dialog = new LoginDialog(context, R.style.transparent_dialog_style);
        dialog.setContent(content);
        Window window = dialog.getWindow();
        // When the window is present it is pinned to the bottom edge at full width and content
        // height, with the area behind it dimmed.
        if (window != null){
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.BuyVipPopUpBottomAnimation;
            window.setAttributes(lp);
        }
        /*弹窗默认可以取消*/
        dialog.setCancelable(true);
        /*弹窗默认可以点击外部取消*/
        dialog.setCanceledOnTouchOutside(true);
        // Returning the shown dialog lets callers change the text later through setContent or
        // dismiss it themselves.
        dialog.show();
        return dialog;
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_close:
                cancel();
                break;

            case R.id.login:
                gotoLogin();
                // The login screen is launched first and then the dialog closes; cancel also fires
                // any OnCancelListener.
                cancel();
                break;

            default:
                break;
        }
    }

    /**
     * Starts LoginActivity from the stored context; the intent carries no FLAG_ACTIVITY_NEW_TASK,
     * so that context needs to be an Activity.
     */
    private void gotoLogin(){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back-key down stops Dialog's own back handling, so back does not close the
        // dialog even though showLogin makes it cancelable; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
