/*
 * Shows the result screen after a study session. It takes the session's learn results from
 * StudyDataHolder, reports the completion to the server, loads the tested words through
 * WordRepository and lists them below two header views. Once the words arrive, it collects the
 * wrong ones for review and, two seconds later, fetches the user from the server to save it and
 * show any rank gain. The words list is shared by the adapter, the click listeners and
 * collectErrorWords. compositeDisposable is created in afterInit just before the first
 * subscription that uses it, and onDestroy disposes it. afterInit also depends on learnResults
 * from initExtras and on headerView from initView.
 */
package com.zaldarel.foreigners.module.learn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnResultTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.learn.preview.PreviewWordCache;
import com.zaldarel.foreigners.module.learn.preview.PreviewErrorWordActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.DialogShareView;
import com.zaldarel.foreigners.share.ShareStudyResultActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.RankUpdateDialog;
import com.zaldarel.foreigners.widget.recyclerview.RecyclerAdapterWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StudyCompleteActivity extends NewBaseActivity {


    /**
     * Intent extra holding the date key of the studied group; it is compared with today and passed
     * back to StudyActivity on retry.
     */
    public static final String COMPLETE_DATE_KEY = "complete_date_key";
    /**
     * Intent extra holding the session accuracy as a double; it defaults to 0 when absent and is
     * only forwarded to the header's progress display.
     */
    public static final String COMPLETE_ACCURACY_KEY = "COMPLETE_ACCURACY_KEY";

    /**
     * Created in afterInit, not at construction, so any subscription that adds to it before
     * afterInit would hit null; onDestroy disposes it, which cancels tracked requests still in
     * flight.
     */
    protected CompositeDisposable compositeDisposable;
    private ImageView closeIcon;
    private StudyCompleteHeaderView headerView;
    private RecyclerAdapterWrapper wrapperAdapter;
    private StudyCompleteItemTitleView titleView;
    private RecyclerView recyclerView;
    private StudyCompleteAdapter studyAdapter;

    private LinearLayout bottomButton;

    /**
     * Replaced wholesale by the list from each successful load, so the adapter and
     * collectErrorWords always read the latest result.
     */
    private List<WordTable> words = new ArrayList<>();
    /**
     * Always the same ArrayList instance, so the cast when it is handed to PreviewWordCache
     * holds.
     */
    private List<WordTable> errorWords = new ArrayList<>();
    /**
     * A private copy of StudyDataHolder.learnResults, so clearing the shared holder does not empty
     * this screen's data.
     */
    private List<LearnResultTable> learnResults;
    private String segmentRank;
    private int learnNum;
    private String today = "";

    private String studyDateKey = "";
    /**
     * Set in onCreate so the header's star animation runs only on the first window focus gain, not
     * each time focus returns.
     */
    private boolean firstResume;


    private double accuracy = 0;
    private LearnRecordTable learnRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_complete;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);

        // Formatted as year-month-day; used to look up today's learn record, to build the share
        // intent and to match against studyDateKey.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        studyDateKey = getIntent().getStringExtra(COMPLETE_DATE_KEY);

        accuracy = getIntent().getDoubleExtra(COMPLETE_ACCURACY_KEY, 0);

        // When the holder is empty, finish() is requested but the method still runs to the end, so
        // learnResults stays null and later code checks for that.
        if (StudyDataHolder.learnResults == null) {
            finish();
        } else {
            learnResults = new ArrayList<>();
            learnResults.addAll(StudyDataHolder.learnResults);
            // Cleared after copying so the same results are not shown again by a later instance of
            // this screen.
            StudyDataHolder.learnResults.clear();
        }

        // These flags mark that the completion screen was reached; the start buttons in
        // widgetClick set REPORT_TEST_COMPLETE_AFTER back to false before leaving.
        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", true);
        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HOME_EXERCISE", false);
        PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HOME_LEARN", false);

        // Completion type "1" is sent on opening; the other buttons send "2", "3", "4", "5" and
        // "11".
        reportTestComplete("1");
    }

    @Override
    public void initView() {
        closeIcon = (ImageView)findViewById(R.id.complete_title_close);
        bottomButton = (LinearLayout) findViewById(R.id.complete_btn);

        recyclerView = (RecyclerView) findViewById(R.id.complete_recycler_view);
        // studyAdapter is attached here only briefly, because initRecyclerHeaders replaces it with
        // the wrapper that adds the header rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        studyAdapter = new StudyCompleteAdapter(activity);
        recyclerView.setAdapter(studyAdapter);

        initRecyclerHeaders();

        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Wraps studyAdapter so the two header views come before the word rows, in the order they are
     * added: progress header first, then the title row.
     */
    private void initRecyclerHeaders() {
        wrapperAdapter = new RecyclerAdapterWrapper(studyAdapter);
        headerView = new StudyCompleteHeaderView(activity);
        headerView.setmActionClickListener(new StudyCompleteHeaderView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "右上角分享");
                Intent intent = new Intent(activity, ShareStudyResultActivity.class);
                // The share screen receives today's date, not studyDateKey, so it always shows the
                // current day's result.
                intent.putExtra("date_key", today);
                startActivity(intent);
            }
        });
        wrapperAdapter.addHeaderView(headerView);

        titleView = new StudyCompleteItemTitleView(activity);
        titleView.setmActionClickListener(new StudyCompleteItemTitleView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "重试");
                Intent intent = new Intent(activity, StudyActivity.class);
                // Retry restarts StudyActivity on the same date key and closes this screen, so the
                // learner does not come back here from the new session.
                intent.putExtra("study_date_key", studyDateKey);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        wrapperAdapter.addHeaderView(titleView);

        // From this point notifications go through wrapperAdapter, which is why loadWords calls
        // notifyDataSetChanged on it rather than on studyAdapter.
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means the window is visible, so the header animation is not played
        // before the screen is shown.
        if (hasFocus && firstResume) {
            firstResume = false;
            if (headerView != null) {
                headerView.startStarSequence();
            }
        }
    }


    /**
     * Runs the first load; headerView is non-null only after initView, and the progress update is
     * skipped when learnResults is null.
     */
    @Override
    protected void afterInit() {
        super.afterInit();
        compositeDisposable = new CompositeDisposable();

        if (ForeignersApp.currentUser != null) {
            // segmentRank and learnNum stay at their defaults when no user is logged in.
            StatDetail statDetail = ForeignersApp.currentUser.stat_detail;
            segmentRank = statDetail.segment_rank;
            learnNum = statDetail.new_learnt_words_count;
        }
        learnRecord = LearnRecordDao.getRecordByDate(today);

        if (headerView != null) {
            // Total study time is the app's elapsed seconds plus the seconds already stored for
            // today; for example 90 elapsed plus a stored 300 shows 390.
            int studyTime = ((ForeignersApp) activity.getApplication()).getElapsedSeconds();
            if (learnRecord != null) {
                studyTime = studyTime + learnRecord.study_time;
            }
            if (learnResults != null) {
                headerView.updateProgress(accuracy, studyTime, learnResults.size());
            }

        }

        loadWords();
    }

    /**
     * Called by the retry button of the load-failure dialog; it simply repeats the whole load.
     */
    protected void onRetry() {
        loadWords();
    }

    /**
     * Resolves the learn results into word rows on an io thread and delivers them on the main
     * thread. The loading dialog is shown on subscribe and cancelled on every terminal path. A
     * successful result refreshes the list and starts the rank check.
     */
    private void loadWords() {
        WordRepository.getInstance().loadTestResults(learnResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onNext(List<WordTable> list) {
                        loadingDialog.cancel();
                        words = list;
                        // Must run after words is replaced, since it scans the new list.
                        collectErrorWords();
                        wrapperAdapter.notifyDataSetChanged();
                        checkRankUpdate();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancel();
                        // No dialog is built once the activity is finishing, because it could not
                        // be shown on a closing window.
                        if (isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setMessage("加载失败，请重试")
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onRetry();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.cancel();
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.complete_title_close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "左上角返回");
                reportTestComplete("2");
                activity.finish();
                break;

            case R.id.complete_btn:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "底部完成");
                reportTestComplete("5");
                activity.finish();
                break;

            case R.id.start_spell:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "拼写练习");
                reportTestComplete("4");

                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);

                Intent spellIntent = new Intent(activity, ExerciseActivity.class);
                // The spelling exercise is built from the same learn results shown here, and it
                // carries report type "7" for its own completion report.
                spellIntent.putExtra("EXERCISE_PARAM_KEY", new ExerciseParam()
                        .buildExerciseWordList(ExerciseWordBuilder.fromLearnResults(learnResults))
                        .buildReportSpell(true)
                        .buildReportCompleteType("7")
                        .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD));
                startActivity(spellIntent);

                activity.finish();
                break;

            case R.id.start_learn:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "再学一组");

                reportTestComplete("11");
                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);

                Intent learnIntent = new Intent(activity, StudyActivity.class);
                startActivity(learnIntent);
                activity.finish();
                break;

            case R.id.start_exercise:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "智能复习");
                reportTestComplete("3");

                PreferenceUtil.put(ForeignersApp.appContext, "REPORT_TEST_COMPLETE_AFTER", false);

                Intent exerciseIntent = new Intent(activity, PlanActivity.class);
                // The review plan receives completion type "6" through its intent.
                exerciseIntent.putExtra("REPORT_COMPLETE_TYPE_KEY", "6");
                startActivity(exerciseIntent);
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the server user locally in one of three ways. Same uid: the local Credits value is
     * kept over the server copy, then the user is applied and updated. Different uid: the old user
     * and every learn record are deleted before the new user is inserted. No current user: the new
     * user is simply applied and inserted.
     */
    private void saveUser(UserTable user) {
        UserTable current = ForeignersApp.currentUser;
        if (current != null) {
            if (user.uid.equals(current.uid)) {
                user.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(user);
                UserDao.updateUser(user);
            } else {
                // An empty or literal "null" uid on the current user is logged as an analytics
                // event together with the incoming uid.
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) ||
                        "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19",
                            "studyComplete_" + user.uid);
                }
                UserDao.deleteUser(ForeignersApp.currentUser);
                // Learn records belong to the old account, so they are wiped when the user
                // changes.
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(user);
                UserDao.insertUser(user);
            }

        } else {
            ForeignersApp.applyUserData(user);
            UserDao.insertUser(user);
        }
    }

    /**
     * Collects the words with testResult 0, the same value the adapter marks as wrong. The list is
     * cleared first so a repeated load does not add duplicates. The review button is offered only
     * when at least one word is wrong.
     */
    private void collectErrorWords() {
        errorWords.clear();
        for (WordTable word : words) {
            if (word.testResult == 0) {
                errorWords.add(word);
            }
        }

        if (errorWords.size() > 0) {
            titleView.showErrorWordsButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "回顾错词");
                    Intent intent = new Intent(activity, PreviewErrorWordActivity.class);
                    // The cache receives the list itself, not a copy, so it sees whatever the
                    // latest collectErrorWords call left in errorWords.
                    PreviewWordCache.words = (ArrayList<WordTable>) errorWords;
                    startActivity(intent);
                }
            });
        }
    }

    private void openSegmentUpdate() {
        if (!TextUtils.isEmpty(segmentRank) && studyDateKey.equals(today)) {
            Intent intent = new Intent(activity, SegmentUpdateActivity.class);
            intent.putExtra("SEGMENT_KEY", segmentRank);
            intent.putExtra("LEARN_NUM_KEY", learnNum);
            startActivity(intent);
        }

    }


    /**
     * Both click listeners are the activity-wide fields, and each finds its word through the view
     * tag set in onBindViewHolder.
     */
    private class StudyCompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView wordView;

        public TextView tagView;

        public ImageView tagIconView;

        public ImageView vocabView;

        public View itemView;

        public StudyCompleteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.wordView = (TextView) itemView.findViewById(R.id.word);
            this.tagView = (TextView) itemView.findViewById(R.id.tag);
            this.tagIconView = (ImageView) itemView.findViewById(R.id.tag_icon);
            this.vocabView = (ImageView) itemView.findViewById(R.id.vocab);
            wordView.setOnClickListener(wordClickListener);
            vocabView.setOnClickListener(vocabClickListener);
        }
    }

    private class StudyCompleteAdapter extends RecyclerView.Adapter<StudyCompleteViewHolder> {
        LayoutInflater inflater;

        public StudyCompleteAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public StudyCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudyCompleteViewHolder(inflater.inflate(R.layout.view_study_complete_item,
                    parent, false));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when words is null, so binding is never attempted on a missing list.
            return words == null ? 0 : words.size();
        }

        @Override
        public void onBindViewHolder(StudyCompleteViewHolder holder, int position) {
            WordTable word = words.get(position);
            // Only the last word row gets the bottom background drawable; every other row gets a
            // flat color.
            if (position == words.size() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.study_complete_item_bottom_bg);
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.window_fg_new_second));
            }
            if (word != null) {
                holder.wordView.setTag(word);
                holder.vocabView.setTag(word);

                holder.tagIconView.setVisibility(View.GONE);
                String wordName = word.name;
                if (!TextUtils.isEmpty(wordName)) {
                    // Names of 16 or more characters are cut to 13 characters plus "...", so a
                    // 20-character name is shown as 16 characters.
                    if (wordName.length() >= 16) {
                        wordName = wordName.substring(0, 13) + "...";
                    }
                }

                holder.wordView.setText(wordName);
                // testResult 0 marks a wrong answer: the word is shown as already in the
                // vocabulary list and the toggle is disabled. 1 marks a slow answer. Any other
                // value means review after one day and shows the tag icon.
                if (word.testResult == 0) {
                    holder.tagView.setText("做错，已加入错词本");
                    holder.vocabView.setSelected(true);
                    holder.vocabView.setClickable(false);
                    holder.wordView.setTextColor(Color.parseColor("#ff4d4f"));
                    holder.tagView.setTextColor(Color.parseColor("#ff4d4f"));
                } else if (word.testResult == 1) {
                    // Clickability is set again in every branch because holders are reused;
                    // otherwise a row that once held a wrong word would keep the toggle disabled.
                    holder.vocabView.setSelected(word.isVocab);
                    holder.vocabView.setClickable(true);
                    holder.tagView.setText("答题时间较长，重点复习");
                    holder.wordView.setTextColor(Color.parseColor("#ffb3b4"));
                    holder.tagView.setTextColor(Color.parseColor("#ffb3b4"));
                } else {
                    holder.tagView.setText("一天后复习");
                    holder.vocabView.setSelected(word.isVocab);
                    holder.vocabView.setClickable(true);
                    holder.tagIconView.setVisibility(View.VISIBLE);
                    holder.wordView.setTextColor(Color.parseColor("#cccccc"));
                    holder.tagView.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

    }

    /**
     * Opens the detail screen for the tagged word and passes a source label; a view without a tag
     * is ignored.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable word = (WordTable) v.getTag();
            if (word == null) {
                return;
            }
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "单词");
            Intent intent = new Intent(activity, WordDetailActivity.class);
            intent.putExtra("DETAIL_WORD_ID_KEY", word.word_id);
            intent.putExtra("source_key", "测试完成页");
            startActivity(intent);
        }
    };

    /**
     * Flips isVocab on the shared WordTable and updates the view at once, so rebinding shows the
     * new state. Action "1" adds and "2" removes. The toast appears before the server replies.
     */
    private View.OnClickListener vocabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable word = (WordTable) v.getTag();
            if (word == null) {
                return;
            }
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "收藏");
            if (word.isVocab) {
                word.isVocab = false;
                v.setSelected(false);
                updateVocab("2", word);
                ToastUtils.showShort("移除生词本成功");
            } else {
                word.isVocab = true;
                v.setSelected(true);
                updateVocab("1", word);
                ToastUtils.showShort("添加生词本成功");
            }
        }
    };

    /**
     * Waits two seconds after the words load, then asks the server for the user. The rank
     * difference is taken from the user held before saving, and a dialog is shown only when the
     * rank number went down, meaning the user moved up.
     */
    private void checkRankUpdate() {
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        ForeignersApiService.INSTANCE
                                .userInfo()
                                .observeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<UserTable>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onNext(UserTable user) {
                                        // The app is marked as not initialized as soon as any user
                                        // response arrives, before the null checks.
                                        ForeignersApp.setInitialized(false);
                                        if (user == null || ForeignersApp.currentUser == null) {
                                            return;
                                        }
                                        // Computed before saveUser, which replaces
                                        // ForeignersApp.currentUser. Old rank 120 and new rank 95 give
                                        // 25. Only a positive value shows the dialog.
                                        int pValue =
                                                ForeignersApp.currentUser.stat_detail.user_rank -
                                                        user.stat_detail.user_rank;

                                        saveUser(user);
                                        // The user is saved even when the screen is closing; only
                                        // the dialog is skipped.
                                        if (isFinishing()) {
                                            return;
                                        }

                                        if (pValue > 0) {
                                            new RankUpdateDialog(activity, R.style.common_dialog_style)
                                                    .updateRank(user.stat_detail.user_rank, pValue)
                                                    .show();
                                        }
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
                });
    }

    /**
     * The local vocabulary store is changed first, so the word's state does not wait on the
     * network. The server call's outcome is ignored, and its disposable is tracked so onDestroy
     * can cancel it.
     */
    private void updateVocab(String action, WordTable word) {
        WordRepository.getInstance().saveVocab(action, word);
        ForeignersApiService.INSTANCE
                .vocabAction(action, word.word_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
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
     * Records that a share platform was picked by setting TODAY_SHARE_KEY to true.
     */
    private DialogShareView.ShareCallback shareListener = new DialogShareView.ShareCallback() {
        @Override
        public void onPlatformSelected(String shareType) {
            PreferenceUtil.put(ForeignersApp.appContext, "TODAY_SHARE_KEY", true);
        }
    };

    /**
     * Sends the completion type with an empty second argument and ignores any response or error.
     * Its subscription is not added to compositeDisposable, so finishing the activity right after
     * calling it does not cancel the report.
     */
    public void reportTestComplete(String completeType) {
        ForeignersApiService.INSTANCE
                .reportTestComplete(completeType, "")
                .observeOn(Schedulers.io())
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
}
