/*
 * Shows the signed-in user's own course books as a paged list. From it the user can switch the
 * active course, drop a course, or open the full catalogue. initView builds the title bar, the
 * pull-to-refresh layout and the adapter. afterInit then reads the current course id and starts a
 * refresh, which loads page 0. Scrolling to the end asks for the page held in nextPage, until the
 * server reports zero. Rows, the adapter and the click listeners all share courseList and
 * currentCourseId. Every subscription except the one in reportLog goes into disposables, which
 * onDestroy clears. A CloseMyCourseAction.CLOSE event on the bus finishes the screen.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.CloseMyCourseAction;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.NextCourseResp;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Collects each request's Disposable so onDestroy can cancel them together. It is created in
     * initView and stays null before that, which is why onDestroy checks for null.
     */
    protected CompositeDisposable disposables;

    private TitleView titleView;
    private RelativeLayout allCourseLayout;
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;

    private CourseAdapter adapter;

    /**
     * Page to request next. A refresh sets it to 0 to start from the top. When the server returns
     * 0 as np, it means no further pages exist.
     */
    private long nextPage = 0;
    /**
     * Null until the first page arrives, and getItemCount treats null as empty. A refresh swaps in
     * the response's own list, and load-more and delete then change that same list.
     */
    private List<CourseTable> courseList;
    /**
     * Id of the user's last course, matched against each row to mark the course being studied. It
     * stays empty when no user or last course is known, so no row is marked.
     */
    private String currentCourseId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops holding and delivering to
        // this finished activity.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // Cancels pending requests so their callbacks do not touch the views of a destroyed
            // screen.
            disposables.clear();
        }
    }

    /**
     * Bus handler whose onEventBackgroundThread name makes this EventBus deliver it on a
     * background thread. Only the CLOSE value closes the screen.
     */
    public void onEventBackgroundThread(CloseMyCourseAction event) {
        if (event == CloseMyCourseAction.CLOSE) {
            finish();
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("我的词书");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The title's right text and the all-courses block share one listener, and both open
        // DictionaryListActivity.
        titleView.setRightTextWithColor(Color.parseColor("#000000"), "更多词书", dictionaryClickListener);
        allCourseLayout = findViewById(R.id.all_course);
        allCourseLayout.setOnClickListener(dictionaryClickListener);

        refreshLayout = findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        // Pull-down is turned off, so a refresh only starts from code: from afterInit, or after a
        // delete request fails.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ForeignersApp.appContext, true));

        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CourseAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        // The user and the last course may each be null before one exists; in that case
        // currentCourseId stays empty.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            currentCourseId = ForeignersApp.currentUser.last_course.course_id;
        }
        // Must run after initView, because it drives refreshLayout, which then calls
        // onBGARefreshLayoutBeginRefreshing.
        beginRefresh();
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * Reloads from page 0 and replaces every row.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        nextPage = 0;
        ForeignersApiService.INSTANCE.getMyCourseList(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NextCourseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NextCourseResp nextCourseResp) {
                        refreshLayout.endRefreshing();
                        if (nextCourseResp != null) {
                            if (nextCourseResp.info != null) {
                                // If info is missing, nextPage keeps the 0 set above and load-more
                                // stays off. For example, np = 2 shows the footer and the next
                                // scroll asks for page 2, while np = 0 hides the footer.
                                nextPage = nextCourseResp.info.np;
                                if (nextPage == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                            }
                            if (courseList != null) {
                                courseList.clear();
                            } else {
                                courseList = new ArrayList<>();
                            }
                            // The response's list object itself becomes courseList, replacing
                            // whatever was held before.
                            courseList = nextCourseResp.list;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                    }
                });
    }

    public void beginRefresh() {
        refreshLayout.beginRefreshing();
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        Context context;
        LayoutInflater inflater;

        public CourseAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater.inflate(R.layout.item_course_group, parent, false));
        }

        @Override
        public void onBindViewHolder(CourseViewHolder viewHolder, int position) {
            // The title is a_name followed by b_name, with full-width brackets turned into ASCII
            // ones. For example, a_name "A" and b_name "B（1）" give "AB(1)". When b_name is empty,
            // name is shown instead.
            CourseTable course = courseList.get(position);
            if (!TextUtils.isEmpty(course.b_name)) {
                String wordSpaceName = "";
                if(!TextUtils.isEmpty(course.a_name)) {
                    wordSpaceName = course.a_name;
                }
                viewHolder.wordName.setText(wordSpaceName + course.b_name.replace("（", "(").replace("）", ")"));
            } else {
                viewHolder.wordName.setText(course.name);
            }

            // A count of zero or less hides its label, so a recycled row never shows the previous
            // course's number.
            if (course.total_words > 0) {
                viewHolder.wordNum.setText(course.total_words + "真人朗读单词");
                viewHolder.wordNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.wordNum.setVisibility(View.GONE);
            }

            if (course.sentence_count > 0) {
                viewHolder.sentenceNum.setText(course.sentence_count + "条例句");
                viewHolder.sentenceNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sentenceNum.setVisibility(View.GONE);
            }
            viewHolder.bottomActionLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(context, course.getImage(), viewHolder.cover, R.mipmap.default_course_cover);
            // course_id must be non-null here. The current course gets the studying icon, a
            // selected button with no listener and no delete button. This means it can neither be
            // chosen again nor removed from this screen.
            if (course.course_id.equals(currentCourseId)) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.mipmap.course_studying);
                viewHolder.studyButton.setText("当前学习");
                viewHolder.studyButton.setSelected(true);
                viewHolder.studyButton.setOnClickListener(null);
                viewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                // Other courses show the completion icon and relearn text when complete; otherwise
                // they show no icon and the plain study text.
                if (course.complete) {
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewHolder.statusIcon.setImageResource(R.mipmap.course_study_complete);
                    viewHolder.studyButton.setText("再学一遍");
                } else {
                    viewHolder.statusIcon.setVisibility(View.GONE);
                    viewHolder.studyButton.setText("学这本");
                }
                viewHolder.studyButton.setSelected(false);
                // The shared listeners read the course back from the view tag. The delete button
                // also stores its bound position under tag_course_delete_position, and
                // removeCourseAt keeps that tag current.
                viewHolder.studyButton.setTag(course);
                viewHolder.studyButton.setOnClickListener(studyClickListener);

                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setTag(course);
                viewHolder.deleteButton.setTag(R.id.tag_course_delete_position, Integer.valueOf(position));
                viewHolder.deleteButton.setOnClickListener(deleteClickListener);

            }
        }

        @Override
        public int getItemCount() {
            return courseList == null ? 0 : courseList.size();
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView wordName;
        ImageView cover;
        ImageView statusIcon;
        TextView wordNum;
        TextView sentenceNum;

        LinearLayout assistNumLayout;
        TextView assistNum;

        LinearLayout explainNumLayout;
        TextView explainNum;

        LinearLayout bottomActionLayout;
        TextView studyButton;
        TextView deleteButton;

        public CourseViewHolder(View itemView) {
            super(itemView);
            wordName = itemView.findViewById(R.id.course_word_name);
            cover = itemView.findViewById(R.id.course_cover);
            statusIcon = itemView.findViewById(R.id.course_status);
            wordNum = itemView.findViewById(R.id.course_word_num);
            sentenceNum = itemView.findViewById(R.id.course_sentence_num);
            assistNumLayout = itemView.findViewById(R.id.course_assist_num_layout);
            assistNum = itemView.findViewById(R.id.course_assist_num);
            explainNumLayout = itemView.findViewById(R.id.course_explain_num_layout);
            explainNum = itemView.findViewById(R.id.course_explain_num);
            bottomActionLayout = itemView.findViewById(R.id.course_bottom_action_layout);
            studyButton = itemView.findViewById(R.id.course_study);
            deleteButton = itemView.findViewById(R.id.course_delete);
        }
    }

    /**
     * Any exception from the tag cast or from changeCourse is printed, and the click does nothing
     * more.
     */
    private View.OnClickListener studyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CourseTable course = (CourseTable) v.getTag();
                changeCourse(course);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The row leaves the list at once, before the removal request is sent. deleteCourse reloads
     * the list if the request fails.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CourseTable course = (CourseTable) v.getTag();
                if (course != null) {
                    // The analytics event is logged only when the button carries a course.
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A16");
                    int pos = (int) v.getTag(R.id.tag_course_delete_position);
                    removeCourseAt(pos);
                    deleteCourse(course);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener dictionaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, DictionaryListActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Switches the active course through the repository. On a true result it rebuilds the study
     * plan with rebuildPlan(true) and goes to MainActivity, finishing this screen.
     * showLoading(false) runs in onNext, onError and onComplete, so the indicator hides however
     * the stream ends. A null course skips the switch, shows a toast and starts MainActivity
     * without finishing this screen.
     */
    public void changeCourse(CourseTable course) {
        if (course != null) {
            showLoading(true);
            StudyRecordRepository.INSTANCE.changeCourse(course)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            showLoading(false);
                            // A false result keeps the user on this screen with a failure toast.
                            if (result) {
                                StudyPlanManager.getInstance().rebuildPlan(true);
                                ToastUtils.showShort("数据加载成功");
                                openMainActivity();
                            } else {
                                ToastUtils.showShort("数据加载失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure goes to analytics and, through reportLog, to the server,
                            // before the toast is shown.
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A23", e.getMessage());
                            reportLog(e.getMessage());
                            e.printStackTrace();
                            showLoading(false);
                            ToastUtils.showShort("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            showLoading(false);
                        }
                    });

        } else {
            ToastUtils.showShort("修改计划成功");
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (nextPage == 0) {
            return false;
        }
        loadMoreCourses();
        return true;
    }

    private boolean hasStudiedCourses() {
        // Needs currentUser and its last_course to be non-null.
        return ForeignersApp.currentUser.last_course.studied_total != 0;
    }

    /**
     * The response and completion are ignored. An error shows a toast and reloads the list.
     */
    private void deleteCourse(CourseTable course) {
        // A null course sends no request.
        if (course != null) {
            ForeignersApiService.INSTANCE.removeCourse(course.course_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(RespData respData) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.showShort("删除失败");
                            // Reloading brings back the row that deleteClickListener removed
                            // before sending the request.
                            beginRefresh();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends the message and drops the reply. This subscription is not added to disposables, sets
     * no schedulers, and only prints its errors.
     */
    private void reportLog(String msg) {
        ForeignersApiService.INSTANCE.reportLog(msg)
                .subscribe(new Observer<RespData>() {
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

    private void removeCourseAt(int pos) {
        // Positions at or past the end are ignored.
        if (pos >= courseList.size()) {
            return;
        }
        courseList.remove(pos);
        adapter.notifyItemRemoved(pos);
        // The count passed is the new size, so every row from pos onward rebinds and gets a fresh
        // position tag. For example, removing position 1 of 4 leaves 3 rows, and the rows now at 1
        // and 2 rebind with tags 1 and 2 instead of 2 and 3.
        adapter.notifyItemRangeChanged(pos, courseList.size());
    }


    /**
     * Fetches page nextPage and appends it. It is only called when nextPage is not 0. On error the
     * footer is hidden, without a toast.
     */
    private void loadMoreCourses() {
        // 获取下一页数据
        ForeignersApiService.INSTANCE.getMyCourseList(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NextCourseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NextCourseResp nextCourseResp) {
                        refreshLayout.endLoadingMore();
                        if (nextCourseResp != null) {
                            if (nextCourseResp.info != null) {
                                nextPage = nextCourseResp.info.np;
                                if (nextPage == 0) {
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }
                            }
                            // Appends to the list set by the last refresh and rebinds every row.
                            courseList.addAll(nextCourseResp.list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    private void openMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        // Finishing takes this screen off the back stack once MainActivity is started.
        activity.finish();
    }
}
