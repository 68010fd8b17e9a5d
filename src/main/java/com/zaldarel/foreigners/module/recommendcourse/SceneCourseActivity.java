/*
 * Runs a scene lesson in which a video plays a chapter's dialogue while a list reveals each line
 * as playback reaches its begin time. For lines whose talker has l_r equal to 2, the video stops,
 * a pulsing scale animation prompts the user, the line's example audio plays, and the reading
 * score view records and scores speech. The GSY progress listener acts as the clock: on each tick
 * it finds the latest line whose begin time has passed and plays it when that line is newer than
 * currentIndex. Score results post handler messages that either replay the line or let the video
 * go on. Dragging the list freezes everything behind the paused flag until the user taps continue.
 * When the video completes, the chapter is passed to SceneCompleteActivity.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.audio.BasicAudioPlayer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.learn.VideoActivity;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.SceneVideoPlayer;
import com.zaldarel.foreigners.widget.ProgressMarkView;
import com.zaldarel.foreigners.widget.SceneReadingScoreView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneCourseActivity extends NewBaseActivity {

    /**
     * Intent extra key for the serialized CourseChapter, read in onPreCreate and forwarded
     * unchanged to SceneCompleteActivity.
     */
    public static final String CHAPTER_KEY = "CHAPTER_KEY";

    /**
     * All lines of the chapter, with begin and end in seconds. findIndexAtTime scans this list
     * from the end, so its result is only correct when begin times ascend.
     */
    private List<ChapterDialogue> dialogues;

    private LinearLayoutManager layoutManager;
    private HeaderAndFooterWrapper adapterWrapper;
    private PlaceholderFooterView placeholderFooter;

    private RecyclerView recyclerView;
    /**
     * Holds only the lines revealed so far. advanceToDialogue appends to it and
     * removeDialoguesAfter trims it, so its positions match dialogues indices as long as lines are
     * appended in order.
     */
    private DialogueListAdapter dialogueAdapter;

    private SceneReadingScoreView readingScoreView;
    private LinearLayout dialogueStartLine;

    private CourseChapter chapter;
    private ChapterDialogue currentDialogue;

    /**
     * Set by a list drag or onPause and cleared only by onContinueClicked. While it is true,
     * startDialogue, pauseVideo and updateDialogueScore do nothing.
     */
    private boolean paused;
    /**
     * One-shot flag set on continue, so that the next progress tick plays the line at the seek
     * position even though its index is not above currentIndex.
     */
    private boolean skipping;
    /**
     * A value of -1 means no line has been reached yet, so the first tick with index 0 or more
     * advances.
     */
    private int currentIndex = -1;

    private ImageView closeButton;
    private TextView translateView;
    private TextView introduceView;
    private SceneVideoPlayer videoPlayer;

    private View videoMask;
    private ProgressBar progressBar;
    private ProgressMarkView progressMark;

    private AnimatorSet scaleAnimator;

    /**
     * Keeps the first visible row fully opaque and dims every other visible row to 0.6.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                if (i == firstVisibleItemPosition) {
                    layoutManager.findViewByPosition(i).setAlpha(1);
                } else {
                    layoutManager.findViewByPosition(i).setAlpha(0.6f);
                }
            }
        }
    };

    /**
     * Callbacks for the per-line example audio started through AudioPlayer in playAudioUrl.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onRepeat(int index) {

        }

        @Override
        public void onDuration(long durationMs) {
            // Once the example reports its duration, the score view switches to its
            // example-playing state and the row is marked PLAY_EXAMPLE.
            readingScoreView.playExample();
            updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.PLAY_EXAMPLE);
        }

        @Override
        public void onComplete() {
            // After the example finishes, a line that must be spoken and scored below 40 starts
            // recording automatically. For example, a score of 0 records, while a score of 75 lets
            // pauseVideo resume the video.
            if (currentDialogue.need_speak && currentDialogue.score < 40) {
                readingScoreView.stopExample();
                readingScoreView.onStartClicked();
            } else {
                pauseVideo();
            }
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
        }
    };

    /**
     * The first drag move shows the start line and the continue button. Unless the activity is
     * already paused, it resets the current row, halts the video and example audio, resumes
     * background audio and sets paused. Returning false lets the list still scroll.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (dialogueStartLine != null && dialogueStartLine.getVisibility() == View.GONE) {
                    dialogueStartLine.setVisibility(View.VISIBLE);
                }
                readingScoreView.showContinue();
                if (paused) {
                    return false;
                }
                resetCurrentDialogue();
                releaseVideo();
                stopAudioPlayer();
                resumeAudio();
                paused = true;
            }
            return false;
        }
    };

    private NoOpLogger videoListener = new NoOpLogger() {

        @Override
        public void onComplete(String url, Object... objects) {
            // The video finishing ends the lesson: the same chapter goes to the completion screen,
            // and this activity closes.
            Intent intent = new Intent(activity, SceneCompleteActivity.class);
            intent.putExtra(CHAPTER_KEY, chapter);
            startActivity(intent);
            finish();
        }
    };

    // 1: restart the current dialogue, 2: continue the video, 3: show a delayed dialogue
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 1 replays the current line after a failed score, case 2 resumes video through
            // pauseVideo, and case 3 reveals a line that playDialogueAt delayed by 1500 ms.
            switch (msg.what) {
                case 1:
                    startDialogue(currentDialogue);
                    break;
                case 2: {
                    pauseVideo();
                    break;
                }
                case 3: {
                    int index = msg.arg1;
                    ChapterDialogue dialogue = (ChapterDialogue) msg.obj;
                    advanceToDialogue(index, dialogue);
                    break;
                }
                default:
            }
        }
    };

    /**
     * Last reported video position in milliseconds, used by pauseIfSpeechDue.
     */
    private int playPosition;
    private GSYVideoProgressListener progressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            playPosition = currentPosition;
            progressBar.setProgress(progress);

            int index = findIndexAtTime(currentPosition);
            // Runs on every tick, before the advance check, so a speaking line can stop the video
            // at its end even when no new line starts.
            checkDialogueTimingAt(index, currentPosition);

            boolean advance = true;
            // Consumes the flag on the first tick after continue, which lets the seeked line
            // replay at an index equal to currentIndex.
            if (skipping) {
                skipping = false;
            } else {
                if (index <= currentIndex) {
                    advance = false;
                }
            }
            if (index >= 0 && index < dialogues.size() && advance) {
                currentIndex = index;
                currentDialogue = dialogues.get(currentIndex);
                playDialogueAt(currentIndex, currentDialogue);
            }
        }
    };

    /**
     * Halts the video and starts the prompt once a speak-required l_r 2 line with no positive
     * score reaches its end. If the next line begins less than 500 ms after this one ends, the
     * trigger moves 500 ms earlier: an end of 5.0 with a next begin of 5.3 gives a 300 ms gap and
     * a trigger at 4500 ms.
     */
    private void checkDialogueTimingAt(int index, int currentPosition) {
        if (index < 0 || index >= dialogues.size()) {
            return;
        }
        ChapterDialogue chapterDialogue = dialogues.get(index);
        int offset = 0;
        if (index + 1 < dialogues.size() && dialogues.get(index + 1).begin * 1000 - chapterDialogue.end * 1000 < 500) {
            offset = 500;
        }
        if (chapterDialogue.talker.l_r == 2 && chapterDialogue.need_speak && chapterDialogue.end * 1000 - offset <= currentPosition && chapterDialogue.score <= 0) {
            releaseVideo();
            startPromptAnimation();
        }
    }

    /**
     * An index beyond the adapter count means the line is not yet in the list. An l_r 2 line halts
     * the video, prompts, and is revealed 1500 ms later through message 3; any other line is
     * revealed at once. A line already shown is scrolled to only when it lies below the first
     * visible row, then restarted and rebound with its current status.
     */
    private void playDialogueAt(int index, ChapterDialogue chapterDialogue) {
        if (index > dialogueAdapter.getItemCount() - 1) {
            if (chapterDialogue.talker.l_r == 2) {
                releaseVideo();
                startPromptAnimation();
                Message message = new Message();
                message.what = 3;
                message.arg1 = index;
                message.obj = chapterDialogue;
                handler.sendMessageDelayed(message, 1500);
            } else {
                advanceToDialogue(index, chapterDialogue);
            }
        } else {
            if (index > layoutManager.findFirstVisibleItemPosition()) {
                recyclerView.smoothScrollToPosition(index);
            }
            startDialogue(chapterDialogue);
            refreshDialogue(index, chapterDialogue);
        }
    }

    private void advanceToDialogue(int index, ChapterDialogue chapterDialogue) {
        // Resetting status and score before appending makes a re-revealed line start fresh, even
        // if it was scored before continue trimmed the list.
        chapterDialogue.readStatus = DialogueReadStatus.INIT;
        chapterDialogue.score = 0;
        dialogueAdapter.addDialogue(chapterDialogue);
        adapterWrapper.notifyItemChanged(index);
        recyclerView.smoothScrollToPosition(index);
        startDialogue(chapterDialogue);
    }

    private SceneReadingScoreView.ReadScoreListener scoreListener = new SceneReadingScoreView.ReadScoreListener() {

        @Override
        public void onScoringStart() {
            readingScoreView.showComplete();
            pauseIfSpeechDue(currentIndex, playPosition);
            resumeAudio();
            updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.SCORING);
        }

        // Resumes the video through pauseVideo while scoring when the l_r 2 line still ends after
        // the last position and lasts more than 1500 ms. For example, with begin 2.0, end 4.0 and
        // position 2500: 4000 is greater than 2500 and 2000 is greater than 1500, so the video
        // continues.
        private void pauseIfSpeechDue(int currentIndex, int position) {
            if (currentIndex < 0 || currentIndex >= dialogues.size()) {
                return;
            }
            ChapterDialogue chapterDialogue = dialogues.get(currentIndex);
            if (chapterDialogue.talker.l_r == 2 && chapterDialogue.end * 1000 > position &&
                    chapterDialogue.end * 1000 - chapterDialogue.begin * 1000 > 1500) {
                pauseVideo();
            }
        }

        @Override
        public void onScoreUpdate(int score) {
            updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.FAILED);
            // Uses the same threshold of 40 as the example-audio completion. A lower score marks
            // FAILED and replays the line after 1 s; otherwise the score is stored as SUCCESS and
            // the video resumes after 1 s. updateDialogueScore ignores both while paused.
            if (score < 40) {
                updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.FAILED);
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                updateDialogueScore(currentIndex, currentDialogue, DialogueReadStatus.SUCCESS, score);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }

        @Override
        public void onScoreResult(int totalPer, int starCount) {

        }

        @Override
        public void onContinueClicked() {
            // Takes the first visible row as the restart point and sets skipping, so the tick
            // after the seek replays that row even though currentIndex already equals it.
            readingScoreView.showComplete();
            paused = false;
            skipping = true;
            currentIndex = layoutManager.findFirstVisibleItemPosition();
            currentDialogue = dialogueAdapter.getDialogue(currentIndex);

            // No revealed row is visible, for example when the list is empty, so the scene
            // restarts from 0 and the first tick advances from -1.
            if (currentIndex < 0 || currentDialogue == null) {
                currentIndex = -1;
                if (dialogueStartLine.getVisibility() == View.VISIBLE) {
                    dialogueStartLine.setVisibility(View.GONE);
                }
                seekVideo(0);
                pauseVideo();
                return;
            }

            // The start line is visible only after a drag, so the chosen row is reset to INIT with
            // score 0 to be practiced again.
            if (dialogueStartLine.getVisibility() == View.VISIBLE) {
                dialogueStartLine.setVisibility(View.GONE);
                currentDialogue.readStatus = DialogueReadStatus.INIT;
                currentDialogue.score = 0;
                dialogueAdapter.setDialogue(currentIndex, currentDialogue);
                adapterWrapper.notifyItemChanged(currentIndex);
            }

            // Rows after the restart point are removed so that they are revealed again as the
            // video reaches their begin times.
            if (dialogueAdapter.getItemCount() - 1 > currentIndex) {
                dialogueAdapter.removeDialoguesAfter(currentIndex);
                adapterWrapper.notifyDataSetChanged();
            }

            if (currentDialogue != null) {
                recyclerView.smoothScrollToPosition(currentIndex);
                // Seeks to the row's begin in milliseconds and resumes playback; the progress
                // listener takes over from there.
                seekVideo((long) (currentDialogue.begin * 1000));
                pauseVideo();
            } else {
                startVideo(false);
            }
        }

        @Override
        public void onRecordPrepare() {
            // Before recording, the example audio is stopped and the background audio paused, so
            // neither plays during recording; the row is marked RECORDING.
            stopAudioPlayer();
            stopAudio();
            updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.RECORDING);
        }
    };

    /**
     * A single AnimatorSet is reused. Because the running check returns early, repeated calls from
     * every progress tick do not restart it. The video scales between 1 and 1.1 over 2500 ms,
     * reversing without end, until cancelPromptAnimation runs.
     */
    private void startPromptAnimation() {
        if (scaleAnimator == null) {
            scaleAnimator = new AnimatorSet();
        }
        if (scaleAnimator.isRunning()) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(videoPlayer, "scaleX", 1f, 1.1f);
        scaleX.setDuration(2500);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        animators.add(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(videoPlayer, "scaleY", 1f, 1.1f);
        scaleY.setDuration(2500);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        animators.add(scaleY);
        scaleAnimator.playTogether(animators);
        scaleAnimator.start();
    }

    /**
     * Cancel leaves the view at whatever scale it had reached, so scale is set back to 1 by hand.
     */
    private void cancelPromptAnimation() {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            if (videoPlayer != null) {
                videoPlayer.setScaleX(1);
                videoPlayer.setScaleY(1);
            }
        }
    }

    private void stopAudioPlayer() {
        AudioPlayer.obtain(audioListener).stop();
    }

    /**
     * Replaces the bare adapter set in initView with a wrapper that adds the placeholder footer.
     * From then on, every change notification goes through adapterWrapper.
     */
    private void initAdapter() {
        adapterWrapper = new HeaderAndFooterWrapper(dialogueAdapter);
        placeholderFooter = new PlaceholderFooterView(activity);
        adapterWrapper.addFooterView(placeholderFooter);
        recyclerView.setAdapter(adapterWrapper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sence_course;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        chapter = (CourseChapter) getIntent().getSerializableExtra(CHAPTER_KEY);
        if (chapter == null) {
            finish();
            return;
        }
        dialogues = chapter.dialogueList;
        if (dialogues == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        translateView = findViewById(R.id.translate);
        introduceView = findViewById(R.id.scene_introduce);
        videoPlayer = findViewById(R.id.video_view);
        videoPlayer.setHidePlayBtn(true);
        videoPlayer.setVideoAllCallBack(videoListener);
        videoPlayer.setGSYVideoProgressListener(progressListener);
        videoMask = findViewById(R.id.video_mask);
        videoMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        progressMark = findViewById(R.id.progress_bar_mark);
        dialogueStartLine = findViewById(R.id.dialogue_start_line);
        recyclerView = findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopLinearSmoothScroller topLinearSmoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                topLinearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topLinearSmoothScroller);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dialogueAdapter = new DialogueListAdapter(activity);
        recyclerView.setAdapter(dialogueAdapter);
        dialogueAdapter.setShowTranslation(true);
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.addOnScrollListener(scrollListener);
        initAdapter();
        readingScoreView = findViewById(R.id.scene_reading_score_view);
        readingScoreView.setActivity(this);
        readingScoreView.setReadScoreListener(scoreListener);
        updateTranslateText(true);

        closeButton.setOnClickListener(this);
        translateView.setOnClickListener(this);

        boolean introduceClicked = (boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "scene_introduce_clicked_key", false);
        if (introduceClicked) {
            introduceView.setVisibility(View.GONE);
        } else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setOnClickListener(this);
        }
    }

    /**
     * Finishes if the chapter has no video URL. Otherwise it sets an optional cached thumbnail,
     * starts the video without looping, and starts the chapter's background audio.
     */
    private void setupVideo() {
        ImageView coverImage = new ImageView(this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String videoUrl = chapter.videourl;
        String thumbUrl = chapter.thumbnailurl;
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.loadImageWithCache(activity, thumbUrl, coverImage);
        }
        videoPlayer.setUrls(videoUrl);
        videoPlayer.setThumbImageView(coverImage);
        startVideo(false);
        playAudio();
    }

    @Override
    protected void afterInit() {
        // Progress marks are set before playback begins.
        markSpeechProgress();
        setupVideo();
    }

    /**
     * Places one mark for each speak-required l_r 2 line, at begin divided by the chapter
     * duration. A line beginning at 30 in a chapter of 120 gives 0.25. Null entries are skipped.
     */
    private void markSpeechProgress() {
        List<Double> marks = new ArrayList<>();
        for (int i = 0; i < dialogues.size(); i++) {
            ChapterDialogue dialogue = dialogues.get(i);
            if (dialogue == null || dialogue.talker.l_r != 2 || !dialogue.need_speak) {
                continue;
            }
            marks.add(dialogue.begin / chapter.duration);
        }
        progressMark.setMarks(marks);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
        if (paused) {
            return;
        }
        readingScoreView.showContinue();
        resetCurrentDialogue();
        stopAudioPlayer();
        releaseVideo();
        paused = true;
    }

    @Override
    protected void onResume() {
        // Resumes background audio even while the paused flag holds the video.
        super.onResume();
        resumeAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replay, resume and reveal messages so none of them run after destruction,
        // then stops background audio.
        handler.removeCallbacksAndMessages(null);
        releaseAudio();
    }

    private void updateTranslateText(boolean show) {
        if (show) {
            translateView.setText("显示翻译");
        } else {
            translateView.setText("隐藏翻译");
        }
    }

    /**
     * A COMPLETE row keeps its status; any other current row goes back to INIT.
     */
    private void resetCurrentDialogue() {
        if (currentDialogue != null && currentDialogue.readStatus != DialogueReadStatus.COMPLETE) {
            updateDialogueStatus(currentIndex, currentDialogue, DialogueReadStatus.INIT);
        }
    }

    /**
     * Returns the last index whose begin, in milliseconds, is at or before time, or -1 before the
     * first line. With begins 0, 3.2 and 7.5, a time of 7000 returns 1 and a time of 9000 returns
     * 2.
     */
    private int findIndexAtTime(long time) {
        for (int i = dialogues.size() - 1; i >= 0; i--) {
            int millis = (int) (dialogues.get(i).begin * 1000);
            if (time >= millis) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing while paused. An l_r 2 line halts the video, prompts, resets the score view and
     * plays its example audio; any other line shows complete and resumes the video.
     */
    private void startDialogue(ChapterDialogue chapterDialogue) {
        if (paused) {
            return;
        }
        readingScoreView.setChapterDialogue(chapterDialogue);
        if (chapterDialogue.talker.l_r == 2) {
            releaseVideo();
            startPromptAnimation();
            readingScoreView.resetToStart();
            playAudioUrl(chapterDialogue.audiourl);
        } else {
            readingScoreView.showComplete();
            pauseVideo();
        }
    }

    private void playAudioUrl(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) return;
        AudioPlayer.obtain(audioListener)
                .prepareSource(audioUrl, 1);
    }

    /**
     * Only l_r 2 rows carry a read status. Updates made while paused are ignored, so a drag's
     * reset is not overwritten by late scoring callbacks.
     */
    private void updateDialogueScore(int index, ChapterDialogue chapterDialogue, DialogueReadStatus status, int score) {
        if (paused || chapterDialogue == null || chapterDialogue.talker.l_r != 2) {
            return;
        }
        chapterDialogue.readStatus = status;
        chapterDialogue.score = score;
        dialogueAdapter.setDialogue(index, chapterDialogue);
        adapterWrapper.notifyItemChanged(index);
    }

    private void updateDialogueStatus(int index, ChapterDialogue chapterDialogue, DialogueReadStatus status) {
        if (chapterDialogue == null) {
            return;
        }
        updateDialogueScore(index, chapterDialogue, status, chapterDialogue.score);
    }

    /**
     * Rebinds the row with the status it already has, after the score view has been pointed at it
     * again.
     */
    private void refreshDialogue(int index, ChapterDialogue chapterDialogue) {
        if (chapterDialogue == null) {
            return;
        }
        updateDialogueStatus(index, chapterDialogue, chapterDialogue.readStatus);
    }

    /**
     * Wraps BasicAudioPlayer: resumeAudio resumes, releaseAudio stops and stopAudio pauses.
     */
    public void resumeAudio() {
        BasicAudioPlayer.getInstance().resume();
    }

    public void releaseAudio() {
        BasicAudioPlayer.getInstance().stop();
    }

    public void stopAudio() {
        BasicAudioPlayer.getInstance().pause();
    }

    /**
     * Plays the chapter audio from a cached file named by the MD5 of its URL under the external
     * cache's /cache/ directory when that file exists, and otherwise from the URL.
     */
    public void playAudio() {
        String key = HashUtils.md5(chapter.audiourl);
        File file = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/") + key);
        if (file.exists()) {
            BasicAudioPlayer.getInstance().prepareSource(file.getAbsolutePath());
        } else {
            BasicAudioPlayer.getInstance().prepareSource(chapter.audiourl);
        }
    }

    public void startVideo(boolean looping) {
        if (videoPlayer != null) {
            videoPlayer.setLooping(looping);
            videoPlayer.startPlayFromUrl();
        }
    }

    /**
     * Despite its name, it resumes playback and stops the prompt; it does nothing while paused.
     */
    public void pauseVideo() {
        if (paused) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
        cancelPromptAnimation();
    }

    /**
     * Halts playback only if the video is playing.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void seekVideo(long position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
        }
    }

    @Override
    protected void widgetClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.close:
                finish();
                break;
            case R.id.translate:
                boolean showTranslation = dialogueAdapter.isShowTranslation();
                updateTranslateText(!showTranslation);
                dialogueAdapter.setShowTranslation(!showTranslation);
                adapterWrapper.notifyDataSetChanged();
                break;
            case R.id.scene_introduce:
                PreferenceUtil.put(ForeignersApp.appContext, "scene_introduce_clicked_key", true);
                introduceView.setVisibility(View.GONE);
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("video_url_key", "http://cdn.courses.example/wordbook/video/2019/0817/special.mp4");
                intent.putExtra("video_cover_url_key", "http://cdn.courses.example/wordbook/video/2019/0817/special.jpg");
                startActivity(intent);
                break;
        }
    }
}
