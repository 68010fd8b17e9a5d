/*
 * Promotion dialog showing a product's price and its cut_down value, the latter drawn struck
 * through. Building it inflates the layout and starts loadProduct at once. loadProduct fetches
 * product list "3" on the io scheduler and fills the texts on the main thread. It does so only if
 * the dialog is still showing and the first product has vip_days 365. Subscriptions go into
 * disposables, which is cleared when the dialog is detached from its window. show builds a dimmed,
 * centred, wrap-content dialog that closes on an outside touch. The back key is consumed.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromoteDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;

    private Context context;

    /**
     * Created in init before loadProduct subscribes, because onSubscribe adds to it during the
     * subscribe call.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    private TextView priceText;
    private TextView cutDownText;
    private TextView buyButton;
    private TextView closeText;
    private ImageView closeButton;

    private VipProduct product;

    public PromoteDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PromoteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PromoteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The window attributes are changed before show, so the first layout already uses them. A null
     * window leaves the theme's defaults in place.
     */
    public static PromoteDialog show(Context context) {
        PromoteDialog dialog = new PromoteDialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        // clear disposes a pending product request, so its result is not delivered after the
        // dialog leaves the window. The container stays usable afterwards.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promote_buy:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A13", "购买");
                // Buying opens VipLevelActivity and leaves the dialog open.
                Intent intent = new Intent(context, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "首页促销弹框");
                context.startActivity(intent);
                break;
            // The text link and the close icon share one branch and log the same event.
            case R.id.promote_close:
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A13", "关闭");
                cancel();
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_promote_layout, null);
        priceText = rootView.findViewById(R.id.promote_product_price);
        cutDownText = rootView.findViewById(R.id.promote_product_cut_down);
        // The strike-through flag is added to the paint's existing flags.
        cutDownText.getPaint().setFlags(cutDownText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        buyButton = rootView.findViewById(R.id.promote_buy);
        closeText = rootView.findViewById(R.id.promote_close);
        closeButton = rootView.findViewById(R.id.close);

        buyButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(rootView);

        // Runs last because its callbacks write into priceText and cutDownText and use
        // disposables, all of which are set above.
        loadProduct();
    }

    private void loadProduct() {
        ForeignersApiService.INSTANCE.getVipProductList("3").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        handleProductList(vipProductRespData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void handleProductList(VipProductRespData vipProductRespData) {
                        // A response that arrives after the dialog was dismissed, or before it was
                        // shown, changes nothing.
                        if (!isShowing()) {
                            return;
                        }
                        if (vipProductRespData != null && vipProductRespData.product_list != null &&
                                vipProductRespData.product_list.size() > 0) {
                            VipProduct product = vipProductRespData.product_list.get(0);
                            // Only the first product is considered, and only if it is a 365-day
                            // plan. Otherwise the layout's own price texts stay.
                            if (product != null && product.vip_days == 365) {
                                showProduct(product);
                            }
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
     * Keeps the chosen product and writes its numbers as text. For example, a price of 98 shows
     * "98".
     */
    private void showProduct(VipProduct product) {
        this.product = product;
        priceText.setText(product.price + "");
        cutDownText.setText(product.cut_down + "");
    }
}
