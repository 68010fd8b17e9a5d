/*
 * Shows one course chapter as a portrait video with its introduction and an exercise panel. The
 * chapter arrives as a serialized intent extra in onPreCreate and must be set before initView,
 * which binds views, sizes the video container and fills the introduction and achievement panel
 * from it. afterInit either plays the chapter's video URL at once or first fetches the chapter
 * from the API; with no URL the activity closes. A handler shows a guide a second after the window
 * gains focus, and the playback callback scrolls to the panel and pulses the exercise button,
 * which opens the exercise screen. Pausing releases every player; destruction clears the
 * subscription, pending handler work and the animation.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.guide.GuideManager;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ChapterRespData;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChapterVideoActivity extends NewBaseActivity {

    /**
     * The extra must hold a serializable CourseChapter, since initView and afterInit read its
     * fields directly.
     */
    public static final String CHAPTER_EXTRA = "CHAPTER_KEY";

    /**
     * Created in initView and cleared in onDestroy, so onDestroy relies on initView having run.
     */
    protected CompositeDisposable compositeDisposable;

    private TitleView titleView;
    private ScrollView scrollView;
    private RelativeLayout videoContainer;
    private ImageView videoCover;
    private MyJZVideoPlayer videoPlayer;

    private TextView introduceView;
    private TextView exerciseNameView;
    private ImageView exerciseStar1;
    private ImageView exerciseStar2;
    private ImageView exerciseStar3;
    private TextView exerciseStartView;
    private LinearLayout bottomTips;

    private CourseChapter chapter;
    private String videoUrl;
    private String thumbnailUrl;
    /**
     * Null until the first pulse; replaced only when no pulse is running.
     */
    private AnimatorSet starAnimator;

    /**
     * Message 0 shows the guide; this handler also runs the delayed play and the scroll runnables,
     * so clearing it in onDestroy cancels all of them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showGuideDialog();
            }
        }
    };


    // pauses the video while the guide is shown and resumes it afterwards
    private GuideManager.Listener guideHelper;

    /**
     * Sets looping before starting, so the flag applies to this playback; does nothing if the
     * player view was never bound.
     */
    public void playVideo(boolean loop) {
        if (videoPlayer != null) {
            videoPlayer.setLooping(loop);
            videoPlayer.startPlayFromUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_video;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        chapter = (CourseChapter) getIntent().getSerializableExtra(CHAPTER_EXTRA);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes an in-flight chapter request so its callbacks stop reaching this activity's
        // views.
        compositeDisposable.clear();
        // Drops the pending guide message and any delayed play or scroll runnables.
        handler.removeCallbacksAndMessages(null);
        stopExerciseAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released on pause; onResume does not restart playback.
        VideoUtils.releaseAllPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each focus gain schedules message 0 one second later, which shows the guide.
            handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    }


    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();



        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        scrollView = findViewById(R.id.scroll_view);

        videoContainer = findViewById(R.id.word_video_container);
        adjustVideoSize(videoContainer);
        videoCover = (ImageView) findViewById(R.id.video_cover);
        videoPlayer = (MyJZVideoPlayer) findViewById(R.id.video_view);
        videoPlayer.setAlwaysShowProgress(true);
        // The callback's overrides scroll to the exercise panel, start the button pulse and hide
        // the player's start button.
        videoPlayer.setVideoAllCallBack(new PlaybackCallback());


        introduceView = (TextView) findViewById(R.id.chapter_video_introduce);

        exerciseNameView = (TextView) findViewById(R.id.chapter_video_exercise_name);
        exerciseStar1 = (ImageView) findViewById(R.id.chapter_video_exercise_star_1);
        exerciseStar2 = (ImageView) findViewById(R.id.chapter_video_exercise_star_2);
        exerciseStar3 = (ImageView) findViewById(R.id.chapter_video_exercise_star_3);
        exerciseStartView = (TextView) findViewById(R.id.chapter_video_exercise_start);
        bottomTips = (LinearLayout) findViewById(R.id.bottom_tips);

        // The exercise button stays hidden until afterInit has a chapter with a video URL.
        exerciseStartView.setVisibility(View.GONE);
        exerciseStartView.setOnClickListener(this);

        // init guide help
        initGuide();
        // Reads chapter, so chapter must already be set from the intent.
        updateIntroduce();
    }

    @Override
    protected void afterInit() {
        // A chapter passed with its video URL plays right away; otherwise the chapter is fetched
        // on an IO thread and handled on the main thread.
        if (!TextUtils.isEmpty(chapter.videourl)) {
            exerciseStartView.setVisibility(View.VISIBLE);
            loadVideo();
        } else {
            // lazy loading.
            ForeignersApiService.INSTANCE.getChapterVideo(chapter.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ChapterRespData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading(true);
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(ChapterRespData resp) {
                            showLoading(false);
                            // A null response or one without info stops here, with loading already
                            // off and the exercise button still hidden.
                            if (resp == null || resp.info == null) {
                                return;
                            }
                            // Code 1 replaces the passed chapter with the server copy, which
                            // loadVideo then reads. Any other code keeps the button hidden and
                            // sends an analytics event tagged with the current user's uid, or an
                            // empty uid when no user is set.
                            if (resp.code == 1) {
                                // success
                                chapter = resp.chapter;
                                exerciseStartView.setVisibility(View.VISIBLE);
                                loadVideo();
                            } else {
                                exerciseStartView.setVisibility(View.GONE);
                                String userId = "";
                                UserTable userTable = ForeignersApp.currentUser;
                                if (userTable != null) {
                                    userId = userTable.uid;
                                }
                                MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A01", "uid="+userId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showLoading(false);
                            // Network or parsing failures show a short "failed to load data" toast
                            // and leave the button hidden.
                            ToastUtils.showShort("加载数据失败");
                        }

                        @Override
                        public void onComplete() {
                            showLoading(false);
                        }
                    });
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // The exercise button stops its pulse and opens the exercise screen, passing the chapter's
        // id, name and flag under these string keys.
        switch (v.getId()) {
            case R.id.chapter_video_exercise_start:
                stopExerciseAnimation();
                Intent intent = new Intent(activity, ChapterExerciseActivity.class);
                intent.putExtra("CHAPTER_ID_KEY", chapter.id);
                intent.putExtra("CHAPTER_NAME_KEY", chapter.name);
                intent.putExtra("CHAPTER_EXERCISE_FLAG_KEY", chapter.flag);
                activity.startActivity(intent);
                break;
            default:
                break;
        }

    }


    private void updateIntroduce() {
        // An empty introduction hides both the text and the bottom tips; the achievement panel is
        // updated either way.
        if (TextUtils.isEmpty(chapter.introduce)) {
            introduceView.setVisibility(View.GONE);
            bottomTips.setVisibility(View.GONE);
        } else {
            introduceView.setText(chapter.introduce);
            introduceView.setVisibility(View.VISIBLE);
            bottomTips.setVisibility(View.VISIBLE);
        }
        updateAchievement(chapter.achievement);
    }

    private void initGuide() {
        guideHelper = new GuideManager.Listener() {
            @Override
            public void onShow() {
                videoPlayer.pauseIfPlaying();
            }

            @Override
            public void onDismiss() {
                videoPlayer.clickStart();
            }
        };
    }

    private void adjustVideoSize(RelativeLayout videoContainer) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // The container keeps a 9:16 portrait shape: on a narrow screen a 1080-pixel width gives
        // 1080 / 0.5625 = 1920 height; otherwise a 1920-pixel height gives 1920 * 0.5625 = 1080
        // width.
        boolean narrowScreen = VideoUtils.isNarrowScreen();
        if (narrowScreen) {
            // 视频宽度是整个屏幕宽度
            params.width = ScreenUtil.getScreenWidth(activity);
            params.height = (int) (params.width / 0.5625f);
        } else {
            params.height = ScreenUtil.getScreenHeight(activity);
            params.width = (int) (params.height * 0.5625f);
        }
        videoContainer.setLayoutParams(params);
    }

    private void loadVideo() {
        // Reads the current chapter, which by now may be the server copy set in afterInit.
        videoUrl = chapter.videourl;
        thumbnailUrl = chapter.thumbnailurl;
        if (TextUtils.isEmpty(videoUrl)) {
            // no video to play.
            finish();
            return;
        }

        // The cover image is loaded only when a thumbnail URL exists.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            ImageLoader.loadImageWithCache(activity, thumbnailUrl, videoCover);
        }

        videoPlayer.setUrls(videoUrl);

        // Playback without looping starts 100 ms later through the handler, so onDestroy's handler
        // clearing cancels it if the activity closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo(false);
            }
        }, 100);
    }

    private void updateAchievement(int achievement) {
        // A positive score turns the label into completion text, with month and day in front when
        // completeTime parses as year-month-day hours:minutes:seconds. The button then reads as a
        // retry and the stars show. A parse failure keeps the plain completion text. Zero or less
        // shows the unlock prompt, a start label and no stars.
        if (achievement > 0) {
            // star and time
            String completeTime = "已完成";
            if (!TextUtils.isEmpty(chapter.completeTime)) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = dateFormat.parse(chapter.completeTime);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM月dd日");
                    completeTime = outputFormat.format(date) + "已完成";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            exerciseNameView.setText(completeTime);
            exerciseStartView.setText("再练一次");
            setStarsVisible(true);
            updateStars(achievement);
        } else {
            exerciseNameView.setText("完成课后习题，将解锁下一章");
            exerciseStartView.setText("开始做题");
            setStarsVisible(false);
        }
    }

    /**
     * Same thresholds as the chapter list: 85 and up lights three stars, 60 to 84 two, 40 to 59
     * one, lower none; a score of exactly 40 lights one.
     */
    private void updateStars(int achievement) {
        if (achievement >= 85) {
            exerciseStar1.setBackgroundResource(R.mipmap.chapter_video_star_light);
            exerciseStar2.setBackgroundResource(R.mipmap.chapter_video_star_light);
            exerciseStar3.setBackgroundResource(R.mipmap.chapter_video_star_light);
        } else if (achievement >= 60) {
            exerciseStar1.setBackgroundResource(R.mipmap.chapter_video_star_light);
            exerciseStar2.setBackgroundResource(R.mipmap.chapter_video_star_light);
            exerciseStar3.setBackgroundResource(R.mipmap.chapter_video_star_default);
        } else if (achievement >= 40) {
            exerciseStar1.setBackgroundResource(R.mipmap.chapter_video_star_light);
            exerciseStar2.setBackgroundResource(R.mipmap.chapter_video_star_default);
            exerciseStar3.setBackgroundResource(R.mipmap.chapter_video_star_default);
        } else {
            exerciseStar1.setBackgroundResource(R.mipmap.chapter_video_star_default);
            exerciseStar2.setBackgroundResource(R.mipmap.chapter_video_star_default);
            exerciseStar3.setBackgroundResource(R.mipmap.chapter_video_star_default);
        }
    }

    private void setStarsVisible(boolean visible) {
        if (visible) {
            exerciseStar1.setVisibility(View.VISIBLE);
            exerciseStar2.setVisibility(View.VISIBLE);
            exerciseStar3.setVisibility(View.VISIBLE);
        } else {
            exerciseStar1.setVisibility(View.GONE);
            exerciseStar2.setVisibility(View.GONE);
            exerciseStar3.setVisibility(View.GONE);
        }
    }

    private void showGuideDialog() {
        // guideHelper is passed as the guide's listener, tying the guide's show and dismiss to the
        // player.
        GuideManager.getInstance().showGuide(activity, "guide_type_chapter_video", null, guideHelper);
    }

    private void startExerciseAnimation() {
        // Returns early while a pulse runs, so repeated triggers do not stack animations.
        if (starAnimator != null && starAnimator.isRunning()) {
            return;
        }

        starAnimator = new AnimatorSet();
        // Each axis grows to 115% and back over one second and repeats without end, so only
        // stopExerciseAnimation ends it.
        ValueAnimator scalePropertyX = ObjectAnimator.ofFloat(exerciseStartView, "scaleX", 1F, 1.15F, 1F);
        ValueAnimator scalePropertyY = ObjectAnimator.ofFloat(exerciseStartView, "scaleY", 1F, 1.15F, 1F);
        scalePropertyX.setRepeatCount(ValueAnimator.INFINITE);
        scalePropertyY.setRepeatCount(ValueAnimator.INFINITE);
        starAnimator.playTogether(scalePropertyX, scalePropertyY);
        starAnimator.setDuration(1 * 1000);
        starAnimator.start();
    }

    private void stopExerciseAnimation() {
        // Only a running set is cancelled; a null or finished one is left alone.
        if (starAnimator != null && starAnimator.isRunning()) {
            starAnimator.cancel();
        }
    }

    class PlaybackCallback extends NoOpLogger {
        @Override
        public void I(String url, Object... objects) {
            // Scrolls the page to the bottom to bring the exercise panel into view and starts the
            // button pulse, posted through the main-thread handler.
            if (scrollView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        startExerciseAnimation();
                    }
                });
            }
        }

        @Override
        public void F0(String url, Object... objects) {
            // Hides the player's start button, skipping the call if the player is not bound.
            if(videoPlayer != null){
                videoPlayer.setStartVideoVisible(false);
            }
        }
    }

}
