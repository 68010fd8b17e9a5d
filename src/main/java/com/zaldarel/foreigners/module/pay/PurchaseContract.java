/*
 * Declares the presenter and view contract for buying a VIP product through the Ali and Wx
 * channels. The presenter creates an order per channel, starts the matching payment from the order
 * response, handles the Ali result map and order errors, and queries the payment status by order
 * id. The view supplies its Activity, shows the status or success, hides loading and can close
 * itself.
 */
package com.zaldarel.foreigners.module.pay;

import android.app.Activity;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.net.resp.AliOrderInfoResp;
import com.zaldarel.foreigners.net.resp.WXOrderInfoResp;

import java.util.Map;

public interface PurchaseContract {
    abstract class PurchasePresenter extends WeakViewPresenter<PurchaseView> {
        abstract void createAliOrder(VipProduct product);
        abstract void createWxOrder(VipProduct product);
        abstract void startWxPay(WXOrderInfoResp resp);
        abstract void startAliPay(AliOrderInfoResp resp);
        abstract void handleOrderError(String message);
        abstract void handleAliPayResult(Map<String, String> result);

        abstract void queryPayStatus(String orderId);
    }

    interface PurchaseView extends UiStateCallback {
        void finishView();
        Activity getCurrentActivity();

        void showPayStatus(int status, boolean byUser);
        void showPaySuccess();

        void hideLoading();
    }

    interface PurchaseViewMarker extends BaseMarker {
    }
}
