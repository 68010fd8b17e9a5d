/*
 * Runs a listen-and-spell session. It works out the total word count and id chunks for the chosen
 * source, loads the first page of words into AudioController, and adds further pages as playback
 * nears the end of the queue. fromType picks the source: 3 reads error words, 4, 13 and 16 use a
 * comma-separated id list from the intent, and any other value reads the vocabulary table.
 * Playback progress arrives as EventBus events on the main thread; these swap the two
 * ListenerSpellInfoView cards, drive the countdown bar, and update the play icon and counter.
 * Paging state lives in the static PlaybackState, which is shared with the completion screen that
 * receives the played words.
 */
package com.zaldarel.foreigners.module.listenerspell;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackState;
import com.zaldarel.foreigners.audio.mediaplayer.core.SortType;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.module.main.TextChunkUtils;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ListenerSpellInfoView;
import com.zaldarel.foreigners.widget.TitleView;

import de.greenrobot.event.EventBus;

import event.CompleteEvent;
import event.CompletionEvent;
import event.CountdownEvent;
import event.ExitEvent;
import event.LoadEvent;
import event.PauseEvent;
import event.PauseEvent2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListenerSpellActivity extends NewBaseActivity {
    /**
     * Intent extra holding comma-separated word ids; it is read only when fromType is 4, 13 or 16.
     */
    public static final String KEY_WORD_IDS = "WORD_IDS_KEY";
    /**
     * Intent extra selecting the word source; if it is missing the value is 0, which loads
     * vocabulary.
     */
    public static final String KEY_FROM_TYPE = "LISTENER_FROM_TYPE";

    private TitleView titleView;

    private ListenerSpellInfoView spellInfo1;
    private ListenerSpellInfoView spellInfo2;
    /**
     * Card currently showing the playing word; it alternates between spellInfo1 and spellInfo2 on
     * each LoadEvent, and hiddenInfoView holds the other one.
     */
    private ListenerSpellInfoView playingInfoView;
    private ListenerSpellInfoView hiddenInfoView;

    private TextView currentText;
    private TextView totalText;
    private ImageView playButton;
    private ImageView previousButton;
    private ImageView nextButton;

    private int fromType = 0;
    private String wordIds = "";

    private CountDownTimer countDownTimer;
    /**
     * Wall-clock millis taken in initView, used on completion to report the session length in
     * seconds.
     */
    private long startTime;

    /**
     * True while a follow-up page is being fetched, so CompletionEvents that arrive meanwhile
     * don't start a second request.
     */
    private boolean loading;

    /**
     * With a playlist of 20 and lastTime 50, only positions 17 and 18 pass: they are above 16,
     * below 19, and 20 is under 50. Once the queue holds lastTime words, no more pages are
     * requested.
     */
    private boolean isNearEnd() {
        int currentPosition = PlaybackController.getInstance().getIndex();
        int playlistSize = PlaybackController.getInstance().getPlaylistSize();

        // 当距离末尾小于3个片段，且总数未达到列表总数时
        return currentPosition > playlistSize - 4 &&
                currentPosition < playlistSize - 1
                && playlistSize < PlaybackState.lastTime;
    }

    /**
     * Resets the shared paging state, then sets lastTime, which is both the total shown in the
     * counter and the ceiling used by isNearEnd. For id lists it also precomputes two lists of
     * chunks of up to maxCount ids, so later pages can be fetched by chunk number.
     */
    private void prepareWordIds() {
        PlaybackState.reset();
        if (fromType == 3) {
            PlaybackState.lastTime = ErrorWordDao.countErrorWords();
        } else if (fromType == 4
                || fromType == 13
                || fromType == 16){
            // For "5,6,7" this gives 3.
            PlaybackState.lastTime = wordIds.split(",").length;
            PlaybackState.spellList = TextChunkUtils.splitIntoChunks(wordIds, PlaybackState.maxCount);

            // the same ids in reverse order, chunked the same way
            StringBuilder reverseWordIds = new StringBuilder();
            String[] ids = wordIds.split(",");
            for(int i = ids.length - 1; i >= 0; i--){
                reverseWordIds.append(ids[i]);
                if(i != 0){
                    reverseWordIds.append(",");
                }
            }

            PlaybackState.translateList = TextChunkUtils.splitIntoChunks(reverseWordIds.toString(), PlaybackState.maxCount);
        } else {
            PlaybackState.lastTime = VocabDao.countVocab();
        }
    }

    /**
     * Fetches the page numbered PlaybackState.currentIndex and adds it to the playing queue.
     * currentIndex 0 blocks the call: it is set to 0 when a page comes back empty, which stops
     * later loads.
     */
    private void loadNextWords() {
        if(PlaybackState.currentIndex != 0 && !loading){
            SortType sortType = PlaybackController.getInstance().getSortType();
            Observable<List<WordTable>> observable = null;
            if (fromType == 3) {
                observable = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
            } else if (fromType == 4
                    || fromType == 13
                    || fromType == 16){
                String wordIdString = "";
                // ASC takes chunks from the reversed list and any other sort from the list in
                // intent order, using currentIndex as the chunk number; an index past the last
                // chunk leaves an empty id string.
                if(sortType == SortType.ASC){
                    if(PlaybackState.translateList != null && PlaybackState.currentIndex < PlaybackState.translateList.size()){
                        wordIdString = PlaybackState.translateList.get(PlaybackState.currentIndex);
                    }
                }else {
                    if(PlaybackState.spellList != null && PlaybackState.currentIndex < PlaybackState.spellList.size()){
                        wordIdString = PlaybackState.spellList.get(PlaybackState.currentIndex);
                    }
                }
                observable = WordRepository.getInstance().loadWordsByIds(wordIdString);
            } else {
                observable = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
            }

            // The query runs on the IO scheduler and results arrive on the main thread, where
            // AudioController and the loading flag are touched.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<WordTable>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs during subscribe, before the query starts, so the
                            // loading guard takes effect at once.
                            loading = true;
                        }

                        @Override
                        public void onNext(List<WordTable> words) {
                            loading = false;
                            if (words != null && words.size() > 0) {
                                // The page number advances only on a non-empty page, so a failed
                                // fetch never skips a chunk.
                                PlaybackState.currentIndex = PlaybackState.currentIndex + 1;
                                AudioController.enqueue((ArrayList<WordTable>)words);
                            } else {
                                PlaybackState.currentIndex = 0;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            // A failure leaves currentIndex unchanged, so the next near-end
                            // CompletionEvent retries the same page.
                            ToastUtils.showShort("加载数据失败");
                        }

                        @Override
                        public void onComplete() {
                            loading = false;
                        }
                    });
        }
    }

    /**
     * Uses the same source selection as loadNextWords, but with no zero-page guard or loading
     * flag. The first non-empty page becomes the playlist and starts playback; an empty or failed
     * result leaves playback unstarted.
     */
    private void loadInitialWords() {
        SortType sortType = PlaybackController.getInstance().getSortType();
        Observable<List<WordTable>> observable = null;
        if (fromType == 3) {
            observable = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        } else if (fromType == 4
                || fromType == 13
                || fromType == 16){
            String wordIdString = "";
            if(sortType == SortType.ASC){
                if(PlaybackState.translateList != null && PlaybackState.currentIndex < PlaybackState.translateList.size()){
                    wordIdString = PlaybackState.translateList.get(PlaybackState.currentIndex);
                }
            }else {
                if(PlaybackState.spellList != null && PlaybackState.currentIndex < PlaybackState.spellList.size()){
                    wordIdString = PlaybackState.spellList.get(PlaybackState.currentIndex);
                }
            }
            observable = WordRepository.getInstance().loadWordsByIds(wordIdString);
        } else {
            observable = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<WordTable> words) {
                        if (words != null && words.size() > 0) {
                            PlaybackState.currentIndex = PlaybackState.currentIndex + 1;
                            AudioController.setPlaylist((ArrayList<WordTable>)words);
                            AudioController.setEnabled(true);
                            AudioController.startListening();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener_spell;
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping playback and cancelling the timer keeps ticks and events from reaching the
        // cards after the activity is gone; the unregister above pairs with the register in
        // initView.
        AudioController.stopListening();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancels any running countdown before setting the bar: 0 when no word is shown, and -100 as
     * the starting point for a new word's countdown.
     */
    private void resetProgress(boolean fromZero){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        playingInfoView.setProgress(fromZero ? 0f : -100f);
    }

    /**
     * Ticks every 200 ms and passes the card a value rising from near -100 toward 0. With 3000 ms
     * total and 1500 ms left, it passes -1500*100/3000 = -50, and onFinish sets 0. The field is
     * overwritten here; the earlier timer is cancelled by resetProgress on each LoadEvent.
     */
    private void startCountdown(final int millisInFuture){
        countDownTimer = new CountDownTimer(millisInFuture, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppLogger.verbose("Listener", "onTick millisUntilFinished=" + millisUntilFinished);
                if (playingInfoView != null) {
                    playingInfoView.startCountDown(-millisUntilFinished * 100 / millisInFuture, 200);
                }
            }

            @Override
            public void onFinish() {
                AppLogger.verbose("Listener", "onFinish=");
                if (playingInfoView != null) {
                    playingInfoView.startCountDown(0, 200);
                }
            }
        };
        countDownTimer.start();
    }

    private void showPauseIcon() {
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.listener_spell_pause_selector));
    }

    private void showPlayIcon() {
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.listener_spell_play_selector));
    }

    /**
     * Swaps which card is playing: the first call uses spellInfo1 with nothing to hide, and later
     * calls alternate. A null word clears the text and sets progress to 0 instead of -100.
     */
    private void updatePlayWordView(WordTable wordTable){
        AppLogger.verbose("Listener", "updatePlayWordView");
        if(playingInfoView == null){
            playingInfoView = spellInfo1;
        }else {
            if(playingInfoView == spellInfo1){
                playingInfoView = spellInfo2;
                hiddenInfoView = spellInfo1;
            }else {
                playingInfoView = spellInfo1;
                hiddenInfoView = spellInfo2;
            }
        }
        if(wordTable != null){
            resetProgress(false);
            playingInfoView.setExplain(wordTable.getFirstTranslations(false, false));
        }else {
            resetProgress(true);
            playingInfoView.setExplain("");
        }
        if(playingInfoView != null) {
            playingInfoView.setVisibility(View.VISIBLE);
            playingInfoView.setAlpha(0);
            playingInfoView.setTranslationX(0);
            // The incoming card fades in after a 200 ms delay, which is when the outgoing card's
            // 200 ms slide has finished.
            ObjectAnimator showPlayingAnim = ObjectAnimator.ofFloat(playingInfoView, "alpha", 0, 1);
            showPlayingAnim.setDuration(200);
            showPlayingAnim.setStartDelay(200);
            showPlayingAnim.start();
        }

        if(hiddenInfoView != null){
            // Slides the outgoing card 320 dp to the left; the listener then sets it to GONE.
            ObjectAnimator hiddenAnim = ObjectAnimator.ofFloat(hiddenInfoView, "translationX", 0, -DensityUtil.dpToPx(activity, 320));
            hiddenAnim.setInterpolator(new AccelerateInterpolator());
            hiddenAnim.setDuration(200);
            // Captured in a final local so the end callback hides the card that was animated, even
            // if another LoadEvent reassigns hiddenInfoView before the animation ends.
            final ListenerSpellInfoView viewToHide = hiddenInfoView;
            hiddenAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewToHide.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hiddenAnim.start();
        }
    }

    /**
     * The index is zero-based, so position 0 shows "1"; the total is lastTime, not the size of the
     * loaded playlist.
     */
    private void updateProgressText() {
        int currentPosition = PlaybackController.getInstance().getIndex();
        currentText.setText((currentPosition + 1) + "");
        totalText.setText("/" + PlaybackState.lastTime);
    }

    public void onEventMainThread(LoadEvent loadEvent) {
        updatePlayWordView(loadEvent.word);
        updateProgressText();
    }

    /**
     * The event's seconds value is passed straight in as millisInFuture, which CountDownTimer
     * reads as milliseconds; a value of zero or less starts no countdown.
     */
    public void onEventMainThread(CountdownEvent countdownEvent) {
        if (countdownEvent != null && countdownEvent.seconds > 0) {
            startCountdown(countdownEvent.seconds);
        }
    }

    /**
     * PauseEvent shows the play icon and PauseEvent2 the pause icon; the buttons only call
     * PlaybackController, and the icon follows these events.
     */
    public void onEventMainThread(PauseEvent pauseEvent) {
        showPlayIcon();
    }

    public void onEventMainThread(PauseEvent2 pauseEvent) {
        showPauseIcon();
    }

    /**
     * Hands the played words to ListenerSpellCompleteActivity through the static
     * PlaybackState.wordTables, filled before startActivity because that screen reads and clears
     * the list in onPreCreate. Elapsed time is sent as whole seconds, so 95400 ms becomes 95.
     */
    public void onEventMainThread(CompleteEvent completeEvent) {
        Intent intent = new Intent(activity, ListenerSpellCompleteActivity.class);
        long intervalTime = (System.currentTimeMillis() - startTime) / 1000;
        PlaybackState.wordTables = new ArrayList<>();
        PlaybackState.wordTables.addAll(PlaybackController.getInstance().getPlaylist());
        intent.putExtra(ListenerSpellCompleteActivity.KEY_LISTENER_TIME, intervalTime);

        startActivity(intent);
        finish();
    }

    /**
     * After each finished word, checks whether the queue is near its end and, if so, fetches the
     * next page.
     */
    public void onEventMainThread(CompletionEvent completionEvent) {
        if(isNearEnd()){
            loadNextWords();
        }
    }

    public void onEventMainThread(ExitEvent exitEvent) {
        if (isAlive()) {
            finish();
        }
    }

    @Override
    protected void initView() {
        startTime = System.currentTimeMillis();
        // Registers with priority 0; this EventBus delivers the handlers named onEventMainThread
        // on the main thread.
        EventBus.getDefault().register(this, 0);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setRightTextWithColor(Color.parseColor("#333333"), "设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ListenerSpellSettingActivity.class);
                startActivity(intent);
            }
        });
        titleView.setDivideShow(false);

        spellInfo1 = (ListenerSpellInfoView) findViewById(R.id.spell_info_1);
        spellInfo2 = (ListenerSpellInfoView) findViewById(R.id.spell_info_2);
        // Both cards start hidden; updatePlayWordView makes one visible for each loaded word.
        spellInfo1.setVisibility(View.GONE);
        spellInfo2.setVisibility(View.GONE);

        currentText = (TextView) findViewById(R.id.current);
        totalText = (TextView) findViewById(R.id.total);
        playButton = (ImageView) findViewById(R.id.play);
        previousButton = (ImageView) findViewById(R.id.previous);
        nextButton = (ImageView) findViewById(R.id.next);

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        PlaybackController.getInstance().start(true);
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        if(fromType == 4 ||
                fromType == 13 ||
                fromType == 16) {
            wordIds = getIntent().getStringExtra(KEY_WORD_IDS);
            // Drops one trailing comma so counting and chunking see only ids; "5,6,7," becomes
            // "5,6,7".
            if(wordIds.endsWith(",")) {
                wordIds = wordIds.substring(0 , wordIds.length() - 1);
            }
        }

        // Totals and chunks must be ready before the first page is loaded, because loading reads
        // currentIndex and the chunk lists.
        prepareWordIds();
        loadInitialWords();
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.play:
                PlaybackController.getInstance().togglePlayPause();
                break;
            case R.id.previous:
                PlaybackController.getInstance().playPrevious();
                break;
            case R.id.next:
                PlaybackController.getInstance().playNext();
                break;
        }
    }
}
