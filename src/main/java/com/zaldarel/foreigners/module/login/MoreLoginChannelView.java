/*
 * Shows a panel of alternative sign-in choices (QQ, phone, Huawei, ID) that sits inside a Dialog.
 * A click on a choice first calls the matching LoginChannelListener method and then cancels the
 * dialog, while the cancel row only cancels. The host sets the dialog and the listener after
 * construction, and while either is null a click skips that step. The Huawei row appears only on
 * Huawei devices that report Huawei info, and the ID row is always hidden.
 */
package com.zaldarel.foreigners.module.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DeviceUtil;

public class MoreLoginChannelView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private Context context;

    private Dialog dialog;
    private TextView phoneButton;
    private TextView qqButton;
    private TextView huaweiButton;
    private TextView idButton;
    private TextView cancelButton;

    private LoginChannelListener loginInterface;

    public MoreLoginChannelView(Context context) {
        super(context);
        initView(context);
    }

    public MoreLoginChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreLoginChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so views built in code and from XML get the same content.
     */
    public void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's XML layout params are dropped and the params
        // given to addView below apply instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_more_login_channel, null);

        qqButton = contentView.findViewById(R.id.more_login_qq);
        phoneButton = contentView.findViewById(R.id.more_login_phone);
        huaweiButton = contentView.findViewById(R.id.more_login_huawei);
        idButton = contentView.findViewById(R.id.more_login_id);
        cancelButton = contentView.findViewById(R.id.more_login_cancel);

        qqButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Both checks must pass; otherwise the row is GONE and gets no listener, so it can't be
        // clicked.
        if (AppInitializer.isHuaweiDevice() && !TextUtils.isEmpty(DeviceUtil.getHuaweiInfo())) {
            huaweiButton.setVisibility(View.VISIBLE);
            huaweiButton.setOnClickListener(this);
        } else {
            huaweiButton.setVisibility(View.GONE);
        }
        // The ID row is hidden on every device and gets no listener here.
        idButton.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_login_qq:
                // The listener runs before the dialog is cancelled, so it can start its flow while
                // the dialog closes; with a null listener the click only closes the dialog.
                if (loginInterface != null) {
                    loginInterface.onQqLogin();
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.more_login_phone:
                if (loginInterface != null) {
                    loginInterface.onPhoneLogin();
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.more_login_huawei:
                if (loginInterface != null) {
                    loginInterface.onHuaweiLogin();
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.more_login_id:
                if (loginInterface != null) {
                    loginInterface.onIdLogin();
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.more_login_cancel:
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog that each click cancels; Dialog.cancel also notifies the dialog's
     * OnCancelListener, which a plain dismiss would not.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setLoginInterface(LoginChannelListener loginInterface) {
        this.loginInterface = loginInterface;
    }

    /**
     * Callbacks for the chosen channel, called on the UI thread from onClick.
     */
    public interface LoginChannelListener {
        void onQqLogin();

        void onPhoneLogin();

        void onIdLogin();

        void onHuaweiLogin();
    }

}
