/*
 * Plays one video from a URL passed in the launching Intent, with an optional cover image and
 * aspect ratio. onPreCreate reads the extras and closes the screen when the URL is empty. initView
 * fits the player to the screen when a nonzero aspect ratio was given and registers a callback
 * that closes the screen when playback completes. afterInit attaches the cover and starts playback
 * without looping, and every pause of the activity pauses all players.
 */
package com.zaldarel.foreigners.module.learn;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.TitleView;

public class VideoActivity extends NewBaseActivity {

  /**
   * Intent extra keys; callers put the video URL, cover URL and a width/height ratio as a double
   * under these names.
   */
  public static final String videoUrlKey = "video_url_key";
  public static final String videoCoverUrlKey = "video_cover_url_key";
  public static final String videoAspectRatioKey = "video_aspect_ratio_key";

  private double aspectRatio = 0f;
  private String videoUrl;
  private String coverUrl;
  private TitleView titleView;
  private MyJZVideoPlayer videoPlayer;


  @Override
  protected void onPreCreate() {
    videoUrl = getIntent().getStringExtra(videoUrlKey);
    coverUrl = getIntent().getStringExtra(videoCoverUrlKey);
    // The default of 0 means no ratio was supplied, and initView then leaves the player's layout
    // size unchanged.
    aspectRatio = getIntent().getDoubleExtra(videoAspectRatioKey, 0f);
    if (TextUtils.isEmpty(videoUrl)) {
      finish();
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_video;
  }


  @Override
  protected void onPause() {
    super.onPause();
    VideoUtils.pauseAll();
  }


  @Override
  protected void initView() {
    titleView = findViewById(R.id.title_view);
    titleView.setDivideShow(false);
    videoPlayer = findViewById(R.id.video_view);
    videoPlayer.setShowProgress(true);


    if (aspectRatio != 0) {
      int screenWidth = ScreenUtil.getScreenWidth(activity);
      int screenHeight = ScreenUtil.getScreenHeight(activity);

      // Fit the player inside the screen while keeping the video's aspect ratio
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
      // A video wider than the screen fills the width, otherwise it fills the height. On a
      // 1080x1920 screen (ratio 0.5625), a 16:9 video (1.778) gets 1080 wide by 1080/1.778 = 607
      // high, while a 0.5 ratio gets 1920 high by 960 wide.
      if (aspectRatio > (double) screenWidth / screenHeight) {
        params.width = screenWidth;
        params.height = (int) ((double) screenWidth / aspectRatio);
      } else {
        params.height = screenHeight;
        params.width = (int) ((double) screenHeight * aspectRatio);
      }
      videoPlayer.setLayoutParams(params);
    }


    videoPlayer.setVideoAllCallBack(new VideoCompletionCallback());
  }

  @Override
  protected void afterInit() {
    ImageView coverView = new ImageView(this);
    if (!TextUtils.isEmpty(coverUrl)) {
      ImageLoader.loadImageWithCache(activity, coverUrl, coverView);
    }
    videoPlayer.setUrls(videoUrl);
    videoPlayer.setThumbImageView(coverView);
    // false turns looping off, so the completion callback fires and closes the screen.
    playVideo(false);
  }

  @Override
  protected void widgetClick(View v) {

  }


  /**
   * Closes the activity as soon as the video finishes playing.
   */
  class VideoCompletionCallback extends NoOpLogger {
    @Override
    public void onComplete(String url, Object... objects) {
      finish();
    }
  }

  @Override
  protected void initStatusBar() {
    setLightStatusBar();
  }

  /**
   * Does nothing until initView has assigned the player.
   */
  public void playVideo(boolean loop) {
    if (videoPlayer != null) {
      videoPlayer.setLooping(loop);
      videoPlayer.startPlayFromUrl();
    }
  }
}
