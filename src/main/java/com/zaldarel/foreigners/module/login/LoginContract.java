/*
 * Defines the login contract: the callbacks a login screen implements, and an abstract presenter
 * built on WeakViewPresenter that carries the sign-in operations. Screens call presenter methods
 * and get results back through LoginView.
 */
package com.zaldarel.foreigners.module.login;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;

public interface LoginContract {


    public interface LoginView extends UiStateCallback {

        void onLoginSuccess();

        void onLoginCancel();

        void showLoading();

        void showError(String msg);

        void onThirdPartyAuth(String openId, String accessToken, String name);

        /**
         * A view that doesn't override this falls into its own showError, so in
         * VerificationCodeActivity the call also passes null to ForeignersApp.applyUserData.
         */
        default void showWeChatQrCode(String noncestr, String timestamp, String signature) {
            showError("授权失败"); // no WeChat QR login here: it answers as the other sign-in stand-ins do
        }
    }

    /**
     * The operations have package-private access, so only subclasses in this package can implement
     * them and only code here can call them.
     */
    public abstract class LoginPresenter extends WeakViewPresenter<LoginView> {

        abstract void loginWithToken(String token);

        abstract void loginWithHuawei(AuthHuaweiId huaweiId);

        abstract void sendSmsCode(String phoneNumber);

        abstract void loginWithAccount(String token, String account);

        abstract void cancelLogin();

        abstract void verifyPhoneCode(String verifyCode, String phoneNo);

        abstract void loginWithQq(Activity activity);

        abstract void loginWithPhoneActivity(Activity activity);

        abstract void prepareLogin();

        abstract void loginWithWeChat(Activity activity);
    }

    public interface LoginMarker extends BaseMarker {
    }

}
