/*
 * Shows the list of course categories: initData requests course list 0 from ForeignersApiService,
 * and a non-empty response becomes the backing list of a CourseCategoryAdapter on the ListView.
 * The subscription is kept in a CompositeDisposable that onDestroy disposes, so a response
 * arriving after the screen closes no longer reaches the views.
 */
package com.zaldarel.foreigners.module.course;

import android.os.Bundle;
import android.util.Log;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.data.bean.CourseCategory;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CourseRespData;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CourseCategoryListActivity extends BaseActivity {

    private TitleView titleView;
    private ListView categoryListView;
    private List<CourseCategory> categories;

    @Override
    public void initView() {
        categoryListView = (ListView)findViewById(R.id.course_category_list);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_category);
    }

    @Override
    public void initListener(){
        // The title view is looked up here rather than in initView, and its centre text comes from
        // a string resource.
        titleView = (TitleView)findViewById(R.id.title_view);
        titleView.setTitleCenterContent(getString(R.string.course_category_title));
    }

    @Override
    public void initData(){
        disposables = new CompositeDisposable();
        Disposable disposable = ForeignersApiService.INSTANCE.courseList(0)
                .subscribe(new Consumer<CourseRespData>() {
                    @Override
                    public void accept(CourseRespData courseRespData) throws Exception {
                        // A null or empty list leaves the ListView without an adapter, so the
                        // screen stays blank; the failure consumer only logs, with nothing shown
                        // to the user.
                        if (courseRespData.list != null && courseRespData.list.size() > 0){
                            categories = courseRespData.list;
                            categoryListView.setAdapter(new CourseCategoryAdapter(activity, categories));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("CourseCategoryList", "course list request failed", throwable);
                    }
                });
        disposables.add(disposable);
    }

    CompositeDisposable disposables;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having created disposables; disposing cancels a request still in
        // flight.
        disposables.dispose();
    }
}
