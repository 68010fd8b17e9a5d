/*
 * Drives the word preview screen, a horizontal RecyclerView of flippable word cards that
 * CardSnapHelper snaps one at a time. One button starts learning while a card shows its front, and
 * another opens read-along practice while a card shows its back. Page changes reach pageListener
 * from the snap helper or the adapter. It keeps currentPosition in step with the presenter,
 * updates progress in the host StudyActivity, and plays the word now or schedules it for later. A
 * Handler runs timed steps keyed by message code, including a card-flip demo that runs while the
 * first-run flag is set. Every cast assumes the host activity is a StudyActivity.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.VideoActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingCache;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.learn.word.WordListener;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StatUtils;
import com.zaldarel.foreigners.video.VideoManager;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.WaveView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PreviewFragment extends NewBaseFragment<PreviewContract.PreviewPresenter> implements PreviewContract.View {

  private RelativeLayout loadingView;
  private TitleView titleView;
  private TextView helpView;
  private RelativeLayout nextCard;
  private RelativeLayout clickAnimLayout;
  private WaveView clickWaveView;
  private ImageView clickHandView;
  private RecyclerView previewList;
  private View cardMaskLeft;
  private View cardMaskRight;
  private TextView startLearnButton;
  private ImageView startReadingButton;


  private LinearLayoutManager layoutManager;
  private CardSnapHelper cardSnapHelper;
  private PreviewAdapter previewAdapter;
  private PreviewAdapter.PreviewViewHolder currentHolder;
  private AnimatorSet pulseAnimator;

  /**
   * Set by setWords and used for progress, which is wordCount minus the selected position: 10
   * words at position 3 reports 7.
   */
  private int wordCount = 0;
  /**
   * Starts at -1, so the first selection of position 0 counts as a one-step forward move (0 == -1
   * + 1).
   */
  private int currentPosition = -1;

  public static PreviewFragment newInstance() {
    Bundle args = new Bundle();
    PreviewFragment previewFragment = new PreviewFragment();
    previewFragment.setArguments(args);
    return previewFragment;
  }

  private void showClickHint() {
    clickAnimLayout.setVisibility(View.VISIBLE);
    clickWaveView.start();

    bounceView(clickHandView);
  }

  private void bounceView(View view) {
    // Moves the hand 60 px down and back once per second, repeating without end.
    ObjectAnimator bouncer = ObjectAnimator.ofFloat(view, "translationY", 0, 60, 0);
    bouncer.setRepeatCount(ObjectAnimator.INFINITE);
    bouncer.setDuration(1000);
    bouncer.start();
  }

  private void startPulse() {
    // Cancels any running pulse first, so repeated calls do not stack two animator sets on the
    // same button.
    stopPulse();
    pulseAnimator = new AnimatorSet();
    // Scales the button to 110% and back on both axes together every 800 ms, repeating without
    // end.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(startLearnButton, "scaleX", 1f, 1.1f, 1);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(startLearnButton, "scaleY", 1f, 1.1f, 1);
    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
    scaleY.setRepeatCount(ObjectAnimator.INFINITE);
    pulseAnimator.playTogether(scaleX, scaleY);
    pulseAnimator.setDuration(800);
    pulseAnimator.start();
  }

  private void stopPulse() {
    if (pulseAnimator != null && pulseAnimator.isRunning()) {
      pulseAnimator.cancel();
    }
  }

  /**
   * Only one of the two buttons is shown: true shows start-learning (card front) and false shows
   * read-along (card back).
   */
  private void switchStartButton(boolean start) {
    if (start) {
      startLearnButton.setVisibility(View.VISIBLE);
      startReadingButton.setVisibility(View.GONE);
    } else {
      startLearnButton.setVisibility(View.GONE);
      startReadingButton.setVisibility(View.VISIBLE);
    }
  }

  private void setNextCardBackground(boolean learned) {
    if (learned) {
      nextCard.setBackgroundResource(R.drawable.next_word_last_bg);
    } else {
      nextCard.setBackgroundResource(R.drawable.next_word_bg);
    }
  }

  /**
   * The button styling is reset each time; it pulses only while the current word counts as
   * learned.
   */
  private void updateLearnState(boolean learned) {
    startLearnButton.setBackgroundResource(R.drawable.main_course_learn_bg_selector);
    startLearnButton.setTextColor(getResources().getColor(R.color.main_learn_text_color));
    if (learned) {
      startPulse();
    } else {
      stopPulse();
    }
  }

  private CardSnapHelper.OnPageListener pageListener = new CardSnapHelper.OnPageListener() {
    @Override
    public void onVideoStop(int position) {
      VideoManager.stop();
    }

    @Override
    public void onPageSelected(int position) {
      // Selecting position 0 again while already there is ignored, so a repeated snap at the start
      // does not replay the word or reschedule messages.
      if (currentPosition == position && currentPosition == 0) {
        return;
      }
      // Only a move of exactly one card forward is logged as a next-word event; jumps and backward
      // moves are not.
      if (position == currentPosition + 1) {
        AnalyticsManager.INSTANCE.logEvent("下一词", null);
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "下一词");
      }
      currentPosition = position;
      // isLearned takes no position, so the presenter must be given the new one before the two
      // calls that follow.
      presenter.setCurrentPosition(position);
      updateLearnState(presenter.isLearned());
      setNextCardBackground(presenter.isLearned());
      ((StudyActivity) activity).updateProgress(wordCount - position, "预览");
      // During a smooth scroll the view may not be laid out yet; the holder steps are then skipped
      // and currentHolder still points at the earlier card.
      View view = layoutManager.findViewByPosition(position);
      if (view == null) return;
      currentHolder = (PreviewAdapter.PreviewViewHolder) previewList.getChildViewHolder(view);
      if (currentHolder == null) {
        return;
      }
      if (currentHolder != null) {
        currentHolder.hintView.hide();
      }
      // A flipped card is showing its back, so the read-along button appears and the card's click
      // animation runs instead of playback.
      if (currentHolder.cardView.isFlipped()) {
        switchStartButton(false);
        currentHolder.clickAnim.start();
      } else {
        switchStartButton(true);
        // Without auto-play the word plays at once and shows its hint. With auto-play, message 5
        // plays it after 3 seconds, and any pending message 5 is cleared first, so fast swiping
        // plays only the last card.
        if (!((StudyActivity) activity).isAutoPlay()) {
          currentHolder.wordPlayer.play();
          currentHolder.hintView.show();
        } else {
          handler.removeMessages(5);
          handler.sendEmptyMessageDelayed(5, 3000);
        }
        handler.sendEmptyMessageDelayed(1, 400);
      }
    }
  };

  private PreviewAdapter.OnCardFlipListener cardFlipListener =
    new PreviewAdapter.OnCardFlipListener() {
      @Override
      public void onFlip(int position, boolean front) {
        // Flips of cards other than the selected one leave the buttons as they are.
        if (position != currentPosition) {
          return;
        }
        if (front) {
          switchStartButton(true);
        } else {
          switchStartButton(false);
        }
      }
    };

  private WordListener wordListener = new WordListener() {
    @Override
    public void onWordAction(String action, WordTable wordTable) {
      presenter.saveWord(action, wordTable);
    }
  };

  private PreviewAdapter.OnCardRemoveListener cardRemoveListener = new PreviewAdapter.OnCardRemoveListener() {
    @Override
    public void onRemove(int position, WordTable wordTable) {

    }
  };

  @Override
  public void showLoading(boolean show) {
    // Calls made before initView has found the loading view are ignored.
    if (loadingView == null) return;
    if (show) {
      loadingView.setVisibility(View.VISIBLE);
    } else {
      loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void updateCard(int position, WordTable wordTable) {
    previewAdapter.refreshCard(position, wordTable);
  }

  @Override
  protected void initView(View rootView) {
    loadingView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
    // While the loading view is shown it consumes every touch, so the cards underneath cannot be
    // used.
    loadingView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    titleView = (TitleView) rootView.findViewById(R.id.title_view);
    titleView.setDivideShow(false);
    titleView.setTitleCenterContent("预习");
    titleView.setLeftShow(false);
    helpView = (TextView) rootView.findViewById(R.id.title_right_help);
    helpView.setOnClickListener(this);
    nextCard = (RelativeLayout) rootView.findViewById(R.id.next_card);
    nextCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickWaveView.stop();
        clickAnimLayout.setVisibility(View.GONE);
        // Moves at most one card forward and stops at the last. currentPosition is raised before
        // scrolling, so if the snap then reports that position, pageListener sees no forward step
        // and logs no next-word event.
        if (currentPosition < presenter.getCount() - 1) {
          currentPosition++;
          previewList.smoothScrollToPosition(currentPosition);
        }
      }
    });
    clickAnimLayout = (RelativeLayout) rootView.findViewById(R.id.click_anim_layout);
    clickWaveView = (WaveView) rootView.findViewById(R.id.click_anim_wave);
    clickWaveView.setColor(Color.parseColor("#236ee7"));
    clickHandView = (ImageView) rootView.findViewById(R.id.click_anim_hand);
    previewList = (RecyclerView) rootView.findViewById(R.id.recycler_preview_list);
    cardMaskLeft = rootView.findViewById(R.id.card_mask_left);
    cardMaskRight = rootView.findViewById(R.id.card_mask_right);
    // Both side masks consume every touch, so the edges of neighbouring cards cannot be tapped or
    // dragged.
    cardMaskLeft.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    cardMaskRight.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    startLearnButton = (TextView) rootView.findViewById(R.id.start_learn);
    startReadingButton = (ImageView) rootView.findViewById(R.id.start_reading);
    startLearnButton.setOnClickListener(this);
    startReadingButton.setOnClickListener(this);
    layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    previewList.setLayoutManager(layoutManager);
    previewAdapter = new PreviewAdapter(activity);
    previewAdapter.setOnCardFlipListener(cardFlipListener);
    previewList.setAdapter(previewAdapter);
    // Card removals and moves each animate over 300 ms.
    RecyclerView.ItemAnimator animator = new PreviewItemAnimator();
    animator.setRemoveDuration(300);
    animator.setMoveDuration(300);
    previewList.setItemAnimator(animator);
    previewAdapter.setOnWordListener(wordListener);
    previewAdapter.setOnCardRemoveListener(cardRemoveListener);
    // A card asking to be selected is scrolled to. A front-facing request rebinds every card,
    // while a back-facing one runs the normal page selection directly.
    previewAdapter.setOnPageSelectedListener(new PreviewAdapter.OnPageSelectedListener() {
      @Override
      public void onPageSelected(int position, boolean front) {
        previewList.smoothScrollToPosition(position);
        if (front) {
          previewAdapter.notifyDataSetChanged();
        } else {
          pageListener.onPageSelected(position);
        }
      }
    });
    // The snap helper reports settled pages and video stops through pageListener, the main path
    // for position changes.
    cardSnapHelper = new CardSnapHelper(pageListener);
    cardSnapHelper.attachToRecyclerView(previewList);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_preview;
  }

  @Override
  public void finishActivity() {
    activity.finish();
  }

  @Override
  public void setWords(ArrayList<WordTable> words, int startPosition) {
    wordCount = words.size();
    previewAdapter.setData(words);
    // Jumps to the card before startPosition and then smooth-scrolls one step. Resuming at 5, for
    // example, shows a short slide from card 4 to card 5.
    if (startPosition > 0) {
      previewList.scrollToPosition(startPosition - 1);
      previewList.smoothScrollToPosition(startPosition);
    } else {
      previewList.smoothScrollToPosition(0);
    }
  }

  @Override
  protected void releaseResources() {
    super.releaseResources();
    // Drops pending messages so no delayed playback or flip step runs after the presenter is
    // released.
    handler.removeCallbacksAndMessages(null);
    presenter.release();
  }

  @Override
  public void onPreviewFinished() {
    VideoManager.stop();
    ((StudyActivity) activity).finishPreview();
  }

  // 1: stop video, 2 and 3: first-run card flip demo, 4: next-card hint, 5: delayed word playback
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 5:
          // Delayed playback for the selected card. The hint appears only once the first-run flag
          // has been cleared, which onLazyLoad does before the demo starts.
          if (currentHolder == null) return;
          currentHolder.wordPlayer.play();
          if (!(boolean) PreferenceUtil.get(ForeignersApp.appContext, "first_show_preview_key", true)) {
            currentHolder.hintView.show();
          }
          break;
        // The first-run demo runs as a chain: message 2 flips the card, message 3 flips it back 3
        // seconds later, and 2 seconds after that message 4 shows the next-card tap hint.
        case 2:
          if (currentHolder == null) return;
          if (currentHolder.cardView == null) return;
          currentHolder.cardView.flip();
          handler.sendEmptyMessageDelayed(3, 3000);
          break;
        case 3:
          if (currentHolder == null) return;
          if (currentHolder.cardView == null) return;
          currentHolder.cardView.flip();
          handler.sendEmptyMessageDelayed(4, 2000);
          break;
        case 4:
          showClickHint();
          break;
        case 1:
          VideoManager.stop();
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
    // The flag is cleared at once, so the flip demo is scheduled, 4 seconds after lazy load, only
    // while the stored flag is still true.
    if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "first_show_preview_key", true)) {
      PreferenceUtil.put(ForeignersApp.appContext, "first_show_preview_key", false);
      handler.sendEmptyMessageDelayed(2, 4000);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (currentHolder != null) {
      currentHolder.hintView.hide();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs the analytics event once while the stored flag is set, then clears the flag so later
    // resumes skip it.
    if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false)) {
      PreferenceUtil.put(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false);
      MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A06");
    }
  }

  @Override
  protected void onUserVisibilityChanged(boolean isVisibleToUser) {
    if (!isVisibleToUser && currentHolder != null) {
      currentHolder.hintView.hide();
    }
  }

  @Override
  public boolean isCardBlocked(int position) {
    return previewAdapter.isBlocked(position);
  }

  @Override
  protected void handleClick(View v) {
    switch (v.getId()) {
      case R.id.start_learn:
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "开始学习");
        stopPulse();
        presenter.startLearn();
        break;
      case R.id.start_reading:
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "跟读");
        Intent intent = new Intent(activity, ReadingActivity.class);
        intent.putExtra("READING_FROM_PREVIEW", true);
        intent.putExtra("READING_TYPE", ReadingType.WORD);
        // The reading words go through the static ReadingCache, not the intent. The cache is
        // assigned even when the list is null or empty, but the activity opens only when there is
        // at least one word.
        List<WordTable> words = previewAdapter.getReadingWords(presenter.getLevelId());
        ReadingCache.words = words;
        if (words != null && words.size() > 0) {
          MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "预习");
          startActivity(intent);
        }
        break;
      case R.id.title_right_help:
        // Opens the help video with fixed media addresses and a fixed aspect ratio of 0.4625.
        Intent intent2 = new Intent(activity, VideoActivity.class);
        intent2.putExtra("video_url_key", "http://cdn.media-host.example/wordbook/video/2019/0801/713.mp4");
        intent2.putExtra("video_cover_url_key", "http://cdn.media-host.example/wordbook/image/2019/0801/713.jpg");
        intent2.putExtra("video_aspect_ratio_key", 0.4625d);
        startActivity(intent2);
        break;
    }
  }
}
