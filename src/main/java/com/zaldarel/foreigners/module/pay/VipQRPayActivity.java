/*
 * Shows a QR code for paying for one VIP product and watches the order until the server reports it
 * paid. The product and source arrive as Intent extras, and onPreCreate closes the screen when the
 * product or a logged-in user is missing. afterInit creates the order, draws its code_url as a QR
 * image and starts a five-second status poll. On success, polling stops, a dialog opens and fresh
 * user info is stored locally. All subscriptions share one CompositeDisposable, which is cleared
 * on destroy.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.QRcodePayOrderInfoResp;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.QrCodeBitmap;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 会员扫码支付界面
 */

public class VipQRPayActivity extends NewBaseActivity {
    /**
     * Intent extra keys. The source label goes out with an analytics event after payment, the
     * product is required, and the channel is read into payChannel.
     */
    public static final String EXTRA_FROM_KEY = "BUY_VIP_ACTIVITY_FROM_KEY";
    public static final String EXTRA_PRODUCT_KEY = "PAY_PRODUCT_KEY";
    public static final String EXTRA_CHANNEL_KEY = "PAY_CHANNEL_KEY";
    private TitleView titleView;
    private String fromSource = "";
    private TextView productNameView;
    private TextView priceView;
    private ImageView qrImageView;
    private TextView tipView;
    private VipProduct product;
    private PayChannel payChannel;
    /**
     * Holds the order request, the polling timer, every status request and the user info request,
     * so one clear cancels all of them.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Set only from a successful order response; until then checkOrderStatus sends nothing.
     */
    private String orderId;
    private PaySuccessDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_qr_pay;
    }

    @Override
    protected void onPreCreate() {
        // fromSource becomes null here when the extra is absent, replacing the empty-string
        // default.
        fromSource = getIntent().getStringExtra(EXTRA_FROM_KEY);

        payChannel = (PayChannel) getIntent().getSerializableExtra(EXTRA_CHANNEL_KEY);
        product = (VipProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT_KEY);
        if (product == null) {
            finish();
            return;
        }
        UserTable user = ForeignersApp.currentUser;
        //没有执行登录操作
        if (user == null) {
            finish();
            return;
        }
        // A uid that is empty or the literal text "null" counts as not logged in. saveUserInfo
        // uses the same test to detect an anonymous local user.
        if (TextUtils.isEmpty(user.uid) || "null".equals(user.uid)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Clearing disposes the polling interval and any pending requests, so their callbacks
            // stop arriving.
            compositeDisposable.clear();
        }
    }

    @Override
    protected void initView() {
        // Must exist before createPayOrder runs, since every onSubscribe in this class adds to it.
        compositeDisposable = new CompositeDisposable();
        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView = findViewById(R.id.title_view);

        productNameView = findViewById(R.id.product_name);
        priceView = findViewById(R.id.product_price);
        qrImageView = findViewById(R.id.product_qr);
        tipView = findViewById(R.id.pay_tip);

        bindProductInfo();
    }

    @Override
    protected void afterInit() {
        // Guards createPayOrder, which dereferences product.id, for the case where no product
        // extra was given.
        if (product == null) {
            return;
        }
        SoundPlayer.getInstance().play(SoundPlayer.QR_PAY_HELP);
        createPayOrder();
    }


    private void bindProductInfo() {
        tipView.setText("请使用微信扫码支付");
        if (product != null) {
            productNameView.setText(product.name);
            priceView.setText("￥ " + product.price);
        }
    }


    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }


    /**
     * 获取微信二位码
     */
    private void createPayOrder() {
        ForeignersApiService.INSTANCE
                .createQRcodePayOrder(product.id, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QRcodePayOrderInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(QRcodePayOrderInfoResp resp) {
                        // Code 1 is the only success value. Any other code or a null response
                        // shows the failure toast and leaves no QR image and no polling.
                        if (resp != null && resp.code == 1) {
                            // orderId must be stored before startOrderPolling, because each poll
                            // reads it and returns early while it is empty.
                            orderId = resp.order_id;
                            // The QR bitmap is square, with 180 dp per side as converted by
                            // DensityUtil.dp2px.
                            Bitmap qrCodeBitmap = QrCodeBitmap.createQrCode(resp.code_url, DensityUtil.dp2px(activity, 180.0F), DensityUtil.dp2px(activity, 180.0F));
                            qrImageView.setImageBitmap(qrCodeBitmap);

                            startOrderPolling();
                        } else {
                            ToastUtils.showShort("创建订单失败，稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("创建订单失败，稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void fetchUserInfo() {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A08", fromSource);
        // observeOn(io) moves delivery to an io thread, so saveUserInfo's UserDao and
        // LearnRecordDao calls run off the main thread. The second observeOn returns to the main
        // thread for the observer.
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<UserTable>() {
                    @Override
                    public void accept(final UserTable userTable) {
                        if (userTable != null) {
                            saveUserInfo(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserInfoObserver());
    }

    /**
     * Merges the server's user into local state in three cases. With the same uid, it keeps the
     * local Credits and updates the stored user. With a different uid, it deletes the local user
     * and every learn record before inserting the new one. With no local user, it just inserts.
     * user.uid must be non-null because equals is called on it.
     */
    private void saveUserInfo(UserTable user) {
        UserTable localUser = ForeignersApp.currentUser;
        if (localUser != null) {
            if (user.uid.equals(localUser.uid)) {
                user.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(user);
                UserDao.updateUser(user);
            } else {
                // The event is logged only when the replaced local user had an empty or "null"
                // uid. Its mark is built from the new uid, e.g. uid 42 gives "pay_42".
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    String mark = "pay_" + user.uid;
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", mark);
                }
                UserDao.deleteUser(ForeignersApp.currentUser);
                // All learn records are removed whenever the uid changes, so none carry over to
                // the new user.
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(user);
                UserDao.insertUser(user);
            }
        } else {
            ForeignersApp.applyUserData(user);
            UserDao.insertUser(user);
        }
    }

    private Observer<UserTable> createUserInfoObserver() {
        // Only registers its Disposable: the saving happens in doOnNext, and errors from the user
        // info request are ignored.
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(UserTable user) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void checkOrderStatus() {
        // Returns without a request while no order has been created.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        ForeignersApiService.INSTANCE.QRcodeOrderStatus(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RespData value) {
                        // Only code 1 means paid; other codes or errors leave the timer running,
                        // so the next tick asks again. On success, clear also disposes any other
                        // status requests still in flight, so overlapping polls cannot show the
                        // dialog twice.
                        if (value != null && value.code == 1) {
                            //需要手动结束定时器
                            compositeDisposable.clear();
                            //显示支付成功弹窗
                            showSuccessDialog();
                            //获取用户信息
                            fetchUserInfo();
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
     * 开始支付状态轮询
     */
    protected void startOrderPolling() {
        // The first tick comes after five seconds and the next ones every five seconds, giving
        // checks at 5 s, 10 s, 15 s. Each tick starts an independent status request, so a response
        // slower than five seconds overlaps the next one.
        Observable.interval(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        checkOrderStatus();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void closeActivity() {
        finish();
    }

    public void showSuccessDialog() {
        if (dialog == null) {
            dialog = new PaySuccessDialog();
        }
        // Stays false when there is no current user; it is true only for a logged-in user with an
        // empty name.
        boolean isNameEmpty = false;
        if (ForeignersApp.currentUser != null) {
            isNameEmpty = TextUtils.isEmpty(ForeignersApp.currentUser.name);
        }

        String contentTip = product.name + "开通成功";
        dialog.show(activity, contentTip, isNameEmpty)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the success dialog finishes the activity.
                        closeActivity();
                    }
                });
    }
}
