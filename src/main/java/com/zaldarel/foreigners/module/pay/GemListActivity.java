/*
 * Runs a store screen where the user claims gems and timed unlimited stamina, and sees one
 * featured membership offer in the top row. afterInit starts two requests. loadGemProducts filters
 * the server's gem items, adds locally built free and video items, and lays them out in rows of
 * three. loadSpecialProduct fills the top row, falling back to fetchLevelProducts. Each item
 * records the day it was claimed under a date key in preferences, so it shows as taken until the
 * date changes. Claiming gems credits PropertyManager and plays a fly-and-count animation.
 * Claiming stamina reports the minutes to the server and then refreshes and stores the user. For
 * users with nonMember set, video items first play a reward ad.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.GemLineView;
import com.zaldarel.foreigners.widget.GemProductView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.VipProductView2;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GemListActivity extends NewBaseActivity {
    /**
     * Keys are the introduce strings of server gem products. buildGemProductList keeps only
     * products whose introduce is one of these three keys, so a new amount needs an entry here, in
     * gemNameMap and in that filter.
     */
    public static Map<String, Integer> gemIconResMap = new HashMap<String, Integer>() {
        {
            put("600", R.mipmap.gem_icon_2);
            put("1800", R.mipmap.gem_icon_3);
            put("3600", R.mipmap.gem_icon_4);
        }
    };

    /**
     * Display names for the same keys; buildGemProductList overwrites the server-provided name
     * with these.
     */
    public static Map<String, String> gemNameMap = new HashMap<String, String>() {
        {
            put("600", "一小堆宝石");
            put("1800", "一大堆宝石");
            put("3600", "一袋宝石");
        }
    };


    private ImageView closeButton;
    private StrokeGradientTextView gemNumView;
    private ImageView gemIconView;
    private RelativeLayout animLayout;
    private LinearLayout productContainer;

    /**
     * Created in initView and disposed in onDestroy; loadGemProducts and fetchLevelProducts add
     * their subscriptions to it.
     */
    public CompositeDisposable disposables;
    /**
     * Replaced by buildGemProductList before buildProductViews reads it; stays null until the
     * first non-empty gem product response.
     */
    private ArrayList<VipProduct> productList;
    /**
     * Set in onPreCreate to the negation of canShowAds. When true, video items play a reward ad
     * before granting, and afterInit initializes the ad SDK.
     */
    private boolean nonMember;
    /**
     * Shared by the gem and stamina ad flows; each flow clears it just before it shows its ad.
     */
    private boolean rewardEarned;
    /**
     * The user's vip_end_date captured in onPreCreate; onResume compares it with the current value
     * to decide whether to reload the featured product.
     */
    private String vipEndDate;


    /**
     * Only clears the loading indicator, whatever the outcome; the user data itself is stored by
     * saveUser inside fetchUserInfo's doOnNext before it reaches this observer.
     */
    private Observer<UserTable> createUserInfoObserver() {
        return new Observer<UserTable>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserTable user) {
                GemListActivity.this.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                GemListActivity.this.showLoading(false);
            }

            @Override
            public void onComplete() {
                GemListActivity.this.showLoading(false);
            }

        };
    }


    /**
     * Creates one gem image that flies from near sourceView to the header gem icon and appends its
     * four animators to allAnimators without starting them. Positions are window coordinates. Y is
     * shifted by animLayout's window top because translation is relative to animLayout.
     */
    private void addFlyAnimators(View sourceView, List<Animator> allAnimators, RelativeLayout animLayout, boolean withSound, long delayTime) {
        int[] animLayoutLocation = new int[2];
        this.animLayout.getLocationInWindow(animLayoutLocation);

        int[] gemImageLocation = new int[2];
        gemIconView.getLocationInWindow(gemImageLocation);

        int[] targetLocation = new int[2];
        sourceView.getLocationInWindow(targetLocation);

        // Starts the gem 40dp right of and below sourceView's top-left corner; at a density of 3
        // that is 120px on each axis.
        targetLocation[0] += DensityUtil.dp2px(this.activity, 40.0F);
        targetLocation[1] += DensityUtil.dp2px(this.activity, 40.0F);

        final ImageView flyGemImageView = new ImageView(this.activity);
        flyGemImageView.setImageResource(R.mipmap.header_gem);

        float startX = targetLocation[0];
        float startY = targetLocation[1] - animLayoutLocation[1];
        flyGemImageView.setTranslationX(startX);
        flyGemImageView.setTranslationY(startY);

        // Index 0 places each new gem beneath views already in animLayout.
        animLayout.addView(flyGemImageView, 0);

        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(flyGemImageView, "translationX", startX, gemImageLocation[0]);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(flyGemImageView, "translationY", startY, gemImageLocation[1] - animLayoutLocation[1]);
        // AnticipateInterpolator first moves Y slightly away from the target before it heads
        // there. X keeps ObjectAnimator's default interpolator, so the path curves.
        translateYAnimator.setInterpolator(new AnticipateInterpolator());
        // The gem grows to twice its size mid-flight and ends at about 0.77 of its original size.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(flyGemImageView, "scaleX", 1f, 2f, 0.76666665f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(flyGemImageView, "scaleY", 1f, 2f, 0.76666665f);
        // The listener sits on the Y animator only, so each gem plays its sound once at the start,
        // and hides itself and pulses the header icon once at the end.
        translateYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flyGemImageView.setVisibility(View.GONE);
                playClickEffect(gemIconView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (withSound) {
                    SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                }
            }
        });

        translateXAnimator.setDuration(500);
        translateYAnimator.setDuration(500);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setDuration(500);

        // All four animators share the delay chosen by flyGems, so each gem moves as one unit but
        // starts later than the one before it.
        translateXAnimator.setStartDelay(delayTime);
        translateYAnimator.setStartDelay(delayTime);
        scaleXAnimator.setStartDelay(delayTime);
        scaleYAnimator.setStartDelay(delayTime);

        allAnimators.add(translateXAnimator);
        allAnimators.add(translateYAnimator);
        allAnimators.add(scaleXAnimator);
        allAnimators.add(scaleYAnimator);
    }


    /**
     * Chooses the action from flag and price. Flag 41 grants gems and flag 52 grants stamina
     * minutes, with the amount parsed from introduce. Integer.parseInt throws on a non-numeric
     * introduce. Price -1 marks a video item, which shows an ad first only when nonMember is true.
     * Any other price is the free daily item.
     */
    private GemProductView.OnGetProductListener productClickListener = new GemProductView.OnGetProductListener() {
        @Override
        public void onGetProduct(GemProductView view, VipProduct product) {
            if (product.flag == 41) {
                final int addGemCount = Integer.parseInt(product.introduce);
                if (product.price == -1) {
                    if(GemListActivity.this.nonMember) {
                        // rewardEarned is reset before each ad. It becomes true only in
                        // onRewardArrived, and gems are credited on close only if it was set, so
                        // closing an ad early gives nothing.
                        GemListActivity.this.rewardEarned = false;
                        GemListActivity.this.showLoading(true);
                        AdManager.INSTANCE.loadRewardAdAndShow(GemListActivity.this.activity, AdManager.INSTANCE.rewardGemCodeId, new AdManager.RewardAdListener() {

                            @Override
                            public void onRewardVideoCached() {
                                GemListActivity.this.showLoading(false);
                            }

                            @Override
                            public void onRewardArrived() {
                                GemListActivity.this.rewardEarned = true;
                            }

                            @Override
                            public void onAdClose() {
                                if(GemListActivity.this.rewardEarned) {
                                    // The count is read before addGemCount so the counter animates
                                    // from the old total to the new one.
                                    int before = PropertyManager.getInstance().getGemCount();
                                    flyGems(view, before, addGemCount);
                                    // 28: gems from a video reward
                                    PropertyManager.getInstance().addGemCount(addGemCount, 28);
                                    // Stores today's date in the same yyyy-MM-dd format
                                    // buildGemProductList compares against, so the video gem item
                                    // shows as taken the next time the list is built today.
                                    PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_GEM_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", true);
                                    view.markBought();
                                }
                            }

                        });
                    } else {
                        // Without an ad, the grant uses the same source code 28 and the video date
                        // key as the ad path.
                        int before = PropertyManager.getInstance().getGemCount();
                        flyGems(view, before, addGemCount);
                        PropertyManager.getInstance().addGemCount(addGemCount, 28);
                        PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_GEM_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", true);
                        view.markBought();
                    }
                } else {
                    // Free daily gem item: uses its own date key, so it and the video item can
                    // each be claimed once per day.
                    int before = PropertyManager.getInstance().getGemCount();
                    flyGems(view, before, addGemCount);
                    // 27: gems from the free store item
                    PropertyManager.getInstance().addGemCount(addGemCount, 27);
                    PreferenceUtil.put(ForeignersApp.appContext, "STORE_GET_GEM_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", true);
                    view.markBought();
                }
            } else if (product.flag == 52) { // 领体力
                if (product.price == -1) {
                    if(GemListActivity.this.nonMember) {
                        GemListActivity.this.rewardEarned = false;
                        GemListActivity.this.showLoading(true);
                        AdManager.INSTANCE.loadRewardAdAndShow(GemListActivity.this.activity, AdManager.INSTANCE.rewardHpMinuteCodeId, new AdManager.RewardAdListener() {
                            @Override
                            public void onRewardVideoCached() {
                                GemListActivity.this.showLoading(false);
                            }

                            @Override
                            public void onRewardArrived() {
                                GemListActivity.this.rewardEarned = true;
                            }

                            @Override
                            public void onAdClose() {
                                if(GemListActivity.this.rewardEarned) {
                                    // The date is saved and the view marked before reportHp's
                                    // response arrives, so the item counts as used for today
                                    // whatever the request returns.
                                    PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_HP_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    final int minutes = Integer.parseInt(product.introduce);
                                    reportHp(minutes);
                                    view.markBought();
                                }
                            }
                        });
                    } else {
                        PreferenceUtil.put(ForeignersApp.appContext, "VIDEO_GET_HP_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        final int minutes = Integer.parseInt(product.introduce);
                        reportHp(minutes);
                        view.markBought();
                    }
                } else {
                    PreferenceUtil.put(ForeignersApp.appContext, "STORE_GET_HP_DATE_KEY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    final int minutes = Integer.parseInt(product.introduce);
                    reportHp(minutes);
                    view.markBought();
                }
            }


        }
    };


    /**
     * Sends the minutes to the server. On a response it shows a toast and calls fetchUserInfo so
     * the stored user reflects the new stamina. The loading indicator is shown on subscribe and
     * hidden on error or completion.
     */
    private void reportHp(final int minutes) {
        ForeignersApiService.INSTANCE.reportHp(minutes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        GemListActivity.this.showLoading(true);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        ToastUtils.showShort("领取无限体力" + minutes + "分钟成功");
                        GemListActivity.this.fetchUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        GemListActivity.this.showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        GemListActivity.this.showLoading(false);
                    }

                });
    }


    /**
     * Counts from beforeNumber to afterNumber over duration, starting 700ms after the set begins,
     * and writes each integer to contentView. With 50 gems added, flyGems passes 570ms, so the
     * counter runs from 700ms to 1270ms. A single gem gives a duration of 0, and the final value
     * appears at 700ms.
     */
    private void addCounterAnimator(List<Animator> allAnimators, final StrokeGradientTextView contentView, int beforeNumber, int afterNumber, long duration) {
        ValueAnimator counterAnimator = ValueAnimator.ofInt(beforeNumber, afterNumber);
        counterAnimator.setDuration(duration);
        counterAnimator.setStartDelay(700);
        counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                contentView.setContent("" + value);
            }
        });
        allAnimators.add(counterAnimator);
    }

    /**
     * On a null response it returns silently. On an empty product list it shows a toast and builds
     * no rows at all, so the local free and video items are not shown either.
     */
    private void loadGemProducts() {
        ForeignersApiService.INSTANCE.getVipGemProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        GemListActivity.this.disposables.add(d);
                        GemListActivity.this.showLoading(true);
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        GemListActivity.this.showLoading(false);
                        if (vipProductRespData == null) {
                            return;
                        }
                        List<VipProduct> productList = vipProductRespData.product_list;
                        if (productList == null || productList.size() <= 0) {
                            ToastUtils.showShort("获取商品失败");
                            return;
                        }
                        // Order matters: buildGemProductList assigns productList, which
                        // buildProductViews then reads.
                        buildGemProductList(vipProductRespData.product_list);
                        buildProductViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        GemListActivity.this.showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        GemListActivity.this.showLoading(false);
                    }


                });
    }

    /**
     * Returns the first level-4, 30-day product, or null if none matches.
     */
    private VipProduct findMonthProduct(List<VipProduct> products) {
        for (int i = 0; i < products.size(); ++i) {
            VipProduct product = products.get(i);
            if (product.level == 4 && product.vip_days == 30) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns the first 365-day product of the given level, or null.
     */
    private VipProduct findYearProduct(List<VipProduct> products, int level) {
        for (int i = 0; i < products.size(); ++i) {
            VipProduct product = products.get(i);
            if (product.level == level && product.vip_days == 365) {
                return product;
            }
        }
        return null;
    }

    /**
     * Fallback for the top row when no month offer is shown. The user's level is derived from
     * member points. Level 4 users get the level-1 yearly product with "4" appended to its name;
     * every other level gets the level-4 yearly product. It is shown with a remaining time of 0.
     * Errors are ignored and leave the row as it was.
     */
    private void fetchLevelProducts() {

        ForeignersApiService.INSTANCE.getVipLevelProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        VipProduct specialProduct = null;
                        do {
                            if (vipProductRespData == null) {
                                break;
                            }
                            List<VipProduct> productList = vipProductRespData.product_list;
                            if (productList == null || productList.size() <= 0) {
                                break;
                            }
                            int points = PropertyManager.getInstance().getMemberPoints();
                            if (MembershipManager.getInstance().findLevelByPoints(points).getLevel() == 4) {
                                specialProduct = findYearProduct(vipProductRespData.product_list, 1);
                                if (specialProduct != null) {
                                    specialProduct.name = specialProduct.name + "4";
                                }
                            } else {
                                specialProduct = findYearProduct(vipProductRespData.product_list, 4);
                            }
                        } while (false);
                        if (specialProduct != null) {
                            showProductView(specialProduct, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Lays productList out in rows of three. Seven products give three rows, the last holding one
     * visible view and two INVISIBLE ones, which keep their space so columns stay aligned. Only
     * the visible views receive the click listener.
     */
    private void buildProductViews() {
        for (int i = 0; i < productList.size(); i += 3) {
            GemLineView lineView = new GemLineView(this);
            for (int j = 0; j < 3; ++j) {
                GemProductView productView = new GemProductView(this);
                int index = i + j;
                if (index < productList.size()) {
                    productView.setVipProduct(productList.get(index));
                    productView.setGetProductInterface(productClickListener);
                    productView.setVisibility(View.VISIBLE);
                } else {
                    productView.setVisibility(View.INVISIBLE);
                }
                lineView.addLine(productView);
            }
            productContainer.addView(lineView);
        }
    }

    /**
     * Keeps the server gem products with a known amount and restyles them. It then appends a free
     * 20-gem item (price 0) and a 50-gem video item (price -1). Accounts older than three days
     * also get a 15-minute video stamina item and a 5-minute free one. had_buy is 1 when the
     * stored date for that item equals today.
     */
    private void buildGemProductList(List<VipProduct> vipGemProducts) {
        productList = new ArrayList<>();
        for (int i = 0; i < vipGemProducts.size(); ++i) {
            // The server's VipProduct objects are modified in place and added to productList, not
            // copied.
            String key = vipGemProducts.get(i).introduce;
            if ("600".equals(key) || "1800".equals(key) || "3600".equals(key)) {
                vipGemProducts.get(i).iconResI = gemIconResMap.get(key);
                vipGemProducts.get(i).bgResId = R.mipmap.gem_item_bg_1;
                vipGemProducts.get(i).name = gemNameMap.get(key);
                productList.add(vipGemProducts.get(i));
            }
        }

        // Claim dates are written in this same format, so a plain string comparison detects a
        // claim made today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        VipProduct asmrProduct = new VipProduct();
        asmrProduct.flag = 41;
        asmrProduct.introduce = "20";
        asmrProduct.price = 0f;
        asmrProduct.iconResI = R.mipmap.gem_icon_0;
        asmrProduct.bgResId = R.mipmap.gem_item_bg_1;
        asmrProduct.name = "一袋宝石";
        if (today.equals((String) PreferenceUtil.get(ForeignersApp.appContext, "STORE_GET_GEM_DATE_KEY", ""))) {
            asmrProduct.had_buy = 1;
        } else {
            asmrProduct.had_buy = 0;
        }
        productList.add(asmrProduct);

        VipProduct videoProduct = new VipProduct();
        videoProduct.flag = 41;
        videoProduct.introduce = "50";
        videoProduct.price = -1f;
        videoProduct.iconResI = R.mipmap.gem_icon_1;
        videoProduct.bgResId = R.mipmap.gem_item_bg_2;
        videoProduct.name = "一袋宝石";
        if (today.equals((String) PreferenceUtil.get(ForeignersApp.appContext, "VIDEO_GET_GEM_DATE_KEY", ""))) {
            videoProduct.had_buy = 1;
        } else {
            videoProduct.had_buy = 0;
        }
        videoProduct.hasAd = this.nonMember;
        productList.add(videoProduct);

        long registerTime;
        long now = System.currentTimeMillis();
        // With no current user the age comes out as 0, so the stamina items are left out.
        if (ForeignersApp.currentUser != null) {
            registerTime = ForeignersApp.currentUser.ctime_ts;
        } else {
            registerTime = now;
        }

        // ctime_ts is compared with currentTimeMillis, so it is treated as milliseconds.
        if (System.currentTimeMillis() - registerTime > 259200000) { // 3 days
            VipProduct hpVideoProduct = new VipProduct();
            hpVideoProduct.flag = 52;
            hpVideoProduct.introduce = "15";
            hpVideoProduct.price = -1f;
            hpVideoProduct.iconResI = R.mipmap.gem_icon_7;
            hpVideoProduct.bgResId = R.mipmap.gem_item_bg_2;
            hpVideoProduct.name = "无限体力";
            if (today.equals((String) PreferenceUtil.get(ForeignersApp.appContext, "VIDEO_GET_HP_DATE_KEY", ""))) {
                hpVideoProduct.had_buy = 1;
            } else {
                hpVideoProduct.had_buy = 0;
            }
            hpVideoProduct.hasAd = this.nonMember;
            productList.add(hpVideoProduct);

            VipProduct newhpVideoProduct = new VipProduct();
            newhpVideoProduct.flag = 52;
            newhpVideoProduct.introduce = "5";
            newhpVideoProduct.price = 0f;
            newhpVideoProduct.iconResI = R.mipmap.gem_icon_7;
            newhpVideoProduct.bgResId = R.mipmap.gem_item_bg_1;
            newhpVideoProduct.name = "无限体力";
            if (today.equals((String) PreferenceUtil.get(ForeignersApp.appContext, "STORE_GET_HP_DATE_KEY", ""))) {
                newhpVideoProduct.had_buy = 1;
            } else {
                newhpVideoProduct.had_buy = 0;
            }
            productList.add(newhpVideoProduct);
        }
    }

    /**
     * If the first row holds exactly one child, it is taken to be the featured VipProductView2 and
     * rebound. Otherwise a new row is inserted at index 0. Gem rows always hold three views, so
     * the count tells them apart, and reloading from onResume does not add a second featured row.
     */
    private void showProductView(final VipProduct vipProduct, long remainTime) {
        if (productContainer.getChildCount() > 0) {
            GemLineView lineView = (GemLineView) productContainer.getChildAt(0);
            if (lineView.getLineContainer().getChildCount() == 1) {
                VipProductView2 vipProductView = (VipProductView2) lineView.getLineContainer().getChildAt(0);
                vipProductView.bindProduct(vipProduct, remainTime);
                return;
            }
        }
        GemLineView lineView = new GemLineView(this);
        final VipProductView2 vipProductView = new VipProductView2(this);
        vipProductView.bindProduct(vipProduct, remainTime);
        lineView.addLine(vipProductView);
        productContainer.addView(lineView, 0);
    }

    /**
     * Shows the month offer with a countdown, or falls back to fetchLevelProducts. The countdown's
     * end is stored the first time this runs and is never reset here. Opened first at time T, the
     * end is T plus three days; opened two days later, remainTime is one day. Once the remaining
     * time is 1000ms or less, the fallback is used.
     */
    private void loadSpecialProduct() {
        ForeignersApiService.INSTANCE.getSpecialProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        VipProduct specialProduct = null;
                        do {
                            if (vipProductRespData == null) {
                                break;
                            }
                            List<VipProduct> productList = vipProductRespData.product_list;
                            if (productList == null || productList.size() <= 0) {
                                break;
                            }
                            specialProduct = findMonthProduct(vipProductRespData.product_list);
                        } while (false);
                        long now = System.currentTimeMillis();
                        // The default 0 means no end time has been stored yet.
                        long end = (Long) PreferenceUtil.get(activity, "PLAN_PRODUCT_END_TIME", 0L);
                        if (end == 0) {
                            end = now + 259200000; // 3 days
                            PreferenceUtil.put(activity, "PLAN_PRODUCT_END_TIME", end);
                        }
                        long remainTime = end - now;
                        if (specialProduct != null && (remainTime > 1000)) {
                            showProductView(specialProduct, remainTime);
                        } else {
                            fetchLevelProducts();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Runs on the io scheduler from fetchUserInfo. For the same uid it keeps the local Credits
     * value, applies the new data and updates the row. For a different uid it logs an event when
     * the local uid is empty or the text "null", deletes the old user and all learn records, and
     * inserts the new one. With no current user it just inserts.
     */
    private void saveUser(UserTable userTable) {
        if (ForeignersApp.currentUser != null) {
            if (userTable.uid.equals(ForeignersApp.currentUser.uid)) {
                userTable.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(userTable);
                UserDao.updateUser(userTable);
            } else {
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "pay_" + userTable.uid);
                }
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(userTable);
                UserDao.insertUser(userTable);
            }
        } else {
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
        }
    }

    /**
     * Squashes targetView for 100ms and fires a one-shot burst of 10 star particles from it into
     * animLayout. The leonids ParticleSystem is created with a 1000-particle cap and a 250ms
     * lifetime per particle.
     */
    private void playClickEffect(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 1.3f, 1);
        scaleXAnimator.setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 0.7f, 1);
        scaleYAnimator.setDuration(100);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
        new com.plattysoft.leonids.ParticleSystem(activity, 1000,
                R.mipmap.test_target_anim_star_1, 250).setParentViewGroup(animLayout)
                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                .setRotationSpeed(30)
                .setFadeOut(100, new LinearInterpolator()).setAcceleration(0f, 90).oneShot(targetView, 10, new DecelerateInterpolator());
    }

    /**
     * Launches one flying gem per unit added, capped at 20 and spaced 30ms apart, plus the
     * counter. For 5 gems the delays are 0, 30, 60, 90 and 120ms, and the counter runs for 120ms
     * from 700ms. With addNumber of 0 or less nothing starts, and gemNumView keeps its old text.
     */
    private void flyGems(View sourceView, int beforeNumber, int addNumber) {
        List<Animator> allAnimators = new ArrayList<>();
        long gap = 30;
        long maxDelay = 0;
        for (int i = 0; i < addNumber; ++i) {
            if (i >= 20) {
                break;
            }
            long delayTime = i * gap;
            maxDelay = delayTime;
            addFlyAnimators(sourceView, allAnimators, animLayout, true, delayTime);
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears every flying gem and the particles and hides the overlay. The text is
                // then set to the exact total in case the counter's last frame differed.
                animLayout.removeAllViews();
                animLayout.setVisibility(View.GONE);
                gemNumView.setContent("" + (beforeNumber + addNumber));
            }
        });
        if (allAnimators.size() > 0) {
            addCounterAnimator(allAnimators, GemListActivity.this.gemNumView, beforeNumber, beforeNumber + addNumber, maxDelay);
            animLayout.setVisibility(View.VISIBLE);
            animatorSet.playTogether(allAnimators);
            animatorSet.start();
        }
    }

    /**
     * The first observeOn moves saveUser's database work onto the io scheduler. The second returns
     * to the main thread, where the observer hides the loading indicator.
     */
    private void fetchUserInfo() {
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            saveUser(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserInfoObserver());
    }

    /**
     * Shows the total currently held by PropertyManager; onResume calls it so changes made outside
     * this screen appear.
     */
    public void updateGemCount() {
        int gemCount = PropertyManager.getInstance().getGemCount();
        this.gemNumView.setContent("" + gemCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gem_list;
    }

    @Override
    protected void onPreCreate() {
        // ForeignersApp.currentUser must be non-null here, because its vip_end_date is read
        // directly.
        this.nonMember = !MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser);
        this.vipEndDate = ForeignersApp.currentUser.vip_end_date;
        super.onPreCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks of loadGemProducts and fetchLevelProducts after the screen
        // is gone.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGemCount();
        // vipEndDate is never updated after onPreCreate, so once the dates differ every later
        // resume reloads the featured product. showProductView rebinds the existing top row rather
        // than adding another.
        if (!this.vipEndDate.equals(ForeignersApp.currentUser.vip_end_date)) {
            this.loadSpecialProduct();
        }
    }

    @Override
    protected void initView() {
        // Must exist before afterInit starts requests that add to it.
        disposables = new CompositeDisposable();
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        gemNumView = (StrokeGradientTextView) findViewById(R.id.gem_num);
        gemIconView = (ImageView) findViewById(R.id.gem_icon);
        animLayout = (RelativeLayout) findViewById(R.id.anim_layout);
        productContainer = (LinearLayout) findViewById(R.id.product_container);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        if (this.nonMember) {
            // Both loads run at once. The featured product is inserted at index 0, so it lands on
            // top whether it arrives before or after the gem rows.
            AdManager.INSTANCE.initMediationAdSdk(ForeignersApp.appContext);
        }
        loadSpecialProduct();
        loadGemProducts();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        // Only the close button is handled; it ends the activity.
        if (id == R.id.close) {
            finish(); // 关闭
        }
    }
}
