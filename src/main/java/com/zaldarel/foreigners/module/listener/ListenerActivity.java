/*
 * Runs a listening screen that plays a word queue and shows the current word, its phonetic, its
 * translations and its first example sentence. The intent's from-type picks the word source: error
 * words for 3, an explicit comma-separated id list for 4, 13 and 17, and vocabulary for anything
 * else. initPlayQueue resets the shared static PlaybackState (page index, page size, total count,
 * id chunks). The first page then loads off the main thread into AudioController, and later pages
 * are appended as playback nears the queue end. Main-thread EventBus handlers redraw the word,
 * swap word and sentence layouts, drive sentence highlighting and trigger more loading.
 */
package com.zaldarel.foreigners.module.listener;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.audio.mediaplayer.core.LoopTimes;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackState;
import com.zaldarel.foreigners.audio.mediaplayer.core.SortType;
import com.zaldarel.foreigners.audio.mediaplayer.core.SourceType;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.module.main.TextChunkUtils;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.TagBitmapFactory;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CenteredImageSpan2;
import com.zaldarel.foreigners.widget.ListenerCloseDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

import de.greenrobot.event.EventBus;

import event.CompletionEvent;
import event.ExitEvent;
import event.LoadEvent;
import event.PauseEvent;
import event.PauseEvent2;
import event.PlayModeEvent;
import event.ProgressEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 随身听
 */
public class ListenerActivity extends NewBaseActivity {

    /**
     * Intent key for the comma-separated word id string; it is read only when the from-type is 4,
     * 13 or 17, and the extra is expected to be present then.
     */
    public static final String WORD_IDS_KEY_NAME = "WORD_IDS_KEY";
    /**
     * Intent key for the int source selector; a missing value defaults to 0, which falls into the
     * vocabulary branch everywhere fromType is tested.
     */
    public static final String LISTENER_FROM_TYPE_KEY_NAME = "LISTENER_FROM_TYPE";

    private TitleView titleView;
    private TextView playSourceTypeView;

    private LinearLayout wordLayout;
    private TextView wordNameView;
    private TextView wordPhoneticView;
    private TextView wordExplainView;

    private LinearLayout sentenceLayout;
    private SelectableTextView sentenceEnglishView;
    private TextView sentenceChineseView;

    private TextView playTimeView;

    private ImageView playTimesIcon;
    private ImageView playButton;
    private ImageView previousButton;
    private ImageView nextButton;

    private TextView wordMouthView;
    private TextView wordReadingView;
    private TextView playListView;

    /**
     * 3 selects error words, 4/13/17 select the id list in wordIds, and any other value selects
     * vocabulary; loading and showWord both branch on it.
     */
    private int fromType = 0;
    /**
     * Holds the id list with any trailing comma removed, so splitting on commas yields no empty
     * last entry.
     */
    private String wordIds = "";
    /**
     * The final id of wordIds; when fromType is 17 and this word is shown, today's task 306 is
     * completed.
     */
    private String lastWordId = "";
    /**
     * Keeps loadWordsAndPlay from starting a second page request while one is in flight; it is set
     * in onSubscribe and cleared on next, error or complete.
     */
    private boolean loading;
    /**
     * 0 shows the phonetic_am field, any other value shows phonetic_en; it is read once in
     * initView.
     */
    private int pronounceType;
    /**
     * Only the first-page subscription is kept, so onDestroy can cancel it before it calls
     * setPlaylist and startListening on a finished screen; appended pages are not tracked here.
     */
    private Disposable firstLoadDisposable;

    /**
     * The key is loop count times ten plus the current repetition index, e.g. 5 loops at
     * repetition 2 gives 52; only loop counts 3 and 5 have entries.
     */
    public static Map<Integer, Integer> playTimeIcons = new HashMap<Integer, Integer>() {
        {
            put(30, R.mipmap.listener_play_time_3_0);
            put(31, R.mipmap.listener_play_time_3_1);
            put(32, R.mipmap.listener_play_time_3_2);
            put(33, R.mipmap.listener_play_time_3_3);
            put(50, R.mipmap.listener_play_time_5_0);
            put(51, R.mipmap.listener_play_time_5_1);
            put(52, R.mipmap.listener_play_time_5_2);
            put(53, R.mipmap.listener_play_time_5_3);
            put(54, R.mipmap.listener_play_time_5_4);
            put(55, R.mipmap.listener_play_time_5_5);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener;
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event handlers from touching views after destruction, and disposing
        // the first load keeps its onNext from starting playback afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (firstLoadDisposable != null) {
            firstLoadDisposable.dispose();
        }
        AudioController.stopListening();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoadEvent event) {
        // showWord ignores a null word, so an event without one leaves the screen unchanged.
        WordTable word = event.word;
        showWord(word);
    }

    @Override
    protected void initView() {
        // Records one unit of master progress each time the screen is created.
        StudyPlanManager.getInstance().addMasterProgress(17, 1);

        pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);

        // Registration comes before any load is started, so LoadEvent and PlayModeEvent posts from
        // the first playback reach this screen.
        EventBus.getDefault().register(this, 0);

        titleView = findViewById(R.id.title_view);
        titleView.setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        titleView.setDivideShow(false);

        playSourceTypeView = findViewById(R.id.set_play_source_type);

        wordLayout = findViewById(R.id.listener_word_layout);
        wordNameView = findViewById(R.id.listener_word_name);
        wordPhoneticView = findViewById(R.id.listener_word_phonetic);
        wordExplainView = findViewById(R.id.listener_word_explain);

        sentenceLayout = findViewById(R.id.listener_sentence_layout);
        sentenceEnglishView = findViewById(R.id.sentence_english);
        sentenceEnglishView.setPlayingTextFrontColor(activity.getResources().getColor(R.color.main_color));

        sentenceChineseView = findViewById(R.id.sentence_chinese);
        // Starts in word mode; PlayModeEvent swaps the word and sentence layouts afterwards.
        sentenceLayout.setVisibility(View.GONE);

        playTimesIcon = findViewById(R.id.play_times);
        playButton = findViewById(R.id.play);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);

        wordMouthView = findViewById(R.id.listener_word_mouth);
        wordReadingView = findViewById(R.id.listener_word_reading);
        playListView = findViewById(R.id.listener_play_list);
        playTimeView = findViewById(R.id.set_play_time);

        // The activity passes itself as the click listener, and widgetClick dispatches on the
        // clicked view's id.
        playSourceTypeView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wordReadingView.setOnClickListener(this);
        wordMouthView.setOnClickListener(this);
        playListView.setOnClickListener(this);
        playTimeView.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // The controller is started before any queue exists; the first page arrives later through
        // setPlaylist and startListening in loadWordsIntoQueue.
        PlaybackController.getInstance().start(false);

        fromType = getIntent().getIntExtra(LISTENER_FROM_TYPE_KEY_NAME, 0);

        if (fromType == 4 || fromType == 13 || fromType == 17) {
            wordIds = getIntent().getStringExtra(WORD_IDS_KEY_NAME);
            // E.g. "7,9,12," becomes "7,9,12" and lastWordId becomes "12"; with no comma,
            // lastIndexOf returns -1 and the whole string is the last id.
            if (wordIds.endsWith(",")) {
                wordIds = wordIds.substring(0, wordIds.length() - 1);
            }
            lastWordId = wordIds.substring(wordIds.lastIndexOf(",") + 1);
        }


        // Order matters: initPlayQueue resets PlaybackState and builds the id chunks that
        // loadWordsIntoQueue reads by currentIndex.
        initPlayQueue();
        loadWordsIntoQueue();
    }

    /**
     * Resets shared playback state and sets lastTime to the total word count, which shouldLoadMore
     * uses as the cap on queue growth.
     */
    private void initPlayQueue() {
        PlaybackState.reset();
        if (fromType == 3) {
            PlaybackState.lastTime = ErrorWordDao.countErrorWords();
        } else if (fromType == 4 || fromType == 13 || fromType == 17) {
            PlaybackState.lastTime = wordIds.split(",").length;
            // spellList holds the ids in the given order in chunks of maxCount. translateList
            // holds the reversed order, e.g. "1,2,3" becomes "3,2,1". Loads pick one list by sort
            // type.
            PlaybackState.spellList = TextChunkUtils.splitIntoChunks(wordIds, PlaybackState.maxCount);
            // the same ids in reverse order
            StringBuilder builder = new StringBuilder();
            String[] split = wordIds.split(",");
            int i, size = split.length;
            for (i = size - 1; i >= 0; i--) {
                builder.append(split[i]);
                if (i != 0) {
                    builder.append(",");
                }
            }
            PlaybackState.translateList = TextChunkUtils.splitIntoChunks(builder.toString(), PlaybackState.maxCount);
        } else {
            PlaybackState.lastTime = VocabDao.countVocab();
        }
        // Shows the current loop count on the label, e.g. "读3遍".
        setPlayCountText(PlaybackController.getInstance().getLoopTimes().value);
    }

    /**
     * Fetches the page at PlaybackState.currentIndex and appends it to the playing queue with
     * enqueue. A currentIndex of 0 is treated as the end of the data, because an empty page sets
     * it to 0 below.
     */
    private void loadWordsAndPlay() {
        if (PlaybackState.currentIndex == 0 || loading) {
            return;
        }
        SortType sortType = PlaybackController.getInstance().getSortType();

        Observable<List<WordTable>> observable;
        if (fromType == 3) {
            observable = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        } else if (fromType == 4 || fromType == 13 || fromType == 17) {
            String wordIds = "";
            if (sortType == SortType.ASC) {
                // Ascending order reads the reversed chunks. An index past the last chunk leaves
                // the id string empty, and that empty string is still passed to loadWordsByIds.
                if (PlaybackState.translateList != null && PlaybackState.currentIndex < PlaybackState.translateList.size()) {
                    wordIds = PlaybackState.translateList.get(PlaybackState.currentIndex);
                }
            } else {
                if (PlaybackState.spellList != null && PlaybackState.currentIndex < PlaybackState.spellList.size()) {
                    wordIds = PlaybackState.spellList.get(PlaybackState.currentIndex);
                }
            }
            observable = WordRepository.getInstance().loadWordsByIds(wordIds);
        } else {
            observable = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        }
        // The query runs on the io scheduler and results arrive on the main thread, where the
        // loading flag and AudioController are touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loading = true;
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        loading = false;
                        if (wordTables != null && wordTables.size() > 0) {
                            // The page index advances only on a non-empty result, so the next call
                            // asks for the following page.
                            PlaybackState.currentIndex++;
                            // The cast requires the repository to emit an ArrayList.
                            AudioController.enqueue((ArrayList<WordTable>) wordTables);
                        } else {
                            PlaybackState.currentIndex = 0;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }

    /**
     * Loads the first page and replaces the playlist instead of appending, then starts listening.
     * Unlike loadWordsAndPlay it has no loading or zero-index guard. An empty first page starts
     * nothing and leaves currentIndex unchanged.
     */
    private void loadWordsIntoQueue() {
        SortType sortType = PlaybackController.getInstance().getSortType();

        Observable<List<WordTable>> observable;
        if (fromType == 3) {
            observable = WordRepository.getInstance().loadErrorWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        } else if (fromType == 4 || fromType == 13 || fromType == 17) {
            String wordIds = "";
            if (sortType == SortType.ASC) {
                if (PlaybackState.translateList != null && PlaybackState.currentIndex < PlaybackState.translateList.size()) {
                    wordIds = PlaybackState.translateList.get(PlaybackState.currentIndex);
                }
            } else {
                if (PlaybackState.spellList != null && PlaybackState.currentIndex < PlaybackState.spellList.size()) {
                    wordIds = PlaybackState.spellList.get(PlaybackState.currentIndex);
                }
            }
            observable = WordRepository.getInstance().loadWordsByIds(wordIds);
        } else {
            observable = WordRepository.getInstance().loadVocabWordsFiltered(PlaybackState.currentIndex, PlaybackState.maxCount, sortType == SortType.ASC);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        firstLoadDisposable = d;
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if (wordTables != null && wordTables.size() > 0) {
                            PlaybackState.currentIndex++;
                            AudioController.setPlaylist((ArrayList<WordTable>) wordTables);
                            AudioController.setEnabled(false);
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
    protected void initStatusBar() {
        setLightStatusBar();
    }

    /**
     * Each dialog stores its choice in preferences; the dismiss listener reads the value back and
     * pushes it to the controller.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                PlaybackController.getInstance().togglePlayPause();
                break;
            case R.id.previous:
                PlaybackController.getInstance().playPrevious();
                break;
            case R.id.next:
                PlaybackController.getInstance().playNext();
                break;
            case R.id.set_play_source_type:
                PlaySourceDialogFactory.create(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Reads the source flags the dialog saved, defaulting to 1001 when nothing
                        // is stored, and hands them to the controller as a whole.
                        int flags = (int) PreferenceUtil.get(ForeignersApp.appContext, "listener_play_source_type_new", 1001);
                        PlaybackController.getInstance().setSourceFlags(flags);
                    }
                });
                break;
            case R.id.listener_play_list:
                showPlayListDialog();
                break;
            case R.id.set_play_time:
                PlayTimesDialogFactory.create(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Defaults to 3 loops when nothing is stored; the label is refreshed too
                        // so it matches the controller's new loop count.
                        int num = (int) PreferenceUtil.get(ForeignersApp.appContext, "listener_play_times", 3);
                        PlaybackController.getInstance().setLoopTimesByValue(num);
                        setPlayCountText(num);
                    }
                });
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PauseEvent event) {
        // PauseEvent switches the button to the play icon; PauseEvent2 below does the opposite and
        // also starts sentence highlighting.
        showPlayIcon();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PauseEvent2 event) {
        showPauseIcon();
        if (PlaybackController.getInstance().getSourceType() == SourceType.SENTENCE) {
            startSentenceHighlight();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProgressEvent event) {
        // Progress is forwarded only in sentence mode, where it moves the highlight through the
        // English sentence.
        if (PlaybackController.getInstance().getSourceType() == SourceType.SENTENCE) {
            updateSentenceProgress(event.progress);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PlayModeEvent event) {
        if (event.sourceType == SourceType.SENTENCE) {
            wordLayout.setVisibility(View.GONE);
            sentenceLayout.setVisibility(View.VISIBLE);
        } else {
            wordLayout.setVisibility(View.VISIBLE);
            sentenceLayout.setVisibility(View.GONE);
        }
        // event.index is the current repetition within event.loopTimes and picks the matching
        // icon.
        updatePlayTimesIcon(event.loopTimes, event.index);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CompletionEvent event) {
        if (PlaybackController.getInstance().getSourceType() == SourceType.SENTENCE) {
            stopSentenceHighlight();
        }

        // Each completed item may append the next page before the queue runs out; see
        // shouldLoadMore for the window.
        if (shouldLoadMore()) {
            loadWordsAndPlay();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ExitEvent event) {
        // isAlive keeps a late exit event from finishing an activity that is already going away.
        if (isAlive()) {
            finish();
        }
    }

    /**
     * Shows the close notice while SHOW_LISTENER_CLOSE_DIALOG is true (the default), and the
     * screen finishes only from its confirm button; otherwise the screen finishes at once.
     */
    private void showCloseDialog() {
        if ((Boolean) PreferenceUtil.get(activity, "SHOW_LISTENER_CLOSE_DIALOG", Boolean.TRUE)) {
            new ListenerCloseDialog(activity, R.style.common_dialog_style)
                    .setConfirmButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    }).show();
        } else {
            activity.finish();
        }
    }

    private void showPlayListDialog() {
        Bundle bundle = new Bundle();
        // The bottom sheet gets fromType so it can tell which word source the current queue came
        // from.
        bundle.putInt(LISTENER_FROM_TYPE_KEY_NAME, fromType);
        ListenerBottomSheetDialogFragment fragment = new ListenerBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");
    }

    private void showPlayIcon() {
        playButton.setBackground(getResources().getDrawable(R.drawable.listener_play_selector));
    }

    private void showPauseIcon() {
        playButton.setBackground(getResources().getDrawable(R.drawable.listener_pause_selector));
    }

    /**
     * One loop hides the icon. Otherwise the key is value*10+index, e.g. 3 loops at index 1 gives
     * 31. The key must exist in playTimeIcons, because the lookup result is unboxed to int.
     */
    private void updatePlayTimesIcon(LoopTimes loopTimes, int index) {
        if (loopTimes.value == 1) {
            playTimesIcon.setVisibility(View.GONE);
        } else {
            playTimesIcon.setVisibility(View.VISIBLE);
            int loopTimesIndex = loopTimes.value * 10 + index;
            int resId = playTimeIcons.get(loopTimesIndex);
            playTimesIcon.setBackgroundResource(resId);
        }
    }

    private void startSentenceHighlight() {
        if (sentenceEnglishView != null) {
            sentenceEnglishView.startPlayHighlight();
        }
    }

    private void stopSentenceHighlight() {
        if (sentenceEnglishView != null) {
            sentenceEnglishView.clearPlayHighlight();
        }
    }

    private void updateSentenceProgress(long progress) {
        if (sentenceEnglishView != null) {
            sentenceEnglishView.updatePlayProgress(progress);
        }
    }

    private void setPlayCountText(int count) {
        playTimeView.setText("读" + count + "遍");
    }

    // replaces [[tag]] markers with tag images
    private void setTextWithHighlights(TextView view, String text) {
        // Each [[x]] match gets an image span drawn from its inner text x; start+2 and end-2 strip
        // the brackets. The span covers the marker, so the tag image takes its place. The
        // non-greedy pattern makes "[[a]] b [[c]]" two spans, not one. Empty or null text clears
        // and hides the view.
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            Matcher matcher = Pattern.compile("\\[\\[.*?\\]\\]").matcher(text);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(new CenteredImageSpan2(TagBitmapFactory.createTagBitmap(activity, text.substring(start + 2, end - 2))), start,
                        end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            view.setText(builder);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    private void showWord(WordTable word) {
        if (word == null) {
            return;
        }

        // Reaching the last id of a from-type 17 list marks today's task 306 as done; it can fire
        // again if that word is shown again.
        if (fromType == 17 && word.word_id.equals(lastWordId)) {
            StudyPlanManager.getInstance().completeTodayTask(306);
        }
        wordNameView.setText(word.name);
        if (pronounceType == 0) {
            wordPhoneticView.setText("/" + word.phonetic_am + "/");
        } else {
            wordPhoneticView.setText("/" + word.phonetic_en + "/");
        }

        String translations = word.getFirstTranslations(true);
        setTextWithHighlights(wordExplainView, translations);

        ArrayList<Sentence> sentences = word.sentences;
        // Only the first example sentence is shown; a word without sentences clears the sentence
        // views.
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = word.sentences.get(0);
            showSentence(word.name, sentence, word.exchanges);
        } else {
            showSentence(word.name, null, word.exchanges);
        }
    }

    /**
     * True when the playing index sits among the last three positions but not on the last one, and
     * the playlist is still smaller than the total. E.g. with size 20 only indices 17 and 18
     * qualify (over 16, under 19), and only if lastTime exceeds 20.
     */
    private boolean shouldLoadMore() {
        int playlistIndex = PlaybackController.getInstance().getIndex();
        int playlistSize = PlaybackController.getInstance().getPlaylistSize();
        return playlistIndex > playlistSize - 4 && playlistIndex < playlistSize - 1 && playlistSize < PlaybackState.lastTime;
    }

    /**
     * Finds the first case-insensitive whole-word match of the word or any of its exchange forms,
     * then bolds it and colours it main_color. exchanges must be non-null because it is iterated
     * without a check.
     */
    public void showSentence(String word, Sentence sentence, ArrayList<String> exchanges) {
        if (sentence != null) {
            // Non-breaking spaces become plain spaces before matching and display, so match
            // offsets line up with the shown text.
            String sentenceBody = sentence.getBody().replace("\u00A0", " ");

            StringBuilder builder = new StringBuilder();

            for (String exchange : exchanges) {
                if (!TextUtils.isEmpty(exchange)) {
                    // Keeps the text after the first colon, e.g. "p:ran" gives "ran"; with no
                    // colon indexOf returns -1 and the whole entry is kept. Pattern.quote makes
                    // any regex characters in a form match literally.
                    exchange = exchange.substring(exchange.indexOf(":") + 1);
                    builder.append("\\b" + Pattern.quote(exchange) + "\\b").append("|");
                }
            }
            // The word itself is the last alternative, so the pattern reads e.g.
            // "\bran\b|\brun\b"; the earliest match in the sentence wins, whichever form it is.
            builder.append("\\b" + Pattern.quote(word) + "\\b");

            Pattern pattern = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sentenceBody);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sentenceBody);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            sentenceEnglishView.setText(spannableStringBuilder);
            // The sentence id and translation go to SelectableTextView along with the text, so its
            // playback highlight belongs to this sentence.
            sentenceEnglishView.setSentenceId(sentence.sid);
            sentenceEnglishView.setTrans(sentence.trans);

            sentenceChineseView.setText(sentence.getInterpret());
        } else {
            // Without a sentence, both views get a single space and the id and translation are
            // cleared, so no state remains from the previous word.
            sentenceEnglishView.setText(" ");
            sentenceEnglishView.setSentenceId("");
            sentenceEnglishView.setTrans(null);
            sentenceChineseView.setText(" ");
        }
    }

}
