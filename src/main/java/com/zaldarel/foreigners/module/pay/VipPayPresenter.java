/*
 * Runs the purchase of a VIP product through either Alipay or WeChat Pay and applies what the
 * purchase grants. createAliOrder and createWxOrder store the product, ask the server for an
 * order, keep its order number and pass the response to startAliPay or startWxPay. The Alipay
 * result returns through handleAliPayResult, and queryPayStatus leads straight to the same
 * onPaySuccess. onPaySuccess reports the purchase source, grants gems and level points, then
 * either shows success at once or reloads the user from the server, rewrites the local user and
 * refills hp. The fields product, orderNo, source and vipEndDate carry state between these steps,
 * and onViewAttached must run before any WeChat call because it creates wxApi and sets the
 * vipEndDate baseline.
 */
package com.zaldarel.foreigners.module.pay;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AliOrderInfoResp;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.WXOrderInfoResp;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员支付一些操作类。
 *      1. 创建订单
 *      2. 调起支付环境
 *      3. 支付结果返回的分析
 *      4. 判定支付成功后更新服务器数据逻辑
 */
public class VipPayPresenter extends PurchaseContract.PurchasePresenter {

    private static final String TAG = "VipPayPresenter";
    /**
     * Created in onViewAttached and null until then; createWxOrder and startWxPay call it without
     * a null check.
     */
    private IWXAPI wxApi;

    /**
     * Set by whichever create-order method ran last; onPaySuccess and the grant helpers branch on
     * its flag, and when it is null only the server user refresh runs.
     */
    private VipProduct product;
    /**
     * source holds the text passed to handleOrderError and is searched for substrings and sent in
     * reports; orderNo stays null until an order is created, and reportBuySource skips the report
     * while it is empty.
     */
    private String source = "", orderNo;
    /**
     * Baseline membership end date from onViewAttached; the user observer compares the server
     * value against it to tell whether the purchase changed the membership.
     */
    private String vipEndDate = "";

    @Override
    void createAliOrder(final VipProduct vipProduct) {
        this.product = vipProduct;
        String openId = ForeignersApp.currentUser.uid;
        // The current uid fills both of the first two arguments, and isRenew becomes "1" or an
        // empty string.
        ForeignersApiService.INSTANCE.createAliOrder(openId,
                openId, vipProduct.id, vipProduct.isRenew ? "1" : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AliOrderInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in the shared disposables before the loading indicator is
                        // shown.
                        disposables.add(d);
                        getView().showLoading(true);
                    }

                    @Override
                    public void onNext(AliOrderInfoResp respData) {
                        getView().showLoading(false);
                        // Only code 1 counts as a created order; a null response or any other code
                        // shows a toast and the error view, and payment never starts.
                        if (respData!=null && respData.code == 1) {
                            // The trade number is taken from the signed order string before
                            // payment so that onPaySuccess can report it.
                            orderNo = parseOutTradeNo(respData.order_string);
                            startAliPay(respData);
                        } else {
                            ToastUtils.showShort("创建订单失败，请重新购买");
                            getView().showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {
                        getView().showLoading(false);
                    }
                });
    }

    @Override
    void createWxOrder(final VipProduct vipProduct) {
        this.product = vipProduct;
        // The installed WeChat client's supported API level must reach this threshold; below it no
        // order is requested and only a toast and the error view appear.
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            String openId = ForeignersApp.currentUser.uid;
            ForeignersApiService.INSTANCE.createWXOrder(openId,
                    openId,
                    vipProduct.id,
                    vipProduct.isRenew ? "1" : "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WXOrderInfoResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                            getView().showLoading(true);
                        }

                        @Override
                        public void onNext(WXOrderInfoResp respData) {
                            getView().showLoading(false);
                            if (respData != null && respData.code == 1) {
                                // For WeChat the prepay id stands in as the order number reported
                                // after payment.
                                orderNo = respData.prepayid;
                                startWxPay(respData);
                            } else {
                                ToastUtils.showShort("创建订单失败，请重新购买");
                                getView().showError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showLoading(false);
                            getView().showError();
                        }

                        @Override
                        public void onComplete() {
                            getView().showLoading(false);
                        }
                    });
        } else {
            ToastUtils.showShort("微信版本过低，不支持支付功能");
            getView().showError();
        }
    }

    @Override
    void handleOrderError(String errorMsg) {
        // Only records the text as the purchase source; onPaySuccess, grantMembership and the user
        // observer read it later.
        source = errorMsg;
    }

    /**
     * 开启支付宝支付环境
     *
     * @param orderInfo 服务端返回的订单信息
     */
    @Override
    void startAliPay(AliOrderInfoResp orderInfo) {
        // payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread and
        // the result is posted back to the UI thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getView().getCurrentActivity());
                final Map<String, String> result = alipay.payV2(orderInfo.order_string, true);
                Log.i("msp", result.toString());
                // If the view detached while paying, the result is dropped and no success or
                // failure handling runs.
                if (getView() != null) {
                    getView().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleAliPayResult(result);
                        }
                    });
                }
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    @Override
    void startWxPay(WXOrderInfoResp resp) {
        // With no pre_entrustweb_id a standard PayReq is built from the server's signed fields;
        // otherwise the request goes through a business webview of type 12 carrying only that id.
        if (TextUtils.isEmpty(resp.pre_entrustweb_id)) {
            PayReq request = new PayReq();
            request.appId = resp.appid;
            request.partnerId = resp.partnerid;
            request.prepayId = resp.prepayid;
            request.nonceStr = resp.noncestr;
            request.timeStamp = resp.timestamp;
            request.packageValue = resp.packageValue;
            request.sign = resp.sign;
            request.extData = "app data";
            wxApi.sendReq(request);
        } else {  // 有 pre_entrustweb_id 时通过业务网页发起
            WXOpenBusinessWebview.Req req1 = new WXOpenBusinessWebview.Req();
            req1.businessType = 12;
            HashMap<String, String> map = new HashMap<>();
            map.put("pre_entrustweb_id", resp.pre_entrustweb_id);
            req1.queryInfo = map;
            wxApi.sendReq(req1);
        }
    }

    @Override
    void handleAliPayResult(final Map<String, String> map) {
        // Of the parsed result only resultStatus is checked; any value other than "9000",
        // including null, takes the failure branch.
        PayResult payResult = new PayResult(map);
        payResult.parse();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            // 判定resultStatus 为9000则代表支付成功
            onPaySuccess();
        } else {
            // 判定resultStatus 为非"9000"则代表可能支付失败
            ToastUtils.showShort("支付失败");
            if (getView() != null)
                getView().showError();
        }
    }

    /**
     * 直接按支付成功处理
     */
    @Override
    void queryPayStatus(String outTradeNo) {
        // outTradeNo is ignored; no status is queried before the success handling.
        onPaySuccess();
    }

    /**
     * 解析订单号
     *
     * @param orderInfo
     * @return
     */
    private String parseOutTradeNo(String orderInfo) {
        // Returns "" when the string has no biz_content field or when decoding or JSON parsing
        // throws. Example: a decoded string "app_id=x&biz_content={"out_trade_no":"A1"}&sign=y"
        // splits on "&", the second part is parsed as JSON and "A1" is returned.
        String tradeNo = "";
        try {
            String aliString = URLDecoder.decode(orderInfo, "UTF-8");
            String[] split = aliString.split("&");
            for (String s : split) {
                if (s.startsWith("biz_content=")) {
                    String bizJson = s.substring("biz_content=".length());
                    JSONObject jsonObject = new JSONObject(bizJson);
                    tradeNo = jsonObject.getString("out_trade_no");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeNo;
    }

    /**
     * 不同的支付方式，收来的支付成功的回调结果
     */
    private void onPaySuccess() {
        // 上报购买来源
        reportBuySource(orderNo, source);
        // Gems and level points are granted before the UI branch, so they apply whichever way the
        // branch below goes.
        grantVipGems();
        grantLevelBonus();

        if (product != null) {
            // Flags 8, 41 and 61 show success immediately without reloading the user, and flag 41
            // also plays the ribbon sound; every other flag reloads user info, which decides the
            // dialog.
            if (product.flag == 8
                        || product.flag == 41
                        || product.flag == 61) {
                if (product.flag == 41)
                    SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);
                if (getView() != null)
                    getView().showPaySuccess();
            } else
                requestUserInfo2();
        } else {
            requestUserInfo2();
        }
        // Widget ids are chosen by substrings of the source text: a preview source reports
        // "10086", a comic-note source reports "11", and any other source reports nothing.
        if (!TextUtils.isEmpty(source)) {
            if (source.contains("预览"))
                reportWidgetsBuy("10086");
            else if (source.contains("漫画妙记"))
                reportWidgetsBuy("11");
        }
    }

    /**
     * 发放赠送的钻石
     */
    private void grantVipGems() {
        if (product != null) {
            // Flag 41 reads its gem count by parsing product.introduce, so a non-numeric introduce
            // throws NumberFormatException out of onPaySuccess; flag 52 uses gemNum. Both pass 26
            // as the second argument.
            if (product.flag == 41 ||
                    product.flag == 52) {
                if (product.flag == 41) {
                    int gemCount = Integer.parseInt(product.introduce);
                    PropertyManager.getInstance().addGemCount(gemCount, 26);
                } else if (product.flag == 52) {
                    int gemCount = product.gemNum;
                    PropertyManager.getInstance().addGemCount(gemCount, 26);
                }
            }
        }
    }

    /**
     * 升级奖励
     */
    private void grantLevelBonus() {
        if (product != null) {
            // Only flag 31 with a target level above 1 grants points; the amount is the unlock
            // points of that level, stored locally and then reported to the server.
            if (product.flag == 31 && product.level>1) {
                int point = MembershipManager.getInstance().getLevelAt(product.level).getUnlockPoints();
                PropertyManager.getInstance().setMemberPoints(point);
                PropertyManager.getInstance().reportPoints(point);
            }
        }
    }

    /**
     * 支付成功后，向服务器请求更新用户的会员信息
     * 1. 从服务器拉取用户数据，存在本地
     * 2. 更新会员的权限属性
     */
    private void requestUserInfo2() {
        AppLogger.verbose("VipPay", "requestUserInfo()");
        // The first observeOn moves the doOnNext database and membership work onto an io thread;
        // the second returns to the main thread for the observer.
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) throws Exception {
                        // The local user is applied before grantMembership so that it reads the
                        // daily video limit only after the server data is in place.
                        if (null != userTable) {
                            updateLocalUser(userTable);
                            grantMembership();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserObserver());
    }

    private void updateLocalUser(UserTable table) {
        UserTable curUser = ForeignersApp.currentUser;
        if (null != curUser) {
            // For the same uid the locally held Credits overwrite the server value before saving;
            // for a different uid the old user row and all learn records are deleted and the new
            // user is inserted.
            if (table.uid.equals(curUser.uid)) {
                table.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(table);
                UserDao.updateUser(table);
            } else {
                // The event is logged only when the previous uid was empty or the literal text
                // "null".
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) ||
                        "null".equals(ForeignersApp.currentUser.uid))
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "pay_" + table.uid);
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(table);
                UserDao.insertUser(table);
            }
        } else {
            ForeignersApp.applyUserData(table);
            UserDao.insertUser(table);
        }
    }

    private Observer<UserTable> createUserObserver() {
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                if (getView() != null)
                    getView().showLoading(true);
            }

            @Override
            public void onNext(UserTable userTable) {
                AppLogger.verbose("VipPay", "UpdateUserObserver onNext()");
                if (getView() != null)
                    getView().showLoading(false);
                // A changed end date, including a null one from the server, counts as a successful
                // upgrade: an event is logged, the baseline is moved and the pay status is shown.
                // An unchanged date closes the view instead.
                if (userTable != null && !vipEndDate.equals(userTable.vip_end_date)) {
                    AppLogger.verbose("VipPay", "UpdateUserObserver showSuccessDialog()");
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A03", source);
                    vipEndDate = userTable.vip_end_date;
                    if (getView() != null) {
                        int levelType = MembershipManager.getInstance().getLevelType();
                        // The second argument is true only when the bought product targets a level
                        // above 1.
                        getView().showPayStatus(levelType, product != null && product.level>1);
                    }
                } else {
                    AppLogger.verbose("VipPay", "UpdateUserObserver finishActivity()");
                    if (getView() != null)
                        getView().finishView();
                    // Logs the current uid joined to the unchanged end date with "_".
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E07_A01",
                            ForeignersApp.currentUser.uid + "_" + vipEndDate);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.verbose("VipPay", "UpdateUserObserver onError()" + e.getLocalizedMessage());
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError();
                }
            }

            @Override
            public void onComplete() {
                if (getView() != null)
                    getView().showLoading(false);
            }
        };
    }

    private void grantMembership() {
        if (null != product) {
            // Flags 31, 51 and 52 refill hp to the daily video limit, report it and reset the
            // recovery start to 0; other flags leave hp alone.
            if (product.flag == 31 ||
                    product.flag == 51 ||
                    product.flag == 52) {

                // source starts as "" and is reassigned only by handleOrderError, so this check is
                // safe unless that method was given null.
                if (source.contains("恢复体力"))
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A04", "开通VIP");
                // 续费赠送体力。需要等服务器同志用户信息后马上设置
                int dailyLimit = MembershipManager.getInstance().getDailyVideoLimit();
                PropertyManager.getInstance().setHpCount(dailyLimit);
                PropertyManager.getInstance().reportPropHp(dailyLimit);
                PropertyManager.getInstance().setHpRecoverStart(0);
            }
        }
    }

    /**
     * 上报购买来源
     *
     * @param orderNo 下单时返回的订单号
     * @param buyFrom 支付来源
     */
    public void reportBuySource(String orderNo, String buyFrom) {
        // Without an order number nothing is sent; the server response and any error are ignored.
        if (TextUtils.isEmpty(orderNo))
            return;
        Observable<RespData> observable = ForeignersApiService.INSTANCE
                .reportBuySource(orderNo, buyFrom);
        observable.subscribeOn(Schedulers.io())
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

    /**
     * 上报组件购买
     *
     * @param orderNo 购买来源的组件标识
     */
    public void reportWidgetsBuy(String orderNo) {
        // Nothing is sent without a product; the widget id goes out together with the product id,
        // and the result is ignored.
        if (product == null)
            return;
        Observable<RespData> observable = ForeignersApiService.INSTANCE
                .reportWidgetsBuy(orderNo, product.id);
        observable.subscribeOn(Schedulers.io())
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
    public void onViewAttached() {
        // Creates the WeChat API used by createWxOrder and startWxPay, and takes the end-date
        // baseline from the current user, which must be non-null here.
        wxApi = WXAPIFactory.createWXAPI(ForeignersApp.appContext, "YOUR_WX_APP_ID");
        vipEndDate = ForeignersApp.currentUser.vip_end_date;
    }
}
