/*
 * Shows the result of a finished word exercise in one RecyclerView: a star header, a title, the
 * word rows, a retry footer and an optional VIP offer, joined through HeaderAndFooterWrapper.
 * onPreCreate takes the word list from ExerciseCache, keeps the first three rows for display and
 * computes a 0 to 100 score. afterInit then passes that score to the header, reports progress to
 * the server and requests a product list. The fromType extra picks the branch at each later step:
 * course results report an achievement and return to the course detail page, while other results
 * may report unit stars and restart reading.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.RefreshRecommendAction;
import com.zaldarel.foreigners.busevent.WordAudioEvent;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.learn.exercise.ReportUnitExerciseStar;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.widget.TrumpetAudioView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompleteActivity extends NewBaseActivity {

    /**
     * Values of the FROM_TYPE_KEY extra; any value other than FROM_TYPE_COURSE takes the reading
     * branches below, and FROM_TYPE_READING also forces the score-and-audio row style.
     */
    public static final String FROM_TYPE_COURSE = "FROM_TYPE_COURSE";
    public static final String FROM_TYPE_READING = "FROM_TYPE_READING";
    public static final String FROM_TYPE_KEY = "from_type_key";
    public static final String READING_TYPE_KEY = "reading_type_key";
    public static final String CHAPTER_ID_KEY = "chapter_id_key";
    public static final String CHAPTER_NAME_KEY = "chapter_name_key";
    public static final String REPORT_UNIT_STAR_KEY = "REPORT_UNIT_STAR_KEY";

    /**
     * Created in afterInit, so onDestroy checks it for null before clearing the product-list
     * subscription it collects.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    private String fromType;
    private ReadingType readingType;
    private String chapterId;
    private String chapterName;
    private ReportUnitExerciseStar reportStar;

    /**
     * Rows shown by WordAdapter: at first a sublist view of the first three entries of allWords,
     * until the footer's unfold callback swaps in the whole list.
     */
    private List<WordTable> displayWords = new ArrayList<>();
    private List<WordTable> allWords = new ArrayList<>();
    private double score;

    private ImageView closeButton;
    private RecyclerView recyclerView;

    private WordAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private CompleteHeaderView headerView;
    private CompleteItemTitleView titleView;
    private CompleteItemFooterView footerView;
    private CompleteItemFooterProductView productFooterView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        fromType = getIntent().getStringExtra(FROM_TYPE_KEY);
        readingType = (ReadingType) getIntent().getSerializableExtra(READING_TYPE_KEY);
        chapterId = getIntent().getStringExtra(CHAPTER_ID_KEY);
        chapterName = getIntent().getStringExtra(CHAPTER_NAME_KEY);
        reportStar = (ReportUnitExerciseStar) getIntent().getSerializableExtra(REPORT_UNIT_STAR_KEY);

        // The cache is the only input; with no words there is nothing to score or list, and
        // finishing here also keeps calculateScore from dividing by zero.
        allWords = ExerciseCache.wordTableList;
        if (allWords == null || allWords.size() <= 0) {
            finish();
            return;
        }

        // subList returns a view backed by allWords, not a copy; with 5 words the page starts with
        // rows 0 to 2.
        if (allWords.size() > 3) {
            displayWords = allWords.subList(0, 3);
        } else {
            displayWords = allWords;
        }

        calculateScore();

        // Clears the shared cache once this page holds its own reference, so the same list is not
        // read again from the cache.
        ExerciseCache.wordTableList = null;
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defers the star animation until the window first gains focus, where onWindowFocusChanged
        // starts it.
        pendingAnimation = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any word audio still playing when the page leaves the foreground; the row audio
        // views register on the EventBus in WordViewHolder.
        WordAudioEvent event = new WordAudioEvent(WordAudioEvent.WordAudioAction.STOP);
        EventBus.getDefault().post(event);
    }

    private boolean pendingAnimation;

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once: the flag is cleared before starting, so later focus changes do not replay the
        // stars.
        if (hasFocus && pendingAnimation) {
            pendingAnimation = false;
            if (headerView != null) {
                headerView.startStarAnimation();
            }
        }
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A02", chapterName);

        closeButton = findViewById(R.id.complete_close);
        closeButton.setOnClickListener(this);
        // The shared layout's other close is CompleteTargetActivity's.
        findViewById(R.id.iv_complete_close).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.complete_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new WordAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Replaces the plain adapter set just above with the wrapper, which puts the header and
        // title rows before the words and the two footers after them.
        initHeaderAndFooter();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        disposables = new io.reactivex.disposables.CompositeDisposable();

        // The header keeps its default gradeType of 0 because this page sets none, so setmScore
        // uses the thresholds of showStarsForGrade2.
        headerView.setmScore(score);

        boolean unfold;
        // unfold is true when every word already fits in the three visible rows, e.g. 2 words;
        // with 4 or more words it is false.
        if (allWords != null && allWords.size() <= 3) {
            unfold = true;
        } else {
            unfold = false;
        }
        footerView.setUnfold(unfold);

        // Course results post RefreshRecommendAction.SUCCESS and report the achievement; other
        // results report unit stars only when a ReportUnitExerciseStar extra was passed.
        if (FROM_TYPE_COURSE.equals(fromType)) {
            EventBus.getDefault().post(RefreshRecommendAction.SUCCESS);
            reportAchievement();
        } else {
            if (reportStar != null) {
                reportUnitStar(reportStar);
            }
        }

        loadVipProducts();
    }

    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.complete_close) {
            exitPage();
        }
    }

    /**
     * Counts a word as correct when testScore is at least 60, and null entries count as wrong;
     * e.g. 2 correct of 3 gives 200 / 3 = 66.67, since the cast makes the division floating point
     * and the score keeps its fraction.
     */
    private void calculateScore() {
        int correctCount = 0;
        for (WordTable word : allWords) {
            if (word != null && word.testScore >= 60) {
                correctCount++;
            }
        }

        score = (double) (correctCount * 100) / allWords.size();
    }

    /**
     * Label placed inside the purchase source string, chosen by the same fromType test as the rest
     * of the page.
     */
    private String getSourceName() {
        String source;
        if (FROM_TYPE_COURSE.equals(fromType)) {
            source = "发音课";
        } else {
            source = "跟读";
        }
        return source;
    }

    private void initHeaderAndFooter() {
        wrapper = new HeaderAndFooterWrapper(adapter);
        headerView = new CompleteHeaderView(activity);
        titleView = new CompleteItemTitleView(activity);
        footerView = new CompleteItemFooterView(activity);
        // Retry runs goNextStep; unfold points displayWords at the full list and refreshes through
        // the wrapper, because the wrapper is the adapter attached to the RecyclerView.
        footerView.setmUnFoldInterface(new CompleteItemFooterView.FooterActionCallback() {
            @Override
            public void onReExercise() {
                goNextStep();
            }

            @Override
            public void onUnfold() {
                displayWords = allWords;
                wrapper.notifyDataSetChanged();
            }
        });

        productFooterView = new CompleteItemFooterProductView(activity);
        productFooterView.setmBuyVipInterface(new CompleteItemFooterProductView.BuyVipListener() {
            @Override
            public void onBuyClick(final VipProduct product) {
                // When login is required and there is no user or the user has no name, only
                // LoginActivity opens and the purchase is skipped, so the user must tap buy again
                // after logging in.
                if (AppInitializer.isLoginRequired()) {
                    UserTable currentUser = ForeignersApp.currentUser;
                    if (currentUser == null || currentUser != null && TextUtils.isEmpty(currentUser.name)) {
                        Intent in = new Intent(activity, LoginActivity.class);
                        startActivity(in);
                        return;
                    }
                }

                trackEvent("完成页_" + getSourceName() + "_购买");
                // The chosen product and a source label travel to the payment page as extras.
                Intent in = new Intent(activity, VipPayActivity.class);
                in.putExtra("PAY_PRODUCT_KEY", product);
                in.putExtra("PAY_SOURCE_KEY", "完成页_" + getSourceName() + "_购买");
                startActivity(in);
            }
        });

        // Order matters: headers render top to bottom as stars then title, and footers as the
        // retry footer then the product offer.
        wrapper.addHeaderView(headerView);
        wrapper.addHeaderView(titleView);
        wrapper.addFooterView(footerView);
        wrapper.addFooterView(productFooterView);
        recyclerView.setAdapter(wrapper);
    }

    /**
     * Course results restart the chapter exercise; others hand the full word list to
     * ReadingActivity through the static ReadingExtras.sharedWordList. The page finishes in both
     * cases, even when the reading branch starts nothing because the list is empty.
     */
    private void goNextStep() {
        if (FROM_TYPE_COURSE.equals(fromType)) {
            Intent intent = new Intent(activity, ChapterExerciseActivity.class);
            intent.putExtra("CHAPTER_ID_KEY", chapterId);
            intent.putExtra("CHAPTER_NAME_KEY", chapterName);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ReadingActivity.class);
            intent.putExtra("READING_TYPE", readingType);

            if (allWords != null && allWords.size() > 0) {
                ReadingExtras.sharedWordList = allWords;
                MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "再试一次");
                startActivity(intent);
            }
        }
        finish();
    }

    private void trackEvent(String actionName) {

    }

    private void reportAchievement() {
        // Sends the score truncated to int for this chapter, e.g. 66.67 becomes 66.
        ForeignersApiService.INSTANCE.reportAchievement(chapterId, (int) score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onNext(final RespData respData) {

                    }

                    @Override
                    public void onError(final Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps the score to stars: 85 or more gives 3, 60 up to 85 gives 2, 40 up to 60 gives 1 and
     * below 40 gives 0; e.g. 66.67 gives 2.
     */
    private void reportUnitStar(ReportUnitExerciseStar reportStar) {
        int gradeLevel = 0;
        if (score >= 85) {
            //三星
            gradeLevel = 3;
        } else if (score >= 60) {
            //两星
            gradeLevel = 2;
        } else if (score >= 40) {
            //一星
            gradeLevel = 1;
        }

        // Nothing is sent for zero stars, or when there is no current user or that user has no
        // last course, because the course id is read from that course.
        if (gradeLevel > 0 && ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            ForeignersApiService.INSTANCE.reportUnitStar(ForeignersApp.currentUser.last_course.course_id, reportStar.getUnitId(), gradeLevel, 15)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(final Disposable d) {

                        }

                        @Override
                        public void onNext(final RespData respData) {

                        }

                        @Override
                        public void onError(final Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Only the first returned product is offered; the product footer stays hidden if the list is
     * empty or the request fails.
     */
    private void loadVipProducts() {
        ForeignersApiService.INSTANCE.getVipProductList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        // Registering the disposable lets onDestroy cancel the request, so onNext
                        // does not touch the views of a destroyed page.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final VipProductRespData respData) {
                        if (respData != null && respData.product_list != null && respData.product_list.size() > 0) {
                            productFooterView.setmVipProduct(respData.product_list.get(0));
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both the back button and the close button end here. Course results open the course detail
     * page with the score truncated to int, e.g. 80.0 becomes 80; every case then finishes this
     * page.
     */
    private void exitPage() {
        if (FROM_TYPE_COURSE.equals(fromType)) {
            Intent intent = new Intent(this, RecommendCourseDetailActivity.class);
            intent.putExtra("ACHIEVEMENT_KEY", (int) score);
            startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Shared by every row; opens the word detail page for the WordTable that onBindViewHolder
     * stored as the row's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable word = (WordTable) v.getTag();
            if (word == null) {
                return;
            }

            Intent intent = new Intent(activity, WordDetailActivity.class);
            intent.putExtra("DETAIL_WORD_ID_KEY", word.word_id);
            intent.putExtra("source_key", "跟读完成页");
            startActivity(intent);
        }
    };

    private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {

        LayoutInflater inflater;

        public WordAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Binds one word row: the tag for clicks, red text below 60, and then either a numeric
         * score with the recorded audio or a pass/fail label.
         */
        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable word = displayWords.get(position);
            if (word != null) {

                //将数据保存在itemView的Tag中，以便点击时进行获取
                holder.itemView.setTag(word);

                //设置显示
                holder.wordText.setText(word.name);
                // Uses the same 60-point mark as calculateScore, so the red rows are exactly the
                // words not counted as correct.
                if (word.testScore < 60) {
                    holder.wordText.setTextColor(Color.parseColor("#ff4d4f"));
                    holder.scoreText.setTextColor(Color.parseColor("#ff4d4f"));
                } else {
                    holder.wordText.setTextColor(Color.parseColor("#ffffff"));
                    holder.scoreText.setTextColor(Color.parseColor("#aaaaaa"));
                }

                // Rows show the numeric score when the word's testType is 2 or the page comes from
                // reading; the play button appears only if an mp3 named after the word exists in
                // the app's external cache audio folder.
                if (word.testType == 2 || FROM_TYPE_READING.equals(fromType)) {
                    holder.scoreText.setText(word.testScore + "分");
                    String audioFilePath = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/audio/") + word.name + ".mp3";
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        holder.audioView.setVisibility(View.VISIBLE);
                        holder.audioView.setmAudioPath(file.getAbsolutePath());
                    } else {
                        holder.audioView.setVisibility(View.GONE);
                    }
                } else {
                    holder.audioView.setVisibility(View.GONE);
                    // All other rows hide the audio and show a pass/fail label based on the same
                    // 60-point mark.
                    if (word.testScore < 60) {
                        holder.scoreText.setText("错误");
                    } else {
                        holder.scoreText.setText("正确");
                    }

                }
            }
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(inflater.inflate(R.layout.view_complete_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reads displayWords on every call, so reassigning the field and notifying is enough
            // to change the row count.
            return displayWords == null ? 0 : displayWords.size();
        }
    }

    /**
     * Each holder registers its audio view on the EventBus once, when it is created, and recycled
     * rows keep that registration.
     */
    private class WordViewHolder extends RecyclerView.ViewHolder {

        public TextView wordText;
        public TextView scoreText;
        public TrumpetAudioView audioView;
        public View itemView;

        public WordViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            wordText = itemView.findViewById(R.id.word);
            scoreText = itemView.findViewById(R.id.score_content);
            audioView = itemView.findViewById(R.id.word_my_audio);
            audioView.registerEventBus();
            this.itemView.setOnClickListener(itemClickListener);
        }
    }
}
