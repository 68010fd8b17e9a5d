/*
 * Shows the user's auto-renewing membership contract and lets them stop renewal. initView creates
 * the CompositeDisposable and binds the views with the contract card hidden. afterInit requests
 * the contract list on an IO thread and, back on the main thread, fills the card from the first
 * contract. Tapping the stop view sends a close request; a response code of 1 hides that view and
 * sets vip_type to 1 on the app-wide current user. Each request's Disposable joins the shared
 * container, which onDestroy disposes, so callbacks stop once the screen is gone.
 */
package com.zaldarel.foreigners.module.pay;

import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MemberContract;
import com.zaldarel.foreigners.net.resp.MemberContractRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 自动续费设置页
 */
public class AutoRenewingSettingActivity extends NewBaseActivity {

    /**
     * Created in initView and used by every onSubscribe, so it must exist before any request
     * starts.
     */
    protected CompositeDisposable disposables;

    private TitleView titleView;

    private RoundRectLayout itemRoot;
    private TextView renewName, renewPrice, renewDate, renewPayType, stopRenewView;

    private MemberContract memberContract;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_renewing;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops pending callbacks, so they never reach the views of a destroyed
        // activity.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void initView() {

        disposables = new CompositeDisposable();

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("管理自动续费");
        titleView.setDivideShow(true);

        itemRoot = (RoundRectLayout) findViewById(R.id.item_root);
        // Kept hidden until a contract arrives; with an empty or missing list it never shows.
        itemRoot.setVisibility(View.GONE);
        itemRoot.setCornerRadius(DensityUtil.dpToPx(activity, 3.0F));
        itemRoot.setBackgroundColor(activity.getResources().getColor(R.color.window_fg_new_second));

        renewName = (TextView) findViewById(R.id.renew_name);
        renewPrice = (TextView) findViewById(R.id.renew_price);
        renewDate = (TextView) findViewById(R.id.renew_date);
        renewPayType = (TextView) findViewById(R.id.renew_pay_type);
        stopRenewView = (TextView) findViewById(R.id.stop_renew);
        stopRenewView.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        //获取自动续费列表
        ForeignersApiService.INSTANCE.memberContractList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberContractRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        // The loading indicator is shown on subscribe and hidden in onNext,
                        // onError and onComplete, so it goes away whether the request succeeds or
                        // fails.
                        showLoading(true);
                    }

                    @Override
                    public void onNext(MemberContractRespData respData) {
                        showLoading(false);

                        if (respData != null && respData.list != null && respData.list.size() > 0) {
                            // Only the first contract in the list is shown.
                            memberContract = respData.list.get(0);
                            showMemberContract();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });

    }

    // 取消自动续费
    private void cancelAutoRenew() {
        ForeignersApiService.INSTANCE.memberContractClose()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(RespData respData) {

                        showLoading(false);

                        // A null response or any code other than 1 changes nothing and shows no
                        // message; errors only hide the loading indicator.
                        if (respData != null && respData.code == 1) {
                            ToastUtils.showShort("取消自动续费成功");
                            stopRenewView.setVisibility(View.GONE);
                            // 更新用户会员状态
                            ForeignersApp.currentUser.vip_type = 1;
                        }
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        showLoading(false);
                    }
                });
    }

    private void showMemberContract() {

        if (memberContract == null) {
            return;
        }

        renewName.setText(memberContract.product_name);
        // The price is shown with the yuan sign appended, e.g. 30 becomes 30元.
        renewPrice.setText(memberContract.product_price + "元");
        renewDate.setText(memberContract.next_ptime);
        String channel = "";
        // Channel 5 is labelled WeChat and 1 Alipay; any other channel leaves the payment label
        // empty.
        if (memberContract.channel == 5) {
            channel = "微信";
        } else if (memberContract.channel == 1) {
            channel = "支付宝";
        }
        renewPayType.setText(channel);

        itemRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Only the stop view is handled, and each tap sends a new close request.
        if (v.getId() == R.id.stop_renew) {
            cancelAutoRenew();
        }
    }
}
