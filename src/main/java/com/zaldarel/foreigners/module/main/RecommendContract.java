/*
 * Declares the recommend screen contract. RecommendView receives the assembled course groups and
 * loading state, and RecommendModelBase is an empty marker extending BaseMarker.
 * RecommendPresenter adds one package-private loading action to WeakViewPresenter.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.base.BaseMarker;
import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.CompositeRecommendCourse;

import java.util.List;

public interface RecommendContract {
    interface RecommendView extends UiStateCallback{
        void showRecommendCourses(List<CompositeRecommendCourse> courses);
        void setLoading(boolean loading);
        void showCourseDetail(CompositeRecommendCourse course);
    }

    interface RecommendModelBase extends BaseMarker{

    }

    abstract class RecommendPresenter extends WeakViewPresenter<RecommendView>{
        abstract void loadRecommendCourses();
    }
}
