/*
 * Shows a gift-pack offer card that slides in from below and fades out when closed. The launching
 * intent supplies a hang id and a deadline, and the hang id picks the background, the button art
 * and which product is offered. onPreCreate reads the extras, initView binds the views and
 * listeners, and afterInit applies the per-id styling and then starts both the product request and
 * the countdown. Tapping pay opens VipPayActivity for a result, and a result code of 1 reports the
 * purchase and closes the screen. The request subscription and the timer are shared fields that
 * onDestroy releases.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HpGiftActivity extends NewBaseActivity {


    /**
     * Intent extra keys read in onPreCreate; any screen launching this one must put the hang id
     * and deadline under these names.
     */
    public static final String hangIdKey = "HANG_ID_KEY";
    public static final String endTimeKey = "END_TIME_KEY";
    /**
     * Created in initView, which runs before afterInit starts loadProductList, so onSubscribe
     * always has a container to add to; disposed in onDestroy.
     */
    protected CompositeDisposable disposables;
    private ImageView closeButton;
    private RelativeLayout cardBg;
    private LinearLayout payButton;
    private StrokeGradientTextView payIcon;
    private StrokeGradientTextView payContent;
    private LinearLayout countDownView;
    private ImageView countDownIcon;
    private TextView countDownText;

    //从哪个页面跳过来
    private int hangId;
    //弹框截止时间
    private long endTime;
    //当前购买的产品
    private VipProduct product;
    /**
     * At most one timer is kept here: startCountDown cancels the previous one before replacing it,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    //设置第一次进入动画
    private boolean enterAnimPending = true;

    /**
     * Background drawable for each hang id from 17 to 23; afterInit looks the id up directly with
     * no fallback.
     */
    public static Map<Integer, Integer> bgImages = new HashMap<Integer, Integer>() {{
        put(17, R.mipmap.hang_bg_17);
        put(18, R.mipmap.hang_bg_18);
        put(19, R.mipmap.hang_bg_19);
        put(20, R.mipmap.hang_bg_20);
        put(21, R.mipmap.hang_bg_21);
        put(22, R.mipmap.hang_bg_22);
        put(23, R.mipmap.hang_bg_23);
    }};

    /**
     * Pay-button art per hang id, looked up in afterInit the same way as bgImages; id 20 shares
     * the art of id 17.
     */
    public static Map<Integer, Integer> btnImages = new HashMap<Integer, Integer>() {{
        put(17, R.mipmap.hang_btn_17);
        put(18, R.mipmap.hang_btn_18);
        put(19, R.mipmap.hang_btn_19);
        put(20, R.mipmap.hang_btn_17);
        put(21, R.mipmap.hang_btn_21);
        put(22, R.mipmap.hang_btn_22);
        put(23, R.mipmap.hang_btn_23);
    }};


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hp_gift;
    }

    @Override
    protected void onPreCreate() {
        // Missing extras default to 0; an endTime of 0 makes setupCountDown hide the countdown.
        hangId = getIntent().getIntExtra(hangIdKey, 0);
        endTime = getIntent().getLongExtra(endTimeKey, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code 3 used in openVipPay; 1 is taken
        // as a completed payment.
        if (resultCode == 1) {
            // The report is started before finish; it is not added to disposables, so onDestroy
            // does not cancel it.
            reportPurchase();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; it runs the same slide-out as the close button.
        exitWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits the entry slide to the first resume, so returning from the pay screen
        // does not replay it.
        if (enterAnimPending) {
            enterAnimPending = false;
            createEnterAnimator().start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and the pending request keeps their callbacks from updating views
        // after the activity is gone.
        cancelCountDown();
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        cardBg = findViewById(R.id.card_bg);
        payButton = findViewById(R.id.pay_btn);
        payIcon = findViewById(R.id.pay_icon);
        payContent = findViewById(R.id.pay_content);
        countDownView = findViewById(R.id.count_down_view);
        countDownIcon = findViewById(R.id.count_down_icon);
        countDownText = findViewById(R.id.count_down);
        closeButton = findViewById(R.id.close);

        payButton.setOnClickListener(this);
        // Only plays the press and release scaling; returning false lets the event reach the click
        // listener, so widgetClick still fires.
        payButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        cardBg.setBackgroundResource(bgImages.get(hangId));
        payButton.setBackgroundResource(btnImages.get(hangId));

        // Hang id 23 uses a different arrangement: a darker stroke on the pay texts, the countdown
        // moved from the bottom to 75dp below the top with smaller text and a 14dp icon, and no
        // bottom margin on the pay button.
        if (hangId == 23) {
            payIcon.setStroke(Color.parseColor("#92331C"), DensityUtil.dpToPx(activity, 1));
            payContent.setStroke(Color.parseColor("#92331C"), DensityUtil.dpToPx(activity, 1));

            countDownView.setBackgroundResource(R.mipmap.hp_gift_count_down);
            RelativeLayout.LayoutParams countDownRelaLp = (RelativeLayout.LayoutParams) countDownView.getLayoutParams();
            countDownRelaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // The bottom rule has to be removed, because with both parent-top and parent-bottom
            // alignment RelativeLayout stretches the view between them.
            countDownRelaLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            countDownRelaLp.topMargin = DensityUtil.dpToPx(activity, 75);
            countDownView.setLayoutParams(countDownRelaLp);
            countDownText.setTextSize(13);
            LinearLayout.LayoutParams countDownIconRelaLp = (LinearLayout.LayoutParams) countDownIcon.getLayoutParams();
            countDownIconRelaLp.width = DensityUtil.dpToPx(activity, 14);
            countDownIconRelaLp.height = DensityUtil.dpToPx(activity, 14);
            countDownIcon.setLayoutParams(countDownIconRelaLp);

            RelativeLayout.LayoutParams payButtonRelaLp = (RelativeLayout.LayoutParams) payButton.getLayoutParams();
            payButtonRelaLp.bottomMargin = DensityUtil.dpToPx(activity, 0);

            payButton.setLayoutParams(payButtonRelaLp);
        }
        // The product loads asynchronously and fills in the price later, while the countdown
        // starts straight away from the current time.
        loadProductList();
        setupCountDown(endTime);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                // product stays null until a response holds a matching item; openVipPay ignores
                // the tap in that case.
                openVipPay(product);
                break;
            case R.id.close:
                exitWithAnimation();
                break;
        }
    }

    /**
     * finish is called only when the slide-down ends, so the card leaves the screen before the
     * fade transition runs.
     */
    public void exitWithAnimation() {
        AnimatorSet exitAnim = createExitAnimator();
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });
        exitAnim.start();
    }

    //进入动画
    protected AnimatorSet createEnterAnimator() {
        // The card is placed one screen height below its resting spot before the animator starts,
        // which keeps it from showing at its final position for a frame; it then rises over 250 ms
        // with a slight overshoot.
        int height = ScreenUtil.getScreenHeight(activity);
        cardBg.setTranslationY(height);

        AnimatorSet enterAnim = new AnimatorSet();
        ObjectAnimator cardAnim = ObjectAnimator.ofFloat(cardBg, "translationY", height, 0);
        cardAnim.setInterpolator(new OvershootInterpolator(0.75f));
        cardAnim.setDuration(250);

        enterAnim.playTogether(cardAnim);
        return enterAnim;
    }

    //退出动画
    protected AnimatorSet createExitAnimator() {
        // Mirrors the entry: the card is reset to 0, then falls by one screen height, and the
        // anticipate curve lifts it slightly before it drops.
        int height = ScreenUtil.getScreenHeight(activity);
        cardBg.setTranslationY(0);
        AnimatorSet exitAnim = new AnimatorSet();
        ObjectAnimator cardAnim = ObjectAnimator.ofFloat(cardBg, "translationY", 0, height);
        cardAnim.setInterpolator(new AnticipateInterpolator(0.75f));
        cardAnim.setDuration(250);
        exitAnim.playTogether(cardAnim);

        return exitAnim;

    }


    //加载礼包产品列表
    public void loadProductList() {
        ForeignersApiService.INSTANCE.getHpProductList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData data) {

                        if (data != null) {
                            if (data.product_list != null && data.product_list.size() > 0) {
                                // Each group of ids picks the first product whose introduce field
                                // equals a fixed string and sets its gemNum: 17/19/21 use "3" and
                                // 1000, 18/20/22 use "12" and 1200, and 23 uses "60" and 1800.
                                // Other ids leave product unchanged.
                                if (hangId == 17 || hangId == 19 || hangId == 21) {
                                    product = findProductByIntroduce(data.product_list, "3");
                                    if (product != null) {
                                        product.gemNum = 1000;
                                    }
                                } else if (hangId == 18 || hangId == 20 || hangId == 22) {
                                    product = findProductByIntroduce(data.product_list, "12");
                                    if (product != null) {
                                        product.gemNum = 1200;
                                    }
                                } else if (hangId == 23) {
                                    product = findProductByIntroduce(data.product_list, "60");
                                    if (product != null) {
                                        product.gemNum = 1800;
                                    }
                                }
                            }
                        }
                        // Runs even for an empty response, so the price text is cleared when no
                        // product matched.
                        updatePriceText();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure product stays null, so the pay button does nothing.
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void openVipPay(VipProduct product) {
        if (product != null) {
            Intent intent = new Intent(activity, VipPayActivity.class);
            intent.putExtra("PAY_PRODUCT_KEY", product);
            intent.putExtra("PAY_SOURCE_KEY", "礼包-" + product.name);
            // The pay screen's result comes back through onActivityResult.
            startActivityForResult(intent, 3);
        }
    }

    public void reportPurchase() {
        if (product == null) {
            return;
        }
        // hangId is sent as a string. The response and any error are ignored.
        ForeignersApiService.INSTANCE.reportWidgetsBuy(hangId + "", product.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updatePriceText() {
        if (product != null) {
            // Concatenating with an empty string turns the price into text for setContent.
            payContent.setContent("" + product.price);
        } else {
            payContent.setContent("");
        }
    }

    private void setupCountDown(long endTime) {
        long now = System.currentTimeMillis();
        // endTime is compared with wall-clock milliseconds, so it must be an epoch timestamp in
        // ms; a past or zero value hides the countdown.
        if (endTime > now) {
            countDownView.setVisibility(View.VISIBLE);
            startCountDown(now);
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //遍历product的list，取出对应的introduce的product
    private VipProduct findProductByIntroduce(List<VipProduct> productList, String introduce) {
        // Returns the first match, or null when none matches; calling equals on the wanted string
        // means an item with a null introduce is skipped rather than throwing.
        VipProduct productResult = null;
        for (VipProduct vipProduct : productList) {
            if (introduce.equals(vipProduct.introduce)) {
                productResult = vipProduct;
                break;
            }
        }
        return productResult;
    }

    /***************************************************************************
     * 开始计时
     *
     * @param currTime 当前时间
     ***************************************************************************/
    private void startCountDown(long currTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Uses the endTime field, which holds the same value setupCountDown was given, and
        // rechecks that time is left.
        long delayTime = endTime - currTime;
        if (delayTime > 0) {
            // The total is the remaining milliseconds and the tick interval is one second; each
            // tick redraws the label.
            countDownTimer = new CountDownTimer(delayTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining ms into whole hours, minutes within the hour and
                    // seconds within the minute. For example, 3,725,000 ms gives 1 h, a remainder
                    // of 125,000 that gives 2 min, then 5,000 that gives 5 s.
                    showRemainingTime((int) (millisUntilFinished / 3600000), (int) ((millisUntilFinished - ((millisUntilFinished / 3600000) * 3600000)) / 60000), (int) ((millisUntilFinished - ((millisUntilFinished / 3600000) * 3600000) - ((millisUntilFinished - ((millisUntilFinished / 3600000) * 3600000)) / 60000) * 60000) / 1000));
                }

                @Override
                public void onFinish() {
                    // When time runs out the label is hidden; the card itself stays open.
                    countDownView.setVisibility(View.GONE);
                    cancelCountDown();
                }
            };
            countDownTimer.start();
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    private void showRemainingTime(int hours, int minutes, int seconds) {
        // From one day upward, minutes and seconds are dropped: 50 hours gives day 2 and hour 2,
        // shown as "2天 2时", while exactly 48 hours shows only "2天 ".
        if (hours >= 24) {
            int day = hours / 24;
            int hour = hours - day * 24;
            String remainTimeDesc = day + "天 " + (hour > 0 ? hour + "时" : "");
            countDownText.setText(remainTimeDesc);
        } else {
            // Under a day the label is zero-padded, so 1 h 2 min 5 s reads "01:02:05".
            String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            countDownText.setText(time);
        }
    }
}
