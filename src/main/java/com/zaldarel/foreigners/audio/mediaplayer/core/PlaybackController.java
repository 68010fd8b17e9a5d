/*
 * Process-wide singleton that plays a word list one word at a time. For each word it steps through
 * the enabled audio sources in the fixed order word, translate, spell, sentence, and repeats each
 * source loopTimes times. Progress is driven by events: the player's CompletionEvent and
 * ErrorEvent arrive over EventBus at advanceOnFinish, which replays, switches source or schedules
 * the next word. start must run first, because it registers for events, creates the AudioPlayer
 * and loads the preferences; that load empties the playlist, so the list has to be set afterwards.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.audio.mediaplayer.exception.AudioQueueEmptyException;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;

import de.greenrobot.event.EventBus;

import event.CompleteEvent;
import event.CompletionEvent;
import event.CountdownEvent;
import event.ErrorEvent;
import event.PauseEvent;
import event.PauseEvent2;
import event.PlayModeEvent;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackController {
    /**
     * Private Members
     */
    private AudioPlayer player;

    /**
     * Rebuilt by every loadPlayConfig and null until the first start, so setSourceFlags,
     * resetSourceType and advanceOnFinish all depend on start having run.
     */
    private PlaySourceFlags sourceFlags;

    //播放模式
    private PlayMode playMode = PlayMode.LOOP;

    private SortType sortType = SortType.DESC;

    private LoopTimes loopTimes = LoopTimes.ONE;

    //间隔时间
    private int intervalSeconds = 0;

    /**
     * At most one countdown is pending; cancelTimer clears this task and its timer together.
     */
    private TimerTask pendingTask;
    private Timer timer;

    //播放列表
    private ArrayList<WordTable> playlist = new ArrayList<>();

    private int index = 0;

    private SourceType sourceType = SourceType.WORD;

    /**
     * 1-based count of plays of the current source for the current word, reset to 1 whenever the
     * source changes.
     */
    private int repeatCount = 1;

    private int pronounceType;   //0 美式, 大于0 英式


    /**
     * Picks the first enabled source in the same order advanceOnFinish walks, so flags 110
     * (sentence and spell) start at SPELL; with no source enabled it falls back to WORD.
     */
    private void resetSourceType() {
        repeatCount = 1;
        if (sourceFlags.isWordEnabled()) {
            sourceType = SourceType.WORD;
        } else if (sourceFlags.isTranslateEnabled()) {
            sourceType = SourceType.TRANSLATE;
        } else if (sourceFlags.isSpellEnabled()) {
            sourceType = SourceType.SPELL;
        } else if (sourceFlags.isSentenceEnabled()) {
            sourceType = SourceType.SENTENCE;
        } else {
            sourceType = SourceType.WORD;
        }
    }


    /**
     * getCurrentWord throws AudioQueueEmptyException for an empty list or an out-of-range index,
     * and the catch turns that into a no-op. Callers pass 0 when leaving a word, 1 on PauseEvent2
     * and 2 on PauseEvent.
     */
    private void setPlayingStatus(int playingStatus) {
        try {
            getCurrentWord().PlayingStatus = playingStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a positive interval, posts the countdown in milliseconds and fires playNext half a
     * second later on the Timer's own thread: 7 seconds posts 7000 and plays at 7500 ms. Otherwise
     * the next word plays at once.
     */
    private void scheduleNextPlay() {
        if (intervalSeconds > 0) {
            pendingTask = new TimerTask() {
                @Override
                public void run() {
                    playNext();
                }
            };
            timer = new Timer();
            EventBus.getDefault().post(new CountdownEvent(intervalSeconds * 1000));
            timer.schedule(pendingTask, intervalSeconds * 1000 + 500);
        } else {
            playNext();
        }
    }

    /**
     * Runs before every manual move, so a skip does not also trigger the scheduled playNext.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    public static PlaybackController getInstance() {
        return SingletonHolder.get();
    }

    /**
     * A null or empty list returns null. In ONCE mode, moving past the end also returns null,
     * keeps index on the last word and posts CompleteEvent, so playWord plays nothing. LOOP wraps:
     * with 5 words, index 4 becomes 0. RANDOM may pick the current word again.
     */
    private WordTable moveToNext() {
        if (playlist != null && playlist.size() > 0) {
            switch (playMode) {
                case ONCE:
                    index++;
                    if (index >= playlist.size()) {
                        index = playlist.size() - 1;
                        EventBus.getDefault().post(new CompleteEvent());
                        return null;
                    }
                    return getWordAt(index);

                case LOOP:
                    index = (index + 1) % playlist.size();
                    return getWordAt(index);
                case RANDOM:
                    index = new Random().nextInt(playlist.size()) % playlist.size();
                    return getWordAt(index);

            }
        }

        return null;
    }

    /**
     * Throws instead of returning null, so only the movers return null for nothing to play.
     */
    private WordTable getWordAt(int i) {
        if (playlist == null || playlist.isEmpty() || i < 0 || i >= playlist.size()) {
            throw new AudioQueueEmptyException("");
        }
        return playlist.get(i);
    }

    /**
     * ONCE clamps at 0 and shows a toast but still replays the first word. LOOP wraps backward:
     * with 5 words, index 0 gives (0 + 5 - 1) % 5 = 4.
     */
    private WordTable moveToPrevious() {
        if (playlist != null && playlist.size() > 0) {
            switch (playMode) {
                case ONCE:
                    index--;
                    if (index < 0) {
                        index = 0;
                        ToastUtils.showShort("当前已经是第一个单词了");
                    }
                    return getWordAt(index);
                case LOOP:
                    index = (index + playlist.size() - 1) % playlist.size();
                    return getWordAt(index);
                case RANDOM:
                    index = new Random().nextInt(playlist.size()) % playlist.size();
                    return getWordAt(index);

            }
        }

        return null;
    }


    private CustomMediaPlayer.Status getPlayerStatus() {
        return player.getStatus();
    }


    private PlaybackController() {
    }


    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Plays the word at index with the current sourceType and repeatCount unchanged;
     * advanceOnFinish relies on this for repeats and source switches.
     */
    public void playCurrent() {
        playWord(getWordAt(index));
    }

    /**
     * Any status other than started or paused leaves the player as it is.
     */
    public void togglePlayPause() {
        if (isPlaying()) {
            pausePlayer();
        } else if (isPaused()) {
            resumePlayer();
        }
    }

    /**
     * The order matters: the timer is cancelled first so no countdown fires later, and the status
     * is cleared before index moves, since setPlayingStatus targets the current index.
     */
    public void playPrevious() {
        cancelTimer();
        setPlayingStatus(0);
        resetSourceType();

        WordTable previous = moveToPrevious();
        playWord(previous);

    }

    /**
     * loadPlayConfig(false) puts back the loop settings, empties the playlist and sets index to 0;
     * the next start creates a new AudioPlayer.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
        loadPlayConfig(false);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The notification service was stopped (its close button or the screen closing): no countdown stays pending
     * and the player is released, whose ExitEvent closes the notification and the screen.
     */
    public void onServiceDestroyed() {
        cancelTimer();
        release();
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    public void setIntervalTime(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Values that match no LoopTimes become THREE.
     */
    public void setLoopTimesByValue(int loopTimes) {
        setLoopTimes(toLoopTimes(loopTimes));
    }

    public void setLoopTimes(LoopTimes loopTimes) {
        this.loopTimes = loopTimes;
    }

    /**
     * Only a null list is checked here. An out-of-range index reaches getWordAt through
     * playCurrent and throws AudioQueueEmptyException, after the old word's status has already
     * been cleared.
     */
    public void playAt(int index) {
        if (playlist == null) {
            throw new AudioQueueEmptyException("");
        }
        cancelTimer();
        setPlayingStatus(0);
        resetSourceType();
        this.index = index;
        playCurrent();
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * Replaces the contents in place, keeping the same list object that getPlaylist hands out;
     * index is left as it was.
     */
    public void setPlaylist(ArrayList<WordTable> playlist) {
        if (this.playlist == null) {
            this.playlist = new ArrayList<>();
        } else if (this.playlist.size() > 0) {
            this.playlist.clear();
        }
        this.playlist.addAll(playlist);
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    /**
     * New flags take effect at the next resetSourceType or source switch; the word already in
     * progress keeps its sourceType.
     */
    public void setSourceFlags(int sourceFlags) {
        this.sourceFlags.setFlags(sourceFlags);
    }

    public void appendToPlaylist(ArrayList<WordTable> list) {
        if (this.playlist == null) {
            this.playlist = new ArrayList<>();
        }
        this.playlist.addAll(list);
    }

    public SourceType getSourceType() {
        return this.sourceType;
    }

    public LoopTimes getLoopTimes() {
        return this.loopTimes;
    }

    public int getDuration() {
        return player.getPosition();
    }

    public WordTable getCurrentWord() {
        return getWordAt(this.index);
    }

    public int getIndex() {
        return this.index;
    }

    public PlayMode getPlayMode() {
        return this.playMode;
    }

    /**
     * Returns the live list, so any change a caller makes changes the queue.
     */
    public ArrayList<WordTable> getPlaylist() {
        if (playlist == null) {
            return new ArrayList<>();
        } else {
            return playlist;
        }
    }

    public int getPlaylistSize() {
        if (playlist == null) {
            return 0;
        } else {
            return playlist.size();
        }
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread once start has registered this
     * instance.
     */
    public void onEventMainThread(PauseEvent2 event) {
        setPlayingStatus(1);

    }

    public SortType getSortType() {
        return this.sortType;
    }

    public int getPlayerProgress() {
        return player.getDuration();
    }

    /**
     * The isRegistered guard keeps repeated starts from registering twice. once selects the
     * LISTENER_SPELL_ settings in ONCE mode; otherwise the listener_ settings in LOOP mode are
     * used.
     */
    public void start(boolean once) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        player = new AudioPlayer();
        loadPlayConfig(once);
    }

    public boolean isPaused() {
        return CustomMediaPlayer.Status.PAUSED == getPlayerStatus();
    }

    public boolean isPlaying() {
        return CustomMediaPlayer.Status.STARTED == getPlayerStatus();
    }

    /**
     * Same steps as playPrevious. In ONCE mode past the last word, moveToNext returns null, so the
     * status is cleared and nothing plays.
     */
    public void playNext() {
        cancelTimer();
        setPlayingStatus(0);
        resetSourceType();
        WordTable next = moveToNext();
        playWord(next);
    }


    public void onEventMainThread(PauseEvent event) {
        setPlayingStatus(2);

    }


    /**
     * The once branch defaults to 1 play, flags 1 (translate only) and 7 seconds; the loop branch
     * defaults to 3 plays and flags 1001 with no interval. The casts require those preferences to
     * be stored as Integer.
     */
    private void loadPlayConfig(boolean once) {
        pronounceType = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
        int times, playSourceType;
        if (once) {
            playMode = PlayMode.ONCE;
            times = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_TIMES", 1);
            playSourceType = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_SOURCE_TYPE", 1);
            intervalSeconds = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_INTERVAL_TIME", 7);
        } else {
            playMode = PlayMode.LOOP;
            times = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "listener_play_times", 3);
            playSourceType = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "listener_play_source_type_new", 1001);
            // Loop mode always plays the word itself: a stored 101 becomes 1101, which adds the
            // word to sentence and translate.
            if (playSourceType < 1000) {
                playSourceType = playSourceType + 1000;
            }
            intervalSeconds = 0;
        }
        loopTimes = toLoopTimes(times);
        sourceFlags = new PlaySourceFlags();
        sourceFlags.setFlags(playSourceType);
        playlist.clear();
        index = 0;
        resetSourceType();
    }

    /**
     * A null word, from an empty list or the end of a ONCE list, returns before the player is
     * touched. TRANSLATE passes the getZhTrans value as the file, and SENTENCE uses only the first
     * sentence. The PlayModeEvent reports source, loop times and repeat count.
     */
    private void playWord(WordTable currentWord) {
        if (currentWord == null) {
            return;
        }
        // SENTENCE with no sentence or no audio URL leaves this empty, and load is still called.
        String selectedFile = "";
        switch (sourceType) {
            case WORD:
                if (pronounceType > 0) {
                    selectedFile = currentWord.getENAudio();
                } else {
                    selectedFile = currentWord.getAMAudio();
                }
                break;
            case TRANSLATE:
                selectedFile = currentWord.getZhTrans();
                break;
            case SPELL:
                selectedFile = currentWord.spell_audiourl;
                break;
            case SENTENCE:
                if (currentWord.sentences != null && currentWord.sentences.size() > 0) {
                    Sentence sentence = currentWord.sentences.get(0);
                    if (!TextUtils.isEmpty(sentence.audiourl)) {
                        selectedFile = sentence.audiourl;
                    }
                }
                break;
        }
        player.load(selectedFile, currentWord);
        EventBus.getDefault().post(new PlayModeEvent(sourceType, loopTimes, repeatCount));
    }

    private LoopTimes toLoopTimes(int value) {
        for (LoopTimes t : LoopTimes.values()) {
            if (t.value == value) {
                return t;
            }
        }
        return LoopTimes.THREE;
    }

    /**
     * Each branch either replays the same source while repeatCount is below loopTimes.value, moves
     * on to the next enabled source after it in the order word, translate, spell, sentence, or
     * schedules the next word. With flags 1001 and a loop value of 3, the word plays 3 times, then
     * the translation 3 times, then the next word starts.
     */
    private void advanceOnFinish() {
        switch (sourceType) {
            case WORD:
                if (repeatCount < loopTimes.value) {
                    repeatCount++;
                    playCurrent();
                } else {
                    if (sourceFlags.isTranslateEnabled()) {
                        sourceType = SourceType.TRANSLATE;
                        repeatCount = 1;
                        playCurrent();
                    } else if (sourceFlags.isSpellEnabled()) {
                        sourceType = SourceType.SPELL;
                        repeatCount = 1;
                        playCurrent();
                    } else if (sourceFlags.isSentenceEnabled()) {
                        sourceType = SourceType.SENTENCE;
                        repeatCount = 1;
                        playCurrent();
                    } else {
                        scheduleNextPlay();
                    }
                }
                break;
            case TRANSLATE:
                if (repeatCount < loopTimes.value) {
                    repeatCount++;
                    playCurrent();
                } else {
                    if (sourceFlags.isSpellEnabled()) {
                        sourceType = SourceType.SPELL;
                        repeatCount = 1;
                        playCurrent();
                    } else if (sourceFlags.isSentenceEnabled()) {
                        sourceType = SourceType.SENTENCE;
                        repeatCount = 1;
                        playCurrent();
                    } else {
                        scheduleNextPlay();
                    }
                }
                break;
            case SPELL:
                if (repeatCount < loopTimes.value) {
                    repeatCount++;
                    playCurrent();
                } else {
                    if (sourceFlags.isSentenceEnabled()) {
                        sourceType = SourceType.SENTENCE;
                        repeatCount = 1;
                        playCurrent();
                    } else {
                        scheduleNextPlay();
                    }
                }
                break;
            case SENTENCE:
                if (repeatCount < loopTimes.value) {
                    repeatCount++;
                    playCurrent();
                } else {
                    scheduleNextPlay();
                }
                break;
        }
    }

    /**
     * The JVM creates INSTANCE when this holder class first initializes, on the first getInstance
     * call, and class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static PlaybackController INSTANCE = new PlaybackController();

        static PlaybackController get() {
            return INSTANCE;
        }
    }

    /**
     * Errors advance exactly like completions, so a failed file still counts as one repeat and
     * playback moves on.
     */
    public void onEventMainThread(CompletionEvent event) {
        advanceOnFinish();
    }

    public void onEventMainThread(ErrorEvent event) {
        advanceOnFinish();
    }

}
