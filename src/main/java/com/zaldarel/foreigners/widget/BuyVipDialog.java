/*
 * Shows a bottom-anchored VIP purchase dialog: a paged carousel of privileges, up to three product
 * cards loaded from the API, and pay, promote and close actions. Construction builds the fixed
 * privilege list, splits it into pages of four, inflates the layout and starts the product
 * request. The carousel advances automatically while the dialog is started, through a Timer that
 * posts to a main-thread Handler, and pauses while a finger is down on the pager. The selected
 * product is shared between the card clicks and the pay button, and the source string tags
 * analytics events and the extras passed to the pay and promote screens.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipPrivilege;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyVipDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private RoundRectLayout roundRectLayout;
    private TextView titleView;
    private VipPrivilegePagerAdapter pagerAdapter;
    private List<VipPrivilegeView> privilegeViews;
    private ViewPager privilegeViewPager;
    private LinearLayout indicatorLayout;
    private TextView promoteView;
    private ImageView closeButton;
    private TextView payButton;
    private List<VipProductView> productViews;
    private List<VipPrivilege> privileges;
    private VipProduct selectedProduct;
    private List<VipProduct> products;
    protected CompositeDisposable disposables;
    private OnCloseListener closeListener;

    private String source;

    private Timer timer;

    /**
     * 是否可以自动轮播
     */
    private boolean autoScrollEnabled = true;

    /**
     * Runs each auto-scroll tick on the main thread and moves one page forward with animation,
     * wrapping to page 0 without animation. With 8 privileges in pages of four there are 2 pages,
     * so from page 1 the next index 2 is not below 2 and the pager jumps back to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (BuyVipDialog.this.privilegeViewPager != null) {
                int currentItem = privilegeViewPager.getCurrentItem() + 1;
                if (currentItem < pagerAdapter.getCount()) {
                    privilegeViewPager.setCurrentItem(currentItem, true);
                } else {
                    privilegeViewPager.setCurrentItem(0, false);
                }
            }
        }
    };

    /**
     * Lets the caller react when the close button is tapped; it is not called on other dismiss
     * paths.
     */
    public interface OnCloseListener {
        void onClose();
    }

    public BuyVipDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BuyVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected BuyVipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * Order matters: initData must run before initPrivilegeViews and the first title lookup, and
     * context must be set before initPrivilegeViews builds its page views from it.
     */
    private void initViews(Context context) {
        initData();
        this.context = context;
        disposables = new CompositeDisposable();
        initPrivilegeViews();
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_buy_vip_layout, null);
        roundRectLayout = (RoundRectLayout) rootView.findViewById(R.id.round_rect_layout);
        roundRectLayout.setCornerRadius(DensityUtil.dp2px(context, 12.0F));
        titleView = (TextView) rootView.findViewById(R.id.title);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        privilegeViewPager = (ViewPager) rootView.findViewById(R.id.vip_privilege_viewpager);
        // Replace the ViewPager's scroller so page switches use a fixed duration
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(privilegeViewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(privilegeViewPager, mScroller);
            mScroller.setDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.vip_privilege_indicator);
        promoteView = (TextView) rootView.findViewById(R.id.vip_product_promote);
        payButton = (TextView) rootView.findViewById(R.id.vip_product_pay);
        productViews = new ArrayList<>();
        // The three cards are kept in layout order, so list index i matches the product at index i
        // and the selectProduct(i) calls in onClick.
        productViews.add((VipProductView) rootView.findViewById(R.id.vip_product_1));
        productViews.add((VipProductView) rootView.findViewById(R.id.vip_product_2));
        productViews.add((VipProductView) rootView.findViewById(R.id.vip_product_3));
        this.pagerAdapter = new VipPrivilegePagerAdapter(privilegeViews);
        privilegeViewPager.setAdapter(pagerAdapter);

        // The indicator draws one dot per page and is registered below as the pager's page-change
        // listener, which is how onPageSelected keeps the title in step with the visible page.
        VipPrivilegeIndictor privilegeIndictor = new VipPrivilegeIndictor(context, indicatorLayout, privilegeViews.size());
        // The title shows the privilege at the same index as the page, so page 1 shows the title
        // of privilege 1, not of the first privilege on that page.
        titleView.setText(privileges.get(0).title);
        privilegeIndictor.setPageListener(new VipPrivilegeIndictor.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(privileges.get(position).title);
            }
        });

        // Returning false leaves the swipe to the ViewPager; the listener only pauses auto-scroll
        // between finger down and finger up.
        privilegeViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        autoScrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        autoScrollEnabled = true;
                        break;
                }
                return false;
            }
        });

        privilegeViewPager.addOnPageChangeListener(privilegeIndictor);

        closeButton.setOnClickListener(this);
        promoteView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        setContentView(rootView);
        // Requested last, after every view it fills has been found.
        loadProducts();
    }

    private void initData() {
        privileges = new ArrayList<>();
        privileges.add(new VipPrivilege("助记视频", "所有助记视频无限看", R.mipmap.privilege_icon_1));
        privileges.add(new VipPrivilege("口语评分", "AI给你的发音评分", R.mipmap.privilege_icon_4));
        privileges.add(new VipPrivilege("字母课", "学习26个字母标准读法", R.mipmap.privilege_icon_6));
        privileges.add(new VipPrivilege("音标课", "学习48个美式音标", R.mipmap.privilege_icon_7));
        privileges.add(new VipPrivilege("情景课", "真人情景课，实用练习", R.mipmap.privilege_icon_3));
        privileges.add(new VipPrivilege("补卡", "漏学补卡，保证记录完整", R.mipmap.privilege_icon_2));
        privileges.add(new VipPrivilege("口型视频", "放大看口型 学最准发音", R.mipmap.privilege_icon_5));
        privileges.add(new VipPrivilege("讲解视频", "单词不会用，一个一个给你讲", R.mipmap.privilege_icon_9));
    }

    /**
     * Each page view gets a subList of privileges, a view backed by the list built in initData,
     * not a copy.
     */
    private void initPrivilegeViews() {
        this.privilegeViews = new ArrayList<>();
        List<List<VipPrivilege>> splitPrivileges = this.splitPrivileges(this.privileges, 4);
        for (int i = 0; i < splitPrivileges.size(); i++) {
            List<VipPrivilege> privilegeList = splitPrivileges.get(i);
            ListVipPrivilegeView privilegeView = new ListVipPrivilegeView(this.context);
            privilegeView.setVipPrivileges(privilegeList);
            this.privilegeViews.add(privilegeView);
        }
    }

    private void trackSource(String source) {
    }

    /**
     * Products are shown only if the dialog is still showing when the response arrives on the main
     * thread; errors leave the product cards as the layout defines them. The subscription is added
     * to disposables so closing or detaching the dialog can drop it.
     */
    private void loadProducts() {
        ForeignersApiService.INSTANCE.getVipProductList("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        if (isShowing()) {
                            showProducts(vipProductRespData);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills at most three cards, even if the server returns more, and preselects the first one so
     * the pay button has a product right away. The promote line is shown only when a non-empty
     * promote text is stored in preferences.
     */
    private void showProducts(VipProductRespData vipProductRespData) {
        if (vipProductRespData == null) {
            return;
        }
        String foreigners_member_promote = (String) PreferenceUtil.get(ForeignersApp.appContext, "MINE_VIP_PROMOTE_CONTENT", "");
        if (!TextUtils.isEmpty(foreigners_member_promote)) {
            promoteView.setText(foreigners_member_promote);
            promoteView.setVisibility(View.VISIBLE);
        } else {
            promoteView.setVisibility(View.GONE);
        }

        products = vipProductRespData.product_list;
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size() && i < 3; i++) {
                VipProductView vipProductView = productViews.get(i);
                VipProduct vipProduct = products.get(i);
                vipProductView.setVipProduct(vipProduct);
                vipProductView.setVisibility(View.VISIBLE);
                vipProductView.setOnClickListener(this);
                if (i == 0) {
                    vipProductView.setSelected(true);
                    selectedProduct = vipProduct;
                } else {
                    vipProductView.setSelected(false);
                }
            }
        }
    }

    /**
     * Creates the dialog with a transparent style, dims what is behind it, makes the window fill
     * the screen anchored at the bottom, and shows it at once; the returned dialog is already
     * visible.
     */
    public static BuyVipDialog show(Context context, String source) {
        BuyVipDialog dialog = new BuyVipDialog(context, R.style.transparent_dialog_style);
        dialog.setSource(source);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Splits the list into pages of at most maxSizeParts items using ceiling division. For 8 items
     * and size 4, pagesNum is (8 + 3) / 4 = 2 with ranges 0..4 and 4..8; for 9 items it is 3, and
     * the last range 8..9 is clamped to the list size.
     */
    private List<List<VipPrivilege>> splitPrivileges(List<VipPrivilege> originalList, int maxSizeParts) {
        int originalSize = originalList.size();
        int pagesNum = (originalSize + maxSizeParts - 1) / maxSizeParts;
        List<List<VipPrivilege>> privilegesList = new ArrayList<>(pagesNum);
        for (int i = 0; i < pagesNum; i++) {
            int startIndex = i * maxSizeParts;
            int endIndex = (i + 1) * maxSizeParts;
            if (endIndex >= originalSize) {
                endIndex = originalSize;
            }
            List<VipPrivilege> privileges = originalList.subList(startIndex, endIndex);
            privilegesList.add(privileges);
        }
        return privilegesList;
    }

    /**
     * Opens the pay screen only when a user is present; with no user nothing starts, although
     * onClick still cancels the dialog after this call.
     */
    private void startPay(String from, VipProduct vipProduct) {
        if (ForeignersApp.currentUser != null) {
            trackSource(from);
            Intent payIntent = new Intent(this.context, VipPayActivity.class);
            payIntent.putExtra("PAY_PRODUCT_KEY", vipProduct);
            payIntent.putExtra("PAY_SOURCE_KEY", from);
            context.startActivity(payIntent);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Dispatches on view id for the close button, the three product cards, the pay button and the
     * promote text.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.close:
                // Drops any pending product request before the dialog goes away.
                if (disposables != null) {
                    disposables.clear();
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
                // Keeps a persisted count of how often this dialog was closed, starting from 0.
                int num = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "close_vip_dialog_num_key", 0);
                PreferenceUtil.put(ForeignersApp.appContext, "close_vip_dialog_num_key", (num + 1));
                MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A17", "关闭_" + source);
                cancel();
                break;
            case R.id.vip_product_1:
                selectProduct(0);
                break;
            case R.id.vip_product_2:
                selectProduct(1);
                break;
            case R.id.vip_product_3:
                selectProduct(2);
                break;
            case R.id.vip_product_pay:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A17", "开通_" + source);
                // When login is required and there is no user or the user has an empty name, the
                // login screen opens and the method returns early, so the dialog stays open.
                if (AppInitializer.isLoginRequired()) {
                    UserTable loginUser = ForeignersApp.currentUser;
                    if (loginUser == null || (loginUser != null && TextUtils.isEmpty(loginUser.name))) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                }
                startPay("弹框_" + source + "_购买", selectedProduct);
                cancel();
                break;
            case R.id.vip_product_promote:
                // The promote screen gets a source tag built from the dialog source, and the cast
                // below needs the dialog's context to be an Activity so it can set the enter and
                // exit animations.
                Intent intent = new Intent(this.context, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "弹框_" + source + "_促销");
                this.context.startActivity(intent);
                ((Activity) this.context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                break;
            default:
                break;
        }
    }

    /**
     * Clears subscriptions again so a response arriving after the window is gone is not delivered.
     */
    @Override
    public void onDetachedFromWindow() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Consumes the Back key, so Back does not dismiss the dialog; closing it goes through the
     * close button or a touch outside.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The timer thread fires first after 4 seconds and then every 4 seconds, and only posts to the
     * handler while auto-scroll is enabled. The null check stops a second timer from being created
     * if onStart runs again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (autoScrollEnabled) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 4000, 4000);
        }
    }

    /**
     * Cancelling and clearing the timer lets the next onStart create a fresh one, since a
     * cancelled Timer cannot be scheduled again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public BuyVipDialog setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Marks only the card at selectedIndex and takes the selected product from that card's own
     * data, so it works the same whether the product list was loaded or not.
     */
    public void selectProduct(int selectedIndex) {
        for (int i = 0; i < productViews.size(); i++) {
            VipProductView cardView = productViews.get(i);
            if (selectedIndex == i) {
                cardView.setSelected(true);
                selectedProduct = cardView.getVipProduct();
            } else {
                cardView.setSelected(false);
            }
        }
    }
}
