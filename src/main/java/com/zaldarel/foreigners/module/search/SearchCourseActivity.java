/*
 * Lets the user search courses by keyword and switch their current course from the results. The
 * keyboard search action sends the trimmed keyword to the dictionarySearch API on an io thread,
 * and the response comes back on the main thread to fill courseList, which CourseAdapter renders
 * row by row. Each row's study button is tagged with its CourseTable, and a tap passes it through
 * itemClickListener to chooseCourse. chooseCourse calls changeCourse, rebuilds the study plan, and
 * returns to MainActivity while posting CloseMyCourseAction. Search and course-change
 * subscriptions are collected in compositeDisposable, which is cleared before each new search and
 * on destroy.
 */
package com.zaldarel.foreigners.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.CloseMyCourseAction;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionarySearchRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索页
 */
public class SearchCourseActivity extends NewBaseActivity {

    public static Activity activityInstance;

    /**
     * Created in afterInit; onDestroy null-checks it in case the activity is destroyed before that
     * runs.
     */
    protected CompositeDisposable compositeDisposable;

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView noDataTip;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    /**
     * The adapter reads this field on every call. A successful search replaces the reference,
     * while an empty result or the clear button empties the current list in place.
     */
    private List<CourseTable> courseList = new ArrayList<>();
    /**
     * Course id of the current user's last course, or "" when there is no user or no last course;
     * the row whose course_id equals it is marked as the course being studied.
     */
    private String currentCourseId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_course;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        backButton = (ImageView) findViewById(R.id.title_back);
        clearButton = (ImageView) findViewById(R.id.search_edit_clear);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only toggles the clear button; a search runs only from the keyboard
                // search action.
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView label, int actionID, KeyEvent event) {
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    // Returning true consumes the search action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void afterInit() {
        compositeDisposable = new CompositeDisposable();

        // ForeignersApp.currentUser may be null, and so may its last_course; either case leaves
        // currentCourseId as "".
        UserTable userTable = ForeignersApp.currentUser;
        if (userTable != null && userTable.last_course != null) {
            currentCourseId = userTable.last_course.course_id;
        }
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_edit_clear://清除搜索内容
                searchEdit.setText("");
                searchEdit.requestFocus();
                // The results are emptied in place and the adapter is notified so no stale rows
                // remain, but noDataTip keeps its current visibility.
                courseList.clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }


    private void doSearch() {
        String keyword = searchEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(keyword)) {
            // Disposes every held subscription, including an earlier search still in flight, so
            // its onNext no longer runs and cannot overwrite the new results.
            compositeDisposable.clear();
            searchCourses(keyword);
        } else {
            ToastUtils.showShort("请输入搜索内容");
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void searchCourses(String keyword) {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the callbacks
        // on the main thread because they touch views.
        ForeignersApiService.INSTANCE.dictionarySearch(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionarySearchRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Holding the Disposable lets doSearch and onDestroy cancel this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DictionarySearchRespData data) {
                        // If the box was emptied while the request was pending, the response is
                        // dropped so the list emptied by the clear button stays empty.
                        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            return;
                        }
                        // A non-empty response hides the keyboard and the no-data tip, then swaps
                        // in the returned list; because the adapter reads courseList directly,
                        // notifying it shows the new rows.
                        if (data != null && data.list != null && data.list.size() > 0) {
                            hideKeyboard(getCurrentFocus());
                            noDataTip.setVisibility(View.GONE);
                            courseList = data.list;
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty response empties whatever list is current, which may
                            // be the list from an earlier response, and then shows the no-data
                            // tip.
                            if (courseList != null) {
                                courseList.clear();
                            }
                            adapter.notifyDataSetChanged();
                            noDataTip.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed search only prints the error and shows a toast, leaving the
                        // list and the tip as they were.
                        e.printStackTrace();
                        ToastUtils.showShort("搜索失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void reportLog(String error) {
        // This subscription is not added to compositeDisposable, so it is not cancelled on
        // destroy; the response is ignored and errors are only printed.
        ForeignersApiService.INSTANCE.reportLog(error)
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

    /**
     * One listener is shared by every row's study button, and the row's CourseTable comes from the
     * view tag set in onBindViewHolder. Any exception from the cast or from chooseCourse is
     * printed and swallowed.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CourseTable courseTable = null;
            try {
                courseTable = (CourseTable) v.getTag();
                chooseCourse(courseTable);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    private void returnToMain() {
        // Opens MainActivity, posts CloseMyCourseAction.CLOSE to any bus subscriber, and then
        // finishes this screen.
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(CloseMyCourseAction.CLOSE);
        activity.finish();
    }

    /**
     * With a course, shows loading and runs changeCourse off the main thread. A true result
     * rebuilds the study plan, shows a toast and returns to MainActivity, while false only shows a
     * toast and stays here. With null, no course change is made; it shows a toast, opens
     * MainActivity, posts CloseMyCourseAction.CLOSE and finishes.
     */
    public void chooseCourse(CourseTable courseTable) {
        if (courseTable != null) {
            showLoading(true);
            StudyRecordRepository.INSTANCE.changeCourse(courseTable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added to the same container as searches, so a later doSearch or
                            // onDestroy also cancels a pending course change.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            showLoading(false);
                            if (result) {
                                // The study plan is rebuilt before returning to MainActivity.
                                StudyPlanManager.getInstance().rebuildPlan(true);

                                ToastUtils.showShort("数据加载成功");
                                returnToMain();
                            } else {
                                ToastUtils.showShort("数据加载失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the message is sent as an analytics event and through
                            // reportLog before loading is hidden and a toast is shown.
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A23", e.getMessage());
                            reportLog(e.getMessage());
                            e.printStackTrace();
                            showLoading(false);
                            ToastUtils.showShort("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            // Loading is also hidden on completion, so the indicator is dismissed
                            // even if the stream completes without calling onNext.
                            showLoading(false);
                        }
                    });
        } else {
            ToastUtils.showShort("修改计划成功");
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            EventBus.getDefault().post(CloseMyCourseAction.CLOSE);
            activity.finish();
        }
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {
        Context context;
        LayoutInflater inflater;

        public CourseAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            CourseTable courseTable = courseList.get(position);

            // When b_name is set, the shown name is a_name (or "" if empty) followed by b_name
            // with full-width parentheses turned into ASCII ones; for example, a_name "A" and
            // b_name "B（1）" give "AB(1)". Otherwise the name field is shown.
            if (!TextUtils.isEmpty(courseTable.b_name)) {
                String series = "";
                if (!TextUtils.isEmpty(courseTable.a_name)) {
                    series = courseTable.a_name;
                }
                String courseNameBackUp = courseTable.b_name;
                String courseName = courseNameBackUp.replace("（", "(").replace("）", ")");
                holder.courseName.setText(series + courseName);
            } else {
                holder.courseName.setText(courseTable.name);
            }
            // Counts are shown only when they are positive; zero or a negative count hides the
            // view.
            if (courseTable.total_words > 0) {
                holder.wordNum.setText(courseTable.total_words + "真人朗读单词");
                holder.wordNum.setVisibility(View.VISIBLE);
            } else {
                holder.wordNum.setVisibility(View.GONE);
            }
            if (courseTable.sentence_count > 0) {
                holder.sentenceNum.setText(courseTable.sentence_count + "条例句");
                holder.sentenceNum.setVisibility(View.VISIBLE);
            } else {
                holder.sentenceNum.setVisibility(View.GONE);
            }

            // On this screen every row shows the bottom action bar and never shows the delete
            // button.
            holder.bottomActionLayout.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);

            ImageLoader.loadImageWithPlaceholderCached(context, courseTable.getImage(), holder.cover, R.mipmap.default_course_cover);

            // course_id must be non-null here. The current-course check comes first, so a
            // completed course that is also current still shows as being studied and gets no click
            // listener.
            if (courseTable.course_id.equals(currentCourseId)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.course_studying);
                holder.studyButton.setText("当前学习");
                holder.studyButton.setSelected(true);
                holder.studyButton.setOnClickListener(null);
            } else if (courseTable.complete) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.course_study_complete);

                holder.studyButton.setText("再学一遍");
                holder.studyButton.setSelected(false);
                // Views are recycled, so each branch resets the text, selected state and listener;
                // the tag is how itemClickListener finds this row's course.
                holder.studyButton.setTag(courseTable);
                holder.studyButton.setOnClickListener(itemClickListener);
            } else {
                holder.statusIcon.setVisibility(View.GONE);

                holder.studyButton.setText("学这本");
                holder.studyButton.setSelected(false);
                holder.studyButton.setTag(courseTable);
                holder.studyButton.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater.inflate(R.layout.item_course_group, parent, false));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when courseList is null.
            return courseList == null ? 0 : courseList.size();
        }
    }

    /**
     * 课程列表项
     */
    private class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;//课程名称
        ImageView cover;//课程封面
        ImageView statusIcon;//当前学习或者完成的状态icon
        TextView wordNum;//这里指的是真人录音单词
        TextView sentenceNum;//例句数量
        LinearLayout assistNumLayout;//借助
        TextView assistNum;
        LinearLayout explainNumLayout;//讲解
        TextView explainNum;

        LinearLayout bottomActionLayout;//底部操作：学习、删除
        TextView studyButton;//学习
        TextView deleteButton;//删除


        public CourseViewHolder(View itemView) {
            super(itemView);
            courseName = (TextView) itemView.findViewById(R.id.course_word_name);
            cover = (ImageView) itemView.findViewById(R.id.course_cover);
            statusIcon = (ImageView) itemView.findViewById(R.id.course_status);
            wordNum = (TextView) itemView.findViewById(R.id.course_word_num);
            sentenceNum = (TextView) itemView.findViewById(R.id.course_sentence_num);
            assistNumLayout = (LinearLayout) itemView.findViewById(R.id.course_assist_num_layout);
            assistNum = (TextView) itemView.findViewById(R.id.course_assist_num);
            explainNumLayout = (LinearLayout) itemView.findViewById(R.id.course_explain_num_layout);
            explainNum = (TextView) itemView.findViewById(R.id.course_explain_num);
            bottomActionLayout = (LinearLayout) itemView.findViewById(R.id.course_bottom_action_layout);
            studyButton = (TextView) itemView.findViewById(R.id.course_study);
            deleteButton = (TextView) itemView.findViewById(R.id.course_delete);
        }
    }

    /**
     * 触摸点是否在输入框区域外
     */

    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean touchOutside = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Compares the raw touch point with the view's window bounds using strict
            // inequalities, so a touch exactly on an edge counts as outside; with top 100 and
            // height 80, y 180 is outside.
            touchOutside = !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return touchOutside;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. Every other action goes straight to the window,
        // and onTouchEvent is used when nothing in the window handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

}
