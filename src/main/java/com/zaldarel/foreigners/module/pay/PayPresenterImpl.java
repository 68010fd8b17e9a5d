/*
 * Fetches VIP products and hot comments through ForeignersApiService on an io thread and hands the
 * results to the attached PayView on the Android main thread. Each subscription's Disposable goes
 * into the inherited disposables container, so its lifetime is whatever that container's is. The
 * product request also drives the view's loading indicator. The comment request reports nothing
 * when it fails.
 */
package com.zaldarel.foreigners.module.pay;

import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.HotCommentRespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayPresenterImpl extends PayContract.PayPresenter {
    @Override
    public void onViewAttached() {

    }

    @Override
    void loadHotComments() {
        // Results pass straight through: a non-null response is shown even if its list is null.
        // Errors are dropped, so the view keeps whatever it showed before.
        ForeignersApiService.INSTANCE.getHotCommentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotCommentRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HotCommentRespData hotCommentRespData) {
                        if (hotCommentRespData != null) {
                            getView().showHotComments(hotCommentRespData.list);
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

    @Override
    void loadVipProducts() {
        ForeignersApiService.INSTANCE.getVipProductList("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        // Loading is switched on when the request is subscribed and switched off
                        // in onNext, onError and onComplete. A successful request therefore calls
                        // setLoading(false) twice.
                        getView().setLoading(true);
                    }

                    @Override
                    public void onNext(VipProductRespData respData) {
                        getView().setLoading(false);
                        if (respData != null) {
                            // The banner is shown for any non-null response, but products only
                            // when the list has at least one item. An empty or null list leaves
                            // the previous products on screen.
                            getView().showBanner(respData.banner);
                            List<VipProduct> product_list = respData.product_list;
                            if (product_list != null && product_list.size() > 0) {
                                getView().showVipProducts(respData.product_list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        getView().setLoading(false);
                    }
                });
    }

    @Override
    void showMessage(String msg) {

    }
}
