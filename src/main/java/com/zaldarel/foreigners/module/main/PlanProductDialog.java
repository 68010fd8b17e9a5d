/*
 * Presents a product offer as a bottom dialog: name, price, a struck-through original price, a
 * countdown to a deadline kept in preferences, agreement links and two buy buttons. showDialog
 * sets the listener and the product, which binds the views and starts the countdown, and then lays
 * out and shows the window. The deadline is written to PreferenceUtil on first display and reused
 * after that, so every later dialog counts down to the same moment instead of restarting. Each buy
 * button sends users who still need to log in to LoginActivity. Otherwise it fires onBuy and opens
 * VipPayActivity for a result, passing the product, a source tag and the chosen channel.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.PayChannel;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.NoUnderlineClickableSpan;

public class PlanProductDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;

    private TextView productName;
    private TextView productPrice;
    private TextView originalPrice;
    private LinearLayout countDownLayout;
    private TextView countDownTime;
    private TextView aliBtn;
    private TextView wechatBtn;
    private TextView buyTip;
    private ImageView closeBtn;
    private TextView cancelBtn;
    /**
     * Null until startCountDown finds a future deadline. It is kept so a new start can cancel the
     * previous timer and stopCountDown can halt it.
     */
    private CountDownTimer countDownTimer;

    public interface ProductCallback {
        void onBuy();

        void onClose();

        void onCancel();
    }

    private ProductCallback listener;
    private VipProduct product;

    public PlanProductDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlanProductDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PlanProductDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Builds the agreement tip as a SpannableString with two clickable ranges. The
     * LinkMovementMethod set afterwards is what routes taps to those spans; without it the text
     * renders but clicks do nothing.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_plan_product, null);
        closeBtn = (ImageView) rootView.findViewById(R.id.close);
        cancelBtn = (TextView) rootView.findViewById(R.id.cancel);
        closeBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        productName = rootView.findViewById(R.id.product_name);
        productPrice = rootView.findViewById(R.id.product_price);
        originalPrice = rootView.findViewById(R.id.product_original_price);
        countDownLayout = rootView.findViewById(R.id.count_down_layout);
        countDownTime = rootView.findViewById(R.id.count_down_time);
        aliBtn = rootView.findViewById(R.id.ali_btn);
        wechatBtn = rootView.findViewById(R.id.wechat_btn);
        buyTip = rootView.findViewById(R.id.buy_tip);

        aliBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);

        String tipStr = "购买即为同意" + "《" + "会员服务协议" + "》" + "和" + "《" + "隐私政策" + "》";
        SpannableString sp = new SpannableString(tipStr);
        // The ranges come from indexOf on the same bracketed titles used to build tipStr, so each
        // span covers its title including the brackets. If the text is edited so a title no longer
        // appears, indexOf returns -1 and setSpan throws.
        int agreementStart = tipStr.indexOf("《" + "会员服务协议" + "》");
        int agreementEnd = tipStr.indexOf("《" + "会员服务协议" + "》") + ("《" + "会员服务协议" + "》").length();
        int privacyStart = tipStr.indexOf("《" + "隐私政策" + "》");
        int privacyEnd = tipStr.indexOf("《" + "隐私政策" + "》") + ("《" + "隐私政策" + "》").length();

        // Both spans capture the dialog's context, so the WebViewActivity pages start from
        // whatever context built the dialog.
        NoUnderlineClickableSpan agreementSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivity.newIntent(context, "http://cdn.wordapp.example/wordbook/website/clause/service.html", "会员服务协议", true));
            }
        };

        NoUnderlineClickableSpan privacySpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivity.newIntent(context, "http://cdn.wordapp.example/wordbook/website/clause/privacy.html", "隐私政策", true));
            }
        };

        sp.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyTip.setText(sp);
        buyTip.setMovementMethod(LinkMovementMethod.getInstance());

        setContentView(rootView);
    }

    private void setListener(ProductCallback listener) {
        this.listener = listener;
    }

    /**
     * From 24 hours upward it shows days plus leftover hours and drops minutes and seconds. For
     * example, hour 50 gives day 2 and newHour 2, shown as "2天 2时", while hour 48 gives "2天 " with
     * no hour part. Below 24 hours it prints zero-padded hh:mm:ss, so 5, 7, 9 becomes 05:07:09.
     */
    private void setCountDownText(int hour, int minute, int second) {
        if(hour >= 24) {
            int day = hour / 24;
            int newHour = hour - day * 24;
            countDownTime.setText(day + "天 " + (newHour > 0 ? newHour + "时" : ""));
        } else {
            countDownTime.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        }
    }

    private void setProduct(VipProduct product) {
        this.product = product;
        bindProduct();
    }

    /**
     * A null product leaves the views at their layout defaults and starts no countdown. Otherwise
     * vip_days 7 gives a name ending in "-7天先体验". The strike-through is ORed into the existing
     * paint flags, so the other flags are kept.
     */
    private void bindProduct() {
        if(product == null) {
            return;
        }
        productName.setText(product.name + "-" + product.vip_days + "天先体验");
        productPrice.setText(product.price + "");
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText("原价" + product.cut_down + "元");
        startCountDown();
    }

    /**
     * The product is bound before show(), so the countdown is already running when the window
     * appears.
     */
    public static PlanProductDialog showDialog(Context context, VipProduct product, ProductCallback listener) {
        PlanProductDialog dialog = new PlanProductDialog(context, R.style.common_dialog_style);
        dialog.setListener(listener);
        dialog.setProduct(product);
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

    /**
     * Cancels any earlier timer first, so binding again never leaves two timers updating the same
     * views.
     */
    private void startCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        long currentTime = System.currentTimeMillis();
        // Read with a 0L default and cast to Long, so a missing key means this is the first
        // display.
        long endTime = (Long) PreferenceUtil.get(context, "PLAN_PRODUCT_END_TIME", 0L);
        // the end time is fixed to three days after the first showing and kept
        if(endTime == 0) {
            // 3*24*60*60*1000 is 259,200,000 ms. That fits in an int, so the product does not
            // overflow before it widens to long.
            endTime = currentTime + 3 * 24 * 60 * 60 * 1000;
            PreferenceUtil.put(context, "PLAN_PRODUCT_END_TIME", endTime);
        }
        // If the dialog is shown again one day later, offset is 172,800,000 ms, which is 48 hours
        // and renders as "2天 ".
        long offset = endTime - currentTime;
        if(offset > 0) {
            countDownLayout.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(offset, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into whole hours, minutes and seconds by
                    // successive division and subtraction, with hours not capped at 24. For
                    // example, 90,061,000 ms gives 25 h, 1 min and 1 s, which setCountDownText
                    // shows as "1天 1时".
                    long hour = millisUntilFinished / (3600 * 1000);
                    millisUntilFinished -= hour * (60 * 60 * 1000);
                    long minute = millisUntilFinished / (60 * 1000);
                    millisUntilFinished -= minute * (60 * 1000);
                    long second = millisUntilFinished / 1000;
                    setCountDownText((int) hour, (int) minute, (int) second);
                }

                @Override
                public void onFinish() {
                    // GONE frees the row's space once a running timer ends.
                    countDownLayout.setVisibility(View.GONE);
                    stopCountDown();
                }
            };
            countDownTimer.start();
        } else {
            // The deadline has already passed, so no timer is created. INVISIBLE keeps the row's
            // space in the layout, unlike the GONE used when a running timer finishes.
            countDownLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if no timer was ever started. It is the public way to halt the countdown,
     * because none of the dialog's buttons call it.
     */
    public void stopCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and close differ only in which callback fires; both play the click sound and
            // cancel the dialog.
            case R.id.cancel:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null) {
                    listener.onCancel();
                }
                cancel();
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null) {
                    listener.onClose();
                }
                cancel();
                break;
            case R.id.ali_btn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // If login is required and there is no user or the user's name is empty, this
                // opens LoginActivity and returns without calling onBuy, leaving the dialog open.
                // The cast needs the dialog to have been built with an Activity context; any other
                // Context throws ClassCastException.
                if(AppInitializer.isLoginRequired() && (ForeignersApp.currentUser == null
                        || (ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name)))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    ((Activity) context).startActivity(intent);
                    return;
                }
                if(listener != null) {
                    listener.onBuy();
                }
                // The result for request code 1 goes to the host activity's onActivityResult, not
                // to this dialog, and this branch does not cancel the dialog.
                Intent intent = new Intent(context, VipPayActivity.class);
                intent.putExtra("PAY_PRODUCT_KEY", product);
                intent.putExtra("PAY_SOURCE_KEY", "定制计划_68");
                intent.putExtra("PAY_CHANNEL_KEY", PayChannel.PAY_ALI);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            // Mirrors the ali_btn branch except for the PAY_WX channel extra. It uses different
            // local names because all switch cases share one scope, and intent is already declared
            // above.
            case R.id.wechat_btn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(AppInitializer.isLoginRequired() && (ForeignersApp.currentUser == null
                        || (ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name)))) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    ((Activity) context).startActivity(loginIntent);
                    return;
                }
                if(listener != null) {
                    listener.onBuy();
                }
                Intent payIntent = new Intent(context, VipPayActivity.class);
                payIntent.putExtra("PAY_PRODUCT_KEY", product);
                payIntent.putExtra("PAY_SOURCE_KEY", "定制计划_68");
                payIntent.putExtra("PAY_CHANNEL_KEY", PayChannel.PAY_WX);
                ((Activity) context).startActivityForResult(payIntent, 1);
                break;
        }
    }
}
