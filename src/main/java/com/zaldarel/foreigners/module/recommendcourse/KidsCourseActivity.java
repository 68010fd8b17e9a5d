/*
 * Shows a recommended course as three cards plus an optional bundle-price banner, and sends taps
 * to a chapter list or a VIP payment screen. onPreCreate reads the course and countdown end time
 * from the launching intent, and afterInit requests the course's parts. onNext stores them in
 * courses and calls bindCards, which fills the cards and then calls bindDealBanner. A child screen
 * that returns result code 1 makes onActivityResult reload the parts and report the purchase of
 * selectedProduct. Load subscriptions go into compositeDisposable so onDestroy can cancel them.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.PartListRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CustomerButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐课程 level 列表
 */
public class KidsCourseActivity extends NewBaseActivity {
    /**
     * Intent extra keys read in onPreCreate; openCurriculum passes its course under the same
     * literal value as RECOMMEND_COURSE_EXTRA.
     */
    public static final String RECOMMEND_COURSE_EXTRA = "RECOMMEND_COURSE_KEY";
    public static final String END_TIME_EXTRA = "END_TIME_KEY";

    /**
     * Holds each part-list subscription added in onSubscribe; onDestroy clears it so a response
     * arriving after destruction is not delivered.
     */
    protected CompositeDisposable compositeDisposable;

    private RecommendCourse recommendCourse;
    /**
     * Countdown end for the bundle banner; zero or less hides the banner. bindCards sets it to 0
     * once any of the first three courses is bought, and nothing here sets it again, so the banner
     * stays hidden for the rest of this screen's life.
     */
    private long endTime;
    /**
     * Product of the last course sent to the payment screen; reportWidgetBuy reports it and does
     * nothing while it is null.
     */
    private VipProduct selectedProduct;

    //view
    private ImageView closeButton;
    /**
     * The card containers, try-play icons and price labels are parallel lists indexed 0 to 2,
     * filled in layout order in initView; bindCards reads the first three entries of each.
     */
    private List<RelativeLayout> cardLayouts;
    //试玩按钮
    private List<ImageView> tryPlayViews;
    private List<TextView> startTextViews;
    private CustomerButton customButton;

    private List<RecommendCourse> courses;
    /**
     * The fourth entry of the loaded list, offered as the bundle in the bottom banner; null when
     * the list has exactly three entries.
     */
    private RecommendCourse dealCourse;

    /**
     * 进入课程目录页面
     */
    private void openCurriculum(RecommendCourse course) {
        Intent intent = new Intent(activity, CurriculumListActivity.class);
        intent.putExtra("RECOMMEND_COURSE_KEY", course);
        // Request code 2; onActivityResult does not check request codes, so only the result code
        // decides whether data is reloaded.
        startActivityForResult(intent, 2);
    }

    /**
     * 进入vip支付页面
     */
    private void openVipPay(RecommendCourse course) {
        // Remembered before leaving so a successful return can report this product.
        selectedProduct = course.product;
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", course.product);
        // Source label sent with the payment: the fixed prefix followed by the course name.
        intent.putExtra("PAY_SOURCE_KEY", "课程-" + course.name);
        startActivityForResult(intent, 3);
    }

    /**
     * 绑定底部购买条
     */
    private void bindDealBanner() {
        //判断是否显示购买条
        if (endTime <= 0 || dealCourse == null) {
            customButton.setVisibility(View.GONE);
            return;
        }
        customButton.setVisibility(View.VISIBLE);
        // Shows the bundle price next to cut_down as the comparison price.
        customButton.setPrice("限时打包价", "￥" + dealCourse.product.price, dealCourse.product.cut_down + "");
        // Percentage saved, truncated toward zero: with cut_down 100 and price 60 this is (100 -
        // 60) / 100 * 100 = 40, shown as "40%". The double casts keep the ratio from being
        // truncated before it is multiplied by 100.
        int discount = (int) (((double) (dealCourse.product.cut_down - dealCourse.product.price) / (double) dealCourse.product.cut_down) * 100);
        customButton.setDiscountNum(discount + "%");
        customButton.setEndTime(endTime);
        customButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so the click uses whichever bundle the latest
                // bind stored.
                if (dealCourse != null) {
                    openVipPay(dealCourse);
                }
            }
        });
    }

    private void bindCards() {
        // With fewer than three entries the cards stay hidden and dealCourse keeps its value, but
        // the banner is still rebound below.
        if (courses != null && courses.size() >= 3) {
            // Only the first three courses get cards; the tags let widgetClick recover the course
            // from the tapped view.
            for (int i = 0; i < 3; i++) {
                RecommendCourse course = courses.get(i);
                tryPlayViews.get(i).setTag(course);
                startTextViews.get(i).setTag(course);
                ((TextView) cardLayouts.get(i).findViewById(R.id.course_name)).setText(course.name);
                //判断是否已经购买
                if (course.had_buy == 1) {
                    // A bought course shows an enter label in smaller text instead of a price, and
                    // clearing endTime here hides the banner on the bindDealBanner call below.
                    startTextViews.get(i).setTextSize(11);
                    startTextViews.get(i).setText("进入课程");
                    endTime = 0;
                } else {
                    startTextViews.get(i).setTextSize(16);
                    startTextViews.get(i).setText("￥" + course.product.price);
                }
            }
            for (int j = 0; j < cardLayouts.size(); j++) {
                cardLayouts.get(j).setVisibility(View.VISIBLE);
            }
            // A fourth entry becomes the bundle; any entries after it are ignored.
            if (courses.size() > 3) {
                dealCourse = courses.get(3);
            } else {
                dealCourse = null;
            }
        }
        bindDealBanner();
    }

    /**
     * 获取level 列表
     */
    public void loadCourseParts(RecommendCourse course) {
        // The course id is sent as a string; the request runs on the io scheduler and its
        // callbacks arrive on the main thread.
        ForeignersApiService.INSTANCE.getCoursePartList(course.id + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PartListRespData>() {
                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator shows from subscription until onNext, onError or
                        // onComplete hides it.
                        showLoading(true);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PartListRespData data) {
                        showLoading(false);
                        // A null payload keeps the previous list, and bindCards still rebinds it.
                        if (data != null) {
                            courses = data.list;
                        }
                        bindCards();
                    }
                });
    }


    /**
     * 上报购买行为
     */
    public void reportWidgetBuy() {
        // Nothing to report until a course has been sent to payment.
        if (selectedProduct == null) {
            return;
        }
        // The type "6" is passed as given; every callback is empty, so the outcome is ignored, and
        // this subscription is not added to compositeDisposable.
        ForeignersApiService.INSTANCE.reportWidgetsBuy("6", selectedProduct.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kids_course;
    }

    @Override
    protected void onPreCreate() {
        // A missing course finishes the activity; afterInit checks again so no request is made
        // with a null course.
        recommendCourse = (RecommendCourse) getIntent().getSerializableExtra(RECOMMEND_COURSE_EXTRA);
        // Defaults to 0 when the extra is absent, which keeps the banner hidden.
        endTime = getIntent().getLongExtra(END_TIME_EXTRA, 0);
        if (recommendCourse == null) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from either child screen triggers a reload, so the cards show the new
        // purchase state, followed by the report.
        if (resultCode == 1) {
            //重新加载
            loadCourseParts(recommendCourse);
            reportWidgetBuy();
        }
    }

    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        cardLayouts = new ArrayList<>();
        cardLayouts.add((RelativeLayout) findViewById(R.id.card_layout_1));
        cardLayouts.add((RelativeLayout) findViewById(R.id.card_layout_2));
        cardLayouts.add((RelativeLayout) findViewById(R.id.card_layout_3));

        tryPlayViews = new ArrayList<>();
        tryPlayViews.add((ImageView) findViewById(R.id.try_play_1));
        tryPlayViews.add((ImageView) findViewById(R.id.try_play_2));
        tryPlayViews.add((ImageView) findViewById(R.id.try_play_3));

        startTextViews = new ArrayList<>();
        startTextViews.add((TextView) findViewById(R.id.start_1));
        startTextViews.add((TextView) findViewById(R.id.start_2));
        startTextViews.add((TextView) findViewById(R.id.start_3));

        customButton = (CustomerButton) findViewById(R.id.custom_btn);
        // The banner and cards start hidden until bindCards has data.
        customButton.setVisibility(View.GONE);


        for (int j = 0; j < cardLayouts.size(); j++) {
            cardLayouts.get(j).setVisibility(View.GONE);
        }
        for (int k = 0; k < tryPlayViews.size(); k++) {
            tryPlayViews.get(k).setOnClickListener(this);
        }
        for (int m = 0; m < startTextViews.size(); m++) {
            startTextViews.get(m).setOnClickListener(this);
        }
    }

    @Override
    protected void afterInit() {
        if (recommendCourse == null) {
            return;
        }
        //加载数据
        loadCourseParts(recommendCourse);

    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // clear() disposes pending requests but leaves the container usable.
            compositeDisposable.clear();
        }
        super.onDestroy();
    }


    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.try_play_1:
            case R.id.try_play_2:
            case R.id.try_play_3:
                // The tag was set by bindCards; try-play opens the chapter list whether or not the
                // course is bought.
                RecommendCourse course = (RecommendCourse) view.getTag();
                openCurriculum(course);
                break;
            case R.id.start_1:
            case R.id.start_2:
            case R.id.start_3:
                RecommendCourse vipCourse = (RecommendCourse) view.getTag();
                // A bought course opens its chapter list; any other course goes to payment for
                // that single course.
                if (vipCourse.had_buy == 1) {
                    //拉去章节目录
                    openCurriculum(vipCourse);
                } else {
                    //打开购买界面
                    openVipPay(vipCourse);
                }
                break;
        }
    }
}
