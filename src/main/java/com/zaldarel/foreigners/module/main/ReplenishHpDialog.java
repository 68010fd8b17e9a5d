/*
 * Offers three ways to restore hp after a wrong answer: a first slot that is either a rewarded
 * video for +1 hp or a paid product, spending gems to fill hp, or opening the membership page.
 * initView reads gem, hp and ad-availability state synchronously, starts an async product request
 * and may start a countdown to the next hp recovery. showDialog then calls bindData, which stores
 * the gem price, the target hp and the missed question, renders the question and selects the first
 * slot. The confirm button acts on whichever slot's view is selected. adRewardAvailable decides
 * what the first slot means, and the network subscription and countdown timer are released in
 * dismiss.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.LearnQuestionInfo;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.pay.GemListActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.WidgetFactory;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 补充体力弹窗
 */
public class ReplenishHpDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;
    private ImageView gemIcon;
    private TextView gemNum;
    private ImageView closeIcon;
    private TextView hpNumText;
    private TextView recoverTime;

    private ImageView roleHeader;
    private TextView describe;
    private ScrollView scrollView;
    private LinearLayout answerLayout;
    private TextView answerContent;
    private TextView answerContentName;
    private WordExplainView wordExplain;
    private PracticeContainerView resultContainer;

    private RelativeLayout buyHp;
    private ImageView buyHpSelect;
    private ImageView buyHpTitleIcon;
    private TextView buyHpTitle;
    private TextView buyHpContent;
    private RelativeLayout replenishHp;
    private ImageView replenishHpSelect;
    private TextView hpGemNum;
    private RelativeLayout buyVip;
    private ImageView vipSelectIcon;
    private TextView sureButton;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private CountDownTimer countDownTimer;

    /**
     * ownedGems is read from PropertyManager in refreshGemCount; gemPrice and hpAmount stay 0
     * until bindData sets them.
     */
    private int ownedGems = 0, gemPrice = 0, hpAmount = 0;
    /**
     * Only initView and a rewarded ad's onAdClose write this; once a reward is granted it stays
     * false for this dialog.
     */
    private boolean adRewardAvailable = false;
    private boolean rewardGranted;//激励视频是否完整展示
    private VipProduct vipProduct;
    private LearnQuestionInfo question;
    /**
     * initView shows one of these seven entries, picked at random.
     */
    private final List<String> tips = new ArrayList<>(Arrays.asList("别担心，错题也是进步的一部分。",
            "出错没关系，我们一起找答案。",
            "做错了也没事，这是学习的过程。",
            "搞懂这道题，我们就又进步了一点。",
            "错了不怕，一起学会才重要。",
            "每次出错，都是了解更深的机会。",
            "学错了也别怕，我陪你找清楚。"));

    public ReplenishHpDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReplenishHpDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected ReplenishHpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        initView(context);
    }

    /**
     * Writes the price only once a product has loaded and the first slot is not in ad mode. It is
     * called both from setAdMode(false) and when loadProducts delivers, so whichever happens last
     * fills the title; until then the title keeps its layout text.
     */
    private void updatePriceText() {
        if (vipProduct != null && !adRewardAvailable) {
            buyHpTitle.setText("￥" + vipProduct.price);
        }

    }

    //选中buyVip->2, replenishHp->1, buyHp->0
    private void selectOption(int index) {
        if (2 == index) {
            buyHp.setSelected(false);
            buyHpSelect.setVisibility(View.GONE);
            replenishHp.setSelected(false);
            replenishHpSelect.setVisibility(View.GONE);
            buyVip.setSelected(true);
            vipSelectIcon.setVisibility(View.VISIBLE);
            sureButton.setText("体力无限");
        } else if (1 == index) {// replenishHp
            buyHp.setSelected(false);
            buyHpSelect.setVisibility(View.GONE);
            replenishHp.setSelected(true);
            replenishHpSelect.setVisibility(View.VISIBLE);
            buyVip.setSelected(false);
            vipSelectIcon.setVisibility(View.GONE);
            sureButton.setText("补满体力");
        } else { //buyHp
            buyHp.setSelected(true);
            buyHpSelect.setVisibility(View.VISIBLE);
            replenishHp.setSelected(false);
            replenishHpSelect.setVisibility(View.GONE);
            buyVip.setSelected(false);
            vipSelectIcon.setVisibility(View.GONE);
            if (adRewardAvailable) {
                sureButton.setText("体力+1");
            } else {
                sureButton.setText("补满体力");
            }
        }
    }

    /**
     * Order matters here. disposables must exist before loadProducts, whose onSubscribe adds to
     * it. adRewardAvailable is computed before the views are wired, because setAdMode and the ad
     * SDK init read it. refreshHpState needs hpNumText and recoverTime to be found first.
     */
    private void initView(Context context) {
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        loadProducts();
        // After a rewarded video the stored date is set to this same formatted day, so ad
        // availability is only recomputed once the formatted date differs.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String date = (String) PreferenceUtil.get(ForeignersApp.appContext, "REWARD_VIDEO_SHOWED_DATE", "");
        if (!today.equals(date)) {//今天没看过广告
            // Set to the negation of canShowAds for the current user; it stays false on a day when
            // a video was already rewarded.
            adRewardAvailable = !MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser);
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_replenish_hp, null);
        gemIcon = rootView.findViewById(R.id.gem_icon);
        gemNum = rootView.findViewById(R.id.gem_num);
        gemIcon.setOnClickListener(this);
        gemNum.setOnClickListener(this);
        closeIcon = rootView.findViewById(R.id.close);
        hpNumText = rootView.findViewById(R.id.hp_num);
        recoverTime = rootView.findViewById(R.id.recover_time);
        closeIcon.setOnClickListener(this);

        roleHeader = rootView.findViewById(R.id.role_header);
        describe = rootView.findViewById(R.id.describe);
        scrollView = rootView.findViewById(R.id.scroll_view);
        answerLayout = rootView.findViewById(R.id.answer_layout);
        answerContent = rootView.findViewById(R.id.answer_content);
        answerContentName = rootView.findViewById(R.id.answer_content_name);
        wordExplain = rootView.findViewById(R.id.word_explain);
        wordExplain.setTextSize(16);
        wordExplain.setTextColor("#360354");
        resultContainer = rootView.findViewById(R.id.result_container);

        buyHp = rootView.findViewById(R.id.buy_hp);
        buyHpSelect = rootView.findViewById(R.id.buy_hp_select);
        buyHpTitleIcon = rootView.findViewById(R.id.buy_hp_title_icon);
        buyHpTitle = rootView.findViewById(R.id.buy_hp_title);
        buyHpContent = rootView.findViewById(R.id.buy_hp_content);
        buyHp.setOnClickListener(this);
        replenishHp = rootView.findViewById(R.id.replenish_hp);
        replenishHpSelect = rootView.findViewById(R.id.replenish_hp_select);
        hpGemNum = rootView.findViewById(R.id.hp_gem_num);
        replenishHp.setOnClickListener(this);
        buyVip = rootView.findViewById(R.id.buy_vip);
        vipSelectIcon = rootView.findViewById(R.id.buy_vip_select);
        buyVip.setOnClickListener(this);

        sureButton = rootView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        setAdMode(adRewardAvailable);

        UserTable currentUser = ForeignersApp.currentUser;
        // Falls back to profession 0 when no user is logged in.
        int profession = currentUser != null ? currentUser.profession : 0;
        roleHeader.setBackgroundResource(ProfessionConfig.getBigHeaderIcon(profession));
        int tipIndex = new Random().nextInt(tips.size());
        String tip = tips.get(tipIndex);
        describe.setText(tip);

        //初始化广告
        if (adRewardAvailable) {
            // The mediation SDK is initialised only when the video option is offered.
            AdManager.INSTANCE.initMediationAdSdk(ForeignersApp.appContext);
        }
        refreshGemCount();
        refreshHpState();
        setContentView(rootView);
    }

    /**
     * Zero-pads each field to at least two digits, e.g. (1, 5, 9) becomes "01:05:09".
     */
    private void setCountdownText(int hours, int minutes, int seconds) {
        recoverTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }

    /**
     * true turns the first slot into the video offer, showing the icon and labels. false hides the
     * icon and leaves the title to updatePriceText, which keeps the old title text if no product
     * has loaded yet.
     */
    private void setAdMode(boolean value) {
        if (value) {
            buyHpTitleIcon.setVisibility(View.VISIBLE);
            buyHpTitle.setText("看视频");
            buyHpContent.setText("体力+1");
        } else {
            buyHpTitleIcon.setVisibility(View.GONE);
            buyHpContent.setText("补满体力");
            updatePriceText();
        }
    }

    /**
     * bindData runs before show, so the question, gem price and default selection are in place on
     * the first frame. Unlike RecoverHpDialog, no sound is played on opening.
     */
    public static ReplenishHpDialog showDialog(Context context, int gemPrice, int hpAmount, LearnQuestionInfo question) {
        ReplenishHpDialog dialog = new ReplenishHpDialog(context, R.style.common_dialog_style);
        dialog.bindData(gemPrice, hpAmount, question);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
        //点击其他不关闭
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 打开会员等级页面
     */
    private void openVipLevelPage(){
        // context must be an Activity, or the cast for the transition throws ClassCastException.
        // The extras tell VipLevelActivity which tab to open and where the visit came from.
        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A02");
        Intent intent = new Intent(context, VipLevelActivity.class);
        intent.putExtra("INIT_INDEX", 3);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "恢复体力");
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }
    /**
     * startTime and endTime are in seconds since the epoch, so total is multiplied by 1000 for the
     * millisecond timer. A running timer is cancelled first so only one ever ticks. When total is
     * zero or less, no timer starts and the text keeps its last value.
     */
    private void startCountdown(long startTime, long endTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        final long interval = 1000;// 时间间隔(毫秒)
        long total = endTime - startTime;
        if (total > 0) {
            countDownTimer = new CountDownTimer(total * 1000, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds, e.g. 3,725,000 gives 1 hour, a remainder
                    // of 125,000 gives 2 minutes, and 5,000 left gives 5 seconds, shown as
                    // "01:02:05".
                    long hours = millisUntilFinished / 3600000;
                    final long timeRemainder = millisUntilFinished - hours * 3600000;
                    final long minutes = timeRemainder / 60000;
                    final long seconds = (timeRemainder - minutes * 60000) / 1000;
                    setCountdownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // After the countdown ends, hp is re-read 600 ms later; if it is still below
                    // the limit with a recovery start set, refreshHpState starts a new countdown.
                    cancelCountdown();
                    recoverTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHpState();
                        }
                    }, 600);
                }
            }.start();
        }
    }

    private void openGemList() {
        final Intent intent = new Intent(context, GemListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取复活时间和当前体力
     */
    private void refreshHpState() {
        int hpLimit = MembershipManager.getInstance().getDailyVideoLimit();
        float hpCount = PropertyManager.getInstance().getHpCount(hpLimit);
        if (hpCount < 0) {//设为0
            hpCount = 0;
        }
        hpNumText.setText(DecimalFormatUtil.formatDecimal(hpCount));
        if (hpCount < hpLimit) {//恢复时间
            // Seconds since the epoch, the same unit as the stored recovery start.
            long startMills = System.currentTimeMillis() / 1000;
            int startTime = PropertyManager.getInstance().getHpRecoverStart();
            if (startTime > 0) {
                int dailyTaskCount = MembershipManager.getInstance().getDailyTaskLimit();//单位分钟
                int endTime = dailyTaskCount * 60 + startTime;//单位秒
                startCountdown(startMills, endTime);
            } else {
                setCountdownText(0, 0, 0);
            }
        } else {
            setCountdownText(0, 0, 0);
        }
    }

    /**
     * The question area shows only when a question is bound and the reported screen height is at
     * least 2100; otherwise it is hidden. Text priority is questionName, then questionExplain
     * rendered by wordExplain, then the plain question. Each case hides the other two views.
     */
    public void showQuestion() {
        int height = ScreenUtil.getScreenHeight(context);
        if (question != null && height >= 2100) {
            scrollView.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(question.questionName)) {
                answerContent.setVisibility(View.GONE);
                wordExplain.setVisibility(View.GONE);
                answerContentName.setText(question.questionName);
                answerContentName.setVisibility(View.VISIBLE);
            } else if (question.questionExplain != null) {
                answerContent.setVisibility(View.GONE);
                answerContentName.setVisibility(View.GONE);
                wordExplain.renderItems(false, question.questionExplain, question.explainLightLength);
                wordExplain.setVisibility(View.VISIBLE);
            } else {
                answerContentName.setVisibility(View.GONE);
                wordExplain.setVisibility(View.GONE);
                answerContent.setText(question.question);
                answerContent.setVisibility(View.VISIBLE);
            }
            // Answers are added 200 ms later, each as a selected item; answerEn chooses the font
            // variant. question.answerList must be non-null here.
            resultContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < question.answerList.size(); i++) {
                        final TextView item;
                        if (question.answerEn) {
                            item = WidgetFactory.getInstance(context).createResultTextViewFont(question.answerList.get(i));
                        } else {
                            item = WidgetFactory.getInstance(context).createResultTextView(question.answerList.get(i));
                        }
                        item.setSelected(true);
                        resultContainer.addItem(item);
                    }
                }
            }, 200);
        } else {
            scrollView.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog.cancel also ends in dismiss, so closing by any path clears the pending product
     * request and stops the timer, and neither can touch the views after closing. clear disposes
     * the subscriptions but leaves the container usable.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            disposables.clear();
        }
        cancelCountdown();
    }

    /**
     * Requests the hp product list with argument 0 on the io scheduler and delivers the result on
     * the main thread. Only the first product is kept. updatePriceText runs even for an empty list
     * and leaves the title alone while the product is null. Errors are ignored here; tapping the
     * paid option with no product triggers a retry.
     */
    public void loadProducts() {
        ForeignersApiService.INSTANCE.getHpProductList(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData characterListRespData) {
                        if (characterListRespData != null && characterListRespData.product_list != null && characterListRespData.product_list.size() > 0) {
                            vipProduct = characterListRespData.product_list.get(0);
                        }
                        updatePriceText();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The three option views only change the selection and play a click. The gem icon and
        // number open the gem list without closing the dialog. Only the confirm button acts on the
        // chosen option.
        switch (view.getId()) {
            case R.id.buy_vip:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                selectOption(2);
                break;
            case R.id.replenish_hp:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                selectOption(1);
                break;
            case R.id.buy_hp:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                selectOption(0);
                break;
            case R.id.gem_icon:
            case R.id.gem_num:
                openGemList();
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (buyVip.isSelected()) {//开通会员体力无限
                    openVipLevelPage();
                    cancel();
                } else if (replenishHp.isSelected()) {//消耗钻石补满体力
                    // With enough gems, hp is set to hpAmount and reported, and the recovery count
                    // is incremented. The recovery start is reset to 0, so refreshHpState would
                    // show 00:00:00 instead of a countdown. Gems are then deducted together with
                    // the new count, and the label is updated locally, e.g. 50 owned at price 30
                    // shows 20. Without enough gems only the gem list opens and the dialog stays.
                    if (ownedGems >= gemPrice) {//扣钻石，保存体力，记录行为
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A04", "购买");
                        PropertyManager.getInstance().setHpCount(hpAmount);
                        PropertyManager.getInstance().reportPropHp(hpAmount);
                        //恢复次数加1
                        int recover = PropertyManager.getInstance().getHpRecoverTimes();
                        PropertyManager.getInstance().setHpRecoverTimes(recover + 1);
                        PropertyManager.getInstance().setHpRecoverStart(0);
                        PropertyManager.getInstance().addGemCount(-gemPrice, recover + 1);
                        gemNum.setText("" + (ownedGems - gemPrice));
                        cancel();
                    } else { //钻石不足，打开钻石页
                        openGemList();
                    }
                } else {
                    if (adRewardAvailable) {//看广告体力+1
                        // Cleared before each ad so a reward from an earlier ad cannot carry over;
                        // only onRewardArrived sets it.
                        rewardGranted = false;
                        if (context instanceof NewBaseActivity) {
                            ((NewBaseActivity) context).showLoading(true);
                        }
                        // The loading indicator stays until the video is cached. On close, hp is
                        // granted only if onRewardArrived fired. In that case the day is recorded,
                        // the first slot leaves ad mode, hp rises by one from its current value
                        // (e.g. 2 to 3) and the dialog closes. A video closed early leaves the
                        // dialog and the ad offer as they were.
                        AdManager.INSTANCE.loadRewardAdAndShow((Activity) context, AdManager.INSTANCE.rewardHpCodeId, new AdManager.RewardAdListener() {
                            @Override
                            public void onRewardVideoCached() {
                                if (context instanceof NewBaseActivity) {
                                    ((NewBaseActivity) context).showLoading(false);
                                }
                            }

                            @Override
                            public void onRewardArrived() {
                                rewardGranted = true;
                            }

                            @Override
                            public void onAdClose() {
                                if (rewardGranted) {
                                    adRewardAvailable = false;
                                    setAdMode(false);
                                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    PreferenceUtil.put(ForeignersApp.appContext, "REWARD_VIDEO_SHOWED_DATE", today);
                                    int hpLimit = MembershipManager.getInstance().getDailyVideoLimit();
                                    float hpCount = PropertyManager.getInstance().getHpCount(hpLimit);
                                    PropertyManager.getInstance().setHpCount(hpCount + 1);
                                    PropertyManager.getInstance().reportPropHp(hpCount + 1);
                                    cancel();
                                }
                            }
                        });
                    } else {//购买体力
                        // The loaded product goes to VipPayActivity with a source label built from
                        // its name. If no product has arrived yet, a toast is shown and the
                        // request is sent again while the dialog stays open.
                        if (vipProduct != null) {
                            Intent intent = new Intent(context, VipPayActivity.class);
                            intent.putExtra("PAY_PRODUCT_KEY", vipProduct);
                            intent.putExtra("PAY_SOURCE_KEY", "购买体力-" + vipProduct.name);
                            context.startActivity(intent);
                            cancel();
                        } else {
                            ToastUtils.showShort("加载失败，稍后重试");
                            loadProducts();
                        }
                    }
                }
                break;
        }
    }

    public void onReset() {

    }

    /**
     * 刷新钻石数量
     */
    public void refreshGemCount() {
        // Kept in ownedGems because the gem-fill branch of onClick compares against this cached
        // value.
        ownedGems = PropertyManager.getInstance().getGemCount();
        gemNum.setText("" + ownedGems);
    }

    /**
     * @param gemPrice 消耗钻石数目
     * @param hpNum    补满后的体力数量
     * @param question 当前答错的题目
     */
    public void bindData(int gemPrice, int hpNum, LearnQuestionInfo question) {
        // Every call resets the selection to option 0 and rebuilds the question area, so it should
        // follow initView, as showDialog does.
        this.gemPrice = gemPrice;
        this.hpAmount = hpNum;
        this.question = question;
        this.hpGemNum.setText("" + gemPrice);
        showQuestion();
        selectOption(0);
    }

    public void cancelCountdown() {
        // Called from dismiss and from onFinish; the reference is kept, and startCountdown cancels
        // it again before replacing it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
