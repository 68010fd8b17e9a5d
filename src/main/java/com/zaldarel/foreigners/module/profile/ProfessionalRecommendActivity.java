/*
 * Shows up to three recommended word books for one profession type. Picking a book switches the
 * current course, rebuilds the study plan and opens the study screen. The type and book list
 * arrive as intent extras, and a "more" link opens the dictionary list for the type's category.
 * After a successful switch, openStudy finishes this screen and the selection screens held in
 * ProfessionConfig.currentActivity and pendingActivity. The course-switch subscription is added to
 * a CompositeDisposable that is created in afterInit and disposed in onDestroy, so a result that
 * arrives after the screen is gone is not delivered.
 */
package com.zaldarel.foreigners.module.profile;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.course.DictionaryListActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 推荐单词书
 */
public class ProfessionalRecommendActivity extends NewBaseActivity {

    private TitleView titleView;
    private TextView recommendTitle;
    /**
     * Registered with this activity as its click listener; widgetClick handles it by its id.
     */
    private TextView moreRecommendView;

    /**
     * Created in afterInit rather than at declaration. changeCourse adds to it, so changeCourse
     * relies on afterInit having run.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private int professionType;
    private ArrayList<CourseTable> bookList;
    /**
     * Three fixed item layouts, so at most three books are shown.
     */
    private ArrayList<RelativeLayout> recommendLayouts = new ArrayList<>();

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the CourseTable set in bindRecommendItems. A layout that was never bound
            // has no tag, and the null check ignores it.
            CourseTable course = (CourseTable) view.getTag();
            if (course != null) {
                changeCourse(course);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_professional_recommend;
    }

    @Override
    protected void initExtras(android.os.Bundle savedInstanceState) {
        // Same contract as the grade screen: types 1 to 6 are valid. Type minus one indexes the
        // ProfessionConfig name lists, so type 1 reads entry 0 and type 6 reads entry 5.
        professionType = getIntent().getIntExtra("PROFESSION_TYPE_KEY", 0);
        // The book list of the grade chosen on the grade screen.
        bookList = (ArrayList<CourseTable>) getIntent().getSerializableExtra("PROFESSION_BOOK_LIST_KEY");
        if (professionType <= 0 || professionType > 6) {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Analytics event recorded each time the screen builds its views.
        MobclickAgent.onEvent(activity, "E12_A17");
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        titleView.setDivideShow(false);
        recommendTitle = (TextView) findViewById(R.id.recommend_title);
        moreRecommendView = (TextView) findViewById(R.id.more_recommend);
        moreRecommendView.setOnClickListener(this);

        // Cleared before adding so that running initView again cannot leave duplicate entries.
        recommendLayouts.clear();
        recommendLayouts.add((RelativeLayout) findViewById(R.id.recommend_item_layout_1));
        recommendLayouts.add((RelativeLayout) findViewById(R.id.recommend_item_layout_2));
        recommendLayouts.add((RelativeLayout) findViewById(R.id.recommend_item_layout_3));

        showRecommendTitle();
    }

    @Override
    public void onDestroy() {
        // Disposing after super stops any pending changeCourse callback, so showLoading and
        // openStudy cannot run on a destroyed screen.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void afterInit() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        bindRecommendItems(bookList);
        loadData();
    }


    protected void loadData() {
        setContentVisible(true);
    }

    @Override
    protected void widgetClick(View v) {
        // The "more" link is the only view handled here.
        if (v.getId() == R.id.more_recommend) {
            openDictionaryList();
        }
    }

    /**
     * Log上报
     */
    private void reportLog(String errorMsg) {
        // Unlike the other calls, no schedulers are set here, so threading is whatever the
        // returned Observable uses. A failure is only printed.
        ForeignersApiService.INSTANCE.reportLog(errorMsg).
                subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 执行出现动画
     */
    private void animateItemsIn() {
        // The same staggered slide-in as the grade screen: three items starting at 100, 200 and
        // 300 ms, each lasting 400 ms.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        for (int index = 0; index < recommendLayouts.size(); index++) {
            final View itemView = recommendLayouts.get(index);
            itemView.setTranslationX(screenWidth);
            final ObjectAnimator anim = ObjectAnimator.ofFloat(itemView, "translationX", screenWidth, 0);
            anim.setInterpolator(new OvershootInterpolator(0.8f));
            anim.setDuration(400);
            anim.setStartDelay((index + 1) * 100);
            anim.start();
        }
    }

    /**
     * 打开词表
     */
    private void openDictionaryList() {
        // This screen is stored in ProfessionConfig.hostActivity before the list opens. Type minus
        // one picks the category name, so type 3 reads entry 2.
        ProfessionConfig.hostActivity = this;
        Intent intent = new Intent(activity, DictionaryListActivity.class);
        intent.putExtra("CATEGORY_NAME_KEY", ProfessionConfig.categoryNames.get(professionType - 1));
        startActivity(intent);
    }

    /**
     * 打开学习界面
     */
    private void openStudy() {
        // Study starts first. Then this screen and the earlier profession screens held in
        // ProfessionConfig are finished, so Back from studying does not return into the selection
        // flow. The null checks cover screens that were never stored.
        startActivity(new Intent(activity, StudyActivity.class));
        finish();

        Activity selectActivity = ProfessionConfig.currentActivity;
        if (selectActivity != null) {
            selectActivity.finish();
        }
        Activity gradeActivity = ProfessionConfig.pendingActivity;
        if (gradeActivity != null) {
            gradeActivity.finish();
        }
    }

    /**
     * 绑定推荐单词本数据
     */
    private void bindRecommendItems(List<CourseTable> courseList) {
        // Bounded by both sizes: books past the third are dropped, and with fewer books the
        // remaining layouts stay unbound and untagged.
        for (int index = 0; index < courseList.size() && index < recommendLayouts.size(); index++) {
            CourseTable course = courseList.get(index);
            RelativeLayout itemLayout = recommendLayouts.get(index);
            ImageView coverView = (ImageView) itemLayout.findViewById(R.id.recommend_item_cover);
            TextView nameView = (TextView) itemLayout.findViewById(R.id.recommend_item_name);
            TextView numView = (TextView) itemLayout.findViewById(R.id.recommend_item_num);
            // The cover is drawn as a circle, with default_course_cover used as the placeholder.
            ImageLoader.loadCircleImage(this, course.getImage(), coverView, R.mipmap.default_course_cover, 2);
            nameView.setText(course.name);
            // The label 词汇量 is followed by the book's total word count, for example "词汇量 3500".
            numView.setText("词汇量 " + course.total_words);

            itemLayout.setTag(course);
            itemLayout.setOnClickListener(itemClickListener);
        }
        animateItemsIn();
    }

    /**
     * 显示推荐标题
     */
    private void showRecommendTitle() {
        // Type minus one indexes studentTypeNames, and the result fills the title "最适合…的单词书".
        recommendTitle.setText("最适合" + ProfessionConfig.studentTypeNames.get(professionType - 1) + "的单词书");
        Drawable subjectIcon = getResources().getDrawable(ProfessionConfig.getIconRes(professionType));
        recommendTitle.setCompoundDrawablesWithIntrinsicBounds(subjectIcon, null, null, null);
    }

    public void changeCourse(CourseTable course) {
        if (course != null) {
            // The loading indicator stays up until onNext or onError hides it.
            showLoading(true);
            StudyRecordRepository.INSTANCE
                    .changeCourse(course)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so that onDestroy can cancel the request.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            showLoading(false);
                            // On true, the plan is rebuilt with true, a success toast is shown and
                            // the study screen opens. On false, only a failure toast is shown and
                            // the user stays here to pick again.
                            if (result) {
                                StudyPlanManager.getInstance().rebuildPlan(true);
                                ToastUtils.showShort("数据加载成功");
                                openStudy();
                            } else {
                                ToastUtils.showShort("数据加载失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure is reported both as an analytics event and through
                            // reportLog, each with the exception message, before the loading
                            // indicator is hidden.
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A23", e.getMessage());
                            reportLog(e.getMessage());
                            showLoading(false);
                            e.printStackTrace();
                            ToastUtils.showShort("数据加载失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
