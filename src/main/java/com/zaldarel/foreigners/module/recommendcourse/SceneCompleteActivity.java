/*
 * Shows the completion page for a scene-lesson chapter passed in the intent. onPreCreate averages
 * the scores of the dialogues whose talker has l_r equal to 2 and picks up to three of them to
 * list. initView and setupHeaderAndFooter build a RecyclerView with a score header, a title row
 * and two footers. afterInit then pushes the score to the header, reports it to the server and
 * loads a VIP product for the buy footer. The footers let the user reveal every scored line,
 * restart the lesson, or go to login or payment, and visibleDialogues is shared by the adapter and
 * the unfold callback.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.RefreshRecommendAction;
import com.zaldarel.foreigners.busevent.WordAudioEvent;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.TrumpetAudioView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 情景课的完成页
 */
public class SceneCompleteActivity extends NewBaseActivity {
    /**
     * Intent key for the serialized CourseChapter, read in onPreCreate and passed on again when
     * the lesson is restarted.
     */
    public static final String CHAPTER_EXTRA_KEY = "CHAPTER_KEY";
    private HeaderAndFooterWrapper wrapper;
    private ImageView closeButton;

    private RecyclerView recyclerView;
    private DialogueAdapter adapter;

    private CompleteHeaderView headerView;
    private SceneCompleteItemTitleView titleView;
    private CompleteItemFooterView footerView;
    private CompleteItemFooterProductView productFooterView;

    private CourseChapter chapter;
    private boolean needHeaderRefresh;
    /**
     * Rows the adapter shows. It starts as at most the first three scored dialogues and is swapped
     * for the full list on unfold.
     */
    private List<ChapterDialogue> visibleDialogues = new ArrayList<>();
    private List<ChapterDialogue> scoredDialogues = new ArrayList<>();

    /**
     * Picks the recording's file extension in the adapter: 2 gives .wav and any other value .mp3.
     * It is read from preferences in initView with a default of 1.
     */
    private int readTestMode = 1;

    /**
     * Created in afterInit. It holds only the VIP product subscription, which onDestroy clears.
     */
    protected CompositeDisposable disposables;

    private void setupHeaderAndFooter() {
        // The wrapper, not the plain adapter, ends up on the RecyclerView, so the two headers come
        // before the dialogue rows and the two footers after them.
        wrapper = new HeaderAndFooterWrapper(adapter);
        headerView = new CompleteHeaderView(activity);
        headerView.setGradeType(1);

        titleView = new SceneCompleteItemTitleView(activity);

        footerView = new CompleteItemFooterView(activity);
        footerView.setmUnFoldInterface(new CompleteItemFooterView.FooterActionCallback() {
            @Override
            public void onReExercise() {
                retryCourse();
            }

            @Override
            public void onUnfold() {
                // Points the adapter at all scored dialogues. The wrapper, rather than the inner
                // adapter, is notified so the header and footer rows are laid out again too.
                visibleDialogues = scoredDialogues;
                wrapper.notifyDataSetChanged();
            }
        });
        
        productFooterView = new CompleteItemFooterProductView(activity);
        productFooterView.setmBuyVipInterface(new CompleteItemFooterProductView.BuyVipListener() {
            @Override
            public void onBuyClick(VipProduct product) {
                // When login is required and there is no user, or the user's name is empty, the
                // login screen opens instead and no payment starts.
                if (AppInitializer.isLoginRequired() && (ForeignersApp.currentUser == null ||
                        (ForeignersApp.currentUser != null && TextUtils
                                .isEmpty(ForeignersApp.currentUser.name)))) {
                    Intent intent = new Intent(activity,
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                trackEvent("完成页_情景课_购买");
                Intent intent = new Intent(activity,
                        VipPayActivity.class);
                intent.putExtra("PAY_PRODUCT_KEY", product);
                intent.putExtra("PAY_SOURCE_KEY", "完成页_情景课_购买");
                startActivity(intent);
            }
        });

        wrapper.addHeaderView(headerView);
        wrapper.addHeaderView(titleView);
        wrapper.addFootView(footerView);
        wrapper.addFootView(productFooterView);
        recyclerView.setAdapter(wrapper);
    }

    private void retryCourse() {
        // The same dialogues that were averaged get their scores reset to 0 before the chapter
        // goes to SceneCourseActivity, so the new attempt starts unscored; this page then closes.
        for (ChapterDialogue dialogue : chapter.dialogueList) {
            if (dialogue.talker.l_r == 2) {
                dialogue.score = 0;
            }
        }
        Intent intent = new Intent(activity, SceneCourseActivity.class);
        intent.putExtra(CHAPTER_EXTRA_KEY, chapter);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // Without a chapter the method returns early and none of the values below are computed.
        chapter = (CourseChapter) getIntent().getSerializableExtra(CHAPTER_EXTRA_KEY);
        if (chapter == null) {
            return;
        }

        // Study-plan progress is added only for the chapter with exactly this name.
        if (chapter.name.equals("入住酒店")) {
            StudyPlanManager.getInstance().addSeasonProgress(19, 1);
        }

        scoredDialogues = new ArrayList<>();

        // Sum of the scored dialogues, divided below with integer division: scores 85, 70 and 90
        // give 245 / 3 = 81.
        int achievement = 0;
        for (ChapterDialogue dialogue : chapter.dialogueList) {
            if (dialogue.talker.l_r == 2) {
                achievement += dialogue.score;
                scoredDialogues.add(dialogue);
            }
        }

        // An empty scored list closes the page, which also keeps the next step from dividing by
        // zero.
        if (scoredDialogues == null || scoredDialogues.size() <= 0) {
            finish();
            return;
        }
        chapter.achievement = achievement / scoredDialogues.size();

        // subList gives a view of the first three entries, so five scored dialogues show three
        // rows until unfold.
        if (scoredDialogues.size() > 3) {
            visibleDialogues = scoredDialogues.subList(0, 3);
        } else {
            visibleDialogues = scoredDialogues;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the header's startStarAnimation run only on the first window focus, not on every return.
        needHeaderRefresh = true;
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
        // Posts a STOP WordAudioEvent on the default bus each time the page pauses; the row audio
        // views register with that bus in DialogueViewHolder.
        WordAudioEvent audioEvent = new WordAudioEvent(WordAudioEvent.WordAudioAction.STOP);
        EventBus.getDefault().post(audioEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && needHeaderRefresh) {
            needHeaderRefresh = false;
            if (headerView != null) {
                headerView.startStarAnimation();
            }
        }
    }

    @Override
    public void initView() {

        readTestMode = (int) PreferenceUtil.get(ForeignersApp.appContext,
                "TEST_READ_TEST_KEY", 1);

        closeButton = findViewById(R.id.complete_close);
        closeButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.complete_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DialogueAdapter(activity);
        // This plain adapter is replaced by the wrapper in setupHeaderAndFooter, which has to run
        // after the adapter exists because it wraps it.
        recyclerView.setAdapter(adapter);

        setupHeaderAndFooter();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // Must be created before loadVipProducts runs, because that call's onSubscribe adds to it.
        disposables = new CompositeDisposable();
        headerView.setmScore(chapter.achievement);
        // True when three or fewer dialogues were scored, meaning every scored row is already
        // visible.
        footerView.setUnfold(scoredDialogues.size() <= 3);
        EventBus.getDefault().post(RefreshRecommendAction.SUCCESS);
        reportAchievement();
        loadVipProducts();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.complete_close:
                closeActivity();
                break;
        }
    }

    private void trackEvent(String trackEvent) {

    }

    private class DialogueAdapter extends RecyclerView.Adapter<DialogueViewHolder> {
        LayoutInflater inflater;

        public DialogueAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(DialogueViewHolder holder, int position) {
            ChapterDialogue dialogue = visibleDialogues.get(position);
            if (dialogue == null) {
                return;
            }
            holder.contentView.setText(dialogue.content_en);
            int score = dialogue.score;
            // Background by score band: 80 and up uses score_3, 60 to 79 uses score_2, 40 to 59
            // uses score_1 and anything lower uses score_0, so 65 gives score_2.
            int bgResourceId = R.drawable.complete_dialogue_score_0;
            if (score >= 80) {
                bgResourceId = R.drawable.complete_dialogue_score_3;
            } else if (score >= 60) {
                bgResourceId = R.drawable.complete_dialogue_score_2;
            } else if (score >= 40) {
                bgResourceId = R.drawable.complete_dialogue_score_1;
            }
            holder.scoreView.setBackgroundResource(bgResourceId);

            String audioFile;
            if (readTestMode == 2) {
                audioFile = dialogue.id + "_dialogue.wav";
            } else {
                audioFile = dialogue.id + "_dialogue.mp3";
            }

            // The recording is looked up in the app's external cache audio folder as the id plus
            // "_dialogue" and the mode's extension, so id 12 in the default mode gives
            // 12_dialogue.mp3.
            File audio = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/audio/") + audioFile
            );
            if (audio.exists()) {
                holder.audioView.setVisibility(View.VISIBLE);
                holder.audioView.setmAudioPath(audio.getAbsolutePath());
            } else {
                holder.audioView.setmAudioPath("");
                // INVISIBLE rather than GONE keeps the row's layout the same with or without a
                // recording. The path is cleared so a recycled holder does not keep the previous
                // row's file.
                holder.audioView.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden only under the last visible row.
            if (position == visibleDialogues.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public DialogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DialogueViewHolder(inflater.inflate(R.layout.item_scene_complete, parent, false));
        }

        @Override
        public int getItemCount() {
            return visibleDialogues == null ? 0 : visibleDialogues.size();
        }
    }

    private class DialogueViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public ImageView scoreView;
        public TrumpetAudioView audioView;

        public View dividerView;

        public DialogueViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.content);
            scoreView = itemView.findViewById(R.id.score);
            audioView = itemView.findViewById(R.id.word_my_audio);
            dividerView = itemView.findViewById(R.id.bottom_divider);

            // Each holder registers its audio view with the event bus once, when the holder is
            // created.
            audioView.registerEventBus();
        }
    }

    /**
     * 上传成绩
     */
    private void reportAchievement() {
        // Sends the chapter id and the averaged achievement; the call runs on the io scheduler and
        // its result is observed on the main thread.
        ForeignersApiService.INSTANCE.reportAchievement(chapter.id, chapter.achievement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData resp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadVipProducts() {
        ForeignersApiService.INSTANCE.getVipProductList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        // The subscription is kept in disposables so onDestroy can stop it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VipProductRespData resp) {
                        // A null response or an empty product list leaves the buy footer
                        // unchanged; otherwise only the first product is shown.
                        if (resp == null) {
                            return;
                        }
                        if (resp.product_list == null || resp.product_list.size() <= 0) {
                            return;
                        }
                        productFooterView.setmVipProduct(resp.product_list.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void closeActivity() {
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the page the same way the close button does.
        closeActivity();
    }
}
