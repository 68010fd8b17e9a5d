/*
 * Requests the recommended-course categories and the chapter list for course "1" together, then
 * zips the two responses into one list of CompositeRecommendCourse groups for the view. Categories
 * from the first response become groups in their original order. The chapter list is appended last
 * as its own group with courseId 2, after its chargeable chapters are numbered. The work is
 * subscribed on the io scheduler and results are observed on the main thread; the subscription is
 * added to the inherited disposables.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.data.bean.CompositeRecommendCourse;
import com.zaldarel.foreigners.data.bean.CourseCategory;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CourseChapterRespData;
import com.zaldarel.foreigners.net.resp.RecommendCourseRespData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenterImpl extends RecommendContract.RecommendPresenter {

    /**
     * Last category list received, overwritten each time the zip function runs; no other method in
     * this class reads it.
     */
    private List<CourseCategory> courseCategories;

    @Override
    public void onViewAttached() {

    }

    @Override
    public void loadRecommendCourses() {
        // zip pairs one item from each request before building the list. If either request errors,
        // the combined stream errors and no partial list reaches onNext.
        Observable.zip(ForeignersApiService.INSTANCE.getRecommendCourse(), ForeignersApiService.INSTANCE.getCourseChapters("1"), new BiFunction<RecommendCourseRespData, CourseChapterRespData, List<CompositeRecommendCourse>>() {
            @Override
            public List<CompositeRecommendCourse> apply(RecommendCourseRespData respData, CourseChapterRespData courseChapterRespData) throws Exception {
                List<CompositeRecommendCourse> courses = new ArrayList<>();
                if(respData != null) {
                    courseCategories = respData.list;
                    if (courseCategories != null) {
                        for (CourseCategory category : courseCategories) {
                            // Category id 2 is dropped here because the same id is given to the
                            // chapter group added after the loop, so id 2 appears at most once in
                            // the result.
                            if (category.id == 2) {
                                continue;
                            }

                            // A category with a null or empty list produces no group, so the view
                            // never gets an empty section from this response.
                            if (category.list == null || category.list.size() <= 0) {
                                continue;
                            }
                            CompositeRecommendCourse course = new CompositeRecommendCourse();
                            course.courseId = category.id;
                            course.courseName = category.name;
                            course.recommendList = new ArrayList<>();
                            // Items are copied into a new ArrayList owned by the group rather than
                            // sharing the response's list object.
                            course.recommendList.addAll(category.list);
                            courses.add(course);
                        }
                    }
                }

                // The chapter group is added only when the list has at least one entry, and it
                // always comes after every category group.
                if (courseChapterRespData != null) {
                    if (courseChapterRespData.chapter_list != null && courseChapterRespData.chapter_list.size() > 0) {
                        CompositeRecommendCourse course = new CompositeRecommendCourse();
                        course.courseId = 2;
                        course.courseName = "零基础说英语";
                        course.recommendList = new ArrayList<>();
                        // m numbers only chargeable chapters: each chapter with a nonzero charge
                        // gets the next position starting at 1, and free chapters get 0. Example:
                        // charges [0, 5, 0, 3] give positions [0, 1, 0, 2].
                        int m = 1;
                        for(int i=0;i<courseChapterRespData.chapter_list.size();i++){
                            if(courseChapterRespData.chapter_list.get(i).charge!=0) {
                                courseChapterRespData.chapter_list.get(i).position = m;
                                m++;
                            }else{
                                courseChapterRespData.chapter_list.get(i).position = 0;
                            }
                        }
                        course.recommendList.addAll(courseChapterRespData.chapter_list);
                        courses.add(course);
                    }
                }
                return courses;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompositeRecommendCourse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked from the start, before either request has
                        // replied.
                        disposables.add(d);
                        // getView() can be null once the view is gone, so every callback checks it
                        // before touching the view.
                        if (getView() != null) {
                            getView().showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(List<CompositeRecommendCourse> courses) {
                        if (getView() != null) {
                            // The list is delivered even when empty, which happens when neither
                            // response carries usable data.
                            getView().showRecommendCourses(courses);
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error itself is neither logged nor shown; only view state is
                        // updated.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setLoading(true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
