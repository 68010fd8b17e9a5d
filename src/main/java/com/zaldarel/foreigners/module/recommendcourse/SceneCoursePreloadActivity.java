/*
 * Fetches a chapter by the id passed in the intent, lists the chapter's non-aside dialogue lines,
 * and caches the chapter's media while a progress bar follows the cache progress. Control runs
 * from afterInit's request to renderChapter and startPreloading, then through progressListener to
 * animateProgress. At 100 the bar becomes clickable, a start label blinks, and a tap opens
 * SceneCourseActivity with the chapter. While resumed, the screen also takes word-search events
 * from EventBus, looks the word up and shows a result dialog. An intro view, shown until its first
 * tap, opens an intro video.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.MediaCacheManager;
import com.zaldarel.foreigners.module.learn.VideoActivity;
import com.zaldarel.foreigners.module.main.SearchResultDialogFactory;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ChapterRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SceneCoursePreloadActivity extends NewBaseActivity {
    private TextView introduceView;
    private RecyclerView dialogueRecyclerView;
    private ProgressBar progressBar;
    private PreloadDialogueAdapter dialogueAdapter;
    private ProgressBarAnimation progressAnimation;
    private TextView progressContentView;
    private TextView startContentView;
    private ObjectAnimator startAnimator;
    private TitleView titleView;
    /**
     * The latest percentage from the cache listener, kept so that onResume can bring the bar up to
     * it.
     */
    private int preloadProgress;

    /**
     * The word of the latest search; results for any other word are dropped.
     */
    private String currentSearchWord;
    /**
     * Holds the chapter request and the word searches; it is created in initView and disposed in
     * onDestroy.
     */
    private CompositeDisposable disposables;

    private String chapterId;
    /**
     * Null until the chapter request delivers it; preloading and the start tap do nothing while it
     * is null.
     */
    private CourseChapter chapter;
    /**
     * Each report animates the bar from its current value to the new one, and a report of 100 or
     * more switches to the start state.
     */
    private MediaCacheManager.ProgressListener progressListener = new MediaCacheManager.ProgressListener() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void onProgress(int progress) {
            preloadProgress = progress;
            animateProgress(progressBar.getProgress(), progress);
            if (progress >= 100) {
                showStartState();
            }
        }
    };

    /**
     * Called from both the listener and onResume, so it can run more than once;
     * startBlinkAnimation only starts the blink when it is not already running.
     */
    private void showStartState() {
        progressBar.setClickable(true);
        startContentView.setVisibility(View.VISIBLE);
        progressContentView.setVisibility(View.GONE);
        startBlinkAnimation();
    }

    private void startBlinkAnimation() {
        if (startAnimator == null) {
            // Built once, on first use: the start label fades between 0.9 and 0.2 opacity, 1200 ms
            // each way, until cancelled.
            startAnimator = ObjectAnimator.ofFloat(startContentView, "alpha", 0.9f, 0.2f);
            startAnimator.setRepeatCount(ValueAnimator.INFINITE);
            startAnimator.setRepeatMode(ValueAnimator.REVERSE);
            startAnimator.setDuration(1200);
        }
        if (!startAnimator.isRunning()) {
            startAnimator.start();
        }
    }

    private void startPreloading() {
        if (chapter == null) {
            return;
        }
        progressBar.setClickable(false);
        startContentView.setVisibility(View.GONE);
        progressContentView.setVisibility(View.VISIBLE);

        // The listener is set before caching starts so that progress reports from cacheChapter
        // reach this activity.
        MediaCacheManager.getInstance().setProgressListener(progressListener);
        MediaCacheManager.getInstance().cacheChapter(chapter);
    }

    /**
     * Reuses one ProgressBarAnimation for the bar; the previous run is cancelled so the new range
     * starts from where the bar is now, e.g. 30 to 55 after a report of 55.
     */
    private void animateProgress(int start, int end) {
        if (progressAnimation != null) {
            progressAnimation.cancel();
        }
        progressAnimation.setProgressRange(start, end);
        progressBar.startAnimation(progressAnimation);
    }

    /**
     * Intent extra key under which callers pass the chapter id that onPreCreate reads.
     */
    public static final String chapterIdKey = "CHAPTER_ID_KEY";

    /**
     * Titles the screen with the chapter name and gives the adapter only the non-aside lines, in
     * their original order; e.g. six lines that include two asides give four rows.
     */
    private void renderChapter() {
        if (chapter == null) {
            return;
        }
        titleView.setTitleCenterContent(chapter.name);
        List<ChapterDialogue> dialogueList = new ArrayList<>();
        if (chapter != null && chapter.dialogueList != null) {
            for (ChapterDialogue dialogue : chapter.dialogueList) {
                if (!dialogue.aside) {
                    dialogueList.add(dialogue);
                }
            }
        }
        dialogueAdapter.setDialogues(dialogueList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_preload;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        chapterId = getIntent().getStringExtra(chapterIdKey);
        if (TextUtils.isEmpty(chapterId)) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the pending request and searches from calling back into destroyed views;
        // cancelAll is then called on the shared cache manager.
        disposables.dispose();
        MediaCacheManager.getInstance().cancelAll();
    }

    /**
     * Runs the lookup on an IO thread and delivers the result on the main thread.
     */
    void searchWord(String word, String category) {
        currentSearchWord = word;
        WordRepository.getInstance().searchWords(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WordTable word) {
                        // Each call overwrites currentSearchWord, so a slower result for an
                        // earlier word, compared without regard to case, is dropped with a cancel
                        // event; e.g. searching run and then ran discards the result named run.
                        if (!currentSearchWord.equalsIgnoreCase(word.name)) {
                            postSearchCancelEvent();
                            return;
                        }
                        showWordDialog(word);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed lookup also ends with a cancel event.
                        postSearchCancelEvent();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posted on the default bus after a mismatched or failed lookup and when the result dialog
     * closes.
     */
    public void postSearchCancelEvent() {
        SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(event);
    }

    public void showWordDialog(WordTable word) {
        if (word == null) {
            return;
        }
        // Closing the dialog ends the search with a cancel event.
        SearchResultDialogFactory.createSearchResultDialog(activity, word, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                postSearchCancelEvent();
            }
        });
    }

    /**
     * EventBus calls a method with this name on a background thread, and only between the register
     * call in onResume and the unregister call in onPause; only SEARCH_START with a non-empty word
     * starts a lookup.
     */
    public void onEventBackgroundThread(SearchWordEvent event) {
        String word = event.getSearchWord();
        String category = event.getSearchTag();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == event.getAction()) {
            if (!TextUtils.isEmpty(word)) {
                searchWord(word, category);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with priority 0, so search events are handled only while the screen is in
        // front.
        EventBus.getDefault().register(this, 0);

        // Brings the bar up to any progress it has fallen behind; e.g. a bar at 40 with 100
        // reported animates from 40 to 100 and shows the start state.
        if (preloadProgress > progressBar.getProgress()) {
            animateProgress(progressBar.getProgress(), preloadProgress);
            if (preloadProgress >= 100) {
                showStartState();
            }
        }
    }

    @Override
    protected void initView() {
        // Created first, because afterInit and searchWord add their subscriptions to it.
        disposables = new CompositeDisposable();
        titleView = findViewById(R.id.title_view);
        // The title gets a fully transparent background and no divider.
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        titleView.setDivideShow(false);
        introduceView = findViewById(R.id.scene_introduce);
        progressBar = findViewById(R.id.preload_progress_bar);
        // The bar can't be clicked until caching reaches 100.
        progressBar.setClickable(false);
        progressAnimation = new ProgressBarAnimation(progressBar);
        progressContentView = findViewById(R.id.preload_progress_content);
        startContentView = findViewById(R.id.start_content);
        dialogueRecyclerView = findViewById(R.id.dialogue_recycler_view);
        dialogueRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        dialogueAdapter = new PreloadDialogueAdapter(activity);
        dialogueRecyclerView.setAdapter(dialogueAdapter);
        // The activity itself listens for taps on the bar and on the intro view.
        progressBar.setOnClickListener(this);
        boolean clicked = (Boolean) PreferenceUtil.getPreference(ForeignersApp.appContext, "scene_introduce_clicked_key", false);
        // The intro view shows until a tap on it stores this flag.
        if (!clicked) {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setOnClickListener(this);
        } else {
            introduceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Uses the chapterId read in onPreCreate and the views and disposables set up in initView;
        // loading shows from subscription until a result, an error or completion.
        ForeignersApiService.INSTANCE.getChapterDialogue(chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterRespData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(ChapterRespData chapterRespData) {
                        showLoading(false);
                        // A null response leaves chapter null, so the bar never becomes clickable.
                        if (chapterRespData != null) {
                            chapter = chapterRespData.chapter;
                            renderChapter();
                            startPreloading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        // On failure a short toast is shown and nothing is rendered or preloaded.
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.scene_introduce:
                // The flag is saved before the video opens, so the intro stays hidden on later
                // visits.
                PreferenceUtil.putPreference(ForeignersApp.appContext, "scene_introduce_clicked_key", true);
                introduceView.setVisibility(View.GONE);
                Intent intent = new Intent(activity, VideoActivity.class);
                // The video and its cover image are passed as URL extras.
                intent.putExtra("video_url_key", "http://cdn.media-host.example/wordbook/video/2019/0817/special.mp4");
                intent.putExtra("video_cover_url_key", "http://cdn.media-host.example/wordbook/video/2019/0817/special.jpg");
                startActivity(intent);
                break;
            case R.id.preload_progress_bar:
                // Stops the blink before leaving; with no chapter, the tap does nothing else.
                if (startAnimator != null && startAnimator.isRunning()) {
                    startAnimator.cancel();
                }
                if (chapter == null) {
                    return;
                }
                Intent jump = new Intent(activity, SceneCourseActivity.class);
                jump.putExtra("CHAPTER_KEY", chapter);
                startActivity(jump);
                // Finishing removes this screen, so pressing back from the course does not return
                // to the preload screen.
                finish();
                break;
            default:
                break;
        }
    }
}
