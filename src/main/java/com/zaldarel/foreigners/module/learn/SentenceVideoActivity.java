/*
 * Shows one example sentence of a word passed in the intent: the word and its short translation,
 * the sentence with the word or one of its inflected forms coloured, its translation, its audio
 * and, when there is one, a looping video. Setup runs through the base activity hooks. initExtras
 * picks the sentence, and afterInit calls bindData to fill the views. Word lookups arrive as
 * SearchWordEvent on an EventBus background thread, then go through a local search and a network
 * fetch on RxJava schedulers, and end either in a word dialog or in a cancel event. Subscriptions
 * are kept in one CompositeDisposable that onDestroy disposes.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.module.main.WordDialogHelper;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.share.ShareParams;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SentenceVideoActivity extends NewBaseActivity {

    /**
     * Intent key under which the caller passes a serializable WordTable.
     */
    public static final String WORD_KEY_EXTRA = "WORD_KEY";

    private CompositeDisposable disposables;

    private TextView wordNameView;
    private TextView wordTranslateView;

    private RoundRectLayout imageLayout;
    private MultiSampleVideo sentenceVideo;

    private TextView replayView;
    private TextView shareWechatView;
    private TextView closeView;

    private SentenceAudioView audioView;
    private SelectableTextView englishTextView;
    private TextView chineseTextView;

    private WordTable word;
    private Sentence sentence;
    /**
     * Written by searchWord on the EventBus background thread and read in onNext on the main
     * thread, hence volatile; it holds the latest keyword so that older responses can be dropped.
     */
    private volatile String currentSearchWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sentence_video;
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        // Registers with priority 0 so onEventBackgroundThread receives SearchWordEvent; onResume
        // registers again only if onPause has unregistered.
        EventBus.getDefault().register(this, 0);

        wordNameView = (TextView) findViewById(R.id.word_name);
        wordTranslateView = (TextView) findViewById(R.id.word_translate);

        imageLayout = (RoundRectLayout) findViewById(R.id.sentence_image_layout);
        imageLayout.setCornerRadius(DensityUtil.dp2px(activity, 4.0F));
        sentenceVideo = (MultiSampleVideo) findViewById(R.id.sentence_image);

        replayView = (TextView) findViewById(R.id.re_play);
        shareWechatView = (TextView) findViewById(R.id.share_wechat);
        closeView = (TextView) findViewById(R.id.close);

        audioView = (SentenceAudioView) findViewById(R.id.sentence_audio_view);
        // Stops any audio first, then links the English text view to the audio view; the text
        // itself is set later in bindSentence.
        audioView.stopAudio();
        englishTextView = (SelectableTextView) findViewById(R.id.sentence_english);
        englishTextView.setSelectTextBackColorRes(R.color.select_word_bg);
        englishTextView.initSelection();
        audioView.setmSelectableTextView(englishTextView);

        chineseTextView = (TextView) findViewById(R.id.sentence_chinese);

        replayView.setOnClickListener(this);
        shareWechatView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        // Every button logs an analytics event with the same event id and a label naming the
        // button before it acts.
        switch (view.getId()) {
            case R.id.re_play:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A05", "重播");
                audioView.performPlayClick();
                break;
            case R.id.share_wechat:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A05", "微信分享");
                shareWord("Wechat");
                break;
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A05", "关闭");
                finish();
                break;
        }
    }

    private void shareWord(String type) {
        // The count of distinct ids from the learn record table is passed as the flag argument of
        // the share builder.
        int flag = LearnRecordDao.countDistinctIds();
        ShareParams shareEntity = ShareHelper.buildWordWebShare(activity, word, flag, false);
        shareEntity.platform = ShareHelper.getPlatform(type);
        ShareHelper.shareWithDefaultListener(activity, shareEntity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sentence audio through an event and unregisters, so no search events are handled
        // while the activity is in the background.
        EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        // Only the first sentence of the word is shown; a null word, a null list or an empty list
        // leaves sentence null and closes the activity.
        word = (WordTable) getIntent().getSerializableExtra(WORD_KEY_EXTRA);
        if (word != null && word.sentences != null && word.sentences.size() > 0) {
            sentence = word.sentences.get(0);
        }
        if (sentence == null) {
            finish();
        }
    }

    @Override
    protected void afterInit() {
        // The cancel event also reaches this activity's own handler, which ignores any action
        // other than SEARCH_START.
        postSearchCancel();
        // Closing for a missing sentence still reaches here, so the views are filled only with one.
        if (sentence != null) {
            bindData();
        }
    }


    /**
     * Expects word and sentence to be non-null; afterInit checks sentence, and sentence is only
     * set when word exists.
     */
    private void bindData() {
        wordNameView.setText(word.name);
        wordTranslateView.setText(word.getSimpleTranslationsStr(false, false, "；"));
        bindSentence();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing the subscriptions stops pending search results from reaching the views of a
        // destroyed activity.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private void bindSentence() {
        sentenceVideo.setPlayPosition(30);
        sentenceVideo.setLooping(true);
        sentenceVideo.setVideoUrl(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());

        //highlight key word in sentence
        String sentenceText = sentence.getBody().replace("\u00a0", " ");
        // No-break spaces in the body were turned into ordinary spaces, so a multi-word name or
        // form written with ordinary spaces can match literally.
        StringBuilder regexStrBuilder = new StringBuilder();
        // Each inflected form adds one alternative. The text after the first ':' is used, or the
        // whole entry when there is no ':'. For example, "p:went" adds "went" as literal text
        // between \b boundaries, followed by '|'. The base name
        // goes last, so the pattern never ends with a bare '|'.
        if (word.exchanges != null && word.exchanges.size() > 0) {
            for (String exchange : word.exchanges) {
                if (!TextUtils.isEmpty(exchange)) {
                    int minusIndex = exchange.indexOf(":");
                    regexStrBuilder.append("\\b" + Pattern.quote(exchange.substring(minusIndex + 1)) + "\\b|");
                }
            }
        }
        // Example: name "go" with one exchange "p:went" gives \bwent\b|\bgo\b, with each word
        // inside Pattern.quote, matched without regard to case.
        regexStrBuilder.append("\\b" + Pattern.quote(word.name) + "\\b");
        Pattern pattern = Pattern.compile(regexStrBuilder.toString(), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sentenceText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(sentenceText);
        // Only the first match is coloured, because find is called once; for "He went to go home"
        // the span covers "went" from 3 to 7. SPAN_INCLUSIVE_EXCLUSIVE gives the colour to text
        // inserted at the span's start but not to text inserted after its end.
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //sentence
        if (TextUtils.isEmpty(sentence.audiourl)) {
            // A null or empty audio url is passed on as an empty path.
            audioView.setmAudioPath("");
        } else {
            audioView.setmAudioPath(sentence.audiourl);
        }

        englishTextView.setText(spannable);
        englishTextView.setSentenceId(sentence.sid);
        englishTextView.setTrans(sentence.trans);
        chineseTextView.setText(sentence.getInterpret());

        // Without a video url the rounded frame is hidden entirely; otherwise the player loops
        // from position 30 with the given thumbnail url.
        if (TextUtils.isEmpty(sentence.getSentenceVideo())) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            sentenceVideo.setPlayPosition(30);
            sentenceVideo.setLooping(true);
            sentenceVideo.setVideoUrl(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each regain of window focus, including after the word dialog closes, so each
        // time the video is paused and the audio view's play button is clicked.
        if (hasFocus) {
            pauseVideo();
            audioView.performPlayClick();
        }
    }

    public void pauseVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade pair to every close, including the one from initExtras when no sentence
        // exists.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void onEventBackgroundThread(SearchWordEvent event) {
        // Runs on an EventBus background thread; events that arrive once the activity is no longer
        // alive are dropped, and only SEARCH_START with a non-empty keyword starts a lookup.
        if (!isAlive()) {
            return;
        }
        String keyword = event.getSearchWord();
        String video = event.getSearchTag();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == event.getAction() && !TextUtils.isEmpty(keyword)) {
            searchWord(keyword, video);
        }
    }

    public void showWordDialog(WordTable wordEntity) {
        if (wordEntity == null) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // Dismissing the dialog posts a cancel event, so closing the dialog ends the current
        // search.
        WordDialogHelper.show(activity, wordEntity, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                postSearchCancel();
            }
        });
    }

    public void postSearchCancel() {
        SearchWordEvent event1 = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(event1);
    }

    /**
     * Looks the keyword up locally, then fetches the full word by its id. The work runs on the io
     * scheduler and the result arrives on the main thread. Errors end the lookup with a cancel event.
     */
    void searchWord(final String keyword, final String video) {
        // Recording the keyword before subscribing lets onNext tell whether a newer search has
        // started since.
        currentSearchWord = keyword;
        WordRepository.getInstance().loadLocalSearch(keyword)
                .flatMap(new Function<LocalSearchWordTable, ObservableSource<WordRespData>>() {

                    @Override
                    public ObservableSource<WordRespData> apply(LocalSearchWordTable local) throws Exception {
                        // A missing local entry leads to no word dialog; that lookup ends with a
                        // cancel event.
                        if (local != null) {
                            return ForeignersApiService.INSTANCE.wordList(local.wid);
                        }
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription joins the activity's CompositeDisposable, which
                        // onDestroy disposes.
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        postSearchCancel();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(WordRespData value) {
                        // A response for a keyword that is no longer current is ignored without
                        // posting a cancel; for example, searching "run" and then "walk" drops the
                        // "run" result.
                        if (!currentSearchWord.equals(keyword)) {
                            return;
                        }
                        WordTable word;
                        if (value != null) {
                            if (value.list != null && value.list.size() > 0) {
                                word = value.list.get(0);
                                if (word != null) {
                                    // The fetched word is marked as vocab when VocabDao reports
                                    // its word_id, before the dialog shows it.
                                    if (VocabDao.hasVocab(word.word_id)) {
                                        word.isVocab = true;
                                    }
                                    showWordDialog(word);
                                    return;
                                }
                            }
                        }
                        // An empty response, an empty list or a null first entry all end in a
                        // cancel event.
                        postSearchCancel();
                    }
                });
    }
}
