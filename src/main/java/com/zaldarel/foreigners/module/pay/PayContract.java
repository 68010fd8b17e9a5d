/*
 * Defines the contract for a VIP purchase screen. The presenter loads VIP products and popular
 * comments. The view receives the loading state, a banner text, the product list and the comments.
 */
package com.zaldarel.foreigners.module.pay;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.HotComment;
import com.zaldarel.foreigners.data.bean.VipProduct;

import java.util.List;

public interface PayContract {
    abstract class PayPresenter extends WeakViewPresenter<PayView> {
        abstract void loadHotComments();

        abstract void loadVipProducts();

        abstract void showMessage(String msg);
    }

    interface PayView extends UiStateCallback {
        void setLoading(boolean isLoading);

        void showVipProducts(List<VipProduct> product_list);

        void showBanner(String banner);

        void showHotComments(List<HotComment> run);
    }

    /**
     * Declares no members beyond what BaseMarker supplies.
     */
    interface PayViewMarker extends BaseMarker {
    }
}
