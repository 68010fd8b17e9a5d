/*
 * Runs a two-stage phone sign-in: the first stage takes a mobile number, and Next asks the Umeng
 * SMS SDK to text a code, then shows six one-character boxes with a 60-second resend countdown.
 * When every box holds a character the code is sent to the SDK for checking, and on success the
 * returned token and the phone number go to presenter.loginWithAccount. The presenter answers
 * through the LoginView callbacks, which close this screen on success or show a toast on failure.
 * SDK callbacks do their UI work through runOnUiThread, and the boxes share focus and per-box tags
 * to steer typing, pasting and backspace.
 */
package com.zaldarel.foreigners.module.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.sms.UMSMS;
import com.umeng.sms.listener.UMSMSCheckListener;
import com.umeng.sms.listener.UMSMSCodeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends NewBaseActivity<LoginPresenter> implements LoginContract.LoginView {

    /**
     * When set, onLoginSuccess finishes this activity too, along with the current screen.
     */
    public static Activity instance;

    private TitleView titleView;
    private LinearLayout inputLayout;
    private EditText phoneNumInput;
    private TextView nextButton;

    private LinearLayout verificationLayout;
    private TextView phoneNumberText;
    private TextView countDownText;
    private TextView reGetCodeText;
    private List<EditText> codeInputs;
    /**
     * Holds either a number that passed isValidPhone or an empty string; it is sent to the SDK,
     * shown on the second stage and used again for verification and resend.
     */
    private String phoneNumber;
    /**
     * True while fillCodeFromText spreads a six-character input, so the nested per-box edits don't
     * each submit.
     */
    private boolean fillingCode;

    /**
     * Counts down 60 seconds, ticking once a second; integer division floors the remaining time,
     * so a tick at 42750 ms shows "42s后重发". When it ends, the resend link replaces the countdown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int leftTime = (int) (millisUntilFinished / 1000);
            countDownText.setText(leftTime + "s后重发");
        }

        @Override
        public void onFinish() {
            showResendButton();
        }
    };

    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#F5F5F5");
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching the views of a destroyed activity.
        cancelCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: with a signed-in user the screen just closes, otherwise MainActivity
        // is launched through launchAndExit instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ForeignersApp.currentUser != null) {
                closeActivity();
            } else {
                openMainActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        this.context = this;

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setLeftVisible(false);
        titleView.setTitleCenterContent("登录");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));

        //第一级页面 用户输入手机号码
        inputLayout = findViewById(R.id.input_layout);
        phoneNumInput = findViewById(R.id.phone_num_input);
        phoneNumInput.requestFocus();
        phoneNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString();
                // Wrong lengths disable Next silently; only a full 11-character entry that fails
                // the pattern shows a toast, e.g. "1381234" just disables while "12345678901"
                // warns.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    phoneNumber = "";
                    nextButton.setEnabled(false);
                    return;
                }
                if (isValidPhone(phoneNum)) {
                    phoneNumber = phoneNum;
                    nextButton.setEnabled(true);
                } else {
                    phoneNumber = "";
                    nextButton.setEnabled(false);
                    ToastUtils.showShort("手机号码格式错误");
                }
            }
        });

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Starts disabled; only the watcher enables it once a valid number is entered.
        nextButton.setEnabled(false);
        inputLayout.setVisibility(View.VISIBLE);

        //第二级页面 用户输入验证码
        verificationLayout = findViewById(R.id.verification_layout);
        phoneNumberText = findViewById(R.id.phone_number);
        countDownText = findViewById(R.id.count_down);
        reGetCodeText = findViewById(R.id.re_get_verification_code);
        reGetCodeText.setOnClickListener(this);
        codeInputs = new ArrayList<>();
        codeInputs.add((EditText) findViewById(R.id.code_1));
        codeInputs.add((EditText) findViewById(R.id.code_2));
        codeInputs.add((EditText) findViewById(R.id.code_3));
        codeInputs.add((EditText) findViewById(R.id.code_4));
        codeInputs.add((EditText) findViewById(R.id.code_5));
        codeInputs.add((EditText) findViewById(R.id.code_6));
        setupCodeInputs();

        // The code stage stays hidden until showCodeLayout runs on the first send.
        verificationLayout.setVisibility(View.GONE);

        // SDK setup comes before any send, which only happens after a user click.
        initSmsSdk();
    }

    /**
     * Each box gets a key listener for backspace navigation and a watcher that handles typing,
     * overtyping and six-character pastes.
     */
    private void setupCodeInputs() {
        for (int j = 0; j < codeInputs.size(); j++) {
            EditText input = codeInputs.get(j);
            input.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on key-up only, after the delete on key-down has already edited the
                    // box.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                            int focusIndex = getFocusedCodeIndex();
                            // A false tag means the box was just cleared; only the next delete moves focus back
                            boolean isEmpty = true;
                            if (codeInputs.get(focusIndex).getTag() != null) {
                                isEmpty = (boolean) codeInputs.get(focusIndex).getTag();
                            }
                            // Trace: box 3 holds "5"; the first delete clears it and the watcher
                            // tags it false, so this key-up only flips the tag to true; the second
                            // delete finds it empty with a true tag and moves focus to box 2. Box
                            // 0 never moves back.
                            if (!isEmpty) {
                                codeInputs.get(focusIndex).setTag(true);
                            }
                            String num = codeInputs.get(focusIndex).getText().toString();
                            if (isEmpty && TextUtils.isEmpty(num) && focusIndex >= 1) {
                                moveFocusTo(focusIndex - 1);
                            }
                        }
                    }
                    // Returning false leaves the key event to the EditText, so the normal deletion
                    // still happens.
                    return false;
                }
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A six-character text in one box, as from pasting or autofill, is spread
                    // across all six boxes instead of being cut to one character.
                    if (s.length() == 6) {
                        fillingCode = true;
                        fillCodeFromText(s.toString());
                        fillingCode = false;
                        return;
                    }
                    // Falls back to box 0 if no box has focus.
                    int focusIndex = getFocusedCodeIndex();
                    if (s.length() >= 1) {
                        if (s.length() > 1) {
                            // Overtyping a full box keeps only the newly inserted character: a box
                            // holding "4" with the caret at the end that gets "7" becomes "47"
                            // with start 1, so it is reset to "7". This setText re-enters the
                            // watcher with a single character.
                            codeInputs.get(focusIndex).setText(s.subSequence(start, start + 1));
                            codeInputs.get(focusIndex).setSelection(1);
                        }
                        // From the last box the target index 6 matches no box, so focus stays
                        // there.
                        moveFocusTo(focusIndex + 1);
                    } else {
                        // Marks a box cleared by this edit so the backspace listener waits for one
                        // more delete before moving back.
                        codeInputs.get(focusIndex).setTag(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit attempts a submit. submitEnteredCode returns early unless all six
                    // boxes hold text. Edits made while spreading a six-character input are skipped;
                    // the outer edit submits once afterwards.
                    if (!fillingCode) {
                        submitEnteredCode();
                    }
                }
            });
        }
    }

    private boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1 and then 3 to 9: "13912345678" matches,
        // "12912345678" does not.
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * The loading dialog shows first; on a reply both success and data.verifyStatus must be true
     * before the token in data is passed to the presenter, and any other parsed reply shows
     * "验证失败".
     */
    private void verifyCode(final String phone, String code) {
        showLoading();
        UMSMS.commitVerificationCode(phone, code, new UMSMSCheckListener() {
            @Override
            public void checkCodeSuccess(final String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject output = new JSONObject(status);
                            if (output.has("success") && output.getBoolean("success")) {
                                JSONObject data = output.getJSONObject("data");
                                if (data.has("verifyStatus") && data.getBoolean("verifyStatus")) {
                                    String token = data.getString("token");
                                    presenter.loginWithAccount(token, phone);
                                } else {
                                    showError("验证失败");
                                }
                            } else {
                                showError("验证失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void checkCodeFailed(int code, final String msg) {
                showLoading(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the SDK failure as "code:msg", and showError also cancels the
                        // loading dialog.
                        showError(code + ":" + msg);
                    }
                });
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The enabled check makes Next do nothing until the watcher has stored a valid
                // phoneNumber.
                if (nextButton.isEnabled()) {
                    sendVerificationCode(phoneNumber);
                }
                break;
            case R.id.re_get_verification_code:
                // Reuses the stored number; the number field is hidden on this stage, so it can't
                // have changed since the first send.
                sendVerificationCode(phoneNumber);
                break;
        }
    }

    /**
     * Joins the six boxes in order, e.g. 1,2,3,4,5,6 gives "123456"; any empty box returns without
     * verifying, so partial entries never reach the SDK.
     */
    private void submitEnteredCode() {
        StringBuilder codeBuilder = new StringBuilder();
        for (int j = 0; j < codeInputs.size(); j++) {
            String singleCodeText = codeInputs.get(j).getText().toString();
            if (TextUtils.isEmpty(singleCodeText)) {
                return;
            }
            codeBuilder.append(singleCodeText);
        }
        verifyCode(phoneNumber, codeBuilder.toString());
    }

    private void openMainActivity() {
        MainActivity.launchAndExit(activity);
    }

    private void sendVerificationCode(String phoneNum) {
        // The code stage and countdown start before the SDK replies, so a failed send leaves the
        // user on the code stage with a toast and the resend link once the countdown ends.
        showCodeLayout();
        UMSMS.getVerificationCode(phoneNum, "SMS_204985615", new UMSMSCodeListener() {
            @Override
            public void getCodeSuccess(final String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject output = new JSONObject(status);
                            // Only an explicit "success": false counts as failure; a reply without
                            // that key is treated as sent.
                            if (output.has("success") && !output.getBoolean("success")) {
                                ToastUtils.showShort("验证码发送失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void getCodeFailed(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(code + ":" + msg);
                    }
                });
            }
        });
    }

    private void initSmsSdk() {
        UMSMS.setSMSSDKInfo(this, "YOUR_UMENG_SMS_SDK_KEY");
    }

    private void showCodeLayout() {
        // Only the first call swaps stages and fills the number label; every call, including
        // resends, refocuses the first box and restarts the countdown.
        if (verificationLayout.getVisibility() != View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
            phoneNumberText.setText(phoneNumber);
        }
        codeInputs.get(0).requestFocus();
        startCountDown();
    }

    private void moveFocusTo(int pos) {
        // Positions outside 0 to 5 match no box and change nothing; a filled target gets its caret
        // after its single character.
        for (int j = 0; j < codeInputs.size(); j++) {
            if (pos == j) {
                codeInputs.get(j).requestFocus();
                if (codeInputs.get(j).getText().toString().length() > 0) {
                    codeInputs.get(j).setSelection(1);
                }
            }
        }
    }

    private void startCountDown() {
        countDownText.setVisibility(View.VISIBLE);
        reGetCodeText.setVisibility(View.GONE);
        countDownTimer.start();
    }

    private void showResendButton() {
        countDownText.setVisibility(View.GONE);
        reGetCodeText.setVisibility(View.VISIBLE);
        // Cancelling in onFinish leaves the timer stopped so showCodeLayout can start it again.
        cancelCountDown();
    }

    @Override
    public void onThirdPartyAuth(String openId, String accessToken, String name) {

    }

    @Override
    public void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                ToastUtils.showShort("登录成功");
            }
        });
        // When the signed-in user has a nonzero profession, the activity held in
        // ProfessionConfig.currentActivity is closed too. These finishes run on the caller's
        // thread right away, not inside the posted Runnable.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.profession != 0 && ProfessionConfig.currentActivity != null) {
            ProfessionConfig.currentActivity.finish();
        }
        if (instance != null) {
            instance.finish();
        }
        closeActivity();
    }

    @Override
    public void onLoginCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                ToastUtils.showShort("登录取消");
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showError(final String msg) {
        // Every error, including a failed code check, first passes null to
        // ForeignersApp.applyUserData.
        ForeignersApp.applyUserData(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                ToastUtils.showShort(msg);
            }
        });
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns 0 when no box has focus, so edits then act on the first box.
     */
    public int getFocusedCodeIndex() {
        for (int j = 0; j < codeInputs.size(); j++) {
            if (codeInputs.get(j).hasFocus()) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Needs at least six characters; the only caller passes exactly six. Leaves focus and the
     * caret on the last box.
     */
    public void fillCodeFromText(String autoFillCode) {
        for (int i = 0; i < codeInputs.size(); i++) {
            codeInputs.get(i).setText(autoFillCode.charAt(i) + "");
        }
        codeInputs.get(codeInputs.size() - 1).requestFocus();
        codeInputs.get(codeInputs.size() - 1).setSelection(1);
    }

    public void closeActivity() {
        activity.finish();
    }
}
