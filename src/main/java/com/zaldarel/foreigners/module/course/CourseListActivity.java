/*
 * Lists the courses of one category passed in the intent and lets the user switch their study plan
 * to a tapped course. A tap goes through itemClickListener to selectCourse. For a different
 * course, selectCourse runs the plan report and the master-word sync together and combines their
 * outcomes. Only on joint success does it record the course as the user's last_course and open
 * MainActivity. Subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.data.bean.CourseCategory;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

public class CourseListActivity extends BaseActivity {

    private TitleView titleView;
    private ListView courseListView;
    private CourseCategory category;

    private CompositeDisposable disposables;

    @Override
    public void initData() {
        disposables = new CompositeDisposable();
        // titleView and courseListView come from initView, so this expects initView to have run
        // first; a missing category leaves both the title and the list unset.
        category = (CourseCategory)getIntent().getSerializableExtra("course_category_key");
        if (category == null){
            return;
        }
        titleView.setTitleCenterContent(category.name);
        // With no courses neither the adapter nor the click listener is installed, so taps do
        // nothing.
        if (category.courses == null || category.courses.size() == 0){
            return;
        }

        courseListView.setAdapter(new CourseAdapter(activity, category.courses));
        courseListView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void widgetClick(View v) {
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position check guards against an index past the end of the course list.
            if (category.courses != null && category.courses.size() > i){
                CourseTable courseTable = category.courses.get(i);
                selectCourse(courseTable);
            }
        }
    };

    public void selectCourse(final CourseTable course){
        // Only a non-null course whose course_id differs from the current last_course triggers the
        // network work; otherwise the else branch shows the success toast and goes to MainActivity
        // without any request.
        if (course != null && ! course.course_id.equals(ForeignersApp.currentUser.last_course.course_id)){
            loadingDialog.show();

            // zip waits for one item from each source and pairs them; an error from either source
            // goes to onError instead.
            Observable<Boolean> zipkObservable = Observable.zip(
                    ForeignersApiService.INSTANCE.reportStudyPlan(course.course_id),
                    CourseResponsitory.INSTANCE.initAndSyncMasterWords(course),new BiFunction<RespData, Boolean, Boolean>() {
                        @Override
                        public Boolean apply(RespData respData, Boolean result) throws Exception {
                            // Success needs both parts: code 1 with a sync result of true gives
                            // true, while code 1 with false, or any other code, gives false.
                            return respData.code == 1 && result;
                        }
                    });
            zipkObservable.subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Adding the subscription lets onDestroy cancel it if the screen closes
                    // mid-request.
                    disposables.add(disposable);
                }

                @Override
                public void onNext(Boolean result) {
                    loadingDialog.cancel();
                    if (result){
                        // last_course is updated only after both calls succeed, so a failed change
                        // keeps the old plan locally.
                        ForeignersApp.currentUser.last_course = course;
                        ToastUtils.showShort("修改计划成功");
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }else {
                        ToastUtils.showShort("修改计划失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.cancel();
                    e.printStackTrace();
                    ToastUtils.showShort("修改计划失败");
                }

                @Override
                public void onComplete() {
                    loadingDialog.cancel();
                }
            });

        }else {
            ToastUtils.showShort("修改计划成功");
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        titleView = (TitleView)findViewById(R.id.title_view);
        courseListView = (ListView)findViewById(R.id.course_list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
