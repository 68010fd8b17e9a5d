/*
 * Runs one chapter's word exercises. It loads the exercise list from the API and walks through it
 * one item at a time. Each item is either a read-aloud word scored by ReadingWordScoreView or a
 * listen-and-choose word with three shuffled options. exerciseIndex, currentWord and lastExercise
 * are shared between nextExercise, showExercise and the widget callbacks, and each word's best
 * score is kept in its testScore. After the last item, openCompleteActivity hands all the words to
 * ExerciseCache and starts CompleteActivity, unless the exiting flag says the screen is already
 * closing.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.ChapterExercise;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ChapterExerciseRespData;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.ReadingWordScoreView;
import com.zaldarel.foreigners.widget.ReviewSelectAnswerViewNew;
import com.zaldarel.foreigners.widget.StrokeTextView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.WordSplitView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosted only by ChapterExerciseActivity: the back button and openCompleteActivity both cast
 * activity to that type to call close().
 */
public class ChapterExerciseFragment extends NewBaseFragment {
    private TitleView titleView;
    private ProgressBar progressBar;
    /**
     * A single Animation instance reused for every progress change; animateProgress cancels it and
     * resets its range before each start.
     */
    private ProgressBarAnimation progressAnimator;
    /**
     * Built in code rather than inflated, then set as the video player's thumbnail so showExercise
     * can load each word's thumbnail into it.
     */
    private ImageView thumbView;
    // reading word
    private LinearLayout wordLayout;
    private MyJZVideoPlayer videoPlayer;
    private WordSplitView wordSplitView;
    private TextView explainText;
    private ReadingWordScoreView readingScoreView;
    // score
    private RelativeLayout scoreLayout;
    private View scoreBackground;
    private StrokeTextView scoreText;
    private StrokeTextView scoreTip;
    private TextView scoreContent;
    // listener word
    private LinearLayout listenerWordLayout;
    private ReviewSelectAnswerViewNew selectAnswerView;

    /**
     * Holds the API subscription so onDestroyView can dispose it when the view goes away.
     */
    protected CompositeDisposable disposables;
    /**
     * Stays null until the API responds, so the exercise-stepping methods must not run before
     * loadExercises delivers data.
     */
    private List<ChapterExercise> exercises;
    private String chapterId;
    private String chapterName;
    /**
     * Starts at -1 because nextExercise increments before it reads, so the first call lands on
     * index 0.
     */
    private int exerciseIndex = -1;
    /**
     * Keeps its old value when nextExercise moves past the end of the list, because it is only
     * reassigned while the index is in range.
     */
    private WordTable currentWord;
    /**
     * Becomes true once the index reaches the final exercise, and it is never reset. The callbacks
     * use it to choose between the complete screen and the next item.
     */
    private boolean lastExercise;
    private static final String chapterIdKey = "CHAPTER_ID_KEY";
    public static final String chapterNameKey = "CHAPTER_NAME_KEY";
    /**
     * While true, openCompleteActivity does nothing. onResume clears it again.
     */
    private boolean exiting = false;
    /**
     * Records that a delayed advance (message 5) was queued when the fragment paused, so onResume
     * can post it again.
     */
    private boolean pendingNext = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chapter_exercise;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // These keys must match the ones newInstance writes into the Bundle.
        chapterId = arguments.getString(chapterIdKey);
        chapterName = arguments.getString(chapterNameKey);
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initView(View root) {
        disposables = new CompositeDisposable();
        titleView = root.findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exiting is set before close so that openCompleteActivity, if triggered
                // afterwards, returns at once.
                exiting = true;
                ((ChapterExerciseActivity) activity).close();
            }
        });
        progressBar = root.findViewById(R.id.study_progress);
        progressAnimator = new ProgressBarAnimation(progressBar);
        scoreLayout = root.findViewById(R.id.reading_score_layout);
        scoreBackground = root.findViewById(R.id.reading_score_bg);
        scoreText = root.findViewById(R.id.reading_score);
        scoreTip = root.findViewById(R.id.reading_score_tip);
        scoreContent = root.findViewById(R.id.reading_score_content);

        videoPlayer = root.findViewById(R.id.reading_word_video);
        videoPlayer.setHidePlayBtn(true);
        wordLayout = root.findViewById(R.id.reading_word_layout);
        wordSplitView = root.findViewById(R.id.word_split_view);
        wordSplitView.setPhoneticVisible(false);
        int mainColor = activity.getResources().getColor(R.color.main_color);
        wordSplitView.setColors(mainColor, Color.parseColor("#aaaaaa"), Color.parseColor("#0d2370"));
        explainText = root.findViewById(R.id.reading_word_explain);
        readingScoreView = root.findViewById(R.id.reading_score_view);
        readingScoreView.setFragment(this);
        readingScoreView.setReadScoreListener(new ReadingWordScoreView.ReadingScoreListener() {
            @Override
            public void onReadStart() {

            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onScored(String file, int score) {
                // wordLayout is GONE while a listen-and-choose item is showing, so scoring
                // callbacks that arrive then are ignored.
                if (wordLayout.getVisibility() == View.GONE) {
                    return;
                }
                // Shows the animated score panel first, then keeps the score only if it beats the
                // word's stored testScore.
                applyResultState(3, score);
                updateTestScore(score);
            }

            @Override
            public void onReplay() {
                if (wordLayout.getVisibility() == View.GONE) {
                    return;
                }
                videoPlayer.clickStart();
            }

            @Override
            public void next() {
                if (wordLayout.getVisibility() == View.GONE) {
                    return;
                }
                // The read-aloud path advances at once; only the listen-and-choose path goes
                // through the delayed handler message.
                if (lastExercise) {
                    openCompleteActivity();
                } else {
                    nextExercise();
                }
            }
        });
        listenerWordLayout = root.findViewById(R.id.listener_word_layout);
        selectAnswerView = root.findViewById(R.id.listener_select_answer_view);
        selectAnswerView.setContinuousClick(true);
        selectAnswerView.setmSelectAnswerListener(new ReviewSelectAnswerViewNew.SelectAnswerListener() {
            @Override
            public void onComplete(boolean isCorrect) {
                // Records a fixed score of 65 whether isCorrect is true or false. updateTestScore
                // keeps it only if the stored score is lower, so a stored 80 stays 80.
                updateTestScore(65);
                if (lastExercise) {
                    openCompleteActivity();
                } else {
                    // Gives the user 900 ms to see the answer before message 5 makes the handler
                    // call nextExercise. onPause may cancel this and onResume posts it again.
                    handler.sendEmptyMessageDelayed(5, 900);
                }
            }

            @Override
            public void onError(String word) {

            }
        });
        thumbView = new ImageView(activity);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setThumbImageView(thumbView);
        // Keeps the scoring widget's video state in step with the player; see PlayerEventListener.
        videoPlayer.setVideoAllCallBack(new PlayerEventListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all video and audio, and pauses scoring, so nothing keeps playing in the
        // background.
        VideoUtils.releaseAllPlayers();
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        readingScoreView.pause();
        // OR-ed with the old value so a pending advance that was already saved is not lost if the
        // fragment pauses twice. The queued message is then removed so it cannot fire while
        // paused.
        pendingNext = pendingNext || handler.hasMessages(5);
        handler.removeMessages(5);
    }

    @Override
    public void onResume() {
        super.onResume();
        exiting = false;
        if (pendingNext) {
            pendingNext = false;
            // The re-posted advance waits the full 900 ms again, not just the time that was left
            // before the pause.
            handler.sendEmptyMessageDelayed(5, 900);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Returns early when exiting is set, so a finished last exercise does not start
     * CompleteActivity after the user has already left.
     */
    public void openCompleteActivity() {
        if (exiting) {
            return;
        }
        Intent intent = new Intent(activity, CompleteActivity.class);
        intent.putExtra("from_type_key", "FROM_TYPE_COURSE");
        intent.putExtra("chapter_id_key", chapterId);
        intent.putExtra("chapter_name_key", chapterName);
        ArrayList<WordTable> wordTables = new ArrayList<>();
        // Collects the word of every exercise, not just the ones shown, in list order, including
        // any null words.
        for (ChapterExercise exercise : exercises) {
            wordTables.add(exercise.word);
        }
        // Passes the word list through a static field on ExerciseCache instead of the Intent; only
        // the chapter id and name travel as extras.
        ExerciseCache.wordTableList = wordTables;
        activity.startActivity(intent);
        ((ChapterExerciseActivity) activity).close();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Loading waits for the lazy-load hook, so the request is made when the base fragment
        // decides the page should load.
        loadExercises();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Its only job is to turn message 5 into nextExercise.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                nextExercise();
            }
        }
    };

    private void loadExercises() {
        ForeignersApiService.INSTANCE.getChapterExercise(chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterExerciseRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        // Adding the Disposable here lets onDestroyView cancel a request that is
                        // still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ChapterExerciseRespData respData) {
                        showLoading(false);
                        // A null response leaves exercises and exerciseIndex unchanged, so no
                        // exercise is shown.
                        if (respData == null) {
                            return;
                        }
                        exercises = respData.exercise_list;
                        // Shows the first exercise by moving exerciseIndex from -1 to 0.
                        nextExercise();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        // Load failures only show a toast; there is no retry here.
                        ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Stores the id and name under the same keys that initArguments reads back.
     */
    public static ChapterExerciseFragment newInstance(String chapterId, String chapterName) {
        Bundle args = new Bundle();
        ChapterExerciseFragment fragment = new ChapterExerciseFragment();
        args.putString(chapterIdKey, chapterId);
        args.putString(chapterNameKey, chapterName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the score to a background colour and message in bands: below 60, 60 to 74, 75 to 89,
     * and 90 or more. For example, 74 falls in the second band and 75 in the third. The top two
     * bands share one background colour and differ only in text.
     */
    private void showScore(int score) {
        scoreText.setText("" + score);
        if (score < 60) {
            scoreBackground.setBackgroundColor(Color.parseColor("#cce64a4a"));
            scoreContent.setText("\u518d\u63a5\u518d\u5389\uff0c\u518d\u6765\u4e00\u6b21");
        } else if (score < 75) {
            scoreBackground.setBackgroundColor(Color.parseColor("#cc236ee7"));
            scoreContent.setText("\u4f18\u79c0\uff0c\u5f88\u6807\u51c6");
        } else if (score < 90) {
            scoreBackground.setBackgroundColor(Color.parseColor("#cc46d671"));
            scoreContent.setText("\u54c7\uff0c\u53ef\u4ee5\u548c\u8001\u5916\u4ea4\u6d41\u4e86");
        } else {
            scoreBackground.setBackgroundColor(Color.parseColor("#cc46d671"));
            scoreContent.setText("\u5929\u5450\uff0c\u4f60\u662f\u7f8e\u56fd\u51fa\u751f\u7684\u4e48");
        }
    }

    /**
     * Keeps the highest score seen for the current word. For example, a stored 70 and a new 65
     * leave 70 in place.
     */
    private void updateTestScore(int testScore) {
        if (testScore > exercises.get(exerciseIndex).word.testScore) {
            exercises.get(exerciseIndex).word.testScore = testScore;
        }
    }

    /**
     * what selects the panel state: 1 is the read-aloud prompt, 2 is the listen-and-choose prompt,
     * 3 is the animated score, and 4 hides the panel. score is only used by state 3.
     */
    private void applyResultState(int what, int score) {
        switch (what) {
            case 1:
                String introduce;
                // Falls back to a fixed prompt when the exercise has no introduce text or the
                // index is out of range.
                if (exercises != null && exerciseIndex < exercises.size()) {
                    if (!TextUtils.isEmpty(exercises.get(exerciseIndex).introduce)) {
                        introduce = exercises.get(exerciseIndex).introduce;
                    } else {
                        introduce = "\u8bd5\u7740\u5ff5\u4e00\u4e0b";
                    }
                } else {
                    introduce = "\u8bd5\u7740\u5ff5\u4e00\u4e0b";
                }
                // States 1 and 2 hide the numeric score and tip and show only a message, on a
                // faint translucent white background.
                scoreLayout.setVisibility(View.VISIBLE);
                scoreBackground.setBackgroundColor(Color.parseColor("#33ffffff"));
                scoreText.setVisibility(View.GONE);
                scoreTip.setVisibility(View.GONE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setText(introduce);
                break;
            case 2:
                scoreLayout.setVisibility(View.VISIBLE);
                scoreBackground.setBackgroundColor(Color.parseColor("#33ffffff"));
                scoreText.setVisibility(View.GONE);
                scoreTip.setVisibility(View.GONE);
                scoreContent.setVisibility(View.VISIBLE);
                scoreContent.setText("\u8bf7\u9009\u51fa\u542c\u5230\u7684\u5355\u8bcd");
                break;
            case 3:
                showScore(score);
                // showScore has already set the colour and text, so this only reveals the parts
                // and slides the panel in.
                scoreLayout.setVisibility(View.VISIBLE);
                scoreText.setVisibility(View.VISIBLE);
                scoreTip.setVisibility(View.VISIBLE);
                scoreContent.setVisibility(View.VISIBLE);
                animateScoreIn();
                break;
            case 4:
                scoreLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void showSelectAnswer(ChapterExercise exercise, WordTable currentWord) {
        // Hiding wordLayout here is what makes the reading-score callbacks ignore themselves
        // during this kind of exercise.
        wordLayout.setVisibility(View.GONE);
        listenerWordLayout.setVisibility(View.VISIBLE);
        applyResultState(2, 0);
        List<String> wrongAnswers = exercise.error_word_list;
        ArrayList<SelectAnswer> selectAnswers = new ArrayList<>();
        SelectAnswer rightAnswer = new SelectAnswer();
        rightAnswer.isRight = true;
        rightAnswer.answer = currentWord.name;
        SelectAnswer wrongAnswer1 = new SelectAnswer();
        wrongAnswer1.isRight = false;
        // There are always three options. Any missing wrong answer becomes an empty string, so
        // with one error word the third option is blank.
        if (wrongAnswers != null && wrongAnswers.size() > 0) {
            wrongAnswer1.answer = wrongAnswers.get(0);
        } else {
            wrongAnswer1.answer = "";
        }
        SelectAnswer wrongAnswer2 = new SelectAnswer();
        wrongAnswer2.isRight = false;
        if (wrongAnswers != null && wrongAnswers.size() > 1) {
            wrongAnswer2.answer = wrongAnswers.get(1);
        } else {
            wrongAnswer2.answer = "";
        }
        selectAnswers.add(rightAnswer);
        selectAnswers.add(wrongAnswer1);
        selectAnswers.add(wrongAnswer2);
        // Shuffling puts the correct answer in a random slot on each showing.
        Collections.shuffle(selectAnswers);
        selectAnswerView.setmSelectAnswers(selectAnswers);
        selectAnswerView.resetAlpha();
        selectAnswerView.enableItemsAfterAnimation();
        // Starts the video at once so the user can hear the word to choose.
        videoPlayer.clickStart();
    }

    private void showReadingWord(WordTable wordTable) {
        wordLayout.setVisibility(View.VISIBLE);
        listenerWordLayout.setVisibility(View.GONE);
        applyResultState(1, 0);
        wordSplitView.setWord(wordTable.name, 0);
        // For example, phonetic_am of "ˈæpl" becomes "/ˈæpl/".
        String phonetic = "/" + wordTable.phonetic_am + "/";
        wordSplitView.setPhonetic(phonetic);
        String explain = wordTable.getFirstTranslations(false);
        explainText.setText(explain);
        animateViewsIn(wordSplitView, explainText);
        // A word made only of ASCII letters, such as "apple", uses read type 0. Anything else, for
        // example "ice cream" with its space, uses read type 1.
        if (wordTable.name.matches("[a-zA-Z]+")) {
            readingScoreView.setReadType(0);
        } else {
            readingScoreView.setReadType(1);
        }
        readingScoreView.setWordTable(wordTable);
        // The widget is told whether this is the final item, and its next() callback then leads to
        // openCompleteActivity.
        readingScoreView.setLast(lastExercise);
        readingScoreView.startScoring();
    }

    @Override
    public boolean isFullScreen() {
        exiting = true;
        return super.isFullScreen();
    }

    /**
     * index must be a valid position in exercises, since get is called before any other check.
     */
    public void showExercise(WordTable wordTable, int index) {
        ChapterExercise exercise = exercises.get(index);
        if (exercise == null) {
            ((ChapterExerciseActivity) activity).close();
        }
        // The counter and bar show completion including the current item. For example, index 2 of
        // 5 gives "3/5" and animates the bar from its current value to 3*100/5 = 60.
        if (exercises != null && exercises.size() > 1) {
            titleView.setTitleCenterContent((index + 1) + "/" + exercises.size());
            animateProgress(progressBar.getProgress(), (index + 1) * 100 / exercises.size());
        } else {
            // With a single exercise, the bar is hidden and the title counter is not set.
            progressBar.setVisibility(View.GONE);
        }
        // The video and thumbnail are loaded for both exercise kinds. The choose path starts
        // playback itself, and the read path leaves it to the scoring widget.
        videoPlayer.setUpUrl(wordTable.getAMVideo(), true);
        ImageLoader.loadImageWithCache(activity, wordTable.getAMVideoThumb(), thumbView);

        // flag 3 means listen-and-choose; every other flag gets the read-aloud screen.
        if (exercise.flag == 3) {
            showSelectAnswer(exercise, wordTable);
        } else {
            showReadingWord(wordTable);
        }
    }

    /**
     * Advances one step and shows the word at the new index. If that exercise has no word and it
     * is the last index, it goes to the complete screen instead.
     */
    private void nextExercise() {
        exerciseIndex++;
        if (exerciseIndex < exercises.size()) {
            currentWord = exercises.get(exerciseIndex).word;
            if (currentWord != null) {
                // Copies the exercise's flag and any non-empty highlight onto the word, so later
                // users of the word get this context.
                currentWord.testType = exercises.get(exerciseIndex).flag;
                String highLight = exercises.get(exerciseIndex).high_light;
                if (!TextUtils.isEmpty(highLight)) {
                    currentWord.highLight = highLight;
                }
                // lastExercise is only set when the final exercise has a word.
                if (exerciseIndex == exercises.size() - 1) {
                    this.lastExercise = true;
                }
            }
        }
        if (currentWord != null) {
            showExercise(currentWord, exerciseIndex);
        } else if (exerciseIndex == exercises.size() - 1) {
            openCompleteActivity();
        }
    }

    /**
     * 播放进度动画展示
     */
    private void animateProgress(int from, int to) {
        // Cancelling first stops a running animation from fighting the new range when items change
        // quickly.
        Animation animation = progressAnimator;
        if (animation != null) {
            animation.cancel();
        }
        progressAnimator.setProgressRange(from, to);
        progressBar.startAnimation(progressAnimator);
    }

    /**
     * 评测结果展示
     */
    private void animateScoreIn() {
        // Setting the start values before the animators run keeps the panel from flashing in its
        // final place for one frame.
        scoreLayout.setAlpha(0f);
        scoreLayout.setTranslationX(1080f);
        List<Animator> animatorList = new ArrayList<>();
        // 透明度渐变
        ObjectAnimator alpha = ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f);
        animatorList.add(alpha);
        // 横向平移动画
        ObjectAnimator x = ObjectAnimator.ofFloat(
                scoreLayout, "translationX", 1080f, 0f);
        animatorList.add(x);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList); // 设置动画
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        // Alpha and slide run together for 300 ms and ease out, moving the panel from 1080 px
        // right of its place to its layout position.
        animatorSet.start();
    }

    /**
     * 视图滑入动画
     */
    private void animateViewsIn(View... views) {
        // Every view passed in gets the same fade and 800 px slide, all played as one set so they
        // move in step.
        List<Animator> animatorList = new ArrayList<>();
        for (View v : views) {
            v.setAlpha(0f);
            v.setTranslationX(800f);
            // 透明度渐变
            ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
            animatorList.add(alpha);
            // 横向平移动画
            ObjectAnimator x = ObjectAnimator.ofFloat(
                    v, "translationX", 800f, 0f);
            animatorList.add(x);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList); // 设置动画
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    // 视频播放状态同步给评分控件
    class PlayerEventListener extends NoOpLogger {
        /**
         * Each pause-type player event (preparing, entering fullscreen, completion) tells the
         * scoring widget to pause its video state, and each resume or fullscreen exit tells it to
         * resume.
         */
        public void onStartPrepared(String url, Object... objects) {
            readingScoreView.pauseVideo();
        }

        public void onPlayingResume(String url, Object... objects) {
            readingScoreView.resumeVideo();
        }

        public void onEnterFullscreen(String url, Object... objects) {
            readingScoreView.pauseVideo();
        }

        public void onQuitFullscreen(String url, Object... objects) {
            readingScoreView.resumeVideo();
        }

        @Override
        public void onComplete(String url, Object... objects) {
            readingScoreView.pauseVideo();
        }
    }

}
