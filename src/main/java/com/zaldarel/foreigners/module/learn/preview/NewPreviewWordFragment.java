/*
 * Shows a horizontal, snapping list of word cards for previewing, backed by a presenter that loads
 * the words and tracks the selected position. ScalableCardHelper reports page changes to
 * pageListener, which updates the presenter, swaps the next-card background on the last card,
 * captures the visible card's view holder in currentViewHolder and starts its audio and sentence
 * video. The handler runs delayed messages that show a first-visit shine guide and release video
 * players, and the preference "first_show_preview_key" is read and cleared so that guide runs only
 * once. The listeners, renderWords and showLoading depend on the views and adapter set up in
 * initView. Pausing, hiding the fragment or an empty word list stops or releases playback.
 */
package com.zaldarel.foreigners.module.learn.preview;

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
import com.zaldarel.foreigners.video.VideoPlayerManager;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习页面
 */
public class NewPreviewWordFragment extends NewBaseFragment<PreviewPresenterImpl> implements PreviewContract.PreviewView {

    /**
     * Index of the card last reported as selected, with -1 for none; resetting it to -1 stops
     * onPageSelected from skipping a repeat report of position 0.
     */
    private int selectedPosition = -1;

    private LinearLayoutManager layoutManager;
    private PreviewAdapter adapter;

    private TitleView titleView;

    private RelativeLayout loadingView;
    private ImageView startReadingButton;
    private RelativeLayout nextCardView;

    private View leftMaskView, rightMaskView;

    public static NewPreviewWordFragment newInstance() {
        Bundle args = new Bundle();
        NewPreviewWordFragment fragment = new NewPreviewWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * View holder of the card last selected, set only in onPageSelected; it stays null until a
     * selected card is found on screen, so each use in this class checks for null first.
     */
    private PreviewAdapter.PreviewViewHolder currentViewHolder;

    /**
     * Message codes: 1 releases every video player; 2 and 3 chain the first-visit guide, with the
     * word shine first and the card shine 3000 ms later; 5 plays the current card's audio and,
     * once the first-visit flag is cleared, its sentence video. The no-argument Handler binds to
     * the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    VideoPlayerManager.releaseAllPlayers();
                    break;
                case 2://首次进入，闪光提示背单词
                    if (getCurrentViewHolder() == null) {
                        return;
                    }
                    if (getCurrentViewHolder().shineView != null) {
                        getCurrentViewHolder().shineView.startShine();
                        handler.sendEmptyMessageDelayed(3, 3000);
                    }
                    break;
                case 3://首次进入，闪光提示卡片
                    if (getCurrentViewHolder() == null) {
                        return;
                    }
                    if (getCurrentViewHolder().cardShineView != null) {
                        getCurrentViewHolder().cardShineView.startShine();
                        handler.sendEmptyMessageDelayed(4, 2000);
                    }
                    break;
                case 5:

                    if (getCurrentViewHolder() == null) {
                        return;
                    }
                    getCurrentViewHolder().audioView.triggerPlay();

                    // The flag defaults to true when it was never stored, and lazyLoad sets it to
                    // false, so the sentence video plays here only after that has happened.
                    boolean firstShowPreview = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "first_show_preview_key", true);
                    if (!firstShowPreview) {
                        //第二次打开预习以上，执行附加视频
                        getCurrentViewHolder().sentenceVideo.startPlay();
                    }
                    break;
            }
        }
    };

    /**
     * Uses the "last" drawable when the presenter reports the final position, and the normal one
     * otherwise.
     */
    private void updateNextCardBackground(boolean last) {
        if (last) {
            nextCardView.setBackgroundResource(R.drawable.next_word_last_bg);
        } else {
            nextCardView.setBackgroundResource(R.drawable.next_word_bg);
        }
    }

    private PreviewAdapter.PreviewViewHolder getCurrentViewHolder() {
        return currentViewHolder;
    }

    /**
     * On the first visit ever, the flag is cleared at once so the guide never repeats, even if the
     * user leaves before it shows, and message 2 starts the guide 4000 ms later.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        boolean firstShowPreview = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "first_show_preview_key", true);
        if (firstShowPreview) {
            PreferenceUtil.put(ForeignersApp.appContext, "first_show_preview_key", false);
            handler.sendEmptyMessageDelayed(2, 4000);
        }
    }

    /**
     * Becoming hidden stops the selected card's sentence video; becoming visible again starts
     * nothing here.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            if (currentViewHolder != null) {
                currentViewHolder.sentenceVideo.stopPlay();
            }
        }
    }

    private ScalableCardHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Called when the snap helper reports a new card, and also directly by the item-removed
     * callback in initView.
     */
    private ScalableCardHelper.PageChangeListener pageListener = new ScalableCardHelper.PageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only a repeated report of position 0 is skipped, so the first card does not restart.
            // For example, selectedPosition 0 with position 0 returns here, but selectedPosition 2
            // with position 2 carries on.
            if (selectedPosition == position && selectedPosition == 0) {
                return;
            }
            selectedPosition = position;

            presenter.setPosition(selectedPosition);

            updateNextCardBackground(presenter.isLastPosition());

            // findViewByPosition returns null when the card is not laid out yet; the presenter has
            // already been updated, but no playback starts.
            View cardView = layoutManager.findViewByPosition(selectedPosition);
            if (cardView == null)
                return;
            currentViewHolder = (PreviewAdapter.PreviewViewHolder) recyclerView.getChildViewHolder(cardView);
            if (currentViewHolder == null) {
                return;
            }
            if (currentViewHolder != null) {
                currentViewHolder.sentenceVideo.stopPlay();
            }

            // While the word-shine guide is still showing, only the card shine is cleared and
            // nothing plays; otherwise the card's audio and sentence video start.
            if (currentViewHolder.shineView.isShining()) {
                //目的是清除卡片提示闪光，首次引导完毕
                currentViewHolder.cardShineView.clearShine();
            } else {
                currentViewHolder.audioView.triggerPlay();
                currentViewHolder.sentenceVideo.startPlay();

                handler.sendEmptyMessageDelayed(1, 400);
            }
        }

        // Any deselection releases all video players, not only the one on the card being left.
        @Override
        public void onPageDeselected(int position) {
            VideoPlayerManager.releaseAllPlayers();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_error_word;
    }

    /**
     * Calls that arrive before initView has set loadingView are ignored.
     */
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
        // The words from the presenter's current position onward go to ReadingActivity through the
        // static ReadingExtras.sharedWordList, not in the intent, and a null or empty list
        // launches nothing.
        if (v.getId() == R.id.start_reading) {
            Intent intent = new Intent(activity, ReadingActivity.class);
            intent.putExtra("READING_TYPE", ReadingType.WORD);
            //主动开始强化
            List<WordTable> errorWords = adapter.getWordsFrom(presenter.getPosition());
            ReadingExtras.sharedWordList = errorWords;
            if (errorWords == null || errorWords.size() <= 0) {
                return;
            }
            // Reports an analytics event just before ReadingActivity is launched.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "强化错词");
            startActivity(intent);
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
        // The loading overlay consumes every touch, so the cards beneath it cannot be swiped or
        // tapped while it is showing.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        titleView = (TitleView) view.findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("预习");
        nextCardView = (RelativeLayout) view.findViewById(R.id.next_card);
        // Moves forward one card unless the last one is selected. With 5 words, selectedPosition 3
        // becomes 4 and the list scrolls there; at 4 the check 4 < 4 fails and nothing happens.
        nextCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition < presenter.getWordCount() - 1) {
                    selectedPosition++;
                    recyclerView.smoothScrollToPosition(selectedPosition);
                }

            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_preview_list);
        leftMaskView = view.findViewById(R.id.card_mask_left);
        rightMaskView = view.findViewById(R.id.card_mask_right);
        // Both edge masks consume every touch, so touches on the masked edges never reach the
        // list.
        leftMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rightMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        startReadingButton = (ImageView) view.findViewById(R.id.start_reading);
        startReadingButton.setOnClickListener(this);
        startReadingButton.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PreviewAdapter(activity);
        adapter.setFromPreview(true);
        adapter.setCardFlipListener(adapterListener);
        recyclerView.setAdapter(adapter);
        PreviewAnimator animator = new PreviewAnimator();
        animator.setRemoveDuration(300);
        animator.setMoveDuration(300);
        recyclerView.setItemAnimator(animator);
        adapter.setVocabListener(wordActionListener);
        adapter.setWordActionListener(cardActionListener);
        // After a removal the list scrolls to the given position. When the removed card was the
        // end, the whole list is rebound; otherwise selectedPosition is reset to -1 so that
        // onPageSelected cannot skip the card now at that position and selects it again.
        adapter.setItemRemovedListener(new PreviewAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int position, boolean isEnd) {
                recyclerView.smoothScrollToPosition(position);
                if (isEnd) {
                    adapter.notifyDataSetChanged();
                } else {
                    selectedPosition = -1;
                    pageListener.onPageSelected(position);
                }


            }
        });

        // The helper attached here is what calls pageListener when the page changes.
        snapHelper = new ScalableCardHelper(pageListener);// 切换的监听
        snapHelper.attach(recyclerView);
    }

    /**
     * With a saved position above 0, the list jumps to the card before it and then smooth-scrolls
     * one step. For example, position 3 jumps to 2 and then scrolls to 3, while position 0 or
     * below smooth-scrolls to the first card.
     */
    @Override
    public void renderWords(ArrayList<WordTable> errorWords, int position) {
        adapter.setWords(errorWords);
        if (position > 0) {
            recyclerView.scrollToPosition(position - 1);
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }


    }

    private PreviewAdapter.OnCardFlipListener adapterListener = new PreviewAdapter.OnCardFlipListener() {
        @Override
        public void onCardFlipped(int position, boolean front) {
        }
    };

    /**
     * Selecting a word on a card passes its id and row to the presenter's recordVocabulary.
     */
    private OnWordSelectListener wordActionListener = new OnWordSelectListener() {
        @Override
        public void onWordSelected(String id, final WordTable bean) {
            presenter.recordVocabulary(id, bean);
        }
    };

    private PreviewAdapter.OnWordActionListener cardActionListener = new PreviewAdapter.OnWordActionListener() {
        @Override
        public void onWordAction(int position, WordTable bean) {
        }
    };

    /**
     * Stops the selected card's sentence video so it does not keep playing behind another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentViewHolder != null) {
            currentViewHolder.sentenceVideo.stopPlay();
        }
    }

    /**
     * Words are requested from the presenter here, on lazy load, and not in initView.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter.loadWords();
    }

    /**
     * The "NEW_USER_START_PREVIEW" flag is cleared whenever it is found set, so it stays true no
     * later than the first resume of this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Boolean newUserPreview = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false);
        if (newUserPreview) {
            PreferenceUtil.put(ForeignersApp.appContext, "NEW_USER_START_PREVIEW", false);
        }
    }

    /**
     * An empty word list only releases the video players and leaves the cards untouched.
     */
    @Override
    public void showEmptyState() {
        VideoPlayerManager.releaseAllPlayers();
    }
}
