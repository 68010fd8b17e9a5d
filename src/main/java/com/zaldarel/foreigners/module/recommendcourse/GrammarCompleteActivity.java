/*
 * Shows the result of a grammar exercise run. It takes the exercise list left in ExerciseCache and
 * scores it as a percentage correct. Each exercise becomes a numbered cell in a seven-column grid,
 * coloured by right or wrong and wrapped by header, footer and VIP product views. onPreCreate pads
 * the list to a multiple of seven with blank exercises and clears the cache, or finishes when
 * there is nothing to show. afterInit sets the star score, reports the score, loads a product and
 * posts a refresh event. Closing, confirming or pressing back starts GrammarActivity with the
 * score, and tapping a number reopens the exercises at that index.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.RefreshRecommendAction;
import com.zaldarel.foreigners.data.bean.ChapterGrammarExercise;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.widget.CompleteStarView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GrammarCompleteActivity extends NewBaseActivity {

    /**
     * The chapter id and name received here are passed on to ChapterExerciseActivity. The name
     * also appears in the purchase source label.
     */
    public static final String chapterIdKey = "chapter_id_key";
    public static final String chapterNameKey = "chapter_name_key";

    private RecyclerView recyclerView;
    private CompleteStarView starView;

    private GrammarHeaderView headerView;
    private GrammarFooterView footerView;
    private CompleteItemFooterProductView productView;
    private HeaderAndFooterWrapper wrapperAdapter;

    private ExerciseNumberAdapter numberAdapter;

    private ImageView titleCloseButton;
    private TextView sureButton;
    private String chapterId;
    private String chapterName;
    /**
     * This list is taken from ExerciseCache and used only by this screen once onPreCreate clears
     * the cache. Blank padding entries are told apart by an empty title.
     */
    private List<ChapterGrammarExercise> exercises;

    /**
     * totalNum counts only the real exercises, because it is taken before padding is added.
     */
    private int totalNum;
    /**
     * score is a whole-number percentage from 0 to 100.
     */
    private int score;

    /**
     * Set in onCreate and cleared on the first window focus, so the star animation plays once,
     * when the window is first shown, not on later refocus.
     */
    private boolean pendingStarAnimation;
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grammar_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        chapterId = getIntent().getStringExtra(chapterIdKey);
        chapterName = getIntent().getStringExtra(chapterNameKey);
        exercises = ExerciseCache.grammarExerciseList;
        if (exercises != null && exercises.size() > 0) {
            // The count and score are taken before padding so the blank entries do not lower the
            // score.
            totalNum = exercises.size();
            calculateScore();
            // For example, 10 exercises give a mod of 3, so 4 blanks are added. That makes 14
            // items, which is two full rows in the 7-column grid.
            int mod = totalNum % 7;
            if (mod != 0) {
                for (int i = 0; i < (7 - mod); i++) {
                    exercises.add(new ChapterGrammarExercise());
                }
            }
            // Clearing the cache stops another screen from picking up this list.
            ExerciseCache.grammarExerciseList = null;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through returnToGrammar so GrammarActivity receives the score instead of the
        // screen simply closing.
        returnToGrammar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingStarAnimation = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes of the product request if it is still running, so its callback does
        // not update views of a destroyed screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingStarAnimation) {
            pendingStarAnimation = false;
            if (starView != null) {
                starView.startAnimation();
            }
        }
    }

    @Override
    public void initView() {
        titleCloseButton = findViewById(R.id.title_close);
        sureButton = findViewById(R.id.bottom_sure);
        titleCloseButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        starView = findViewById(R.id.complete_star_view);
        recyclerView = findViewById(R.id.complete_recycler_view);

        // The 7 columns match the padding size used in onPreCreate.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        recyclerView.setLayoutManager(layoutManager);
        numberAdapter = new ExerciseNumberAdapter(activity);
        recyclerView.setAdapter(numberAdapter);
        // initAdapters replaces numberAdapter with a wrapper that holds it.
        initAdapters();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        compositeDisposable = new CompositeDisposable();
        // starView is given the score here. onWindowFocusChanged plays its animation later.
        starView.setScore(score);
        reportAchievement();
        loadVipProduct();
        EventBus.getDefault().post(RefreshRecommendAction.SUCCESS);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_sure:
            // Both buttons leave the screen the same way as the back key.
            case R.id.title_close:
                returnToGrammar();
                break;
        }
    }

    /**
     * An answer counts as right when its upper-cased form equals result. For example, 7 right out
     * of 9 gives 700 / 9, which integer division truncates to 77. This runs before padding and
     * only when totalNum is positive.
     */
    private void calculateScore() {
        int rightCount = 0;
        for (ChapterGrammarExercise exercise : exercises) {
            if (exercise.answer.toUpperCase(Locale.ROOT).equals(exercise.result)) {
                rightCount ++;
            }
        }
        score = rightCount * 100 / totalNum;
    }

    private void initAdapters() {
        // Rows appear in this order: the header, the number grid, the footer, then the product
        // view.
        wrapperAdapter = new HeaderAndFooterWrapper(numberAdapter);
        headerView = new GrammarHeaderView(activity);
        footerView = new GrammarFooterView(activity);
        productView = new CompleteItemFooterProductView(activity);
        productView.setmBuyVipInterface(new CompleteItemFooterProductView.BuyVipListener() {
            @Override
            public void onBuyClick(VipProduct product) {
                String source = "完成页_" + chapterName + "_购买";

                // When login is required and there is no user, or the user has an empty name, the
                // login screen opens instead and the purchase tap ends there.
                if (AppInitializer.isLoginRequired()) {
                    if (ForeignersApp.currentUser == null || (ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name))) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                }

                Intent intent = new Intent(activity, VipPayActivity.class);
                intent.putExtra("PAY_PRODUCT_KEY", product);
                intent.putExtra("PAY_SOURCE_KEY", source);
                startActivity(intent);
            }
        });

        // The header is given the real exercise count, which excludes padding.
        headerView.setTotalNum(this.totalNum);

        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addFootView(footerView);
        wrapperAdapter.addFootView(productView);

        // The wrapper replaces numberAdapter as the list's adapter.
        recyclerView.setAdapter(wrapperAdapter);
    }

    private class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.num);
            numberView.setOnClickListener(itemClickListener);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are set only on non-blank cells, and blank cells are hidden, so a click always
            // finds an Integer here.
            int index = (Integer) v.getTag();
            Intent intent = new Intent(activity, ChapterExerciseActivity.class);
            intent.putExtra("CHAPTER_ID_KEY", chapterId);
            intent.putExtra("CHAPTER_NAME_KEY", chapterName);
            intent.putExtra("CHAPTER_EXERCISE_FLAG_KEY", 4);
            // The cache gets a fresh list without blanks. Because padding sits after every real
            // exercise, the tapped position still points at the same exercise in this list.
            ExerciseCache.grammarExerciseList = new ArrayList<>();
            for (ChapterGrammarExercise exercise : exercises) {
                if (!TextUtils.isEmpty(exercise.title)) {
                    ExerciseCache.grammarExerciseList.add(exercise);
                }
            }
            ExerciseCache.currentIndex = index;
            activity.startActivity(intent);
        }
    };

    private class ExerciseNumberAdapter extends RecyclerView.Adapter<NumberViewHolder> {

        LayoutInflater inflater;

        public ExerciseNumberAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(NumberViewHolder holder, int position) {
            // position indexes the padded list, so it can land on a blank entry.
            ChapterGrammarExercise exercise = exercises.get(position);
            if (TextUtils.isEmpty(exercise.title)) {
                // A blank entry keeps its grid slot, but its number is hidden, so rows stay
                // aligned.
                holder.numberView.setVisibility(View.GONE);
            } else {
                holder.numberView.setVisibility(View.VISIBLE);
                // The label is 1-based; the tag holds the 0-based position.
                holder.numberView.setText(String.valueOf(position + 1));
                holder.numberView.setTag(position);
                // This uses the same right-or-wrong rule as calculateScore, so cell colours agree
                // with the score.
                if (exercise.answer.toUpperCase(Locale.ROOT).equals(exercise.result)) {
                    holder.numberView.setBackgroundResource(R.drawable.grammar_right_bg_selector);
                } else {
                    holder.numberView.setBackgroundResource(R.drawable.grammar_error_bg_selector);
                }
            }
        }

        @Override
        public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NumberViewHolder(inflater.inflate(R.layout.view_grammar_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return exercises == null ? 0 : exercises.size();
        }
    }

    private void reportAchievement() {
        // The report's outcome is ignored on both success and failure.
        ForeignersApiService.INSTANCE.reportAchievement(chapterId, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RespData value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadVipProduct() {
        // Only the first product in the response is shown. A null or empty response leaves the
        // product view unchanged.
        ForeignersApiService.INSTANCE.getVipProductList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the request lets onDestroy dispose of it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData value) {
                        if (value != null && value.product_list != null && value.product_list.size() > 0) {
                            productView.setmVipProduct(value.product_list.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void returnToGrammar() {
        // The score travels under GrammarActivity.ACHIEVEMENT_KEY, which onNewIntent there passes
        // to the page shown.
        Intent intent = new Intent(this, GrammarActivity.class);
        intent.putExtra(GrammarActivity.ACHIEVEMENT_KEY, score);
        startActivity(intent);
        activity.finish();
    }
}
