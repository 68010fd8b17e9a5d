/*
 * Shows a dialog with a name field, a masked password field and two buttons, and hands the typed
 * pair to a listener the caller supplies. Every constructor passes its arguments to super and then
 * calls initView, which inflates the layout, routes both buttons to this dialog's onClick and
 * stretches the window to full width. A caller registers a LoginListener with setLoginListener.
 * onClick then sends the cancel button to the standard cancel path and the login button to that
 * listener.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class UserCheckDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;

    private TextView cancelButton;
    private TextView loginButton;
    private EditText nameInput;
    private EditText pwdInput;

    private LoginListener loginListener;

    public UserCheckDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected UserCheckDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Runs from every constructor after super, so the dialog's window already exists when
     * setLayout runs. The width matches the parent and the height wraps the inflated content.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_user_check_layout, null);
        nameInput = rootView.findViewById(R.id.name);
        pwdInput = rootView.findViewById(R.id.pwd);
        pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cancelButton = rootView.findViewById(R.id.cancel);
        loginButton = rootView.findViewById(R.id.login);
        cancelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        setContentView(rootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onClick(View view) {
        // Login leaves the dialog open and passes both strings untrimmed. With no listener set the
        // tap does nothing, so closing the dialog after a login is up to the caller.
        switch (view.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.login:
                if (loginListener != null) {
                    loginListener.onLogin(nameInput.getText().toString(), pwdInput.getText().toString());
                }
                break;
        }
    }

    public interface LoginListener {
        void onLogin(String name, String pwd);
    }
}
