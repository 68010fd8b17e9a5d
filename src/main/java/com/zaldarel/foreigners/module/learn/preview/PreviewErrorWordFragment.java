/*
 * Shows the error words as a horizontal card carousel that snaps to one card and plays the media
 * of whichever card is selected. onLazyLoad asks the presenter for words, and renderWords fills
 * the adapter and scrolls. ScalableCardHelper then reports the settled page to pageChangeListener,
 * which stores the position in the presenter, updates the next-card button and starts playback.
 * currentViewHolder is shared by that listener, the delayed-message handler and the pause paths,
 * so each acts on the card selected last.
 */
package com.zaldarel.foreigners.module.learn.preview;

import com.zaldarel.flipview.EasyFlipView;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.OnWordSelectListener;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PreviewErrorWordFragment extends NewBaseFragment<PreviewPresenterImpl> implements
        PreviewContract.PreviewView {

  private RelativeLayout loadingView;
  private TitleView titleView;
  private ImageView startReadingButton;

  private RelativeLayout nextCard;

  private RecyclerView previewList;
  private LinearLayoutManager layoutManager;
  private ScalableCardHelper snapHelper;
  private PreviewAdapter previewAdapter;

  private View leftMask;
  private View rightMask;

  /**
   * Starts at -1 so that the first selection of page 0 is not taken for a repeat and still starts
   * playback.
   */
  private int currentPosition = -1;
  /**
   * Holder of the last selected card; it stays null until a selected page resolves to a laid-out
   * view.
   */
  private PreviewAdapter.PreviewViewHolder currentViewHolder;

  /**
   * Runs timed card actions. Message 1 releases all video players. Message 2 flips the current
   * card and posts 3 three seconds later, and 3 flips the card again. Message 5 restarts the
   * sentence video. onDestroyView clears any pending messages.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          VideoUtils.releaseAllPlayers();
          break;
        case 2:
          // If the card is missing, the flip is skipped and no follow-up message is posted, so the
          // sequence stops here.
          if (currentViewHolder == null || currentViewHolder.flipView == null) {
            break;
          }
          currentViewHolder.flipView.flip();
          messageHandler.sendEmptyMessageDelayed(3, 3000);
          break;
        case 3:
          if (currentViewHolder == null || currentViewHolder.flipView == null) {
            break;
          }
          currentViewHolder.flipView.flip();
          messageHandler.sendEmptyMessageDelayed(4, 2000);
          break;
        case 5:
          if (currentViewHolder == null) {
            break;
          }
          currentViewHolder.sentenceVideo.startPlay();
          // Audio plays only once the first-show preference is false, and lazyLoad sets it to
          // false on the first visit.
          if (!(boolean) PreferenceUtil.getParam(ForeignersApp.appContext, "first_show_preview_key", true)) {
            currentViewHolder.audioView.triggerPlay();
          }
          break;
      }
    }
  };

  private ScalableCardHelper.PageChangeListener pageChangeListener
          = new ScalableCardHelper.PageChangeListener() {
    @Override
    public void onPageSelected(final int position) {
      // Only a repeated selection of page 0 returns early. Any other repeat falls through and
      // restarts playback, such as the direct call made after a removal.
      if (currentPosition == position && currentPosition == 0) {
        return;
      }

      currentPosition = position;

      presenter.setPosition(position);
      updateNextCard(presenter.isLastPosition());
      // During a smooth scroll this view may not be laid out yet. In that case currentViewHolder
      // keeps its old value and nothing starts.
      View currentView = layoutManager.findViewByPosition(position);
      if (currentView == null) {
        return;
      }
      currentViewHolder = (PreviewAdapter.PreviewViewHolder)
              previewList.getChildViewHolder(currentView);
      if (currentViewHolder == null) {
        return;
      }

      if (null != currentViewHolder) {
        currentViewHolder.audioView.stopPlayback();
      }

      // A card left on its back side starts its card video. A front-side card starts the sentence
      // video and the word audio instead.
      if (currentViewHolder.flipView.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE) {
        currentViewHolder.cardVideo.clickStart();
      } else {
        currentViewHolder.sentenceVideo.startPlay();
        currentViewHolder.audioView.triggerPlay();

        messageHandler.sendEmptyMessageDelayed(1, 400);
      }

    }

    @Override
    public void onPageDeselected(int position) {
      VideoUtils.releaseAllPlayers();
    }
  };

  private PreviewAdapter.OnCardFlipListener selectListener
          = new PreviewAdapter.OnCardFlipListener() {
    @Override
    public void onCardFlipped(int position, boolean isBackSide) {
    }
  };

  private OnWordSelectListener wordChangeListener = new OnWordSelectListener() {
    @Override
    public void onWordSelected(String key, WordTable table) {
      presenter.recordVocabulary(key, table);
    }
  };

  private PreviewAdapter.OnWordActionListener adapterEmptyListener
          = new PreviewAdapter.OnWordActionListener() {
    @Override
    public void onWordAction(int action, WordTable word) {
    }
  };

  public static PreviewErrorWordFragment newInstance() {

    Bundle args = new Bundle();

    PreviewErrorWordFragment fragment = new PreviewErrorWordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void updateNextCard(boolean isLast) {
    if (isLast) {
      nextCard.setBackgroundResource(R.drawable.next_word_last_bg);
    } else {
      nextCard.setBackgroundResource(R.drawable.next_word_bg);
    }
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
    presenter.showWords();
  }

  /**
   * Acts only on the first visit ever: the first-show flag is cleared at once and message 2 is
   * scheduled 4 s later. That message flips the card, and a second flip follows 3 s after that.
   */
  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    if ((boolean) PreferenceUtil.getParam(ForeignersApp.appContext, "first_show_preview_key", true)) {
      PreferenceUtil.setParam(ForeignersApp.appContext, "first_show_preview_key", false);
      messageHandler.sendEmptyMessageDelayed(2, 4000);
    }
  }

  @Override
  protected void onUserVisibleChanged(boolean isVisibleToUser) {
    if (!isVisibleToUser) {
      if (currentViewHolder != null) {
        currentViewHolder.audioView.stopPlayback();
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_preview_error_word;
  }

  @Override
  public void showLoading(boolean flag) {
    if (loadingView == null) {
      return;
    }
    if (flag) {
      loadingView.setVisibility(View.VISIBLE);
    } else {
      loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void widgetClick(View v) {
    // The adapter's list for the presenter's position is stored in the static
    // ReadingExtras.sharedWordList, not in the intent. It is assigned even when null or empty, but
    // the analytics event and the launch happen only for a non-empty list.
    if (v.getId() == R.id.start_reading) {
      Intent readingIntent = new Intent(activity, ReadingActivity.class);
      readingIntent.putExtra("READING_TYPE", ReadingType.WORD);
      List<WordTable> words = previewAdapter.getWordsFrom(presenter.getPosition());
      ReadingExtras.sharedWordList = words;
      if (words != null && words.size() > 0) {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "强化错词");
        startActivity(readingIntent);
      }
    }
  }

  @Override
  protected void initView(View view) {
    loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
    // Consuming every touch while the loading overlay is visible keeps the cards underneath from
    // being swiped or tapped.
    loadingView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    titleView = (TitleView) view.findViewById(R.id.title_view);
    titleView.setDivideShow(false);
    titleView.setTitleCenterContent("强化错词");

    nextCard = (RelativeLayout) view.findViewById(R.id.next_card);
    nextCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Advances one card unless it is already on the last index. With 5 words, a press at
        // position 3 scrolls to 4, and a press at 4 does nothing.
        if (currentPosition < presenter.getWordCount() - 1) {
          currentPosition++;
          previewList.smoothScrollToPosition(currentPosition);
        }
      }
    });

    previewList = (RecyclerView) view.findViewById(R.id.recycler_preview_list);
    leftMask = view.findViewById(R.id.card_mask_left);
    rightMask = view.findViewById(R.id.card_mask_right);

    // The edge masks swallow touches so that the partly visible neighbour cards cannot be tapped.
    leftMask.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    rightMask.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    startReadingButton = (ImageView) view.findViewById(R.id.start_reading);
    startReadingButton.setOnClickListener(this);

    layoutManager = new LinearLayoutManager(activity,
            LinearLayoutManager.HORIZONTAL, false);
    previewList.setLayoutManager(layoutManager);

    previewAdapter = new PreviewAdapter(activity);
    previewAdapter.setCardFlipListener(selectListener);
    previewList.setAdapter(previewAdapter);
    PreviewAnimator animator = new PreviewAnimator();
    animator.setRemoveDuration(300);
    animator.setMoveDuration(300);
    previewList.setItemAnimator(animator);
    previewAdapter.setVocabListener(wordChangeListener);
    previewAdapter.setWordActionListener(adapterEmptyListener);

    // The list scrolls to the removed index. If the removed card was the last one, the whole
    // adapter is refreshed. Otherwise onPageSelected runs directly for the card now at that index,
    // which updates the presenter and starts its playback.
    previewAdapter.setItemRemovedListener(new PreviewAdapter.OnItemRemovedListener() {
      @Override
      public void onItemRemoved(int removedPosition, boolean isLast) {
        previewList.smoothScrollToPosition(removedPosition);
        if (isLast) {
          previewAdapter.notifyDataSetChanged();
        } else {
          pageChangeListener.onPageSelected(removedPosition);
        }
      }
    });

    // Attached after the layout manager and adapter are set, so it works on the fully configured
    // list.
    snapHelper = new ScalableCardHelper(pageChangeListener);
    snapHelper.attach(previewList);
  }

  /**
   * For a saved position above 0, the list jumps to the previous card and then smooth-scrolls one
   * step. For position 3 it jumps to 2 and scrolls to 3, so the move settles through the snap
   * helper.
   */
  @Override
  public void renderWords(ArrayList<WordTable> words, int position) {
    previewAdapter.setWords(words);

    if (position > 0) {
      previewList.scrollToPosition(position - 1);
      previewList.smoothScrollToPosition(position);
    } else {
      previewList.smoothScrollToPosition(0);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (currentViewHolder != null) {
      currentViewHolder.audioView.stopPlayback();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if ((boolean) PreferenceUtil.getParam(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false)) {
      PreferenceUtil.setParam(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false);
    }
  }

  @Override
  public void showEmptyState() {
    VideoUtils.releaseAllPlayers();
  }

  @Override
  public void onDestroyView() {
    // Dropping pending flip and release messages keeps them from touching cards after the view is
    // gone.
    messageHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }
}
