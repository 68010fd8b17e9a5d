/*
 * Shows the monthly card offer. It reads a deadline from the intent, loads the month-card product,
 * and switches the panel between two states: a buy button with price, discount and deadline when
 * the card is not owned, and a remaining-days display with two course shortcuts when it is.
 * initView hides all three areas until loadMonthProduct returns and refreshVipPanel decides which
 * to show. Payment goes through VipPayActivity for a result; a result code of 1 reloads the
 * product, so the panel can flip to the owned state, and reports the purchase. Load subscriptions
 * are collected in a CompositeDisposable that onDestroy disposes.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.recommendcourse.RecommendCourseDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CustomerButton;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthProductActivity extends NewBaseActivity {


    public static final String endTimeKey = "END_TIME_KEY";
    protected CompositeDisposable disposables;
    private ImageView closeButton;
    private CustomerButton customButton;

    private LinearLayout vipDaysLayout;
    private StrokeGradientTextView vipDaysTitle;
    private StrokeGradientTextView vipDaysTitle2;
    private StrokeGradientTextView vipDays;
    private StrokeGradientTextView vipDays2;
    private LinearLayout btnLayout;
    private TextView startButton1;
    private TextView startButton2;

    private long endTime;
    private VipProduct product;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_month_product;
    }

    @Override
    protected void onPreCreate() {
        // A missing extra gives 0, which keeps refreshVipPanel on its branch that hides
        // everything.
        endTime = getIntent().getLongExtra(endTimeKey, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading lets the fresh had_buy value move the panel to the owned state. The reload and
        // the report run as independent asynchronous requests.
        if(resultCode == 1){
            loadMonthProduct();
            reportPurchase();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        customButton = findViewById(R.id.custom_btn);
        vipDaysLayout = findViewById(R.id.vip_days_layout);
        vipDaysTitle =  findViewById(R.id.vip_days_title);
        vipDaysTitle2 =  findViewById(R.id.vip_days_title_2);

        vipDays = findViewById(R.id.vip_days);
        vipDays2 = findViewById(R.id.vip_days_2);
        btnLayout = findViewById(R.id.btn_layout);
        startButton1 =  findViewById(R.id.start_1);
        startButton2 =  findViewById(R.id.start_2);
        startButton1.setOnClickListener(this);
        startButton2.setOnClickListener(this);

        // All three areas start hidden, so no empty price or day count shows before the product
        // arrives.
        customButton.setVisibility(View.GONE);
        vipDaysLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
    }

    @Override
    protected void afterInit() {
        loadMonthProduct();
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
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
            // Each course button builds a RecommendCourse from fixed id, name, text and media
            // links and passes it under RECOMMEND_COURSE_KEY; none of this comes from the server.
            case R.id.start_1:
                Intent i1 = new Intent(activity, RecommendCourseDetailActivity.class);
                RecommendCourse course1 = new RecommendCourse();
                course1.id = 3;
                course1.name = "从零开始学音标";
                course1.introduce = "学习音标可以帮助快速掌握单词发音，并且提升发音的准确度。本课程共48节，将为你全面讲解美式英语的所有发音。";
                course1.imageurl = "http://cdn.courses.example/wordbook/image/2019/0821/aeb6de34-c3fb-11e9-910d-00163e0545b4.jpg";
                course1.thumbnailurl = "http://cdn.courses.example/wordbook/image/2019/0816/f3380424-c00a-11e9-8290-00163e0545b4.jpg";
                course1.videourl = "http://cdn.courses.example/wordbook/video/2019/0905/7a3f54ee-cfcf-11e9-b6e6-00163e0545b4.mp4";
                i1.putExtra("RECOMMEND_COURSE_KEY", course1);
                startActivity(i1);
                break;
            case R.id.start_2:
                Intent i2 = new Intent(activity, RecommendCourseDetailActivity.class);
                RecommendCourse course2 = new RecommendCourse();
                course2.id = 2;
                course2.name = "26个字母怎么读";
                course2.introduce = "别再读“达不溜”，“挨路”了，快学一下标准的吧！";
                course2.imageurl = "http://cdn.courses.example/wordbook/image/2019/0821/ca8bcdc2-c3fb-11e9-910d-00163e0545b4.jpg";
                course2.thumbnailurl = "http://cdn.courses.example/wordbook/image/2019/0905/5bb9778c-cfd1-11e9-82ce-00163e0545b4.jpg";
                course2.videourl = "http://cdn.courses.example/wordbook/video/2019/0828/4f1ea4be-c989-11e9-8e61-00163e0545b4.mp4";
                i2.putExtra("RECOMMEND_COURSE_KEY", course2);
                startActivity(i2);
                break;
        }
    }

    private void openVipPay(VipProduct product) {
        // There is no null check here; the only caller, the custom button's listener, checks
        // product first.
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", product);
        intent.putExtra("PAY_SOURCE_KEY", "月卡-" + product.name);
        MonthProductActivity.this.startActivityForResult(intent, 3);
    }

    private void refreshVipPanel() {
        // Both a positive deadline and a loaded product are required before anything is shown.
        if (endTime > 0 && product != null) {
            customButton.setVisibility(View.VISIBLE);
            customButton.setPrice("月卡","￥"+product.price,"");
            float cutDown = product.cut_down;
            // The percentage saved against cut_down, truncated by the int cast. For example,
            // cut_down 30 and price 18 give (30 - 18) / 30 * 100 = 40, shown as "40%".
            double descount = (double) (cutDown - product.price) / cutDown * 100;
            customButton.setDiscountNum((int)descount+"%");
            customButton.setEndTime(endTime);
            // product is checked again at click time because a later reload may replace it.
            customButton.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (product != null) {
                        openVipPay(product);
                    }
                }
            });

            vipDaysLayout.setVisibility(View.VISIBLE);
            // had_buy equal to 1 means owned: the days left and the course buttons are shown and
            // the buy button is hidden.
            if (product.had_buy == 1) {//已购买
                int daysBetween = 0;
                // An empty expiry_time or the literal text "null" leaves the count at 0.
                if (!TextUtils.isEmpty(product.expiry_time) && !"null".equals(product.expiry_time)) {
                    // 今天到到期日的天数
                    daysBetween = DateUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), product.expiry_time);
                    // An expiry date already in the past gives a negative count, which is clamped
                    // to 0.
                    if (daysBetween < 0) {
                        daysBetween = 0;
                    }
                }
                // The title and the day value each exist as a pair of views, and both copies get
                // the same text.
                vipDaysTitle.setContent("有效期剩余");
                vipDaysTitle2.setContent("有效期剩余");
                vipDays.setContent(daysBetween + "");
                vipDays2.setContent(daysBetween + "");

                customButton.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
            } else {//未购买
                vipDaysTitle.setContent("有效期持续");
                vipDaysTitle2.setContent("有效期持续");
                // When not owned, the card's length in days is shown instead of the days
                // remaining.
                vipDays.setContent(product.vip_days + "");
                vipDays2.setContent(product.vip_days + "");

                customButton.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
            }
        } else {
            //没有月卡产品或截止时间
            customButton.setVisibility(View.GONE);
            vipDaysLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        }
    }

    public void loadMonthProduct() {
        // The same "7" is sent as the id in reportPurchase.
        ForeignersApiService.INSTANCE.getHangProductList("7")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator is shown on subscribe and hidden on next, on error
                        // and on complete.
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData data) {
                        showLoading(false);
                        if (data != null) {
                            if (data.product_list != null && data.product_list.size() > 0) {
                                // Only the first product is used. An empty list leaves product at
                                // its previous value, so a reload keeps the old one.
                                product = data.product_list.get(0);
                            }
                        }
                        // Called for empty responses too, so the panel stays hidden when no
                        // product has ever loaded.
                        refreshVipPanel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    public void reportPurchase() {
        if (product == null) {
            return;
        }
        // The response and errors are ignored, and the subscription is not added to disposables.
        ForeignersApiService.INSTANCE.reportWidgetsBuy("7", product.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData basemodel) {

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
