/*
 * Shows a word's explanation video in a rounded card, with playback started and paused from
 * outside through PreviewPlayerControl.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.RoundRectLayout;

public class PreviewFragment3 extends NewBaseFragment implements PreviewPlayerControl {

  public static final String WORD_KEY_ARG = "WORD_KEY";

  private RoundRectLayout rootLayout;
  private ImageView coverImage;
  private MyJZVideoPlayer videoView;

  private WordTable word;

  /**
   * Uses the video and thumbnail URIs from word.videoExplain. A null word leaves the player unset,
   * while a non-null word must carry a videoExplain.
   */
  private void bindVideo(WordTable word) {
    if (word != null) {
      videoView.setUpUrl(word.videoExplain.explain_videouri, true);
      ImageLoader.loadImageWithCache(activity, word.videoExplain.explain_thumbnailuri, coverImage);
    }
  }

  public static PreviewFragment3 newInstance(WordTable word) {

    Bundle args = new Bundle();
    PreviewFragment3 fragment = new PreviewFragment3();
    args.putSerializable(WORD_KEY_ARG, word);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void resetPlayer() {
    // Starts playback through clickStart; initView must have run first so that videoView is set.
    videoView.clickStart();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_preview_3;
  }

  @Override
  protected void initArguments(Bundle args) {
    super.initArguments(args);

    // Stored here and bound in initView once the player view has been found.
    word = (WordTable) args.getSerializable(WORD_KEY_ARG);
  }

  @Override
  protected void widgetClick(View v) {

  }

  @Override
  protected void initView(View view) {
    rootLayout = (RoundRectLayout) view.findViewById(R.id.round_root_layout);
    // The corner radius is 12 dp, converted to pixels for the current density.
    rootLayout.setCornerRadius(DensityUtil.dip2px(activity, 12.0F));
    coverImage = (ImageView) view.findViewById(R.id.video_cover);
    videoView = (MyJZVideoPlayer) view.findViewById(R.id.video_view);

    bindVideo(word);
  }

  @Override
  public void pauseVideo() {
    // Pauses the player only if it is playing.
    videoView.pauseIfPlaying();
  }
}
