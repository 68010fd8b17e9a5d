/*
 * Shows up to six grade buttons for one profession type, slides them in from the right, and on a
 * tap reports that grade's profession to the server and opens the recommendation screen with that
 * grade's book list. The type and the grade list arrive as intent extras, and initExtras finishes
 * the screen when the type is outside 1 to 6. initView collects the six TextViews and sets the
 * title, then afterInit binds the list into them, so bindGrades relies on gradeItems already being
 * filled. Opening the recommendation screen stores this activity in
 * ProfessionConfig.pendingActivity so that screen can finish it later, and onDestroy clears that
 * reference only while it still points here.
 */
package com.zaldarel.foreigners.module.profile;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.GradeInfo;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 年级选择
 */
public class ProfessionalGradeActivity extends NewBaseActivity {

    private TitleView titleView;
    private TextView recommendTitle;

    private int professionType;
    /**
     * Entry i of this list is bound to gradeItems entry i, and a tap looks it up again by that
     * index.
     */
    private ArrayList<GradeInfo> gradeList;
    /**
     * The six grade TextViews in layout order, filled by initView.
     */
    private ArrayList<TextView> gradeItems = new ArrayList<>();

    private View.OnClickListener gradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the list index set in bindGrades, which maps the tapped view back to its
            // GradeInfo. A null entry is ignored, so nothing is reported and nothing opens.
            int index = (int) view.getTag();
            GradeInfo grade = gradeList.get(index);
            if (grade != null) {
                reportProfession(grade.profession + "");
                openRecommend(professionType, grade.book_list);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_professional_grade;
    }

    @Override
    protected void initExtras(android.os.Bundle savedInstanceState) {
        // A missing extra yields 0, which the range check below rejects.
        professionType = getIntent().getIntExtra("PROFESSION_TYPE_KEY", 0);
        gradeList = (ArrayList<GradeInfo>) getIntent().getSerializableExtra("PROFESSION_GRADE_LIST_KEY");
        // Valid types are 1 to 6. The same type picks the title icon and is passed on to the
        // recommendation screen.
        if (professionType <= 0 || professionType > 6) {
            finish();
        }
    }

    @Override
    protected void initView() {
        MobclickAgent.onEvent(activity, "E12_A16");
        titleView = (TitleView) findViewById(R.id.title_view);
        // An alpha of zero in the ARGB string makes the title bar background fully transparent.
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        titleView.setDivideShow(false);
        recommendTitle = (TextView) findViewById(R.id.recommend_title);

        // Cleared before adding so that running initView again cannot leave duplicate or stale
        // entries.
        gradeItems.clear();
        gradeItems.add((TextView) findViewById(R.id.grade_item_1));
        gradeItems.add((TextView) findViewById(R.id.grade_item_2));
        gradeItems.add((TextView) findViewById(R.id.grade_item_3));
        gradeItems.add((TextView) findViewById(R.id.grade_item_4));
        gradeItems.add((TextView) findViewById(R.id.grade_item_5));
        gradeItems.add((TextView) findViewById(R.id.grade_item_6));

        showTitle();
    }

    @Override
    protected void afterInit() {
        bindGrades(gradeList);
        loadData();
    }


    /**
     * No loading happens here, because all data came with the intent; the content is only made
     * visible.
     */
    protected void loadData() {
        setContentVisible(true);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still names this instance, so a different screen
        // stored there later is left in place.
        if (ProfessionConfig.pendingActivity == this) {
            ProfessionConfig.pendingActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 上报所选年级对应的职业
     */
    private void reportProfession(String grade) {
        // The report is fire-and-forget: the request runs on the io scheduler, callbacks run on
        // the main thread, and the result and any error are ignored.
        ForeignersApiService.INSTANCE.reportProfession(grade)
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

    /**
     * 执行出现动画
     */
    private void animateItemsIn() {
        // Each item starts one screen width to the right and slides to 0 in 400 ms with an
        // overshoot tension of 0.8. Start delays grow by 100 ms per index, so item 0 starts at 100
        // ms and item 5 at 600 ms.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        for (int index = 0; index < gradeItems.size(); index++) {
            final TextView itemView = gradeItems.get(index);
            itemView.setTranslationX(screenWidth);
            final ObjectAnimator anim = ObjectAnimator.ofFloat(itemView, "translationX", screenWidth, 0);
            anim.setInterpolator(new OvershootInterpolator(0.8f));
            anim.setDuration(400);
            anim.setStartDelay((index + 1) * 100);
            anim.start();
        }
    }

    /**
     * 打开推荐单词书
     */
    private void openRecommend(int type, ArrayList<CourseTable> list) {
        Intent intent = new Intent(activity, ProfessionalRecommendActivity.class);
        intent.putExtra("PROFESSION_TYPE_KEY", type);
        intent.putExtra("PROFESSION_BOOK_LIST_KEY", list);
        startActivity(intent);

        // Stored after startActivity so that the recommendation screen can finish this grade
        // screen once study starts.
        ProfessionConfig.pendingActivity = this;
    }

    /**
     * 绑定年级数据
     */
    private void bindGrades(List<GradeInfo> gradeList) {
        for (int index = 0; index < gradeList.size(); index++) {
            GradeInfo course = gradeList.get(index);
            TextView itemView = gradeItems.get(index);
            // Only items that receive a grade are made visible here; the others keep the
            // visibility set by the layout.
            itemView.setVisibility(View.VISIBLE);
            itemView.setText(course.name);
            itemView.setTag(index);
            itemView.setOnClickListener(gradeClickListener);
        }
        animateItemsIn();
    }

    /**
     * 显示标题
     */
    private void showTitle() {
        recommendTitle.setText("请选择你的年级");
        // The profession type selects the icon, which is drawn to the left of the title text.
        Drawable subjectIcon = getResources().getDrawable(ProfessionConfig.getIconRes(professionType));
        recommendTitle.setCompoundDrawablesWithIntrinsicBounds(subjectIcon, null, null, null);
    }
}
