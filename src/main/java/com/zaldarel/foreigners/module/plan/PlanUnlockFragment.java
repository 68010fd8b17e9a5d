/*
 * Offers a one-year VIP product with a 24-hour countdown and two payment buttons. onLazyLoad
 * fetches the product list off the main thread. On a non-empty result, selectVipProduct picks the
 * level-4, 365-day product and showProduct fills the price texts and starts the countdown. Either
 * pay button plays a click sound, may divert to login, and otherwise opens the pay screen with the
 * selected product, a source label built from sourceType and the channel for that button. The
 * single countdownTimer field is replaced whenever a countdown starts and is cancelled on stop.
 */
package com.zaldarel.foreigners.module.plan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.PayChannel;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.NoUnderlineClickableSpan;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlanUnlockFragment extends PlanItemFragment {
    private TextView productNameText;
    private TextView productSubtitleText;
    private TextView priceText;
    private TextView originalPriceText;
    private LinearLayout countDownLayout;
    private TextView countDownText;
    private TextView aliPayButton;
    private TextView wechatPayButton;
    /**
     * Stays null until a loaded list contains a matching product; showProduct returns early while
     * it is null.
     */
    private VipProduct selectedProduct;
    private CountDownTimer countDownTimer;
    private static final String SOURCE_TYPE_KEY = "SOURCE_TYPE_KEY";
    /**
     * Only 1 selects the first entry label in the pay source. Any other value, including 0 when
     * the argument is absent, selects the other label.
     */
    private int sourceType = 0;
    private TextView buyTipText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_unlock;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        sourceType = bundle.getInt(SOURCE_TYPE_KEY);
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ali_btn: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // The login gate applies only when AppInitializer requires it. A current user with
                // an empty name counts as not logged in, and in that case the pay screen is not
                // opened.
                if (AppInitializer.isLoginRequired()) {
                    UserTable user = ForeignersApp.currentUser;
                    if (user == null || (user != null && TextUtils.isEmpty(user.name))) {
                        Intent startLogin = new Intent(activity, LoginActivity.class);
                        startActivity(startLogin);
                        return;
                    }
                }

                Intent intent = new Intent(activity, VipPayActivity.class);
                intent.putExtra("PAY_PRODUCT_KEY", selectedProduct);
                // Source label is the entry point chosen by sourceType plus a fixed plan suffix.
                intent.putExtra("PAY_SOURCE_KEY", (sourceType == 1 ? "首页学习" : "专属任务") + "_定制计划");
                intent.putExtra("PAY_CHANNEL_KEY", PayChannel.PAY_ALI);
                // Started on the host activity with request code 1, so the payment result goes to
                // the activity's onActivityResult rather than this fragment's.
                activity.startActivityForResult(intent, 1);
            }
            break;
            // Same flow as the button above, differing only in the channel constant passed to the
            // pay screen.
            case R.id.wechat_btn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (AppInitializer.isLoginRequired()) {
                    UserTable user = ForeignersApp.currentUser;
                    if (user == null || (user != null && TextUtils.isEmpty(user.name))) {
                        Intent startLogin = new Intent(activity, LoginActivity.class);
                        startActivity(startLogin);
                        return;
                    }
                }

                Intent intent = new Intent(activity, VipPayActivity.class);
                intent.putExtra("PAY_PRODUCT_KEY", selectedProduct);
                intent.putExtra("PAY_SOURCE_KEY", (sourceType == 1 ? "首页学习" : "专属任务") + "_定制计划");
                intent.putExtra("PAY_CHANNEL_KEY", PayChannel.PAY_WX);
                activity.startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticks from updating the view while it is not visible. The timer starts again only
        // when showProduct runs after another load.
        cancelCountDown();
    }

    /**
     * Scans the whole list and keeps the last product matching level 4 and 365 days. With no
     * match, selectedProduct keeps its previous value.
     */
    private void selectVipProduct(List<VipProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            VipProduct product = list.get(i);
            if (product.level == 4 && product.vip_days == 365) {
                selectedProduct = product;
            }
        }
    }

    private void bindViews(View view) {
        productNameText = view.findViewById(R.id.product_name);
        productSubtitleText = view.findViewById(R.id.product_name_1);
        priceText = view.findViewById(R.id.product_price);
        originalPriceText = view.findViewById(R.id.product_original_price);
        countDownLayout = view.findViewById(R.id.count_down_layout);
        countDownText = view.findViewById(R.id.count_down_time);
        aliPayButton = view.findViewById(R.id.ali_btn);
        wechatPayButton = view.findViewById(R.id.wechat_btn);
        buyTipText = view.findViewById(R.id.buy_tip);

        aliPayButton.setOnClickListener(this);
        wechatPayButton.setOnClickListener(this);

        // Span bounds are found with indexOf on the same literal titles, so each span covers
        // exactly its bracketed title. Editing this text must keep both titles present, or indexOf
        // returns -1 and setSpan fails.
        String agreeTip = "购买即为同意" + "《会员服务协议》" + "和" + "《隐私政策》";
        SpannableString ss = new SpannableString(agreeTip);
        int serviceStart = agreeTip.indexOf("《会员服务协议》");
        int serviceEnd = agreeTip.indexOf("《会员服务协议》") + "《会员服务协议》".length();
        int privacyStart = agreeTip.indexOf("《隐私政策》");
        int privacyEnd = agreeTip.indexOf("《隐私政策》") + "《隐私政策》".length();
        NoUnderlineClickableSpan service = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.newIntent(activity,
                        "http://cdn.vocab.example/wordbook/website/clause/service.html",
                        "会员服务协议", true));
            }
        };
        NoUnderlineClickableSpan privacy = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.newIntent(activity,
                        "http://cdn.vocab.example/wordbook/website/clause/privacy.html", "隐私政策", true));
            }
        };
        ss.setSpan(service, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacy, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyTipText.setText(ss);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        buyTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadVipProducts();
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. Loading is shown
     * on subscribe and hidden on next, error and complete, so it never stays up after the stream
     * ends.
     */
    private void loadVipProducts() {
        ForeignersApiService.INSTANCE.getVipLevelProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoading(true);
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        showLoading(false);
                        if (vipProductRespData != null) {
                            List<VipProduct> products = vipProductRespData.product_list;
                            // A null response or an empty list leaves the product views and
                            // countdown unchanged.
                            if (products != null && products.size() > 0) {
                                selectVipProduct(vipProductRespData.product_list);
                                showProduct();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        // A failure only shows a toast; nothing here retries the request.
                        ToastUtils.showShort("网络连接失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    public static PlanUnlockFragment newInstance(int source) {
        Bundle args = new Bundle();
        PlanUnlockFragment fragment = new PlanUnlockFragment();
        args.putInt(SOURCE_TYPE_KEY, source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * From 24 hours upward, shows days plus any leftover hours, e.g. hour 50 gives "2天 2时" and
     * hour 48 gives "2天 " with no hour part. Below that it shows zero-padded h:m:s, and min and
     * sec are ignored in the days branch.
     */
    private void showCountDown(int hour, int min, int sec) {
        if (hour >= 24) {
            int days = hour / 24;
            hour -= (24 * days);
            String hourStr;
            hourStr = hour > 0 ? (hour + "时") : "";
            countDownText.setText(days + "天 " + hourStr);
        } else {
            countDownText.setText(String.format("%02d:%02d:%02d", hour, min, sec));
        }
    }

    private void showProduct() {
        if (selectedProduct == null) {
            return;
        }

        productNameText.setText("VIP4");
        productSubtitleText.setText("-12月无限畅学");
        priceText.setText(selectedProduct.price + "");
        // The strike-through flag is OR-ed into the existing paint flags so other flags are kept.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.setText("原价" + selectedProduct.cut_down + "元");
        startCountDown();
    }

    private void startCountDown() {
        // Cancelling the previous timer first stops two timers from writing the same text when
        // showProduct runs again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownLayout.setVisibility(View.VISIBLE);
        // Counts down a fixed 24 hours in 1-second ticks, starting from the moment the product is
        // shown.
        countDownTimer = new CountDownTimer(86400000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into hours, minutes and seconds. For example,
                // 3,723,500 ms gives hour 1, min 2 and sec 3, shown as "01:02:03".
                int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
                int min = (int) ((millisUntilFinished - (1000 * 60 * 60 * hour)) / (1000 * 60));
                int sec = (int) ((millisUntilFinished - (1000 * 60 * 60 * hour) - (1000 * 60 * min)) / 1000);
                showCountDown(hour, min, sec);
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the countdown row is hidden; cancelling here only
                // resets an already finished timer.
                countDownLayout.setVisibility(View.GONE);
                cancelCountDown();
            }
        }.start();
    }

    /**
     * Public and null-tolerant, so it can be called even when no product ever loaded and no timer
     * exists.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
