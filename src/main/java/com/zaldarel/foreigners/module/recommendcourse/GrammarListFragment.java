/*
 * Lists the grammar chapters of one course, beginner or advanced, chosen by the type argument. The
 * first lazy load fetches the course for a fixed parent ID, then pages through its chapter groups
 * by following the returned cursor until it is zero, and only then hands the list to the adapter
 * and reports progress. Chapter clicks either open the part list on the host GrammarActivity, for
 * charged chapters the user has not bought, or open ChapterVideoActivity. The chosen chapter is
 * remembered so a later score update can refresh the stars and counts. Every request is added to
 * one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.CourseChapterGroup;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CourseChapterGroupRespData;
import com.zaldarel.foreigners.net.resp.CourseRespData;
import com.zaldarel.foreigners.net.resp.PartListRespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GrammarListFragment extends NewBaseFragment {
    /**
     * Any type other than TYPE_ADVANCED is treated as beginner, both for the parent ID and for the
     * product name.
     */
    public static final int TYPE_BEGINNER = 1;
    public static final int TYPE_ADVANCED = 2;

    public static final String TYPE_KEY_EXTRA = "TYPE_KEY";

    private RecyclerView recyclerView;

    private int courseType;
    private RecommendCourse course;

    private GrammarGroupAdapter adapter;
    private List<CourseChapterGroup> groups;

    /**
     * Set on each cover click and read by onAchievementUpdated, so a score is applied to the last
     * chapter opened.
     */
    private CourseChapter selectedChapter;

    /**
     * Recomputed by updateStats and read by the host through the getters.
     */
    private int achievedCount;
    private int totalCount;

    /**
     * Written into the loaded course and used later by loadPartsForParent, unlike the two string
     * IDs below, which choose the course to load.
     */
    private final int parentId = 11;
    private final String beginnerParentId = "5";
    private final String advancedParentId = "6";

    protected CompositeDisposable disposables;

    /**
     * Holds the next page cursor for loadChapters; zero means no further page.
     */
    private long cursor = 0;

    /**
     * Ignores the click when no user is logged in, the cover has no chapter tag, or the course has
     * no product. The last case also covers a click before the course has loaded.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedChapter = (CourseChapter) v.getTag(R.id.tag_chapter_cover);
            if (ForeignersApp.currentUser == null || selectedChapter == null || course.product == null) {
                return;
            }

            // Anything other than a bought course or a chapter with charge 0 goes to the part
            // list. The cast requires the host to be GrammarActivity.
            if (course.had_buy != 1 && selectedChapter.charge != 0) {
                ((GrammarActivity)activity).openPartList();
                return;
            }

            MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A13", selectedChapter.name);
            Intent intent = new Intent(activity, ChapterVideoActivity.class);
            intent.putExtra("CHAPTER_KEY", selectedChapter);

            activity.startActivity(intent);
        }
    };

    /**
     * The course type travels in the arguments so initArguments can read it back after the
     * fragment is recreated.
     */
    public static Fragment newInstance(int courseType) {
        Bundle bundle = new Bundle();
        Fragment fragment = new GrammarListFragment();
        bundle.putInt(TYPE_KEY_EXTRA, courseType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grammar_list;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        courseType = arguments.getInt(TYPE_KEY_EXTRA);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView(View contentView) {
        // Created here, so the loads must not start before initView has run.
        disposables = new CompositeDisposable();

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new GrammarGroupAdapter(activity);
        adapter.setStickyHeaders(true);
        adapter.setChapterClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);
    }

    public void loadCourse(String parentId) {
        ForeignersApiService.INSTANCE
                .getRecommendCourse(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseRespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Loading stays shown through the course request and all chapter pages;
                        // loadChapters or an error hides it.
                        showLoading(true);
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(CourseRespData respData) {
                        if (respData != null && respData.course_data != null) {
                            course = respData.course_data;
                            // Overwrites the server value with the fixed parent ID, which
                            // loadPartsForParent later sends.
                            course.parentId = GrammarListFragment.this.parentId;

                            adapter.setBought(course.had_buy == 1);
                            adapter.setVipEnabled(course.product != null);

                            // Restarting from cursor 0 fetches the first chapter page.
                            cursor = 0;
                            loadChapters(cursor);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }
                });
    }

    /**
     * 用来更新内存中视频的购买状态
     */
    public void loadPartList(String parentId) {
        // Only had_buy is copied, taken from the listed course whose id matches. Every bound row
        // then picks up the new lock state through setBought and notifyDataSetChanged.
        ForeignersApiService.INSTANCE
                .getCoursePartList(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<PartListRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PartListRespData partListRespData) {
                        showLoading(false);
                        if (partListRespData != null && partListRespData.list != null) {
                            for (RecommendCourse recommendCourse : partListRespData.list) {
                                if (course.id == recommendCourse.id) {
                                    course.had_buy = recommendCourse.had_buy;
                                }
                            }

                            adapter.setBought(course.had_buy == 1);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("网络异常");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Fetches one page and calls itself while the returned cursor is above zero, adding each
     * page's groups to the same list. Pages of 5 and 2 groups with cursors 9 then 0 make two
     * requests and one final display of 7 groups.
     */
    public void loadChapters(long nfid) {
        ForeignersApiService.INSTANCE
                .getNewCourseChapters(course.id + "", nfid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseChapterGroupRespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(CourseChapterGroupRespData courseChapterGroupRespData) {
                        if (courseChapterGroupRespData.info != null) {
                            cursor = courseChapterGroupRespData.info.nfid;
                            // The first page's list is kept by reference and later pages are
                            // appended to it.
                            if (groups == null || groups.size() <= 0) {
                                groups = courseChapterGroupRespData.chapterGroupList;
                            } else {
                                groups.addAll(courseChapterGroupRespData.chapterGroupList);
                            }

                            // The adapter and stats are updated only once after the last page, not
                            // after each page.
                            if (cursor > 0) {
                                loadChapters(cursor);
                            } else {
                                showLoading(false);

                                updateStats(true);
                                adapter.setGroups(groups);
                            }
                        } else {
                            // A page without info ends paging, showing whatever groups were
                            // gathered so far, if any.
                            showLoading(false);
                            if (groups != null) {
                                updateStats(true);
                                adapter.setGroups(groups);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Updates the chapter opened last. showAnim is set only on its first score, so the stars and
     * bar animate once; later scores just redraw.
     */
    public void onAchievementUpdated(int achievement) {
        if (selectedChapter != null) {
            if (selectedChapter.achievement == 0) {
                selectedChapter.showAnim = true;
            }
            selectedChapter.achievement = achievement;

            updateStats(false);

            // The refresh waits 500 ms after updateStats, so rows are rebound, and the animation
            // plays, only after that delay.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    public int getAchievedCount() {
        return achievedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Recounts from zero on every call. A chapter counts as achieved if it has a score or a
     * completion time, so 4 scored chapters out of 3 groups of 5 gives 4/15.
     */
    private void updateStats(boolean animation) {
        if (groups != null && groups.size() > 0) {
            totalCount = 0;
            achievedCount = 0;

            // Only the first charged chapter in group and chapter order gets the price and product
            // name. The adapter shows its lock banner only where the price is above zero.
            boolean added = false;
            for (CourseChapterGroup group : groups) {
                for (CourseChapter courseChapter : group.courseChapters) {
                    if (courseChapter.charge == 1 && !added && course.product != null) {
                        courseChapter.productPrice = course.product.price;
                        if (courseType == TYPE_ADVANCED) {
                            courseChapter.productName = "高级语法";
                        } else {
                            courseChapter.productName = "初级语法";
                        }
                        added = true;
                    }

                    totalCount++;

                    if (courseChapter.achievement > 0 || !TextUtils.isEmpty(courseChapter.completeTime)) {
                        achievedCount++;
                    }
                }
            }

            // Reports master progress on every recount that finds at least one achieved chapter,
            // with 34 for advanced and 33 otherwise.
            if (achievedCount > 0) {
                if (courseType == TYPE_ADVANCED) {
                    StudyPlanManager.getInstance().addMasterProgress(34, 1);
                } else {
                    StudyPlanManager.getInstance().addMasterProgress(33, 1);
                }
            }

            // The initial load passes true and calls showProgress; score updates pass false and
            // call updateProgress.
            if (animation) {
                ((GrammarActivity) activity).showProgress(achievedCount, totalCount);
            } else {
                ((GrammarActivity) activity).updateProgress(achievedCount, totalCount);
            }
        }
    }

    /**
     * 重新获取父课程下的列表，刷新购买状态
     */
    public void loadPartsForParent() {
        // Does nothing until the course has loaded.
        if (course != null) {
            loadPartList(course.parentId + "");
        }
    }


    /**
     * Passes the loaded course; if none has loaded yet, the introduction screen closes
     * immediately.
     */
    public void openIntroduce() {
        Intent intent = new Intent(activity, GrammarIntroduceActivity.class);
        intent.putExtra(GrammarIntroduceActivity.COURSE_KEY_EXTRA, course);

        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Disposes all pending requests so no callback reaches the views after they are gone.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    protected void onLazyLoad() {
        // Runs on the first lazy load and picks the parent ID by type, "6" for advanced and "5"
        // otherwise.
        if (courseType == TYPE_ADVANCED) {
            loadCourse(advancedParentId);
        } else {
            loadCourse(beginnerParentId);
        }
    }
}
