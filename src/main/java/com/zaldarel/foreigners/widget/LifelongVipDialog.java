/*
 * Shows a bottom-sheet purchase dialog that lists a renewal product and the user's earlier orders,
 * then hands the chosen product to the payment screen. Every constructor runs initViews, which
 * fills in the current user's avatar, name and membership state and then starts the renewal
 * request. The request runs on the io scheduler and delivers on the main thread, where
 * bindRenewData builds selectedProduct and the order rows. The pay button reads selectedProduct,
 * and the close button and window detach both clear compositeDisposable so a pending request is
 * dropped.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MemberRenewRespData;
import com.zaldarel.foreigners.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 补差价弹窗
 */
public class LifelongVipDialog extends Dialog implements View.OnClickListener {
    /**
     * Collects the renewal request's subscription so that both onClick(close) and
     * onDetachedFromWindow can dispose it with clear().
     */
    protected CompositeDisposable compositeDisposable;
    private Context mContext;
    private ViewGroup rootView;
    //圆角
    private RoundRectLayout roundRectLayout;
    //关闭按钮
    private ImageView closeButton;
    //支付价格
    private TextView payAmountView;
    //优惠价格
    private TextView discountView;
    //去支付按钮
    private TextView payButton;
    //历史订单layout
    private LinearLayout historyOrderLayout;
    //用户头像
    private ImageView userHeaderView;
    //vip标示
    private ImageView userVipTipView;
    //用户昵称
    private TextView userNameView;
    //会员有效期
    private TextView userVipEndTimeView;
    //支付Product
    private VipProduct selectedProduct;

    /**
     * Each constructor starts the network request at once through initViews, even before show() is
     * called.
     */
    public LifelongVipDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LifelongVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected LifelongVipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * Cancels the dialog when any of the three required parts is null. Otherwise it replaces
     * selectedProduct and rebuilds every order row.
     */
    private void bindRenewData(@Nullable MemberRenewRespData renewData) {
        if (renewData == null || renewData.renew_product == null || renewData.pay_price == null) {
            cancel();
            return;
        }
        selectedProduct = new VipProduct();
        selectedProduct.id = renewData.renew_product.id;
        selectedProduct.name = renewData.renew_product.name;
        // Clamps negative prices to zero; for example, this_pay_price -5 becomes price 0, and the
        // pay button then only cancels the dialog because it requires price > 0.
        selectedProduct.price = renewData.pay_price.this_pay_price > 0 ? renewData.pay_price.this_pay_price : 0;
        selectedProduct.isRenew = true;

        payAmountView.setText("" + selectedProduct.price);
        discountView.setText("已优惠" + renewData.pay_price.discount + "元");

        // Clears the old rows first so that a second bind does not append duplicates.
        historyOrderLayout.removeAllViews();
        OrderItemView item = new OrderItemView(mContext);
        item.setName(renewData.renew_product.name);
        // The renewal product row shows its full price in dark text. Each history row below it
        // shows a red deduction, numbered from 1, so the second order reads "历史订单2-" followed by
        // its name.
        item.setPrice("￥" + renewData.renew_product.price, Color.parseColor("#060606"));
        historyOrderLayout.addView(item);

        if (renewData.history_list != null && renewData.history_list.size() > 0) {
            for (int i = 0; i < renewData.history_list.size(); i++) {
                MemberRenewRespData.Order order = renewData.history_list.get(i);
                OrderItemView historyItem = new OrderItemView(mContext);
                historyItem.setName("历史订单" + (i + 1) + "-" + order.name);
                historyItem.setPrice("-￥" + order.price, Color.parseColor("#DE2413"));
                historyOrderLayout.addView(historyItem);
            }
        }
    }

    /**
     * Reads ForeignersApp.currentUser without a null check, so a user must already be set when the
     * dialog is built.
     */
    private void bindUserInfo() {
        ImageLoader.loadCircleImage(mContext, ForeignersApp.currentUser.header, userHeaderView, R.mipmap.mine_user_header_default, 5);
        // An empty name falls back to the fixed guest label.
        if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
            userNameView.setText(ForeignersApp.currentUser.name);
        } else {
            userNameView.setText("游客");
        }
        // The badge follows MembershipManager, while the end-date line below depends only on the
        // user's vip_end_date, so either one can show without the other.
        if (MembershipManager.getInstance().isMember()) {
            userVipTipView.setVisibility(View.VISIBLE);
        } else {
            userVipTipView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ForeignersApp.currentUser.vip_end_date)) {
            userVipEndTimeView.setVisibility(View.VISIBLE);
            userVipEndTimeView.setText("会员有效期至：" + ForeignersApp.currentUser.vip_end_date);
        } else {
            userVipEndTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * mContext must be set first because inflation and dp conversion use it. All views must be
     * found before bindUserInfo and requestRenewData write into them.
     */
    private void initViews(Context context) {
        mContext = context;
        compositeDisposable = new CompositeDisposable();
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.dialog_lifelong_vip, null);
        roundRectLayout = (RoundRectLayout) rootView.findViewById(R.id.round_rect_layout);
        // Only the top corners get a 14dp radius, which fits the sheet being pinned to the screen
        // bottom in show().
        roundRectLayout.setRoundMode(RoundRectLayout.MODE_TOP);
        roundRectLayout.setCornerRadius(DensityUtil.dp2px(mContext, 14));
        roundRectLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        closeButton = rootView.findViewById(R.id.close);
        payAmountView = rootView.findViewById(R.id.pay_amount);
        discountView = rootView.findViewById(R.id.discount);
        payButton = rootView.findViewById(R.id.pay);
        historyOrderLayout = rootView.findViewById(R.id.history_order_layout);
        userHeaderView = rootView.findViewById(R.id.user_header);
        userVipTipView = rootView.findViewById(R.id.user_vip_tip);
        userNameView = rootView.findViewById(R.id.user_name);
        userVipEndTimeView = rootView.findViewById(R.id.user_vip_end_time);
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        setContentView(rootView);
        bindUserInfo();
        requestRenewData();
    }

    /**
     * Adding the Disposable in onSubscribe is what lets close and detach stop delivery of a late
     * response.
     */
    private void requestRenewData() {
        ForeignersApiService.INSTANCE.getMemberRenew().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberRenewRespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MemberRenewRespData memberRenewRespData) {
                        // A response that arrives while the dialog is not showing, including one
                        // before show(), is not bound.
                        if (isShowing()) {
                            bindRenewData(memberRenewRespData);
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
     * Builds the dialog with the transparent theme and places it at the bottom at full width and
     * wrap-content height, with a dimmed background and a slide animation. Touching outside
     * cancels it.
     */
    public static LifelongVipDialog show(Context context, String source) {
        LifelongVipDialog dialog = new LifelongVipDialog(context, R.style.transparent_dialog_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.BuyVipPopUpBottomAnimation;
            window.setAttributes(layoutParams);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Starts payment only when a user exists. It passes the product and the source label as intent
     * extras under fixed keys.
     */
    private void startPayActivity(String source, VipProduct product) {
        if (ForeignersApp.currentUser != null) {
            Intent intent = new Intent(mContext, VipPayActivity.class);
            intent.putExtra("PAY_PRODUCT_KEY", product);
            intent.putExtra("PAY_SOURCE_KEY", source);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                // Disposes the pending request before cancel so that onNext cannot bind into a
                // closing dialog.
                if (compositeDisposable != null) {
                    compositeDisposable.clear();
                }
                cancel();
            }
            break;
            case R.id.pay: {
                // Without a bound product or with a zero price, the tap just cancels the dialog.
                if (selectedProduct != null && selectedProduct.price > 0) {
                    // When login is required and there is no user or the user has no name, it
                    // opens LoginActivity and returns before cancel(), so the dialog stays open
                    // behind the login screen.
                    if (AppInitializer.isLoginRequired()) {
                        UserTable userTable = ForeignersApp.currentUser;
                        if (userTable == null || (userTable != null && TextUtils.isEmpty(userTable.name))) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            return;
                        }
                    }
                    startPayActivity("补差价", selectedProduct);
                }
                cancel();
            }
            break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Swallows the back key, so the dialog closes only through the close button, an outside touch
     * or pay.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
