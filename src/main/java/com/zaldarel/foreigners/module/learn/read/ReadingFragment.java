/*
 * Runs a read-aloud practice screen that steps through a list of words, or in sentence mode
 * through each word's first example sentence, plays the matching video or audio and hands each
 * item to a scoring view. The word list arrives through the static ReadingExtras handoff in
 * initArguments, or is loaded from WordRepository in onLazyLoad; either path ends by posting
 * handler message 5, which calls nextWord, which calls showWord. Score callbacks come back through
 * ReadScoreListener, which shows the score, keeps each word's best score and, on a pass, records
 * progress or reports the sentence. When a reading fails, it schedules a delayed hint. The fields
 * wordIndex, currentWord, lastWord, inactive and leaving are shared across these callbacks and
 * decide whether to advance, finish or ignore a request. onPause reports study info and
 * pronunciation results and stops all playback.
 */
package com.zaldarel.foreigners.module.learn.read;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.data.bean.PronunciationResult;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.MediaCacheManager;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.learn.exercise.ReportUnitExerciseStar;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.main.SearchResultDialogFactory;
import com.zaldarel.foreigners.module.recommendcourse.ChapterVideoActivity;
import com.zaldarel.foreigners.module.recommendcourse.CompleteActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ChapterRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.PhoneticErrorPopup;
import com.zaldarel.foreigners.widget.ReadingResultView;
import com.zaldarel.foreigners.widget.ReadingWordScoreView;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.WordSentenceView;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 跟读
 */

public class ReadingFragment extends NewBaseFragment {

    /**
     * Read from ReadingExtras.sharedText; onLazyLoad uses it to load words only when no word list
     * was handed over.
     */
    private String unitId;
    /**
     * Set from ReadingExtras.sharedWordList or from a repository load; in sentence mode
     * filterSentenceWords removes entries from it in place, and openCompleteScreen hands the same
     * list to ExerciseCache.
     */
    private List<WordTable> wordTables;
    /**
     * Starts at -1 so the first nextWord call increments it to index 0.
     */
    private int wordIndex = -1;  // 当前单词位置
    /**
     * Set by nextWord once the last index is reached; the result confirm button and next() check
     * it to open the complete screen instead of advancing.
     */
    private boolean lastWord;   // 是否是最后一个单词
    private WordTable currentWord;  // 正在读的单词
    private PhoneticErrorPopup phoneticPopup;
    /**
     * Comma-separated ids with a trailing comma, built in reverse list order because the filter
     * loop walks backwards, e.g. "9,4,".
     */
    private String missingWordIds;
    /**
     * Preference "WORD_PRONOUNCE_TYPE", default 0; 0 selects American phonetics and media, and any
     * other value selects the British ones.
     */
    private int pronounceType = 0;
    /**
     * Refreshed from MembershipManager unlock points in onResume; checkAuthority treats -1 as
     * unlimited and otherwise asks PropertyManager to spend a reading.
     */
    private int readChances = 0;
    private ReadingType readingType;
    /**
     * True while playback is stopped or the VIP dialog is showing; onReplay ignores taps while it
     * is set.
     */
    private boolean inactive;
    /**
     * Set on back navigation and by isFullScreen, cleared in onResume; while set,
     * openCompleteScreen does nothing.
     */
    private boolean leaving;
    private boolean fromPreview;
    private String searchWord;
    private BuyVipDialog2 vipDialog;
    /**
     * Read from arguments and passed through unchanged to CompleteActivity.
     */
    private ReportUnitExerciseStar reportStar;
    /**
     * Created lazily by savePronunciation, with one entry per passed word reading;
     * uploadPronunciations sends it as JSON.
     */
    private List<PronunciationResult> pronunciationResults;
    /**
     * Reset in each showWord; onScore uses it for the reading duration and for the sentence report
     * timestamp.
     */
    private long startTime = 0L;
    /**
     * Created in initView; the load and search subscriptions add to it, and onDestroy clears it.
     */
    protected CompositeDisposable disposables;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 5 is the only message handled; the loaders and onLazyLoad send it 200 ms after
            // a non-empty list is ready.
            if (msg.what == 5) {
                nextWord();
            }
        }

    };

    /**
     * 预加载后面的单词
     */
    private void preloadWord(WordTable wordTable) {
        // Caches the given word's media ahead of time for the current pronunciation type, so the
        // next showWord does not wait on the download.
        MediaCacheManager.getInstance().cacheWord(wordTable, false, pronounceType);
    }

    /**
     * Sets whether the score view may score the current item. -1 always grants access; any other
     * count is spent through tryUseReading. If that call refuses, access is denied and the VIP
     * dialog opens with the remaining-readings message. It returns early when scoreView is still
     * null, i.e. before initView.
     */
    private void checkAuthority(int readChances) {
        if (scoreView == null) {
            return;
        }
        if (readChances == -1) {
            scoreView.setHasAuthority(true);
        } else if (PropertyManager.getInstance().tryUseReading(readChances)) {
            scoreView.setHasAuthority(true);
        } else {
            scoreView.setHasAuthority(false);
            showVipDialog("剩余跟读次数不足");
        }
    }

    /**
     * Runs only in sentence mode. It drops words that have no sentences, or whose first sentence
     * is null or has no audio URL, and records their ids in missingWordIds. The loop runs from the
     * end so that removing index i does not shift entries not yet visited. Example: for [A, B, C]
     * with B lacking audio, C is kept at i=2, B is removed at i=1 ("B_id,"), and A is kept at i=0.
     */
    private void filterSentenceWords() {
        // 检查句子跟读单词是否有音频
        if (readingType == ReadingType.SENTENCE) {
            StringBuilder missingWords = new StringBuilder();
            for (int i = wordTables.size() - 1; i >= 0; i--) {
                WordTable wordTable = wordTables.get(i);
                if (wordTable.sentences == null || wordTable.sentences.size() <= 0) {
                    missingWords.append(wordTable.word_id + ",");
                    wordTables.remove(i);
                    continue;
                } else {
                    Sentence sentence = wordTable.sentences.get(0);
                    if (sentence == null || TextUtils.isEmpty(sentence.audiourl)) {
                        missingWords.append(wordTable.word_id + ",");
                        wordTables.remove(i);
                    }
                }
            }
            // Overwritten on every sentence-mode call; in word mode the previous value is left
            // untouched.
            missingWordIds = missingWords.toString();
        }
    }

    /**
     * Writes the phonetic back as the plain String returned by getPhonetic, which drops the red
     * error span set by showScoreResult, and closes the error popup if it is open.
     */
    private void resetPhonetic() {
        String phonetic = wordSplitView.getPhonetic();
        wordSplitView.setPhonetic(phonetic);
        if (phoneticPopup != null && phoneticPopup.isShowing()) {
            phoneticPopup.dismiss();
        }
    }

    /**
     * Delayed score tasks can fire after the activity starts finishing, so hiding the view is
     * skipped in that case.
     */
    private void dismissResultView() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        resultView.hide();
    }

    /**
     * Sizes the video container and its cover to a 9:16 portrait frame (0.5625 = 9/16). On a
     * narrow screen, width is the screen width and height = width / 0.5625, e.g. 1080 gives 1920.
     * Otherwise height is the screen height and width = height * 0.5625, e.g. 2340 gives 1316. The
     * container's params are cast to ConstraintLayout.LayoutParams, so its parent must be a
     * ConstraintLayout.
     */
    private void adjustVideoSize(RelativeLayout container, ImageView cover) {
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        if (VideoUtils.isNarrowScreen()) {
            containerParams.width = ScreenUtil.getScreenWidth(activity);
            containerParams.height = (int) (containerParams.width / 0.5625F);
            coverParams.width = ScreenUtil.getScreenWidth(activity);
            coverParams.height = (int) (coverParams.width / 0.5625F);
        } else {
            containerParams.height = ScreenUtil.getScreenHeight(activity);
            containerParams.width = (int) (containerParams.height * 0.5625F);
            coverParams.height = ScreenUtil.getScreenHeight(activity);
            coverParams.width = (int) (coverParams.height * 0.5625F);
        }
        container.setLayoutParams(containerParams);
        cover.setLayoutParams(coverParams);
    }

    /**
     * Wires the word video so that playback progress drives the split-word highlight through
     * progressListener, and completion clears the highlight. The container starts hidden; initView
     * and showWord then show it for word mode.
     */
    private void initVideoViews(View root) {
        videoContainer = (RelativeLayout) root.findViewById(R.id.word_video_container);
        wordVideo = (MyJZVideoPlayer) root.findViewById(R.id.word_video);
        wordVideo.setHidePlayBtn(true);
        wordVideo.setCompleteListener(new MyJZVideoPlayer.OnCompleteListener() {
            @Override
            public void onComplete() {
                wordSplitView.resetSplits();
            }
        });
        wordVideo.setGSYVideoProgressListener(progressListener);
        videoCover = (ImageView) root.findViewById(R.id.word_video_cover);
        adjustVideoSize(videoContainer, videoCover);
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * Maps the word video's prepare, play, resume, pause and auto-complete events to scoreView
     * playback start and end, so the score view can tell when the model video is playing. It is
     * installed only in word mode.
     */
    class VideoStateCallback extends com.zaldarel.foreigners.video.NoOpLogger {
        @Override
        public void onPrepared(String url, Object... objects) {
            scoreView.onPlaybackStart();
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            scoreView.onPlaybackEnd();
        }

        @Override
        public void onVideoResume(String url, Object... objects) {
            scoreView.onPlaybackStart();
        }

        @Override
        public void onVideoPause(String url, Object... objects) {
            scoreView.onPlaybackEnd();
        }

        @Override
        public void onVideoPlay(String url, Object... objects) {
            scoreView.onPlaybackStart();
        }
    }

    /**
     * Packs the reading type, flags and star report into arguments that initArguments reads back.
     * The word list and unit id are not passed here; the caller must set them on ReadingExtras
     * first.
     */
    public static ReadingFragment newInstance(ReadingType type, boolean unlockRead,
                                              boolean fromPreview, ReportUnitExerciseStar star) {
        Bundle args = new Bundle();
        ReadingFragment fragment = new ReadingFragment();
        args.putSerializable("READING_TYPE", type);
        args.putBoolean("READING_UNLOCK_KEY", unlockRead);
        args.putBoolean("READING_FROM_PREVIEW", fromPreview);
        args.putSerializable("REPORT_UNIT_STAR_KEY", star);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the fragment inactive, releases every video player, stops the shared audio player if
     * one exists and stops the score view. onPause and the phonetic-course click call it.
     */
    private void stopPlayback() {
        inactive = true;
        VideoUtils.releaseAllPlayers();
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        scoreView.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reading;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // The preference is returned as an Object, and the cast assumes it was stored as an
        // Integer.
        pronounceType = (Integer) PreferenceUtil.getPreference(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
        readingType = (ReadingType) arguments.getSerializable("READING_TYPE");
        reportStar = (ReportUnitExerciseStar) arguments.getSerializable("REPORT_UNIT_STAR_KEY");
        fromPreview = arguments.getBoolean("READING_FROM_PREVIEW", false);
        // Takes the static list and clears the static reference so a later fragment does not pick
        // up the same list; sharedText is read but not cleared.
        wordTables = ReadingExtras.sharedWordList;
        ReadingExtras.sharedWordList = null;
        unitId = ReadingExtras.sharedText;
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
    }

    private TitleView titleView;
    private ProgressBar progressBar;
    private ProgressBarAnimation progressAnimation;
    private RelativeLayout videoContainer;
    private MyJZVideoPlayer wordVideo;
    private ImageView videoCover;
    private RelativeLayout wordNameView;
    private WordSplitView wordSplitView;
    private TextView explainText;
    private WordSentenceView sentenceView;
    private MultiSampleVideo sentenceVideo;
    private ReadingWordScoreView scoreView;
    private ReadingResultView resultView;

    @Override
    protected void initView(View root) {
        // Registers with priority 0 so onEventBackgroundThread receives SearchWordEvents;
        // onDestroy unregisters.
        EventBus.getDefault().register(this, 0);
        disposables = new CompositeDisposable();
        titleView = (TitleView) root.findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        // Setting leaving first makes any pending openCompleteScreen a no-op. The cast requires
        // the host activity to be a ReadingActivity.
        titleView.setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaving = true;
                ((ReadingActivity) activity).finishWithResult();
            }
        });
        progressBar = (ProgressBar) root.findViewById(R.id.study_progress);
        progressAnimation = new ProgressBarAnimation(progressBar);
        initVideoViews(root);
        sentenceVideo = (MultiSampleVideo) root.findViewById(R.id.reading_sentence_video);
        wordNameView = (RelativeLayout) root.findViewById(R.id.reading_word_name_view);
        wordSplitView = (WordSplitView) root.findViewById(R.id.word_split_view);
        wordSplitView.setPhoneticVisible(false);
        // Theme colour, plain-word colour and phonetic colour, in the order setColors takes them.
        int themeColor = activity.getResources().getColor(R.color.main_color);
        int wordColor = Color.parseColor("#aaaaaa");
        int phoneticColor = Color.parseColor("#0d2370");
        wordSplitView.setColors(themeColor, wordColor, phoneticColor);
        explainText = (TextView) root.findViewById(R.id.reading_word_explain);
        sentenceView = (WordSentenceView) root.findViewById(R.id.reading_word_sentence_view);
        // Forwards sentence audio start and end to the score view, just as VideoStateCallback does
        // for the word video.
        sentenceView.setPlayListener(new SentenceAudioView.PlayListener() {
            @Override
            public void onComplete() {
                scoreView.onPlaybackEnd();
            }

            @Override
            public void onStart() {
                scoreView.onPlaybackStart();
            }
        });

        // The listener holds a reference back to this fragment; its callbacks reach the fragment's
        // private fields through it.
        scoreView = (ReadingWordScoreView) root.findViewById(R.id.reading_score_view);
        scoreView.setFragment(this);
        scoreView.setReadScoreListener(new ReadScoreListener(this));
        // Sentence mode uses read type 2 and non-automatic scoring with no word video. Word mode
        // shows the video, attaches VideoStateCallback and starts at type 0, which showWord may
        // switch to 1 for each word.
        if (readingType == ReadingType.SENTENCE) {
            videoContainer.setVisibility(View.GONE);
            scoreView.setReadType(2);
            scoreView.setNonautomatic(true);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            wordVideo.setVideoAllCallBack(new VideoStateCallback());
            scoreView.setReadType(0);
        }
        resultView = (ReadingResultView)root.findViewById(R.id.reading_result_view);
        // Waits 450 ms after confirm and reads lastWord when the runnable runs, not when the
        // button is tapped.
        resultView.setBtnClickListener(new ReadingResultView.ConfirmListener() {
            @Override
            public void onConfirm() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastWord) {
                            openCompleteScreen();
                        } else {
                            nextWord();
                        }
                    }
                }, 450L);
            }
        });
        // Starts hidden; showResultScore shows it after the first score arrives.
        resultView.setVisibility(View.GONE);
    }

    /**
     * Receives scoring results from ReadingWordScoreView. A score of 60 or more counts as a pass:
     * it adds master progress (counter 21 in sentence mode, 20 in word mode), then either reports
     * the sentence or records a local study entry. Below 60, a two-stage delay follows: after 1500
     * ms the result view hides, and 450 ms later the hint shows. For example, a score of 45 at t=0
     * hides the result at 1500 ms and shows the hint at 1950 ms.
     */
    static class ReadScoreListener implements ReadingWordScoreView.ReadingScoreListener {

        final ReadingFragment fragment;

        ReadScoreListener(ReadingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScore(String examResult, int score) {
            // Late callbacks during activity shutdown are dropped, before any view is touched.
            if (fragment.activity != null && fragment.activity.isFinishing()) {
                return;
            }
            // The best score is updated before savePronunciation runs, so the recorded result
            // carries the current best.
            fragment.showResultScore(score);
            fragment.updateWordScore(score);
            if (score >= 60) {
                if (fragment.readingType == ReadingType.SENTENCE) {
                    StudyPlanManager.getInstance().addMasterProgress(21, 1);
                } else {
                    StudyPlanManager.getInstance().addMasterProgress(20, 1);
                }

                long endTime = System.currentTimeMillis();
                // Elapsed milliseconds since showWord displayed the current item.
                long duration = endTime - fragment.startTime;
                if (fragment.readingType == ReadingType.SENTENCE) {
                    // The report is sent only when both the user's last course id and the first
                    // sentence's sid are non-empty; the score is always sent as "1".
                    String courseId = "";
                    if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null)
                        courseId = ForeignersApp.currentUser.last_course.course_id;
                    String lastSid = "";
                    if (fragment.currentWord.sentences != null && fragment.currentWord.sentences.size() > 0) {
                        lastSid = fragment.currentWord.sentences.get(0).sid;
                    }
                    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Formats showWord's start time, not the finish time, as "yyyy-MM-dd
                    // HH:mm:ss".
                    String recentTime = mFormat.format(new Date(fragment.startTime));
                    if (!TextUtils.isEmpty(lastSid) && !TextUtils.isEmpty(courseId)) {
                        fragment.sendSentenceReport(courseId,
                                fragment.currentWord.word_id, lastSid, "1", recentTime);
                    }
                } else {
                    // Word mode records study type 51 locally with a saved result of 1 and queues
                    // a pronunciation result.
                    fragment.savePronunciation(51, duration, true);
                }
            } else {
                (new Handler()).postDelayed(new ScoreResultTask(this, examResult), 1500L);
            }
        }

        @Override
        public void onRecordStart() {
        }

        /**
         * Restores the plain phonetic and closes the error popup when the score view resets.
         */
        @Override
        public void onReset() {
            fragment.resetPhonetic();
        }

        /**
         * Shows the VIP dialog with the insufficient-gems message.
         */
        @Override
        public void onInsufficientGems() {
            fragment.showVipDialog("宝石余额不足");
        }

        /**
         * Ignored while inactive. It hides a visible result, then in sentence mode pauses the
         * sentence audio; in word mode it clears the phonetic highlight and restarts the word
         * video through clickStart.
         */
        @Override
        public void onReplay() {
            if (fragment.inactive) {
                return;
            }
            if (fragment.resultView.getVisibility() == View.VISIBLE) {
                fragment.resultView.hide();
            }
            if (fragment.readingType == ReadingType.SENTENCE) {
                fragment.sentenceView.pauseAudio();
            } else {
                fragment.resetPhonetic();
                fragment.wordVideo.clickStart();
            }
        }

        /**
         * Same branch as the result confirm button, but immediate with no 450 ms delay, after the
         * phonetic highlight is cleared.
         */
        @Override
        public void next() {
            fragment.resetPhonetic();
            if (fragment.lastWord) {
                fragment.openCompleteScreen();
            } else {
                fragment.nextWord();
            }
        }
    }

    /**
     * First stage of the failed-score sequence: it hides the result view, then schedules
     * ShowHintTask 450 ms later, passing along the exam result text.
     */
    static class ScoreResultTask implements Runnable {

        final ReadScoreListener listener;
        final String message;

        ScoreResultTask(ReadScoreListener listener, String message) {
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void run() {
            // The fragment is reached through the listener, so the task works after the callback
            // that created it has returned.
            listener.fragment.dismissResultView();
            (new Handler()).postDelayed(new ShowHintTask(this), 450L);
        }
    }

    /**
     * Second stage: it passes the stored exam result to showScoreResult, which marks the
     * mispronounced part.
     */
    static class ShowHintTask implements Runnable {

        final ScoreResultTask task;

        ShowHintTask(ScoreResultTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.listener.fragment.showScoreResult(task.message);
        }
    }

    /**
     * Sends the report and discards the response; an error only prints its stack trace, and
     * nothing is retried.
     */
    private void sendSentenceReport(String courseId, String wordId, String sid, String score, String recentTime) {
        ForeignersApiService.INSTANCE.reportSentenceReadingInfo(courseId, wordId, sid, score, recentTime)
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
     * Looks up the course for a phonetic symbol (the caller wraps it in slashes) together with the
     * current word's name, or an empty name when there is none. Loading shows on subscribe and
     * hides on next, error or completion. ChapterVideoActivity opens only when the response
     * carries a chapter.
     */
    private void fetchPhoneticCourse(String ipa) {
        String word = "";
        if (currentWord != null) {
            word = currentWord.name;
        }
        ForeignersApiService.INSTANCE.getPhoneticCourse(ipa, word)
                .subscribe(new Observer<ChapterRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                    }

                    @Override
                    public void onNext(ChapterRespData respData) {
                        showLoading(false);
                        if (respData != null && respData.chapter != null) {
                            Intent intent = new Intent(activity, ChapterVideoActivity.class);
                            intent.putExtra("CHAPTER_KEY", respData.chapter);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Called from onPause. When a user with a last course exists, it sends that course's recent
     * type-51 study infos. It uploads the queued pronunciation results either way.
     */
    private void reportStudyProgress() {
        // 同步学习进度
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            List<StudyInfoTable> studyInfos = StudyInfoDao.getRecentStudyInfos(
                    ForeignersApp.currentUser.last_course.course_id, 51);
            reportStudyInfo(ForeignersApp.currentUser.last_course.course_id, 51, studyInfos);
        }
        uploadPronunciations();
    }

    /**
     * Does nothing for a null or empty list. Only a response with code 1 triggers insertStudyInfos
     * with the same list; any other code or an error leaves local data untouched.
     */
    private void reportStudyInfo(String courseId, int type, final List<StudyInfoTable> studyInfos) {
        if (studyInfos == null || studyInfos.size() <= 0) {
            return;
        }
        ForeignersApiService.INSTANCE.reportStudyInfo(courseId, "" + type, JsonUtils.toJson(studyInfos))
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RespData respData) {
                        if (respData != null) {
                            if (respData.code == 1) {
                                StudyInfoDao.insertStudyInfos(studyInfos);
                            }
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

    /**
     * Loads on the io scheduler and delivers on the main thread. A non-empty result replaces
     * wordTables, is filtered for sentence mode and starts the first word after 200 ms. An empty
     * or failed load only hides the loading indicator.
     */
    private void loadWordsByUnit(String wordUnit) {
        WordRepository.getInstance().loadWordsByIds(wordUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        showLoading(false);
                        // Replaces any previous list; wordIndex is not reset here.
                        ReadingFragment.this.wordTables = wordTables;
                        if (ReadingFragment.this.wordTables != null &&
                                ReadingFragment.this.wordTables.size() > 0) {
                            filterSentenceWords();
                            handler.sendEmptyMessageDelayed(5, 200);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Same flow as loadWordsByUnit but uses fetchWordsByIds. onLazyLoad calls it with
     * missingWordIds when sentence filtering left nothing, and the result is filtered again before
     * playback starts.
     */
    private void loadWordsByIds(String wordIds) {
        WordRepository.getInstance().fetchWordsByIds(wordIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        showLoading(false);
                        ReadingFragment.this.wordTables = wordTables;
                        if (ReadingFragment.this.wordTables != null &&
                                ReadingFragment.this.wordTables.size() > 0) {
                            filterSentenceWords();
                            handler.sendEmptyMessageDelayed(5, 200);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Binds one item to the screen and resets its timer. Sentence mode binds the first sentence
     * and loops its video, or clears the video source when there is no sentence. Word mode shows
     * the split word with max(en, am) translation counts, the first translation and the chosen
     * pronunciation media. Either way the new views slide in. The score view is then reset and
     * authority re-checked, which spends one reading through checkAuthority unless the count is
     * -1.
     */
    public void showWord(WordTable wordTable, int position) {
        if (wordTable == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        if (readingType == ReadingType.SENTENCE) {
            videoContainer.setVisibility(View.GONE);
            wordNameView.setVisibility(View.GONE);
            sentenceView.setVisibility(View.VISIBLE);
            sentenceVideo.setVisibility(View.VISIBLE);
            if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
                Sentence sentence = wordTable.sentences.get(0);
                sentenceView.bindSentence("", wordTable.name, sentence, wordTable.exchanges);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideoSource(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                sentenceVideo.startPlayback();
            } else {
                sentenceView.bindSentence("", wordTable.name, null, wordTable.exchanges);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideoSource("", "");
            }
            animateIn(sentenceView, sentenceVideo);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            wordNameView.setVisibility(View.VISIBLE);
            sentenceView.setVisibility(View.GONE);
            sentenceVideo.setVisibility(View.GONE);
            int size1 = wordTable.en_trans != null ? wordTable.en_trans.size() : 0;
            int size2 = wordTable.am_trans != null ? wordTable.am_trans.size() : 0;
            wordSplitView.setWord(wordTable.name, Math.max(size1, size2));
            explainText.setText(wordTable.getFirstTranslations(false));
            showWordMedia(wordTable, pronounceType);
            scoreView.setBritishPron(pronounceType > 0);
            animateIn(wordNameView);
        }
        // Progress uses integer division: position 2 of 5 shows "3/5" and 100*3/5 = 60. A list of
        // one item hides the bar.
        if (wordTables != null && wordTables.size() > 1) {
            titleView.setTitleCenterContent((position + 1) + "/" + wordTables.size());
            updateProgress(progressBar.getProgress(), 100 * (position + 1) / wordTables.size());
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (readingType != ReadingType.SENTENCE) {
            // Purely alphabetic names use read type 0; anything else, e.g. "ice cream" with its
            // space, uses type 1.
            if (wordTable.name.matches("[a-zA-Z]+")) {
                scoreView.setReadType(0);
            } else {
                scoreView.setReadType(1);
            }
        }
        scoreView.setWordTable(wordTable);
        scoreView.reset();
        checkAuthority(readChances);
    }

    /**
     * Removes pending message 5 and the confirm runnable from this fragment's handler, unregisters
     * from EventBus, cancels media caching and disposes load and search subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        MediaCacheManager.getInstance().cancelAll();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * The EventBus naming convention delivers this on a background thread. Only SEARCH_START with
     * a non-empty word starts a search.
     */
    public void onEventBackgroundThread(SearchWordEvent event) {
        final String word = event.getSearchWord();
        final String tag = event.getSearchTag();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == event.getAction()) {
            if (!TextUtils.isEmpty(word)) {
                searchWord(word, tag);
            }
        }
    }

    /**
     * Stores the query so onNext can compare it to the result; results arrive on the main thread.
     * A result whose name differs from the query, ignoring case, posts a cancel, e.g. "Apple"
     * matches "apple" but not "apples". An error also posts a cancel.
     */
    private void searchWord(final String word, String tag) {
        this.searchWord = word;
        WordRepository.getInstance().searchWords(word).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WordTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(WordTable wordTable) {
                if (!searchWord.equalsIgnoreCase(wordTable.name)) {
                    cancelSearch();
                    return;
                }
                showWordCompletionDialog(wordTable);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                cancelSearch();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only one dialog is shown at a time. The fragment stays inactive while it is open, so replay
     * taps are ignored, and dismissal re-enables them.
     */
    private void showVipDialog(String result) {
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }
        inactive = true;
        vipDialog = BuyVipDialog2.show(activity, result, "AI口语评分", 3);
        vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inactive = false;
            }
        });
    }

    /**
     * Reports progress before stopping playback; stopPlayback leaves the fragment inactive until
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        reportStudyProgress();
        stopPlayback();
    }

    /**
     * Clears leaving and inactive, then refreshes readChances from the current unlock points.
     * Authority is re-checked only when the old value was non-zero and differs from the new one,
     * e.g. 3 becoming 5; on first resume (0) the value is just stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        leaving = false;
        inactive = false;
        int unlockPoints = MembershipManager.getInstance().getUnlockPoints();
        if (readChances == 0 || readChances == unlockPoints) {
            readChances = unlockPoints;
        } else {
            readChances = unlockPoints;
            checkAuthority(readChances);
        }
    }

    /**
     * Does nothing while leaving. Word mode starts CompleteActivity with the word list placed in
     * ExerciseCache; the cast requires wordTables to be an ArrayList. Both modes then finish the
     * host activity.
     */
    public void openCompleteScreen() {
        if (leaving) {
            return;
        }
        if (readingType != ReadingType.SENTENCE) {
            Intent intent = new Intent(ReadingFragment.this.activity, CompleteActivity.class);
            ExerciseCache.wordTableList = (ArrayList<WordTable>) this.wordTables;
            intent.putExtra("from_type_key", "FROM_TYPE_READING");
            intent.putExtra("reading_type_key", this.readingType);
            intent.putExtra("REPORT_UNIT_STAR_KEY", reportStar);
            ReadingFragment.this.activity.startActivity(intent);
        }
        ((ReadingActivity) activity).finishWithResult();
    }

    /**
     * Starts playback from the handed-over list after sentence filtering. If filtering removed
     * every word, it fetches them again by their missing ids. With no list but a unit id, it loads
     * the unit instead.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (wordTables != null && wordTables.size() > 0) {
            filterSentenceWords();
            if(wordTables.size()==0){
                loadWordsByIds(missingWordIds);
            }else {
                handler.sendEmptyMessageDelayed(5, 200);
            }
        } else if (!TextUtils.isEmpty(unitId)) {
            loadWordsByUnit(unitId);
        }
    }

    /**
     * Reading this flag also marks the fragment as leaving, which blocks openCompleteScreen until
     * the next onResume.
     */
    @Override
    public boolean isFullScreen() {
        leaving = true;
        return super.isFullScreen();
    }

    /**
     * Each view starts fully transparent and 800 px to the right, and all views fade and slide to
     * their place together over 300 ms with deceleration.
     */
    private void animateIn(View... views) {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            view.setAlpha(0.0F);
            view.setTranslationX(800.0F);
            animators.add(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}));
            animators.add(ObjectAnimator.ofFloat(view, "translationX", new float[]{800.0F, 0.0F}));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * Animates from the bar's current value to the new percentage, cancelling any running
     * animation first.
     */
    private void updateProgress(int oldProgress, int progress) {
        if (progressAnimation != null) progressAnimation.cancel();
        progressAnimation.setProgressRange(oldProgress, progress);
        progressBar.startAnimation(progressAnimation);
    }

    private void showResultScore(int score) {
        resultView.setScore(score);
        resultView.show();
    }

    /**
     * Marks the mispronounced part named by the scorer. Sentence mode passes the result to the
     * sentence view. Word mode acts only for purely alphabetic words, and only when the phonetic
     * contains the result: it colours the first occurrence and opens the error popup. For example,
     * phonetic " / kæt / " with result "æ" colours index 4 to 5.
     */
    private void showScoreResult(String result) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            if (readingType == ReadingType.SENTENCE) {
                sentenceView.setEnglishSentenceResult(result);
            } else {
                String word = wordSplitView.getFullWord();
                if (word.matches("[a-zA-Z]+")) {
                    String phonetic = wordSplitView.getPhonetic();
                    if (phonetic.contains(result)) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(phonetic);
                        int startIndex = phonetic.indexOf(result);
                        int endIndex = startIndex + result.length();
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#DE2413")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        wordSplitView.setPhonetic(ssb);
                        View.OnClickListener viewOnClickListener = null;
                        // Only American pronunciation (type 0 or below) gets a click handler; the
                        // popup supplies the clicked symbol as the view's tag, and the click stops
                        // playback before fetching the phonetic course.
                        if (pronounceType <= 0) {
                            viewOnClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A02");
                                    stopPlayback();
                                    String ipa = (String) v.getTag();
                                    fetchPhoneticCourse("/" + ipa + "/");
                                }
                            };
                        }
                        phoneticPopup = new PhoneticErrorPopup(this.activity, result, viewOnClickListener);
                        phoneticPopup.showAsDropDown(wordSplitView);
                    }
                }
            }
        }
    }

    /**
     * Tells other SearchWordEvent subscribers that the search has ended without a matching word
     * shown here.
     */
    private void cancelSearch() {
        SearchWordEvent cancelEvent = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(cancelEvent);
    }

    /**
     * Advances to the next index. Inside the list it sets currentWord and either preloads the
     * following word or, at the final index, sets lastWord. For a 3-word list, index 0 preloads
     * word 1, index 1 preloads word 2, and index 2 sets lastWord.
     */
    private void nextWord() {
        wordIndex++;
        if (wordIndex < wordTables.size()) {
            currentWord = wordTables.get(wordIndex);
            if (wordIndex < wordTables.size() - 1) {
                preloadWord(wordTables.get(wordIndex + 1));
            } else {
                lastWord = true;
            }
        }
        showWord(currentWord, wordIndex);
    }

    /**
     * Skips a null word or a fragment that is not visible and loaded. It stops the score view
     * before the search dialog opens, and dismissing the dialog posts a search cancel.
     */
    private void showWordCompletionDialog(final WordTable wordTable) {
        if (wordTable == null) {
            return;
        }
        if (!isVisibleLoaded()) {
            return;
        }
        scoreView.stop();
        SearchResultDialogFactory.createSearchResultDialog(activity, wordTable, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelSearch();
            }
        });
    }

    /**
     * Type 0 uses American phonetics, translations and video. Any other type uses British
     * phonetics and translations. Among those, type 1 with an ad-free membership plays the EN
     * video, and every other case plays the EN disc video. The phonetic is wrapped as " / x / ",
     * which showScoreResult later searches.
     */
    private void showWordMedia(WordTable wordTable, int pronounceType) {
        if (pronounceType == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(), " / " + wordTable.phonetic_am + " / ");
            wordSplitView.setTransData(wordTable.am_trans);
            if (wordVideo != null) {
                wordVideo.setUpUrl(wordTable.getAMVideo(), true);
                ImageLoader.loadImageWithCache(activity, wordTable.getAMVideoThumb(), videoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(), " / " + wordTable.phonetic_en + " / ");
            wordSplitView.setTransData(wordTable.en_trans);
            if (wordVideo != null) {
                if (pronounceType == 1 && MembershipManager.getInstance().isAdFree()) {
                    wordVideo.setUpUrl(wordTable.getENVideo(), true);
                    ImageLoader.loadImageWithCache(activity, wordTable.getENVideoThumb(), videoCover);
                } else {
                    wordVideo.setUpUrl(wordTable.getENDiscVideo(), true);
                    ImageLoader.loadImageWithCache(activity, wordTable.getENDiscThumb(), videoCover);
                }
            }
        }
    }

    /**
     * Records the study locally with a saved-result flag of 1 or 0, then queues the word id with
     * its best test score so far. The call requires currentWord to be set.
     */
    private void savePronunciation(int studyType, long studyTime, boolean saveResult) {
        StudyInfoDao.recordStudy(studyType, currentWord.word_id,
                startTime, studyTime, saveResult ? 1 : 0);
        if (pronunciationResults == null) {
            pronunciationResults = new ArrayList<>();
        }
        PronunciationResult pronunciationResult = new PronunciationResult();
        pronunciationResult.wid = currentWord.word_id;
        pronunciationResult.s = currentWord.testScore;
        pronunciationResults.add(pronunciationResult);
    }

    /**
     * Sends the queued results as one JSON array and ignores both the response and any error.
     */
    private void uploadPronunciations() {
        if (pronunciationResults != null && pronunciationResults.size() > 0) {
            ForeignersApiService.INSTANCE.updatePronunciation(JsonUtils.toJson(pronunciationResults))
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

    /**
     * Keeps the highest score for the current index, e.g. 55 then 72 gives 72, while a later 40
     * leaves it at 72.
     */
    private void updateWordScore(int score) {
        if (score > wordTables.get(wordIndex).testScore)
            wordTables.get(wordIndex).testScore = score;
    }

    /**
     * Forwards the word video's total playback percentage to the split view, which moves its
     * highlight along with the video.
     */
    private GSYVideoProgressListener progressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int speed, int percentsAdded, int totalPercents, int totalDuration) {
            if (wordSplitView != null) {
                wordSplitView.updateProgress(totalPercents);
            }
        }
    };
}
