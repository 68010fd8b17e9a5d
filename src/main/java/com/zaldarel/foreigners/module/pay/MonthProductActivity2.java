/*
 * Shows a monthly-card offer and a daily gem gift for a time window passed in through intent
 * extras. After init it fetches the product list and keeps the first product. refreshProductView
 * then sets the price button, the discount and either the remaining or the total VIP days, and
 * always ends by calling refreshGiftBanner, which compares a saved claim date with today. Claiming
 * adds gems, saves today's date and starts a chain of steps: a fade-in whose end starts a timer,
 * and the timer calls playGemFlyAnimation once per tick, with rewardNum shared with those helper
 * classes. A pay result of 1 fetches again, reports the purchase and grants gems.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.StringUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.widget.CustomerButton;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 月卡购买界面
 */
public class MonthProductActivity2 extends NewBaseActivity {
    /**
     * Both extras are read in onPreCreate with a default of 0. An endTime of 0 hides the price
     * button and the VIP days, and either value being 0 hides the gift area.
     */
    public static final String START_TIME_EXTRA = "START_TIME_KEY";// 开始时间（毫秒）
    public static final String END_TIME_EXTRA = "END_TIME_KEY";// 结束时间（毫秒）

    private ImageView closeBtn;

    private LinearLayout vipDaysLayout;
    private StrokeGradientTextView vipDaysTitle;
    private StrokeGradientTextView vipDays;

    private CustomerButton customButton;

    private RelativeLayout getGemLayout;// 领宝石区域
    private StrokeGradientTextView getGemTitle;// 领宝石标题区域
    private ImageView gemIcon;
    private StrokeGradientTextView getGemBtn;// 领宝石按钮

    // 飞宝石相关区域
    private RelativeLayout animLayout;
    /**
     * Package-private so GemCountResetTask can write the final total; claimGem seeds it with the
     * count before the claim, and each landed gem updates it.
     */
    TextView rewardNum;
    private ImageView rewardIcon;

    /**
     * Must exist before afterInit starts the fetch, because onSubscribe adds the product-list
     * subscription to it.
     */
    protected CompositeDisposable compositeDisposable;

    private long startTime;
    private long endTime;
    /**
     * First entry of the last non-empty product list. It stays null until a fetch returns one,
     * which keeps the price button hidden and makes reportWidgetBuy return at once.
     */
    private VipProduct product;

    /**
     * 点击领取按钮
     */
    private void claimGem() {
        // The count is read before gems are added, so the display climbs from the old total. With
        // 100 gems the label shows 100, rises once per landed gem, and the reset task finally sets
        // 112.
        int count = PropertyManager.getInstance().getGemCount();
        rewardNum.setText(Integer.toString(count));

        PropertyManager.getInstance().addGemCount(25, 25);

        getGemBtn.setContent("已领取");
        // Removing the listener blocks a second claim today; refreshGiftBanner gives it back only
        // when the saved date is earlier than today.
        getGemBtn.setOnClickListener(null);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(new Date());
        // refreshGiftBanner compares this date with today, and the same day means already claimed.
        PreferenceUtil.put(ForeignersApp.appContext, "GET_GEM_DATE_KEY", dateStr);

        startCountUp(count, 12);
    }

    /**
     * 播放飞宝石动画
     */
    void playGemFlyAnimation(int count) {
        // Window coordinates of the three views. The Y values below subtract animLayout's window
        // top so they become offsets inside it, while the X values are used as they are.
        int[] targetPos = new int[2];
        animLayout.getLocationInWindow(targetPos);

        int[] beginPos = new int[2];
        rewardIcon.getLocationInWindow(beginPos);

        int[] endPos = new int[2];
        gemIcon.getLocationInWindow(endPos);

        // Offset added to the start position; at 0 it has no effect.
        int dimen = 0;
        final ImageView gemImage = new ImageView(activity);
        gemImage.setImageResource(R.mipmap.gold);

        // Index 0 puts the gem first in drawing order, behind the layout's other children; it
        // stays GONE until the animation starts so it does not show at the layout origin.
        animLayout.addView(gemImage, 0);
        gemImage.setVisibility(View.GONE);

        // Moves from the gift area's gem icon to the reward icon beside the counter.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(gemImage, "translationX", endPos[0] + dimen,
                beginPos[0]);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(gemImage, "translationY", endPos[1] - targetPos[1] + dimen,
                beginPos[1] - targetPos[1]);
        // AnticipateInterpolator first pulls Y back past its start, so the gem dips before it
        // rises, while X keeps the default interpolator.
        translationY.setInterpolator(new AnticipateInterpolator());

        // Grows to twice its size mid-flight and settles at 28/24, about 1.17.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(gemImage, "scaleX", 1.0f, 2f,
                28.0f / 24.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(gemImage, "scaleY", 1.0f, 2f,
                28.0f / 24.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX, translationY, scaleX, scaleY);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start state is set here because the view was GONE and untransformed before
                // the set began.
                gemImage.setTranslationX(endPos[0]);
                gemImage.setTranslationY(endPos[1] - targetPos[1]);
                gemImage.setScaleX(1.0f);
                gemImage.setScaleY(1.0f);
                gemImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each landed gem plays a sound and a 50 ms vibration, once per timer tick.
                SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                VibratorUtils.vibrate(activity, 50L);
                gemImage.setVisibility(View.GONE);
                // Removing the spent view stops animLayout from collecting one ImageView per tick.
                animLayout.removeView(gemImage);

                // A 100 ms squash-and-stretch: the icon goes to 1.3 wide by 0.7 tall and the
                // number to 1.2 by 0.8, then both return to 1.
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator animIconSx = ObjectAnimator.ofFloat(rewardIcon, "scaleX", 1.0f, 13f / 10f, 1.0f);
                animIconSx.setDuration(100);
                ObjectAnimator animIconSy = ObjectAnimator.ofFloat(rewardIcon, "scaleY", 1.0f, 7f / 10f, 1.0f);
                animIconSy.setDuration(100);
                ObjectAnimator animNumSx = ObjectAnimator.ofFloat(rewardNum, "scaleX", 1.0f, 6f / 5f, 1.0f);
                animNumSx.setDuration(100);
                ObjectAnimator animNumSy = ObjectAnimator.ofFloat(rewardNum, "scaleY", 1.0f, 4f / 5f, 1.0f);
                animNumSy.setDuration(100);
                set.playTogether(animIconSx, animIconSy, animNumSx, animNumSy);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The label changes as each gem lands; count is startCount plus the tick
                        // counter passed in by GemCountTimer.
                        rewardNum.setText(Integer.toString(count));
                        // 在奖励图标处播放一次星星粒子效果
                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 150)
                                .setParentViewGroup(animLayout)
                                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                                .setRotationSpeed(30.0f)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(rewardIcon,
                                        10,// 粒子数量
                                        new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // A 600 ms flight against a 50 ms tick means several gems are in the air at once.
        set.setDuration(600);
        set.start();
    }

    /**
     * 增长动画
     */
    private void startCountUp(final int count, final int perGemDiv) {
        // A one-element array lets GemCountTimer increment a counter it shares through
        // GemCountAnimListener.
        final int[] counter = {0};
        // Alpha is zeroed before the layout is shown, so it fades in instead of appearing at full
        // opacity.
        animLayout.setAlpha(0);
        animLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(animLayout, "alpha", 0f, 1f);
        animator.setDuration(100);
        animator.start();
        // Attached after start(), which still catches the end because the 100 ms animation
        // finishes on a later frame.
        animator.addListener(new GemCountAnimListener(MonthProductActivity2.this, perGemDiv, counter, count));
    }

    /**
     * 跳转购买界面
     */
    private void launchPayActivity(VipProduct vipProduct) {
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", vipProduct);
        intent.putExtra("PAY_SOURCE_KEY", "月卡-" + vipProduct.name);
        // Request code 3 is sent; onActivityResult checks only the result code.
        startActivityForResult(intent, 3);
    }

    /**
     * 刷新view
     */
    private void refreshProductView() {
        // Needs both an end time and a fetched product; otherwise the button and days area are
        // hidden, and the gift area is still refreshed below.
        if (endTime > 0 && product != null) {
            customButton.setVisibility(View.VISIBLE);
            customButton.setPrice("月卡", "￥" + product.price, "");

            // Percentage saved against cut_down, truncated: cut_down 40 and price 30 give 10 / 40
            // × 100 = 25, shown as "25%". The double cast keeps the division from truncating to 0
            // first.
            int discount = (int) ((double) (product.cut_down - product.price) / product.cut_down * 100.0);
            customButton.setDiscountNum(discount + "%");
            customButton.setEndTime(endTime);
            customButton.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so a later fetch that replaces product
                    // changes what is bought.
                    if (product != null) {
                        launchPayActivity(product);
                    }
                }
            });
            vipDaysLayout.setVisibility(View.VISIBLE);
            // 已经购买
            if (product.had_buy == 1) {
                int remainDays = 0;
                // An empty expiry_time, or the literal text "null", leaves 0 days.
                if (!TextUtils.isEmpty(product.expiry_time) && !"null".equals(product.expiry_time)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format(new Date());
                    remainDays = DateUtils.daysBetween(today, product.expiry_time);
                    // An expiry date already past gives a negative gap, which is clamped to 0.
                    if (remainDays < 0) {
                        remainDays = 0;
                    }
                }
                vipDaysTitle.setContent("有效期剩余");
                vipDays.setContent("" + remainDays);
                // Hides the buy button once the card is bought, overriding the VISIBLE set above.
                customButton.setVisibility(View.GONE);
            } else {
                vipDaysTitle.setContent("有效期持续");
                vipDays.setContent("" + product.vip_days);
                customButton.setVisibility(View.VISIBLE);
            }
        } else {
            customButton.setVisibility(View.GONE);
            vipDaysLayout.setVisibility(View.GONE);
        }
        refreshGiftBanner();
    }

    /**
     * 刷新宝石区域
     */
    private void refreshGiftBanner() {
        // The gift shows only strictly inside the start–end window, so exactly at either bound it
        // is hidden.
        if (startTime > 0 && endTime > 0) {
            long cur = System.currentTimeMillis();
            if (cur > startTime && cur < endTime) {
                getGemLayout.setVisibility(View.VISIBLE);
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String startDate = DateUtils.formatDate(startTime);
                String endDate = DateUtils.formatDate(endTime);
                int d = DateUtils.daysBetween(startDate, endDate);
                // Adds 1 to the gap so both end days count; a gap of 6 gives a 7-day pack.
                d += 1;
                String dayStr = "";
                if (d > 0) {
                    // Uses the Chinese numeral at index d - 1 when the list covers d, otherwise
                    // Arabic digits; a d of 0 or less leaves the text empty.
                    if (d <= StringUtils.CHINESE_NUMERALS.size()) {
                        dayStr = StringUtils.CHINESE_NUMERALS.get(d - 1);
                    } else {
                        dayStr = d + "";
                    }
                }
                int todayD = DateUtils.daysBetween(startDate, today);
                // One-based day within the window, so the start day shows as day 1.
                todayD += 1;
                getGemTitle.setContent(dayStr + "日礼包 第" + todayD + "天");
                String getDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "GET_GEM_DATE_KEY", "");
                // No saved date means the gift was never claimed, so it is claimable.
                if (!TextUtils.isEmpty(getDate)) {
                    int tmpD = DateUtils.daysBetween(getDate, today);
                    // Claimable only when the saved claim day is strictly before today.
                    if (tmpD > 0) {
                        getGemBtn.setContent("领取");
                        getGemBtn.setOnClickListener(this);
                    } else {
                        getGemBtn.setContent("已领取");
                        getGemBtn.setOnClickListener(null);
                    }
                } else {
                    getGemBtn.setContent("领取");
                    getGemBtn.setOnClickListener(this);
                }
            } else {
                getGemLayout.setVisibility(View.GONE);
            }
        } else {
            getGemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品列表
     */
    public void fetchVipProducts() {
        // The request runs on the io scheduler and the callbacks on the main thread, since they
        // touch views.
        ForeignersApiService.INSTANCE.getHangProductList("8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading shows on subscribe and is hidden again in each of the other
                        // three callbacks.
                        showLoading(true);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData respData) {
                        showLoading(false);
                        // A null response or an empty list keeps any earlier product, yet the view
                        // is still refreshed.
                        if (respData != null) {
                            if (respData.product_list != null && respData.product_list.size() > 0) {
                                product = respData.product_list.get(0);
                            }
                        }
                        refreshProductView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No refresh on error, so the views keep their previous state.
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * 上报数据
     */
    public void reportWidgetBuy() {
        // 上报购买数据
        if (product == null) {
            return;
        }
        // All callbacks are empty, so the outcome of the report is ignored.
        ForeignersApiService.INSTANCE.reportWidgetsBuy("8", product.id)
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_month_product2;
    }

    @Override
    protected void onPreCreate() {
        // Read before the views are built so that refreshProductView and refreshGiftBanner can use
        // them.
        startTime = getIntent().getLongExtra(START_TIME_EXTRA, 0);
        endTime = getIntent().getLongExtra(END_TIME_EXTRA, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 acts. reportWidgetBuy starts right after the fetch, so it reports the
        // product held before the new list arrives.
        if (1 == resultCode) {
            fetchVipProducts();
            reportWidgetBuy();
            PropertyManager.getInstance().addGemCount(500, 24);
        }
    }

    @Override
    protected void initView() {
        // Created first, because the subscription from afterInit is added to it.
        compositeDisposable = new CompositeDisposable();
        closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        customButton = findViewById(R.id.custom_btn);
        vipDaysLayout = findViewById(R.id.vip_days_layout);
        vipDaysTitle = findViewById(R.id.vip_days_title);
        vipDays = findViewById(R.id.vip_days);
        getGemLayout = findViewById(R.id.get_gem_layout);
        getGemTitle = findViewById(R.id.get_gem_title);
        gemIcon = findViewById(R.id.gem);
        getGemBtn = findViewById(R.id.get_gem_btn);
        getGemBtn.setOnClickListener(this);

        // The gift, animation, price and days areas all start hidden until data or a claim shows
        // them.
        getGemLayout.setVisibility(View.GONE);
        animLayout = findViewById(R.id.anim_layout);
        rewardNum = findViewById(R.id.reward_num);
        rewardIcon = findViewById(R.id.reward_icon);
        animLayout.setVisibility(View.GONE);
        customButton.setVisibility(View.GONE);
        vipDaysLayout.setVisibility(View.GONE);
    }

    @Override
    protected void afterInit() {
        fetchVipProducts();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Close ends the page, and the gift button claims today's gems.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.get_gem_btn:
                claimGem();
                break;
        }
    }
}
