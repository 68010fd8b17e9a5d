/*
 * Declares the contract between the main course screen and its presenter. MainCourseView lists the
 * display callbacks the presenter may call, on top of whatever UiStateCallback already declares.
 * MainCoursePresenter extends WeakViewPresenter typed on that view and lists the actions the
 * screen can request. No behavior or state lives here, so the order of calls is left to the
 * implementing classes.
 */
package com.zaldarel.foreigners.module.main;

import com.zaldarel.foreigners.base.UiStateCallback;
import com.zaldarel.foreigners.base.WeakViewPresenter;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.HangTable;
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;

import java.io.File;
import java.util.List;

/**
 * Only declarations: one nested view interface and one nested abstract presenter, with no
 * constants or default methods.
 */
public interface MainCourseContract {

    /**
     * Callbacks the presenter drives.
     */
    interface MainCourseView extends UiStateCallback {
        void showCourse(CourseTable course);
        void showSeason(SeasonTable season);
        void showLevel(SeasonLevelTable level);
        void showProgress(int i);
        void showFireCount(long durationUpto);
        void showCourseInfo(String packageId, String chapterId, String level);
        void showFile(File file);
        void setDownloadEnabled(boolean enabled);
        void showSeasonPlan(String seasonName, String seasonAbbr, int planCnt, int seasonPlanCount);

        void setFavorite(boolean isFavorite);

        void showMessage(String message);

        void showHangs(List<HangTable> hangs);

        void setRefreshing(boolean refreshing);

        void setVisible(boolean visible);

        void showLoading();

        void hideLoading();

        void showContent();

        void showNetworkError();

        void showEmpty();

        void onDataLoaded();

        void showGuide();

    }

    /**
     * Every action is abstract with package-private access. A concrete presenter must therefore be
     * declared in com.zaldarel.foreigners.module.main to override them, and code outside that
     * package cannot call them directly.
     */
    abstract class MainCoursePresenter extends WeakViewPresenter<MainCourseView> {
        abstract void loadCourses();

        abstract void loadSeasons();

        abstract void refresh();

        abstract void loadCourseList();

        abstract void loadHangs();

        abstract void selectLevel(int level);

        abstract void loadDownloads();

        abstract void startDownload();

        abstract void pauseDownload();

        abstract void checkUpdate();

        abstract void loadHomeData();

        abstract void openCourse();

        abstract void openLesson(String courseId);

        abstract void stopPlayback();

        abstract void resumePlayback();

        abstract void clearCache();

        abstract void searchWord(String word);

        abstract void loginWith(String phone, String password);

        abstract void buyCourse(CourseTable course);

        abstract void showPayDialog();

        abstract void shareCourse(String courseId);

        abstract void logout();

        /**
         * The only member of the contract that returns a value, so it answers synchronously
         * instead of reporting back through the view.
         */
        abstract boolean isLoggedIn();
    }

}
