/*
 * Shows one word as a two-sided flip card. The front loops an example-sentence video beside the
 * word, phonetic, translation and an optional tip, and the back plays a pronunciation video.
 * initArguments reads the word and the preferred pronunciation type, and initView binds both faces
 * from them. The flip listener hands playback between the faces, while resetPlayer and pauseVideo
 * act on whichever face is showing.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.flipview.EasyFlipView;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;

public class PreviewFragment1 extends NewBaseFragment implements PreviewPlayerControl {

  public static final String WORD_KEY_ARG = "WORD_KEY";

  private ConstraintLayout frontLayout;
  private RoundRectLayout imageLayout;
  private MultiSampleVideo sentenceVideo;
  private View imageMask;
  private StrokeGradientTextView wordNameView;
  private TextView phoneticView;
  private TextView explainView;
  private RelativeLayout tipLayout;
  private TextView tipView;
  private EasyFlipView flipView;

  private RelativeLayout backLayout;
  private RoundRectLayout rootLayout;
  private ImageView coverImage;
  private MyJZVideoPlayer cardVideo;
  private View backMask;

  private WordTable word;

  /**
   * 0 selects the AM phonetic, video, thumbnail and audio; any other value selects the EN ones.
   */
  private int pronounceType = 0;

  /**
   * Shared by the front layout, the image mask and the back mask, so a tap on any of them flips
   * the card.
   */
  private View.OnClickListener cardClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      flipView.flip();
    }
  };

  /**
   * Relies on word and pronounceType from initArguments and on the views found in initView. A null
   * word hides both faces instead of binding anything.
   */
  private void bindWord() {
    if (word != null) {
      bindSentence(word);
      wordNameView.setContent(word.name);
      if (pronounceType == 0) {
        phoneticView.setText(" / " + word.phonetic_am + " / ");
        cardVideo.setUpUrl(word.getAMVideo(), true);
        ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), coverImage);
      } else {
        phoneticView.setText(" / " + word.phonetic_en + " / ");
        cardVideo.setUpUrl(word.getENVideo(), true);
        ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), coverImage);
      }

      explainView.setText(word.getFirstTranslations(true, false));

      // The tip shows only when yjhfk is neither empty nor the literal text "null". INVISIBLE
      // keeps the tip's space, so the front layout does not shift.
      if (!"null".equals(word.yjhfk) && !TextUtils.isEmpty(word.yjhfk)) {
        tipView.setText(word.yjhfk);
        tipLayout.setVisibility(View.VISIBLE);
      } else {
        tipView.setText("");
        tipLayout.setVisibility(View.INVISIBLE);
      }
    } else {
      frontLayout.setVisibility(View.INVISIBLE);
      backLayout.setVisibility(View.INVISIBLE);
    }
  }

  public static PreviewFragment1 newInstance(WordTable word) {

    Bundle args = new Bundle();
    PreviewFragment1 fragment = new PreviewFragment1();
    args.putSerializable(WORD_KEY_ARG, word);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only the first sentence is used. With no sentences the player is set up with empty sources.
   * Both branches set play position 20 and looping.
   */
  private void bindSentence(WordTable word) {
    ArrayList<Sentence> sentences = word.sentences;
    if (sentences != null && sentences.size() > 0) {
      Sentence sentence = sentences.get(0);
      sentenceVideo.setPlayPosition(20);
      sentenceVideo.setLooping(true);
      sentenceVideo.setUp(sentence.getSentenceVideo(),
              sentence.getSentenceVideoThumb());
    } else {
      sentenceVideo.setPlayPosition(20);
      sentenceVideo.setLooping(true);
      sentenceVideo.setUp("", "");
    }
  }

  @Override
  public void resetPlayer() {
    // Returns when the flip view has not been found yet, such as on a call before initView.
    if (flipView == null) {
      return;
    }
    // On the front, the sentence video restarts and the audio for the chosen accent is prepared.
    // On the back, only the card video starts.
    if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE) {
      sentenceVideo.startPlay();
      if (word == null) {
        // No word means no audio to prepare.
      } else if (pronounceType == 0) {
        AudioPlayer.obtain(null).prepareSource(word.getAMAudio(), 1);
      } else {
        AudioPlayer.obtain(null).prepareSource(word.getENAudio(), 1);
      }
    } else {
      cardVideo.clickStart();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_preview_1;
  }

  @Override
  protected void initArguments(Bundle args) {
    super.initArguments(args);

    // Read here so that bindWord already knows which accent to show.
    pronounceType = (int) PreferenceUtil.getParam(activity, "WORD_PRONOUNCE_TYPE", 0);

    word = (WordTable) args.getSerializable(WORD_KEY_ARG);
  }

  @Override
  protected void widgetClick(View v) {

  }

  @Override
  protected void initView(View view) {

    flipView = (EasyFlipView) view.findViewById(R.id.flipView);
    // Forced to the front so that each new card starts on the sentence side.
    flipView.setCurrentFlipState(EasyFlipView.FlipState.FRONT_SIDE);

    flipView.setmFlipListener(new EasyFlipView.OnFlipListener() {
      @Override
      public void onFlipped(EasyFlipView.FlipState flipState) {
        // Turning to the back stops the word audio and pauses the sentence video before the card
        // video starts. Turning to the front releases the card video and resumes the sentence
        // video, so only one face plays at a time.
        if (flipState == EasyFlipView.FlipState.BACK_SIDE) {
          AudioPlayer.obtain(null).stop();
          sentenceVideo.pausePlay();
          cardVideo.clickStart();
        } else {
          cardVideo.releasePlayer();
          sentenceVideo.resumePlay();
        }
      }
    });

    frontLayout = (ConstraintLayout) view.findViewById(R.id.preview_front_layout);

    imageLayout = (RoundRectLayout) view.findViewById(R.id.preview_image_item);
    imageLayout.setCornerRadius(DensityUtil.dip2px(activity, 9.0F));

    sentenceVideo = (MultiSampleVideo) view.findViewById(R.id.preview_sentence_image);
    imageMask = view.findViewById(R.id.preview_image_mask);
    wordNameView = (StrokeGradientTextView) view.findViewById(R.id.preview_word_name);
    phoneticView = (TextView) view.findViewById(R.id.preview_word_phonetic);
    explainView = (TextView) view.findViewById(R.id.preview_word_explain);
    tipLayout = (RelativeLayout) view.findViewById(R.id.preview_tip_item);
    tipView = (TextView) view.findViewById(R.id.preview_tip);

    backLayout = (RelativeLayout) view.findViewById(R.id.preview_back_layout);
    rootLayout = (RoundRectLayout) view.findViewById(R.id.round_root_layout);
    rootLayout.setCornerRadius(DensityUtil.dip2px(activity, 12.0F));
    coverImage = (ImageView) view.findViewById(R.id.preview_card_video_cover);
    cardVideo = (MyJZVideoPlayer) view.findViewById(R.id.preview_card_video);
    cardVideo.setLooping(true);
    cardVideo.setThumbPlay(false);

    backMask = view.findViewById(R.id.preview_card_back_mask);

    frontLayout.setOnClickListener(cardClickListener);
    imageMask.setOnClickListener(cardClickListener);
    backMask.setOnClickListener(cardClickListener);

    // Bound last, after every view lookup, because bindWord writes to all of these views.
    bindWord();
  }

  @Override
  public void pauseVideo() {
    if (flipView == null) {
      return;
    }
    // Follows the visible face, as resetPlayer does. The front pauses the sentence video and stops
    // the audio; the back pauses the card video only if it is playing.
    if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE) {
      sentenceVideo.pausePlay();
      AudioPlayer.obtain(null).stop();
    } else {
      cardVideo.pauseIfPlaying();
    }
  }
}
