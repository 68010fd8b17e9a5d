/*
 * Offers up to three VIP plans fetched from the server and opens a payment screen for the one the
 * user picks. Products arrive from getHangProductList and are placed by vip_days into fixed slots
 * for 30, 180 and 365 days. Each slot's buy button carries its product as the view tag. A tap
 * launches VipPayActivity for a result, and result code 1 reports the purchase, sets result 1 here
 * and closes the screen. An optional countdown shows the end time passed in the intent, and the
 * product-list subscription is kept in disposables from initView until onDestroy.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ChronographCountDown;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SynonymProductListActivity extends NewBaseActivity {

    /**
     * Intent extra holding a long end time for the countdown; absent or 0 hides it.
     */
    public final static String EXTRA_END_TIME = "END_TIME_KEY";

    /**
     * Created in initView; loadProductList adds to it, so loading must start after initView.
     */
    protected CompositeDisposable disposables;

    private ImageView closeButton;

    private ChronographCountDown countDown;

    private RelativeLayout product1Layout;
    private RelativeLayout product2Layout;
    private RelativeLayout product3Layout;
    private RelativeLayout product1BuyButton;
    private RelativeLayout product2BuyButton;
    private RelativeLayout product3BuyButton;
    private StrokeGradientTextView product1Price;
    private StrokeGradientTextView product2Price;
    private StrokeGradientTextView product3Price;

    /**
     * Read in onPreCreate, before the views exist, and applied in refreshProductViews.
     */
    private long endTime;

    public List<VipProduct> products;
    /**
     * The product last sent to payment, so reportPurchase can send its id after a successful
     * result.
     */
    private VipProduct selectedProduct;

    private void startPayment(VipProduct product) {
        // Stored before launching so onActivityResult can report which product was bought.
        selectedProduct = product;
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", product);
        intent.putExtra("PAY_SOURCE_KEY", "课程-漫画课");
        // onActivityResult does not check this request code; it only looks at the result code.
        startActivityForResult(intent, 3);
    }

    private void refreshProductViews() {
        // The countdown is shown only for a positive end time.
        if (endTime > 0) {
            countDown.setEndTime(endTime);
            countDown.setVisibility(View.VISIBLE);
        } else {
            countDown.setVisibility(View.GONE);
        }

        // Products whose vip_days is not 30, 180 or 365 are ignored. With two products of the same
        // duration, the later one overwrites that slot's tag and price. For a list of a 30-day and
        // a 365-day product, slots 1 and 3 appear and slot 2 stays hidden.
        for (int i = 0; i < products.size(); i++) {
            VipProduct product = products.get(i);

            if (product.vip_days == 30) {
                product1Layout.setVisibility(View.VISIBLE);
                product1BuyButton.setTag(product);
                product1Price.setContent("￥" + product.price);
            } else if (product.vip_days == 180) {
                product2Layout.setVisibility(View.VISIBLE);
                product2BuyButton.setTag(product);
                product2Price.setContent("￥" + product.price);
            } else if (product.vip_days == 365) {
                product3Layout.setVisibility(View.VISIBLE);
                product3BuyButton.setTag(product);
                product3Price.setContent("￥" + product.price);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out transition is applied when the activity closes.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synonym_product_list;
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a pending product load so its callbacks no longer touch the views.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // A missing extra gives 0, which hides the countdown.
        endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the pay screen counts. It reports the stored product and passes
        // the same code 1 back to this screen's caller.
        if (resultCode == 1) {
            reportPurchase();
            setResult(1);
            finish();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        countDown = findViewById(R.id.chronograph_countdown);

        product1Layout = findViewById(R.id.product_1);
        product1BuyButton = findViewById(R.id.product_1_buy);
        product1Price = findViewById(R.id.product_1_buy_content);
        product2Layout = findViewById(R.id.product_2);
        product2BuyButton = findViewById(R.id.product_2_buy);
        product2Price = findViewById(R.id.product_2_buy_content);
        product3Layout = findViewById(R.id.product_3);
        product3BuyButton = findViewById(R.id.product_3_buy);
        product3Price = findViewById(R.id.product_3_buy_content);

        // All slots start hidden; refreshProductViews reveals only those matched by the response.
        product1Layout.setVisibility(View.GONE);
        product2Layout.setVisibility(View.GONE);
        product3Layout.setVisibility(View.GONE);

        product1BuyButton.setOnClickListener(this);
        product2BuyButton.setOnClickListener(this);
        product3BuyButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Loading starts after initView, since the callbacks use the views and the disposables
        // created there.
        loadProductList();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.product_1_buy:
            case R.id.product_2_buy:
            case R.id.product_3_buy:

                // Tags are set only in refreshProductViews, so a tap before any matching product
                // arrived does nothing.
                VipProduct product = (VipProduct) v.getTag();
                if (product != null) {
                    startPayment(product);
                }

                break;
        }
    }

    public void loadProductList() {
        // Requests the product list with the fixed code "11" on the io scheduler and delivers the
        // result on the main thread.
        ForeignersApiService.INSTANCE.getHangProductList("11")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The spinner is shown on subscribe and hidden on next, error or complete.
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData respData) {
                        showLoading(false);

                        if (respData != null) {
                            // A missing or empty list leaves all slots hidden and products
                            // unchanged.
                            if (respData.product_list != null && respData.product_list.size() > 0) {
                                products = respData.product_list;
                                refreshProductViews();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        // A failed load hides the spinner and shows a short failure toast; slots
                        // stay hidden.
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    public void reportPurchase() {
        // Nothing is reported unless a product was sent to payment.
        if (selectedProduct == null) return;
        // The report uses the same code "11" with the product id. Its response and errors are
        // ignored, and its Disposable is not added to disposables.
        ForeignersApiService.INSTANCE.reportWidgetsBuy("11", selectedProduct.id)
                .subscribeOn(Schedulers.io())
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
}
