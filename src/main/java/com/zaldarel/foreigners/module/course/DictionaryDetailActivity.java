/*
 * Shows a dictionary course's cover, name, word count and introduction, with a unit list beside
 * one word list that holds every unit's words in order. Units load first and the first one is
 * selected; words are then fetched one unit at a time, and each appended response starts the
 * request for the next unit, so word order follows unit order. Scrolling the word list moves the
 * unit highlight, and tapping a unit scrolls the words to its first entry; both paths share
 * selectedUnit and its isSelected flag. The start button calls changeCourse, which reports the new
 * plan to the server, clears local study data on success, syncs and optionally imports learned
 * words, and then opens the main and study screens. Every subscription is added to
 * compositeDisposable, which onDestroy clears.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.ProgressUpdateEvent;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.DictionaryUnitWord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.CourseResponsitory;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.download.DownloadManager;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import com.zaldarel.foreigners.net.resp.DictionaryUnitWordListRespData;
import com.zaldarel.foreigners.net.resp.MasterWordResp;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.CircularProgressView;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.UnitWordStickHeaderDecoration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDetailActivity extends NewBaseActivity {

    private TitleView titleView;

    private ImageView courseCover;

    private TextView courseName;

    private TextView courseWordNum;

    private TextView courseContent;


    private RecyclerView unitRecyclerView;

    private UnitAdapter unitAdapter;

    /**
     * Units in server order; an index here matches the unit RecyclerView position. Stays null
     * until a non-empty unit response arrives, and UnitAdapter then reports zero items.
     */
    private List<DictionaryUnit> unitList;

    private RecyclerView wordRecyclerView;

    private WordAdapter wordAdapter;

    /**
     * Words of every loaded unit, concatenated in load order. Each word carries unit_id and
     * header_name, which link it back to its unit and mark unit boundaries for the headers.
     */
    private List<DictionaryUnitWord> wordList;

    private TextView startLearnView;

    /**
     * Holds every request started here so onDestroy can dispose them together.
     */
    protected CompositeDisposable compositeDisposable;


    /**
     * Intent key for the Serializable CourseTable; without it initExtras closes the screen.
     */
    public static final String EXTRA_COURSE = "COURSE_KEY";

    /**
     * Intent key for a boolean that only decides whether the start button logs an analytics event.
     */
    public static final String EXTRA_FIRST = "FIRST_KEY";

    private CourseTable course;

    private boolean firstFlag;

    /**
     * The unit whose isSelected is true. It is set to the first unit on load and replaced by
     * scroll sync or unit taps, which clear the old flag before setting the new one.
     */
    private DictionaryUnit selectedUnit;

    /**
     * Cursor into unitList for the sequential word-loading chain. selectUnitForWord declares a
     * local variable of the same name, so that method never moves this cursor.
     */
    private int unitIndex;

    /**
     * Shown while a course change is in progress; ProgressUpdateEvent handling also shows and
     * hides it.
     */
    private LinearLayout loadingProgressLayout;

    private CircularProgressView loadingProgressView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dictionary_detail;
    }

    @Override
    protected void initView() {
        // Created before any request starts, because every subscriber adds its Disposable here.
        compositeDisposable = new CompositeDisposable();
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(true);

        courseCover = (ImageView) findViewById(R.id.course_cover);
        courseName = (TextView) findViewById(R.id.course_name);
        courseWordNum = (TextView) findViewById(R.id.course_word_num);
        courseContent = (TextView) findViewById(R.id.course_content);

        // Uses course read in initExtras, so that method has to have run before this one.
        ImageLoader.loadCircleImage(activity, course.getImage(), courseCover, R.mipmap.default_course_cover, 3);
        courseName.setText(course.name);
        // The label reads "word count:" followed by the course's total_words.
        courseWordNum.setText("单词数量：" + course.total_words);
        courseContent.setText(course.introduce);

        //单元列表
        unitRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_unit);
        unitRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        unitAdapter = new UnitAdapter(activity);
        unitRecyclerView.setAdapter(unitAdapter);

        //单词列表
        wordRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_word);
        // Adds the word list's item decoration. WordAdapter's hasHeader and getHeaderName give
        // per-position header data derived from header_name.
        wordRecyclerView.addItemDecoration(new UnitWordStickHeaderDecoration(activity));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        wordRecyclerView.setLayoutManager(linearLayoutManager);
        wordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top visible word decides the highlighted unit. For example, if the first
                // visible word belongs to the third unit, selectUnitForWord moves the highlight to
                // that unit.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                selectUnitForWord(wordList.get(position));
            }
        });
        wordAdapter = new WordAdapter(activity);
        wordRecyclerView.setAdapter(wordAdapter);


        startLearnView = (TextView) findViewById(R.id.start_learn);
        startLearnView.setOnClickListener(this);

        loadingProgressLayout = (LinearLayout) findViewById(R.id.loading_progress_layout);
        loadingProgressView = (CircularProgressView) findViewById(R.id.loading_progress);
        // Ring colours and 2dp stroke widths for the progress shown while the course change syncs.
        loadingProgressView.setBackColor(R.color.download_book_back_color);
        loadingProgressView.setBackWidth(DensityUtil.dp2px(activity, 2.0F));
        loadingProgressView.setProgColor(R.color.download_book_prog_color);
        loadingProgressView.setProgWidth(DensityUtil.dp2px(activity, 2.0F));
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.start_learn:
                // The analytics event is sent only when the screen was opened with EXTRA_FIRST set
                // to true.
                if (firstFlag) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A14");
                }
                changeCourse(course);
                break;
        }
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        course = (CourseTable) getIntent().getSerializableExtra(EXTRA_COURSE);
        firstFlag = getIntent().getBooleanExtra(EXTRA_FIRST, false);

        // Without a course there is nothing to show, so the screen is closed.
        if (course == null) {
            finish();
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Starts the loading chain: the unit list first, then the words of each unit.
        loadUnitList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Disposes pending requests so their callbacks do not touch views after the screen is
            // gone.
            compositeDisposable.clear();
        }
    }

    /**
     * 加载数据
     */
    private void loadUnitList() {
        // The request runs on an io thread and delivers its callbacks on the main thread.
        ForeignersApiService.INSTANCE.dictionaryUnitList(course.course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryUnitListRespData>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        // Loading shows on subscribe and hides on result, error or completion.
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull DictionaryUnitListRespData dictionaryUnitListRespData) {
                        onUnitListLoaded(dictionaryUnitListRespData);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showLoading(false);
                    }

                    public void onUnitListLoaded(@NonNull DictionaryUnitListRespData dictionaryUnitListRespData) {
                        showLoading(false);
                        // A null or empty list leaves unitList untouched, so neither list shows
                        // anything and no words are requested.
                        if(dictionaryUnitListRespData != null && dictionaryUnitListRespData.list != null && dictionaryUnitListRespData.list.size() > 0){
                            unitList = dictionaryUnitListRespData.list;
                            // The first unit is highlighted before any words arrive, so
                            // selectUnitForWord always has a selectedUnit to compare against.
                            selectedUnit = unitList.get(0);
                            selectedUnit.isSelected = true;
                            unitAdapter.notifyDataSetChanged();
                            loadFirstUnitWords();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    private void loadFirstUnitWords(){
        if(unitList != null && unitList.size() > 0){
            // Resets the chain cursor; addWords advances it after each unit's words are appended.
            unitIndex = 0;
            loadUnitWords(unitList.get(unitIndex));
        }
    }

    private void loadUnitWords(final DictionaryUnit unit){
        // The map step runs on the io thread and turns the response into a word list stamped with
        // its unit.
        ForeignersApiService.INSTANCE.dictionaryUnitWordList(unit.id)
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object wordListResp) throws Exception {
                        List<DictionaryUnitWord> unitWords = new ArrayList<DictionaryUnitWord>();
                        DictionaryUnitWordListRespData resp = (DictionaryUnitWordListRespData) wordListResp;
                        if(resp != null){
                            for(int i = 0; i < resp.list.size(); i ++){
                                DictionaryUnitWord unitWord = resp.list.get(i);
                                unitWord.unit_id = unit.id;
                                // Example: a unit named "Unit 1" whose info.count is 20 gives each
                                // of its words the header "Unit 1" plus "20 words in total" in
                                // Chinese. Every word of one unit shares this string, so hasHeader
                                // finds unit boundaries where the string changes.
                                unitWord.header_name = unit.name + " 共有" + resp.info.count + "个单词";
                                unitWords.add(unitWord);
                            }
                        }
                        // A null response yields an empty list, which addWords still appends and
                        // then moves on to the next unit.
                        return unitWords;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DictionaryUnitWord>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<DictionaryUnitWord> dictionaryUnitWords) {
                        addWords(dictionaryUnitWords);
                    }

                    // An error ends the chain: units after the failed one are not requested.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Appends on the main thread. The next request starts only after this append,
                    // which keeps the units' words in unitList order.
                    public void addWords(@NonNull List<DictionaryUnitWord> dictionaryUnitWords) {
                        if (dictionaryUnitWords != null){
                            if(wordList == null){
                                wordList = new ArrayList<DictionaryUnitWord>();
                            }
                            wordList.addAll(dictionaryUnitWords);
                            wordAdapter.notifyDataSetChanged();

                            // Example with three units: unitIndex goes 0, 1, 2; after unit 2's
                            // words are appended, 2 < 2 fails and loading stops.
                            if(unitIndex < unitList.size() - 1){
                                unitIndex ++;
                                loadUnitWords(unitList.get(unitIndex));
                            }
                        }
                    }
                });

    }

    /**
     * Scans wordList for the first word whose unit_id equals the unit's id. Returns false when
     * that unit's words have not loaded yet, and the caller then leaves the selection unchanged.
     */
    private boolean scrollToUnit(DictionaryUnit unit){
        if(unit != null && wordList != null){
            int firstWordIndex = -1;
            for(int i = 0; i < wordList.size(); i ++){
                DictionaryUnitWord word = wordList.get(i);
                if(unit.id.equals(word.unit_id)){
                    firstWordIndex = i;
                    break;
                }
            }
            if(firstWordIndex >= 0) {
                wordRecyclerView.scrollToPosition(firstWordIndex);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) wordRecyclerView.getLayoutManager();
                // scrollToPosition only makes the word visible; scrollToPositionWithOffset with
                // offset 0 places it at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(firstWordIndex, 0);
                return true;
            }
        }
        return false;
    }

    private void selectUnitForWord(DictionaryUnitWord unitWord){
        if(unitWord != null){
            // Scrolling within the same unit returns here, so the unit list is not rebound on
            // every scroll step.
            if(unitWord.unit_id.equals(selectedUnit.id)){
                return;
            }
            // Finds the word's unit by linear search. The result stays -1 if no loaded unit
            // matches, and the highlight is then left as it is.
            int unitIndex = -1;
            for(int i = 0; i < unitList.size(); i ++){
                DictionaryUnit unit = unitList.get(i);
                if(unit.id.equals(unitWord.unit_id)){
                    unitIndex = i;
                    break;
                }
            }
            if(unitIndex >= 0 ) {
                // Moves the single isSelected flag from the old unit to the new one before the
                // rebind.
                selectedUnit.isSelected = false;
                selectedUnit = unitList.get(unitIndex);
                selectedUnit.isSelected = true;
                unitAdapter.notifyDataSetChanged();

                unitRecyclerView.scrollToPosition(unitIndex);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) unitRecyclerView.getLayoutManager();
                // Pins the highlighted unit to the top of the unit list, as scrollToUnit does for
                // words.
                mLayoutManager.scrollToPositionWithOffset(unitIndex, 0);
            }
        }
    }

    /**
     * Reads unitList directly, so notifyDataSetChanged is enough to show new data or selection
     * changes.
     */
    private class UnitAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;

        public UnitAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createUnitHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindUnitHolder((UnitViewHolder) holder, position);
        }

        public UnitViewHolder createUnitHolder(ViewGroup parent, int viewType) {
            return new UnitViewHolder(inflater.inflate(R.layout.item_course_unit, parent, false));
        }

        public void bindUnitHolder(UnitViewHolder holder, int position) {
            DictionaryUnit unit = unitList.get(position);
            holder.nameView.setText(unit.name);
            // The tag gives the click handler in UnitViewHolder the unit for this row.
            holder.rootLayout.setTag(unit);
            // The row's selected state mirrors isSelected, so a rebind after the flag moves
            // updates the highlight.
            holder.rootLayout.setSelected(unit.isSelected);
        }

        @Override
        public int getItemCount() {
            return unitList == null ? 0 : unitList.size();
        }
    }

    private class UnitViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;

        private TextView nameView;

        public UnitViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.unit_root_layout);
            nameView = (TextView) itemView.findViewById(R.id.unit_name);

            // Scrolls first and moves the selection only if the scroll found a loaded word for
            // this unit.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean scrolled = scrollToUnit((DictionaryUnit) v.getTag());
                    if(scrolled){
                        selectedUnit.isSelected = false;
                        selectedUnit = (DictionaryUnit) v.getTag();
                        selectedUnit.isSelected = true;
                        unitAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Reads wordList directly. Positions in this adapter are the same indexes used by scrollToUnit
     * and selectUnitForWord.
     */
    public class WordAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;

        public WordAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createWordHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWordHolder((WordViewHolder) holder, position);
        }

        public WordViewHolder createWordHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(inflater.inflate(R.layout.item_course_unit_word, parent, false));
        }

        public void bindWordHolder(WordViewHolder holder, int position) {
            DictionaryUnitWord word = wordList.get(position);
            // The tag gives WordViewHolder's click handler the word for this row.
            holder.rootLayout.setTag(word);
            holder.nameView.setText(word.word_name);
        }

        @Override
        public int getItemCount() {
            return wordList == null ? 0 : wordList.size();
        }

        /**
         * A header belongs at position 0 when its header_name is non-empty, and at a later
         * position when its header_name differs from the previous word's. For example, if words 0
         * to 19 share one header and word 20 has another, positions 0 and 20 return true.
         */
        public boolean hasHeader(int pos){
            if(pos < 0){
                return false;
            }
            // For a position past the end, the empty value is compared with the last word's
            // header.
            String headerName = "";
            if(pos < wordList.size()){
                headerName = wordList.get(pos).header_name;
            }
            if(pos == 0){
                return !TextUtils.isEmpty(headerName);
            }
            String previousHeaderName = wordList.get(pos - 1).header_name;
            return !previousHeaderName.equals(headerName);
        }

        /**
         * A negative position yields an empty name instead of an index error.
         */
        public String getHeaderName(int pos){
            if(pos < 0){
                return "";
            }
            return wordList.get(pos).header_name;
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;

        private TextView nameView;

        public WordViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.word_root_layout);
            nameView = (TextView) itemView.findViewById(R.id.word_name);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens word details with this word's word_id and a source label meaning "word
                    // book detail page".
                    DictionaryUnitWord word = (DictionaryUnitWord) v.getTag();
                    Intent intent = new Intent(activity, WordDetailActivity.class);
                    intent.putExtra("DETAIL_WORD_id_KEY", word.word_id);
                    intent.putExtra("source_key", "词书详情页");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Switches the user's plan only when newCourse differs from the current last_course; a null or
     * identical course shows a success toast and opens the main screen.
     */
    public void changeCourse(final CourseTable newCourse) {
        if (null != newCourse && !newCourse.course_id.equals(ForeignersApp.currentUser.last_course.course_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_name", newCourse.name);
            AnalyticsManager.INSTANCE.logEvent("Click_Learning_plan_book", bundle);

            loadingProgressLayout.setVisibility(View.VISIBLE);

            // Registers so onEventMainThread receives sync progress. onError and onComplete
            // unregister.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Stops all downloads before the plan changes.
            DownloadManager.getInstance().cancelAll();

            //修改计划
            ForeignersApiService.INSTANCE.reportStudyPlan(newCourse.course_id)
                    .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Object respData) throws Exception {
                            RespData data = (RespData) respData;
                            // A code of 1 means the server accepted the plan. The course becomes
                            // last_course with its progress counters zeroed and replaces the
                            // stored courses, then sections, study records, exercise words, review
                            // records, error words and group counters are cleared.
                            if (data != null && data.code == 1) {
                                //修改计划
                                ForeignersApp.currentUser.last_course = newCourse;
                                ForeignersApp.currentUser.last_course.learn_today = 0;
                                ForeignersApp.currentUser.last_course.studied_total = 0;
                                CourseDao.clearCourses();
                                CourseDao.saveCourse(ForeignersApp.currentUser.last_course);

                                //清除所有本地数据
                                SectionDao.deleteAll();
                                StudyRecordLocalSource.deleteAllRecords();
                                ExerciseWordDao.clearExerciseWords();
                                EbbinghausRecordDao.clearRecords();
                                ErrorWordDao.clearErrorWords();

                                //清除Preference
                                PreferenceUtil.put(ForeignersApp.appContext, "home_exercise_num_click", "");
                                PreferenceUtil.put(ForeignersApp.appContext, "learn_current_group_num", 0);
                                PreferenceUtil.put(ForeignersApp.appContext, "review_current_group_num", 0);
                                PreferenceUtil.put(ForeignersApp.appContext, "review_current_group_error_num", 0);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort("修改计划成功,正在加载数据");
                                    }
                                });
                                // The Boolean emitted by this observable reaches
                                // handleChangeResult.
                                return CourseResponsitory.INSTANCE.initAndSyncMasterWords(newCourse);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort("修改计划失败");
                                    }
                                });
                                // On rejection this emits false and completes, so the same handler
                                // reports the failure.
                                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Object obj) {
                            handleChangeResult((Boolean) obj);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Cancels the dialog, hides the progress ring, unregisters from events
                            // and shows a load-failure toast.
                            loadingDialog.cancel();
                            e.printStackTrace();
                            loadingProgressLayout.setVisibility(View.GONE);
                            if (EventBus.getDefault().isRegistered(DictionaryDetailActivity.this)) {
                                EventBus.getDefault().unregister(DictionaryDetailActivity.this);
                            }
                            ToastUtils.showShort("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            loadingProgressLayout.setVisibility(View.GONE);
                            if (EventBus.getDefault().isRegistered(DictionaryDetailActivity.this)) {
                                EventBus.getDefault().unregister(DictionaryDetailActivity.this);
                            }
                        }

                        // studied_total was zeroed when the plan was saved, so this goes straight
                        // to study only if that value became non-zero afterwards; otherwise the
                        // user's learned words are fetched first.
                        public void handleChangeResult(Boolean success) {
                            loadingDialog.cancel();
                            if (success) {
                                //修改计划
                                ForeignersApp.currentUser.last_course = newCourse;
                                ToastUtils.showShort("数据加载成功");
                                if (!hasStudiedCourse()) {
                                    loadMasterWords();
                                } else {
                                    goToMainAndStudy();
                                }
                            } else {
                                ToastUtils.showShort("数据加载失败");
                            }
                        }
                    });
        } else {
            ToastUtils.showShort("修改计划成功");

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    private boolean hasStudiedCourse() {
        // Non-zero studied_total counts as having studied this course.
        return ForeignersApp.currentUser.last_course.studied_total != 0;
    }

    /**
     * Fetches learned words for the current course. A non-empty id list opens the sync dialog; an
     * empty or null list, or an error, goes straight to study.
     */
    private void loadMasterWords() {
        ForeignersApiService.INSTANCE.learnedList(ForeignersApp.currentUser.last_course.course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleMasterWords((MasterWordResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancel();
                        goToMainAndStudy();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.cancel();
                    }

                    public void handleMasterWords(MasterWordResp masterWordResp) {
                        loadingDialog.cancel();
                        if (masterWordResp != null && masterWordResp.word_ids != null && masterWordResp.word_ids.size() > 0) {
                            showSyncDialog(masterWordResp.word_ids);
                        } else {
                            goToMainAndStudy();
                        }
                    }
                });
    }

    /**
     * 导入修改的词汇
     */
    private void importMasterWords(List<String> wordList) {
        // Saves the word ids locally and then goes to study whatever the Boolean result; an error
        // also goes to study.
        StudyRecordRepository.INSTANCE.saveMasterWords(wordList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(Object o) {
                        onImported((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        goToMainAndStudy();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onImported(Boolean result) {
                        loadingDialog.cancel();
                        goToMainAndStudy();
                    }
                });
    }

    /**
     * The dialog text is formatted with the word count as a string. The left button skips the
     * import, and the right one starts the server request and the local save together.
     */
    public void showSyncDialog(final List<String> wordList) {
        final CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style);
        dialog.setTitleText("温馨提示")
                .setContent(getString(R.string.sync_master_dialog_content, wordList.size() + ""))
                .setLeftButton(getString(R.string.sync_master_dialog_btn_1), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMainAndStudy();
                    }
                })
                .setRightButton(getString(R.string.sync_master_dialog_btn_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        importMasterList();
                        // Navigation follows only this local save; importMasterList's outcome does
                        // not affect the flow.
                        importMasterWords(wordList);
                    }
                })
                .show();

    }

    /**
     * Sends the master request for the current course. All of its callbacks are empty, so its
     * result is ignored.
     */
    private void importMasterList() {
        ForeignersApiService.INSTANCE.requestMaster(ForeignersApp.currentUser.last_course.course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleImportResult((RespData) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleImportResult(RespData resp) {
                    }
                });
    }

    /**
     * Starts the main screen, then the study screen on top of it, so going back from study lands
     * on main; this screen is finished.
     */
    private void goToMainAndStudy() {
        startActivity(new Intent(activity, MainActivity.class));
        startActivity(new Intent(activity, StudyActivity.class));
        activity.finish();
    }

    /**
     * EventBus calls methods with this name on the main thread. Only UPDATE actions count. A
     * positive progress such as 40 shows the ring and animates it to 40 over 100 ms, while 0 or
     * less hides it.
     */
    public void onEventMainThread(ProgressUpdateEvent event) {
        if (ProgressUpdateEvent.ProgressUpdateAction.UPDATE == event.getAction()) {
            if (event.getProgress() > 0) {
                loadingProgressLayout.setVisibility(View.VISIBLE);
                loadingProgressView.animateProgress(event.getProgress(), 100L);
            } else {
                loadingProgressLayout.setVisibility(View.GONE);
            }
        }
    }

}
