package com.zaldarel.foreigners.module.login;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;

/**
 * Sign-in screen opened from LoginDialog and the buy buttons. Phone sign-in goes on to
 * VerificationCodeActivity, which finishes this screen once signed in; WeChat signs in here, and
 * QQ or Huawei ID are picked from the more-channels sheet. Every route ends in the presenter's
 * user/binding request.
 */
public class LoginActivity extends NewBaseActivity<LoginPresenter> implements LoginContract.LoginView,
        MoreLoginChannelView.LoginChannelListener {

    private Dialog moreChannelDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The verification screen finishes this one after a phone sign-in.
        VerificationCodeActivity.instance = this;
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("登录");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                onPhoneLogin();
                break;
            case R.id.wechat_btn:
                presenter.loginWithWeChat(activity);
                break;
            case R.id.login:
                showMoreChannels();
                break;
            default:
                break;
        }
    }

    private void showMoreChannels() {
        moreChannelDialog = new Dialog(activity, R.style.common_dialog_style);
        MoreLoginChannelView channelView = new MoreLoginChannelView(activity);
        channelView.setDialog(moreChannelDialog);
        channelView.setLoginInterface(this);
        moreChannelDialog.setContentView(channelView);
        // A sheet along the bottom of the screen, as wide as the screen.
        moreChannelDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreChannelDialog.getWindow().setGravity(Gravity.BOTTOM);
        moreChannelDialog.show();
    }

    @Override
    public void onQqLogin() {
        presenter.loginWithQq(activity);
    }

    @Override
    public void onPhoneLogin() {
        presenter.loginWithPhoneActivity(activity);
    }

    @Override
    public void onIdLogin() {
        onPhoneLogin();
    }

    @Override
    public void onHuaweiLogin() {
        // Huawei ID sign-in hands its result to presenter.loginWithHuawei; without the HMS
        // account kit no result arrives.
        ToastUtils.showShort("授权失败");
    }

    @Override
    public void onLoginSuccess() {
        loadingDialog.cancel();
        ToastUtils.showShort("登录成功");
        finish();
    }

    @Override
    public void onLoginCancel() {
        loadingDialog.cancel();
        ToastUtils.showShort("登录取消");
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void showError(String msg) {
        loadingDialog.cancel();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onThirdPartyAuth(String openId, String accessToken, String name) {
    }

    @Override
    protected void onDestroy() {
        if (VerificationCodeActivity.instance == this) {
            VerificationCodeActivity.instance = null;
        }
        if (moreChannelDialog != null) {
            moreChannelDialog.dismiss();
        }
        super.onDestroy();
    }
}
