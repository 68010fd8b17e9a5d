/*
 * Shows a horizontal, snapping carousel of word cards for one word id and walks the user through
 * them one card at a time. The word id and title come from the arguments written by newInstance,
 * and onLazyLoad passes them to the presenter. The complete button advances currentPosition by one
 * card; on the last card it finishes the host activity with result 1. ScalableCardHelper reports
 * page changes to pageListener, which keeps currentPosition and the presenter index in step with
 * the snapped card and starts that card's video or audio. Deselecting a page, pausing and becoming
 * hidden all stop playback.
 */
package com.zaldarel.foreigners.module.learn;

import com.zaldarel.flipview.EasyFlipView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.preview.PreviewAnimator;
import com.zaldarel.foreigners.module.learn.preview.ScalableCardHelper;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;

public class SynonymLearnFragment extends NewBaseFragment<LearnPresenterImpl> implements LearnContract.LearnView {

    /**
     * Keys under which newInstance stores the word id and title, read back in initArguments.
     */
    public static final String WORD_ID_EXTRA = "WORD_ID_KEY";
    public static final String TITLE_EXTRA = "TITLE_KEY";

    private ImageView closeButton;
    private StrokeGradientTextView completeButton;
    private RelativeLayout loadingView;
    private RecyclerView previewList;
    private LinearLayoutManager layoutManager;
    private ScalableCardHelper snapper;
    private MultiTypeCardAdapter adapter;
    private View cardMaskLeft;
    private View cardMaskRight;

    private RecyclerView.ViewHolder currentHolder;
    /**
     * Starts at -1 so the first selection of page 0 is not skipped by the early return in
     * onPageSelected.
     */
    private int currentPosition = -1;

    private String wordId;
    private String title;

    public static SynonymLearnFragment newInstance(String wordId, String title) {
        Bundle args = new Bundle();

        SynonymLearnFragment fragment = new SynonymLearnFragment();
        args.putString(WORD_ID_EXTRA, wordId);
        args.putString(TITLE_EXTRA, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        // Only hiding is handled; becoming visible again starts nothing until the next page
        // selection.
        if (!isVisibleToUser) {
            VideoUtils.releaseAllPlayers();
            AudioPlayer.obtain(null).stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_synonym_learn;
    }

    @Override
    public void showLoading(boolean show) {
        // Returns silently while loadingView is still null, i.e. before initView has run.
        if (loadingView == null) return;
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initArguments(Bundle data) {
        super.initArguments(data);
        wordId = data.getString(WORD_ID_EXTRA);
        title = data.getString(TITLE_EXTRA);
        // Without a word id there is nothing to load, so the host activity is closed.
        if (TextUtils.isEmpty(wordId)) {
            activity.finish();
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                activity.finish();
                break;
            case R.id.complete:
                // With 5 cards, taps at positions 0 to 3 advance to the next card, and a tap at 4
                // finishes with result 1. If no page was selected yet (-1), a tap scrolls to 0.
                // onPageSelected later overwrites currentPosition with the page that actually
                // snapped.
                if (currentPosition < presenter.getSize() - 1) {
                    SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
                    currentPosition++;
                    previewList.smoothScrollToPosition(currentPosition);
                } else {
                    SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
                    activity.setResult(1);
                    activity.finish();
                }
                break;
        }
    }

    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(R.id.close);
        completeButton = view.findViewById(R.id.complete);

        closeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        loadingView = view.findViewById(R.id.loading_view);
        // The loading overlay consumes every touch, blocking the list underneath while it is
        // visible.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        previewList = view.findViewById(R.id.recycler_preview_list);
        cardMaskLeft = view.findViewById(R.id.card_mask_left);
        cardMaskRight = view.findViewById(R.id.card_mask_right);
        // The masks swallow touches so the neighbouring cards cannot be dragged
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
        // Cards run horizontally; the snap helper attached below turns the free scroll into
        // one-card pages.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        previewList.setLayoutManager(layoutManager);
        adapter = new MultiTypeCardAdapter(activity);
        adapter.setCartoonMode(true);
        previewList.setAdapter(adapter);
        PreviewAnimator animator = new PreviewAnimator();
        animator.setRemoveDuration(300);
        animator.setMoveDuration(300);
        previewList.setItemAnimator(animator);
        // The helper's page callbacks drive all playback through pageListener.
        snapper = new ScalableCardHelper(pageListener);
        snapper.attach(previewList);
    }

    @Override
    public void showWords(ArrayList<WordTable> wordList, int index) {
        adapter.setWordTables(wordList);
        // For index 3, it jumps to card 2 without animation and then smooth-scrolls to 3, so only
        // a one-card scroll is animated. Index 0 or less simply smooth-scrolls to the first card.
        if (index > 0) {
            previewList.scrollToPosition(index - 1);
            previewList.smoothScrollToPosition(index);
        } else {
            previewList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops every video player and the shared audio player.
        VideoUtils.releaseAllPlayers();
        AudioPlayer.obtain(null).stop();
    }

    @Override
    public void onLoadFinished() {
        // Only video players are released here; audio keeps its state.
        VideoUtils.releaseAllPlayers();
    }

    /**
     * Handles selection and deselection events from the snap helper.
     */
    private ScalableCardHelper.PageChangeListener pageListener = new ScalableCardHelper.PageChangeListener() {
        @Override
        public void onPageSelected(int newPosition) {
            // Repeated selection of the first page is ignored; repeats on other pages replay the
            // media.
            if (currentPosition == newPosition && currentPosition == 0) return;
            currentPosition = newPosition;
            // currentPosition and the presenter index are updated before the view lookup, so they
            // stay in sync even when the view cannot be found below.
            presenter.setIndex(newPosition);
            View selectedView = layoutManager.findViewByPosition(newPosition);
            // The snapped card may not be laid out yet, in which case no media is started.
            if (selectedView == null) return;

            currentHolder = previewList.getChildViewHolder(selectedView);
            if (currentHolder == null) return;

            if (currentHolder instanceof MultiTypeCardAdapter.WordViewHolder) {
                MultiTypeCardAdapter.WordViewHolder holder = (MultiTypeCardAdapter.WordViewHolder) currentHolder;
                // A flipped card plays its preview video and silences the word audio. The front
                // side restarts the word video and plays the audio.
                if (holder.flipView.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE) {
                    holder.previewVideo.startPlayFromUrl();
                    holder.stopAudio();
                } else {
                    holder.wordVideo.restart();
                    holder.playAudio();
                }
            } else if (currentHolder instanceof MultiTypeCardAdapter.VideoViewHolder) {
                MultiTypeCardAdapter.VideoViewHolder holder = (MultiTypeCardAdapter.VideoViewHolder) currentHolder;
                holder.player.startPlayFromUrl();
            }
        }

        @Override
        public void onPageDeselected(int position) {
            // Any deselection stops all video and audio before the next page starts its own.
            VideoUtils.releaseAllPlayers();
            AudioPlayer.obtain(null).stop();
        }
    };

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Starts loading with the values read in initArguments.
        presenter.loadWord(wordId, title);
    }
}
