/*
 * Runs one VIP purchase attempt for a single product on a screen that opens and closes with no
 * animation. Product, page source and optional channel come from the intent, and the screen closes
 * early when there is no user, no usable uid or no product id. Otherwise it either shows the
 * channel-picker dialog or starts a WeChat or Alipay order straight away through the presenter.
 * The outcome arrives as PayAction events on EventBus, registered in initView and unregistered in
 * onDestroy. The PurchaseView callbacks show result dialogs that set result 1 and close the
 * screen; the QR and other-payment options hand off to their own activities and close this one.
 */
package com.zaldarel.foreigners.module.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.PayAction;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.main.MemberSuccessDialog;
import com.zaldarel.foreigners.module.main.NewOrderPayDialog;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.BuyVipCancelDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class VipPayActivity extends NewBaseActivity<VipPayPresenter> implements PurchaseContract.PurchaseView {

    /**
     * Intent extra keys, with the channel and product keys reused when forwarding to
     * VipQRPayActivity.
     */
    public static final String PAY_PRODUCT_KEY="PAY_PRODUCT_KEY";
    public static final String PAY_SOURCE_KEY="PAY_SOURCE_KEY";
    public static final String PAY_CHANNEL_KEY="PAY_CHANNEL_KEY";
    private View rootView;

    private PaySuccessDialog successDialog;

    private String sourceFrom;  //页面来源
    private PayChannel payChannel; //支付渠道
    private NewOrderPayDialog orderPayDialog;
    private VipProduct product;
    private MemberSuccessDialog memberSuccessDialog;

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    protected void onPreCreate() {
        // Any of these may be null if the caller left the extra out; a null channel means the
        // picker dialog is shown, and a null product is caught in afterInit.
        sourceFrom=getIntent().getStringExtra(PAY_SOURCE_KEY);
        payChannel= (PayChannel) getIntent().getSerializableExtra(PAY_CHANNEL_KEY);
        product= (VipProduct) getIntent().getSerializableExtra(PAY_PRODUCT_KEY);

        // Without a logged-in user the screen reports an analytics event and closes; the uid check
        // also treats the literal text "null" as missing.
        UserTable userTable= ForeignersApp.currentUser;
        if (userTable==null){
            MobclickAgent.onEvent(ForeignersApp.appContext,"E11_A11","user is null");

            finishView();
        }else if (TextUtils.isEmpty(userTable.uid)||"null".equals(ForeignersApp.currentUser.uid)){
            MobclickAgent.onEvent(ForeignersApp.appContext,"E11_A11","uid is null");
            finishView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers this on the main thread by its method name; SUCCESS asks the
     * presenter to query the status and logs the price both as a number and as text, FAILED shows
     * a toast and closes, and other actions are ignored.
     */
    public void onEventMainThread(PayAction action) {
        if (action == PayAction.SUCCESS) {
            presenter.queryPayStatus("");
            if (product != null) {
                Bundle bundle = new Bundle();
                bundle.putDouble("member_price", product.price);
                bundle.putString("member_price_content", product.price + "");
                AnalyticsManager.INSTANCE.logEvent(
                        "Pay_VIP_success", bundle);
            }
        } else if (action == PayAction.FAILED) {
            ToastUtils.showShort("支付失败");
            finishView();
        }
    }

    @Override
    protected void initView() {
        // Registered with priority 0; the matching unregister in onDestroy keeps the bus from
        // holding this activity after it is destroyed.
        EventBus.getDefault().register(this,0);
        rootView=findViewById(R.id.root_view);
        // A click on the root view reaches widgetClick below, which closes the screen.
        rootView.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.root_view:
                finishView();
                break;
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void showPaySuccess() {
        // One dialog instance is created on first use and reused; its title is the product name
        // followed by the success text, and dismissing it sets result 1 and closes.
        if (successDialog == null) {
            successDialog = new PaySuccessDialog();
        }
        successDialog.show(
                activity, product.name + "开通成功", false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(1);
                        finishView();
                    }
                });
    }

    @Override
    public void showPayStatus(int isVip, boolean isSuccess) {
        // While a member-result dialog is already showing, later status callbacks are ignored, so
        // dialogs never stack.
        if (memberSuccessDialog!=null&&memberSuccessDialog.isShowing()){
            return;
        }

        memberSuccessDialog= MemberSuccessDialog.show(activity,isVip,isSuccess);
        memberSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(1);
                finishView();

            }
        });
    }

    @Override
    public void hideLoading() {
        // Reports result 1 and finishes, the same result code the result dialogs set on dismiss.
        setResult(1);
        finish();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Nothing can be ordered without a product id, so the screen closes before any presenter
        // call.
        if (product==null||TextUtils.isEmpty(product.id)){
            finishView();
            return;
        }
        presenter.handleOrderError(sourceFrom);
        //选择支付渠道
        if (payChannel==null){
            showOrderPayDialog();
        }else {//直接调起相应的支付方式
            payByChannel(payChannel);
        }
    }

    private void showOrderPayDialog(){
        // Only one picker dialog is kept: a still-showing earlier one is dismissed before the new
        // one replaces the field.
        if (orderPayDialog!=null&&orderPayDialog.isShowing()){
            orderPayDialog.dismiss();
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("member_price", product.price);
        bundle.putString("member_price_content", product.price+"");
        AnalyticsManager.INSTANCE.logEvent("Pay_notice", bundle);

        orderPayDialog= NewOrderPayDialog.showDialog(activity, product, false,
                new NewOrderPayDialog.PayCallback() {
                    @Override
                    public void onPay(PayChannel channel) {
                        switch (channel) {
                            case PAY_WX:
                                presenter.createWxOrder(product);
                                break;
                            case PAY_ALI:
                                presenter.createAliOrder(product);
                                break;
                            case PAY_QR:
                                launchQrPay(product,channel);
                                break;
                        }
                    }

                    @Override
                    public void onOtherPay() {
                        launchOtherPay(product);
                    }

                    @Override
                    public void onCancel() {
                        // 商品标记为 31 时先弹出挽留对话框
                        if (product.flag == 31) {
                            // Choosing to give up cancels the picker and closes the screen.
                            new BuyVipCancelDialog(activity, R.style.common_dialog_style)
                                    .setButtonOne("放弃", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            orderPayDialog.cancel();
                                            finishView();
                                        }
                                    })
                                    .setButtonTwo("继续支付", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        } else {
                            orderPayDialog.cancel();
                            finishView();
                        }
                    }
                });
    }

    /**
     * Only WeChat and Alipay are handled; any other channel from the intent, PAY_QR included,
     * starts no order and leaves the screen open.
     */
    private void payByChannel(PayChannel channel){
        switch (channel) {
            case PAY_WX:
                presenter.createWxOrder(product);
                break;
            case PAY_ALI:
                presenter.createAliOrder(product);
                break;
        }
    }

    /**
     * 启动微信/支付宝二维码支付
     */
    private void launchQrPay(VipProduct product,PayChannel channel){
        // Without a current user nothing happens; otherwise the source is forwarded under
        // BUY_VIP_ACTIVITY_FROM_KEY and this screen closes once the QR screen starts.
        if (ForeignersApp.currentUser!=null){
            Intent intent=new Intent(this,VipQRPayActivity.class);
            intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY",sourceFrom);
            intent.putExtra(PAY_CHANNEL_KEY,channel);
            intent.putExtra(PAY_PRODUCT_KEY,product);
            startActivity(intent);

            finishView();

        }
    }

    /**
     * 启动其他支付方式
     */
    private void launchOtherPay(VipProduct product){

        if (ForeignersApp.currentUser!=null){
            // OtherPayActivity receives only the product, under its own key SELECT_PRODUCT_KEY;
            // the page source is not passed on.
            Intent intent=new Intent(activity,OtherPayActivity.class);
            intent.putExtra("SELECT_PRODUCT_KEY",product);
            startActivity(intent);

            finishView();


        }
    }
}
