/*
 * Lists the parts of a recommended course as rows in a vertical container and offers one leftover
 * entry as a bundle in a bottom banner. After onPreCreate reads the launch extras, loadCourseParts
 * fetches the parts and bindParts splits them. Entries whose id is a key of partIconResByIndex
 * become PartItemView rows, and any other entry becomes dealCourse and is removed from courses.
 * Row taps record selectedProduct through itemClickListener. A return with result code 1 reloads
 * the list, and for course 11 it also passes result 1 back to the caller and reports the purchase.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldarel.foreigners.widget.PartItemView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 推荐课程 level 列表
 */
public class PartListActivity extends NewBaseActivity {
    /**
     * Extra keys read in onPreCreate.
     */
    public static final String RECOMMEND_COURSE_EXTRA = "RECOMMEND_COURSE_KEY";
    public static final String HANGVIEW_ID_EXTRA = "HANGVIEW_ID_KEY";
    public static final String END_TIME_EXTRA = "END_TIME_KEY";

    protected CompositeDisposable compositeDisposable;

    private RecommendCourse recommendCourse;
    /**
     * Optional value passed to reportWidgetBuy as its type; nothing is reported when it is empty.
     */
    private String hangViewId;
    private long endTime;
    private VipProduct selectedProduct;

    /**
     * Maps part ids to icon resources. Within this class only its keys are read, and they decide
     * which entries are shown as rows.
     */
    public static final Map<Integer, Integer> partIconResByIndex = new HashMap<Integer, Integer>() {
        {
            put(5, R.mipmap.grammar_1);
            put(6, R.mipmap.grammar_2);
            put(7, R.mipmap.parent_child_1);
            put(8, R.mipmap.parent_child_2);
            put(9, R.mipmap.parent_child_3);
        }
    };

    //view
    private ImageView closeButton;
    private LinearLayout partContainer;

    private RelativeLayout bottomLayout;
    private CustomerButton customButton;

    private List<RecommendCourse> courses;
    private RecommendCourse dealCourse;

    /**
     * One listener shared by every row; it records the tapped course's product so a later purchase
     * report can name it.
     */
    private PartItemView.CourseClickListener itemClickListener = new PartItemView.CourseClickListener() {
        @Override
        public void onCourseClick(RecommendCourse course) {
            selectedProduct = course.product;
        }
    };

    /**
     * 进入vip支付页面
     */
    private void openVipPay(RecommendCourse course) {
        selectedProduct = course.product;
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", course.product);
        intent.putExtra("PAY_SOURCE_KEY", "课程-" + course.name);
        startActivityForResult(intent, 3);
    }


    /**
     * Same banner rule as the kids page: hidden when endTime is zero or less or no bundle exists,
     * otherwise filled with the bundle price, discount and countdown.
     */
    private void bindDealBanner() {
        //判断是否显示购买条
        if (endTime <= 0 || dealCourse == null) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        customButton.setPrice("限时打包价", "￥" + dealCourse.product.price, dealCourse.product.cut_down + "");
        // Truncated percentage saved: cut_down 200 and price 150 give (200 - 150) / 200 * 100 =
        // 25, shown as "25%".
        int discount = (int) (((double) (dealCourse.product.cut_down - dealCourse.product.price) / (double) dealCourse.product.cut_down) * 100);
        customButton.setDiscountNum(discount + "%");
        customButton.setEndTime(endTime);
        customButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealCourse != null) {
                    openVipPay(dealCourse);
                }
            }
        });
    }

    private void bindParts() {
        // Clearing first keeps a reload from appending duplicate rows.
        partContainer.removeAllViews();
        if (courses != null && courses.size() > 0) {
            Iterator<RecommendCourse> iterator = courses.iterator();
            while (iterator.hasNext()) {
                RecommendCourse course = iterator.next();
                // Ids outside the map are taken as the bundle, and if several appear the last one
                // wins; removing through the iterator avoids a ConcurrentModificationException.
                if (!partIconResByIndex.containsKey(course.id)) {
                    dealCourse = course;
                    iterator.remove();
                } else {
                    // Each row records the outer course id as its parent.
                    course.parentId = recommendCourse.id;
                    PartItemView partLayout = new PartItemView(activity);
                    partLayout.setRecommendCourse(course);
                    ((TextView) partLayout.findViewById(R.id.course_name)).setText(course.name);
                    partLayout.setOnClickInterface(itemClickListener);
                    partContainer.addView(partLayout);
                }
                // Any bought entry, row or bundle, sets endTime to 0 and so hides the banner from
                // then on.
                if (course.had_buy == 1) {
                    endTime = 0;
                }
            }
        }

        bindDealBanner();
    }

    /**
     * 获取level 列表
     */
    public void loadCourseParts(RecommendCourse course) {
        // Same loading flow as the kids page: io thread, main-thread callbacks, and the
        // subscription kept for onDestroy.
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
                        showLoading(true);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PartListRespData data) {
                        showLoading(false);
                        // A null payload keeps the previous list, which bindParts rebinds.
                        if (data != null) {
                            courses = data.list;
                        }
                        bindParts();
                    }
                });
    }


    /**
     * 上报购买行为
     */
    public void reportWidgetBuy(String type) {
        // Does nothing until a row tap or the banner has set selectedProduct.
        if (selectedProduct == null) {
            return;
        }
        // The outcome is ignored and this subscription is not tracked.
        ForeignersApiService.INSTANCE.reportWidgetsBuy(type, selectedProduct.id)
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
        return R.layout.activity_part_lit;
    }

    @Override
    protected void onPreCreate() {
        recommendCourse = (RecommendCourse) getIntent().getSerializableExtra(RECOMMEND_COURSE_EXTRA);
        endTime = getIntent().getLongExtra(END_TIME_EXTRA, 0);
        // May be null; onActivityResult checks it with TextUtils.isEmpty before reporting.
        hangViewId = getIntent().getStringExtra(HANGVIEW_ID_EXTRA);

        if (recommendCourse == null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only result code 1 matters.
        if (resultCode == 1) {
            //重新加载
            if (recommendCourse.id == 11) {
                setResult(1);
                if (!TextUtils.isEmpty(hangViewId)) {
                    reportWidgetBuy(hangViewId);
                }
            }
            loadCourseParts(recommendCourse);
        }
    }

    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        partContainer = (LinearLayout) findViewById(R.id.part_container);
        // bottomLayout holds customButton, and bindDealBanner shows or hides the whole layout.
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        customButton = (CustomerButton) findViewById(R.id.custom_btn);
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
            // dispose() cancels pending requests, and any later addition to the container is
            // disposed at once.
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    protected void widgetClick(View view) {
        // Only the close button is handled here.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }
}
