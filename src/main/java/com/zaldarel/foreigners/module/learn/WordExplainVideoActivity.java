/*
 * Shows a word's explanation video together with the word's name and first translation, and offers
 * playback speeds, rating and sharing. bindWord reads the word from the Intent, both at start and
 * in onNewIntent, closes the screen when data is missing, sizes the video area and loads the
 * cover, but gives the player an empty URL. The real URL is set only in playWordVideo, after a
 * membership or daily-use check. playWordVideo runs when the opening animation ends on the first
 * resume, and directly on later resumes. The chosen speed is stored in preferences and restored at
 * start.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.DialogShareView;
import com.zaldarel.foreigners.share.ShareDialogHelper;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.MarkVideoDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WordExplainVideoActivity extends NewBaseActivity {

  public static final String WORD_KEY = "word_key";
  private String videoUrl;
  private String coverUrl;
  private WordTable word;
  /**
   * Created in initView and cleared in onDestroy.
   */
  public CompositeDisposable disposables;
  /**
   * Lets onResume tell the first resume, which plays the opening animation, from later ones, which
   * replay the video at once.
   */
  private boolean firstLaunch = true;
  /**
   * Set in onPause and cleared in onResume; startPlayback checks it so a play request made while
   * the screen is in the background is dropped.
   */
  private boolean paused;

  private TitleView titleView;
  private RelativeLayout videoContainer;
  private MyJZVideoPlayer videoPlayer;
  private ImageView coverView;
  private RelativeLayout bottomLayout;
  private View bottomPlace;
  private TextView wordNameView;
  private TextView explainView;

  private TextView shareView;
  private TextView speedView;
  private TextView markView;
  private RelativeLayout speedLayout;
  private RelativeLayout speedOption1;
  private RelativeLayout speedOption2;
  private RelativeLayout speedOption3;
  private RelativeLayout speedOption4;
  private RelativeLayout speedOption5;
  private List<RelativeLayout> speedOptions;
  private RelativeLayout openingLayout;
  private ImageView openingView;

  private BuyVipDialog2 buyVipDialog;
  private MarkVideoDialog markDialog;
  /**
   * Prefix of the source tag passed to the purchase dialog; each entry point appends its own
   * suffix.
   */
  private String videoTitle = "视频详情_讲堂";

  @Override
  protected int getLayoutId() {
    return R.layout.activity_word_explain_video;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (disposables != null) {
      disposables.clear();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    bindWord(intent);
  }


  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
    VideoUtils.pauseAll();
  }

  @Override
  public void onResume() {
    super.onResume();
    paused = false;

    if (firstLaunch) {
      firstLaunch = false;

      playOpeningAnimation();

    } else {
      openingLayout.setVisibility(View.GONE);
      // When the speed panel is open, the player was paused on purpose, so it is not restarted;
      // closing the panel resumes it through widgetClick. Every other resume runs playWordVideo
      // again, which repeats the usage check and the progress counting.
      if (speedLayout.getVisibility() != View.VISIBLE) {
        playWordVideo(word);
      }
    }


  }

  @Override
  protected void initView() {
    disposables = new CompositeDisposable();

    titleView = findViewById(R.id.title_view);
    titleView.setDivideShow(false);
    bottomPlace = findViewById(R.id.bottom_place);
    bottomLayout = findViewById(R.id.bottom_layout);

    videoContainer = findViewById(R.id.word_video_container);
    videoPlayer = findViewById(R.id.word_video);
    videoPlayer.setShowProgress(true);
    videoPlayer.setVideoAllCallBack(new WordVideoCallback());
    coverView = findViewById(R.id.word_video_cover);

    wordNameView = findViewById(R.id.word_name);
    explainView = findViewById(R.id.word_explain);
    openingLayout = findViewById(R.id.opening_layout);
    openingView = findViewById(R.id.opening_view);

    markView = findViewById(R.id.video_mark);
    shareView = findViewById(R.id.video_share);

    markView.setOnClickListener(this);
    shareView.setOnClickListener(this);

    // Sets bottomPlace visibility, which resizeVideoLayout reads later in bindWord to pick the
    // video size.
    adjustPlayerForScreen();
    initSpeedOptions();
    // Must follow initSpeedOptions because setPlaybackSpeed marks an entry of speedOptions.
    restoreSpeed();
  }

  @Override
  protected void afterInit() {
    bindWord(getIntent());
  }

  @Override
  protected void initStatusBar() {
    setLightStatusBar();
  }

  @Override
  protected void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.video_mark:
        showMarkDialog();
        break;

      case R.id.video_share:
        shareWord(word);
        break;

      // Each speed option applies only if setPlaybackSpeed accepts it. When it is refused, the
      // panel stays open and the player stays paused while the purchase dialog shows.
      case R.id.video_speed_1:
        if (setPlaybackSpeed(0.75f)) {
          resumePlayer();
          speedLayout.setVisibility(View.GONE);
        }
        break;

      case R.id.video_speed_2:
        if (setPlaybackSpeed(1f)) {
          resumePlayer();
          speedLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.video_speed_3:
        if (setPlaybackSpeed(1.25f)) {
          resumePlayer();
          speedLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.video_speed_4:
        if (setPlaybackSpeed(1.5f)) {
          resumePlayer();
          speedLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.video_speed_5:
        if (setPlaybackSpeed(1.75f)) {
          resumePlayer();
          speedLayout.setVisibility(View.GONE);
        }
        break;

      // Tapping the panel outside the options closes it and resumes playback without changing
      // speed.
      case R.id.video_speed_layout:
        resumePlayer();
        speedLayout.setVisibility(View.GONE);
        break;

      // Opening the speed panel pauses the player until a choice is made or the panel is
      // dismissed.
      case R.id.video_speed:
        pausePlayer();
        speedLayout.setVisibility(View.VISIBLE);

      default:
        break;
    }


  }

  /**
   * Hides the player's start button once the video is prepared. Both completion events are
   * ignored, so this screen stays open after playback ends.
   */
  class WordVideoCallback extends NoOpLogger {
    @Override
    public void onPrepared(String url, Object... objects) {

      if (videoPlayer != null) {
        videoPlayer.setStartVideoVisible(false);
      }
    }

    @Override
    public void onComplete(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
  }

  /**
   * Picks the size of the video container and gives the same size to the cover. With the bottom
   * strip hidden on a screen wider than 1500px, the area is portrait 9:16 at full content height;
   * for example, a content height of 2400 gives a width of 2400*9/16 = 1350. Other screens with
   * the strip hidden get full width and content height. When the strip is shown, 65dp is taken off
   * the height for the bottom layout.
   */
  private void resizeVideoLayout(RelativeLayout videoLayout, ImageView cover) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();

    if (isBottomPlaceHidden()) {
      if (ScreenUtil.getScreenWidth(activity) > 1500) {
        layoutParams.height = ScreenUtil.getContentHeight(activity);
        layoutParams.width = layoutParams.height * 9 / 16;
      } else {
        layoutParams.width = ScreenUtil.getScreenWidth(activity);
        layoutParams.height = ScreenUtil.getContentHeight(activity);
      }
    } else {
      layoutParams.width = ScreenUtil.getScreenWidth(activity);
      layoutParams.height = ScreenUtil.getContentHeight(activity) - DensityUtil.dp2px(activity, 65f);
    }

    videoLayout.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
    coverParams.width = layoutParams.width;
    coverParams.height = layoutParams.height;
    cover.setLayoutParams(coverParams);
  }

  /**
   * Reads the stored speed, defaulting to 1. A stored speed that needs membership is refused for a
   * user without it, which opens the purchase dialog at start.
   */
  private void restoreSpeed() {
    float speed = (float) PreferenceUtil.get(ForeignersApp.appContext, "WORD_VIDEO_SPEED", 1f);
    setPlaybackSpeed(speed);
  }

  private void initSpeedOptions() {
    speedView = findViewById(R.id.video_speed);
    speedLayout = findViewById(R.id.video_speed_layout);
    speedOption1 = findViewById(R.id.video_speed_1);
    speedOption2 = findViewById(R.id.video_speed_2);
    speedOption3 = findViewById(R.id.video_speed_3);
    speedOption4 = findViewById(R.id.video_speed_4);
    speedOption5 = findViewById(R.id.video_speed_5);

    speedLayout.setOnClickListener(this);
    speedView.setOnClickListener(this);

    speedOption1.setOnClickListener(this);
    speedOption2.setOnClickListener(this);
    speedOption3.setOnClickListener(this);
    speedOption4.setOnClickListener(this);
    speedOption5.setOnClickListener(this);

    // List order matches the indices used by selectSpeedOption: 0 = 0.75x, 1 = 1x, 2 = 1.25x, 3 =
    // 1.5x, 4 = 1.75x.
    speedOptions = new ArrayList<>();
    speedOptions.add(speedOption1);
    speedOptions.add(speedOption2);
    speedOptions.add(speedOption3);
    speedOptions.add(speedOption4);
    speedOptions.add(speedOption5);
  }

  private boolean isBottomPlaceHidden() {
    return bottomPlace.getVisibility() == View.GONE;
  }

  /**
   * Sends the rating on an IO thread. The observer acts on no result, so the caller's success
   * toast does not depend on the request's outcome.
   */
  private void sendMarkRequest(String wordId, int type, int score, String suggestion) {

    ForeignersApiService.INSTANCE.markVideo(wordId, type, score, suggestion)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.newThread())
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


  /**
   * Converts the player's height offset to dp. At 32dp or more there is room below the video: the
   * bottom placeholder is shown and the progress bar sits at the bottom. Otherwise the bottom
   * layout overlaps the video, so the progress bar is raised by 65dp to clear it. bottomLayout's
   * selected state records which case applies.
   */
  private void adjustPlayerForScreen() {
    float offset = VideoUtils.getVideoHeightOffset(activity);
    if (DensityUtil.px2dp(activity, offset) >= 32) {
      videoPlayer.setBottomProgressMarginBottom(0);
      bottomPlace.setVisibility(View.VISIBLE);
      bottomLayout.setSelected(false);
    } else {
      videoPlayer.setBottomProgressMarginBottom(DensityUtil.dp2px(activity, 65f));
      bottomPlace.setVisibility(View.GONE);
      bottomLayout.setSelected(true);
    }

  }

  private void bindWord(Intent intent) {
    // Without a logged-in user nothing is bound and the fields keep their previous values.
    if (ForeignersApp.currentUser == null) {
      return;
    }

    word = (WordTable) intent.getSerializableExtra(WORD_KEY);

    if (word == null) {
      finish();
      return;
    }

    WordVideoExplain wordVideoExplain = word.videoExplain;
    if (wordVideoExplain == null) {
      finish();
      return;
    }

    videoUrl = wordVideoExplain.explain_videouri;
    coverUrl = wordVideoExplain.explain_thumbnailuri;

    resizeVideoLayout(videoContainer, coverView);

    wordNameView.setText(word.name);
    explainView.setText(word.getFirstTranslations(true, false));

    // An empty video URL closes the screen, but the remaining lines still run in this call.
    if (TextUtils.isEmpty(videoUrl)) finish();

    if (!TextUtils.isEmpty(coverUrl)) {
      ImageLoader.loadImageWithCache(activity, coverUrl, coverView);
    }

    // Leaves the player with no playable URL; playWordVideo sets the real one only after access is
    // granted.
    videoPlayer.setUrls("");
  }

  // Speeds other than 1x and 1.25x need the membership
  private boolean setPlaybackSpeed(float speed) {

    // When the speed is refused, nothing is changed or stored, and the caller keeps the speed
    // panel open.
    if (!MembershipManager.getInstance().isTopLevelUnlocked() &&
      speed != 1f &&
      speed != 1.25f) {

      showVipDialog(videoTitle + "_倍速");
      return false;
    }

    // Logs an analytics event with the speed as text, such as "1.5".
    MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A05", speed + "");

    videoPlayer.setSpeed(speed);

    // Maps the speed to a panel index. Any value not listed, including 1 and odd stored values,
    // marks index 1 (1x), while the player still gets the exact value.
    if (speed == 0.75f) {
      selectSpeedOption(0);
    } else if (speed == 1.25f) {
      selectSpeedOption(2);
    } else if (speed == 1.5f) {
      selectSpeedOption(3);
    } else if (speed == 1.75f) {
      selectSpeedOption(4);
    } else {
      selectSpeedOption(1);
    }

    // Stored only after the speed was accepted, so a refused speed never becomes the restored
    // default.
    PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_SPEED", speed);

    return true;
  }

  private void selectSpeedOption(int option) {

    speedOption1.setSelected(true);

    // Leaves only the entry at the given index selected.
    for (int i = 0; i < speedOptions.size(); i++) {
      RelativeLayout layout = speedOptions.get(i);
      if (i == option) {
        layout.setSelected(true);
      } else {
        layout.setSelected(false);
      }
    }
  }

  private void shareWord(WordTable word) {
    if (word == null) return;
    // Sets display_flag on the activity's own word object before the share content is built from
    // it. The dialog is limited to DialogShareView.wechatOnlyType.
    word.display_flag = 3;
    ShareDialogHelper.showWithStyle(activity, ShareHelper.buildVideoShare(activity, word), true, DialogShareView.wechatOnlyType);
  }

  private void showVipDialog(String from) {

    // Avoids stacking a second purchase dialog over one that is already showing.
    if (buyVipDialog != null && buyVipDialog.isShowing()) return;

    if (!isFinishing()) {
      buyVipDialog = BuyVipDialog2.show(activity, from, "讲解视频", 1);
    }
  }

  private void showMarkDialog() {
    // Created once and reused, so the listener captures the activity, not a particular word; the
    // current word is read when the user submits.
    if (markDialog == null) {
      markDialog = new MarkVideoDialog(activity, R.style.common_dialog_style);
      markDialog.setListener(new MarkVideoDialog.OnMarkSubmitListener() {
        @Override
        public void onSubmit(int score, String comment) {
          // A rating submitted before any word is bound is dropped with no toast.
          if (word != null) {
            ToastUtils.showShort("评分成功");
            sendMarkRequest(word.word_id, 3, score, comment);
          }
        }
      });
    }
    if (!markDialog.isShowing()) {
      markDialog.show();
    }
  }

  private void playWordVideo(WordTable word) {
    if (word == null) return;
    int adLimit = MembershipManager.getInstance().getDailyAdLimit();

    // A limit of -1 lets the video play with no usage check. Otherwise PropertyManager must grant
    // a use for this word within the limit, or the purchase dialog is shown and the player keeps
    // its empty URL.
    if (adLimit == -1) {
      videoPlayer.setUrls(videoUrl);
      startPlayback(true);

      // Study-plan progress is added on every successful start, including each replay after a
      // resume.
      StudyPlanManager.getInstance().addMasterProgress(5, 1);
      StudyPlanManager.getInstance().addSeasonProgress(14, 1);

    } else {
      if (PropertyManager.getInstance().tryUseExplainVideo(word.word_id, adLimit, true)) {
        videoPlayer.setUrls(videoUrl);
        startPlayback(true);

        StudyPlanManager.getInstance().addMasterProgress(5, 1);
        StudyPlanManager.getInstance().addSeasonProgress(14, 1);
      } else {
        // 付费弹窗
        showVipDialog(videoTitle + "_初始");
      }
    }
  }

  public void pausePlayer() {
    if (videoPlayer != null) {
      videoPlayer.pauseIfPlaying();
    }
  }

  public void startPlayback(boolean loop) {
    // Skipped while paused, so an animation that ends in the background does not start sound; the
    // next onResume plays the video instead.
    if (videoPlayer != null && !paused) {
      videoPlayer.setLooping(loop);
      videoPlayer.startPlayFromUrl();
    }
  }

  public void resumePlayer() {
    if (videoPlayer != null) {
      videoPlayer.resumePlay();
    }
  }

  public void playOpeningAnimation() {
    List<Animator> animatorList = new ArrayList<>();
    animatorList.add(ObjectAnimator.ofFloat(openingLayout, "alpha", 1f, 0.1f));
    animatorList.add(ObjectAnimator.ofFloat(openingView, "alpha", 1f, 0.1f));
    // The opening overlay and its image fade from alpha 1 to 0.1 while the image rises 80dp. This
    // runs for 500ms after a 1000ms delay and slows toward the end.
    animatorList.add(ObjectAnimator.ofFloat(openingView, "translationY", 0, -DensityUtil.dp2px(activity, 80f)));

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animatorList);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(500);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Hides the overlay entirely, since the fade stops at alpha 0.1, then starts the word
        // video.
        openingLayout.setVisibility(View.GONE);
        playWordVideo(word);
      }
    });
    animatorSet.setStartDelay(1000);
    animatorSet.start();
  }
}
