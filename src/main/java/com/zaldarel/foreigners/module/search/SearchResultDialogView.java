/*
 * Shows one searched word inside a dialog: its name, phonetic spelling, first translation, a
 * pronunciation video with a cover image, a vocabulary-book toggle and a link to the full word
 * page. The view builds itself in the constructor, and callers then pass the word through
 * setWordTable and the hosting dialog through setDialog. setWordTable routes through
 * refreshPronunciation, which picks the video and phonetic by pronounceType, a preference read
 * once at construction. startPlayback or scrollToVideo starts the video. releasePlayer stops every
 * player and cancels pending vocabulary requests, which share the disposables container.
 */
package com.zaldarel.foreigners.module.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.DisabledScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class SearchResultDialogView extends RelativeLayout implements View.OnClickListener{
    private DisabledScrollView requestVocabAction;
    private RoundRectLayout releaseVideo;
    private MyJZVideoPlayer init;
    private TextView playVideo;
    private ImageView sendVocabAction;
    private TextView phoneticText;
    private TextView explainText;
    private TextView wordDetailText;
    private WordTable wordTable;
    private ImageView vocabButton;
    /**
     * Read once in initView with a default of 0, so a preference changed later is not seen by this
     * instance; refreshPronunciation treats 0, 1 and any other value as three different video
     * sources.
     */
    private int pronounceType;
    /**
     * Holds the vocabulary network requests so releasePlayer can cancel them; clear() leaves the
     * container usable for later requests.
     */
    private CompositeDisposable disposables;
    /**
     * Set only through setDialog. While it is null, the detail link and the player callback leave
     * any dialog open.
     */
    private Dialog contextOf;
    private Context context;

    private View rootView;

    public SearchResultDialogView(Context context) {
        super(context);
        initView(context);
    }


    public SearchResultDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchResultDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();

        pronounceType = (int) PreferenceUtil.getValue(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);


        // Inflated without a parent and attached by addView at the end of initView, so every
        // findViewById below searches this detached tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_search_result, null);

        requestVocabAction = rootView.findViewById(R.id.search_word_video_container);
        releaseVideo = rootView.findViewById(R.id.round_rect_layout);

        releaseVideo.setCornerRadius(DensityUtil.dp2px(context, 6));

        init = rootView.findViewById(R.id.search_word_video);
        init.layoutTopLeft();
        // The player reports to DialogDismissCallback, whose override closes the dialog held in
        // contextOf.
        init.setVideoAllCallBack(new DialogDismissCallback());

        sendVocabAction = rootView.findViewById(R.id.search_word_video_cover);
        playVideo = rootView.findViewById(R.id.search_word_name);
        playVideo.setSelected(true);
        phoneticText = rootView.findViewById(R.id.search_word_phonetic);
        phoneticText.setSelected(true);
        explainText = rootView.findViewById(R.id.search_word_explain);
        wordDetailText = rootView.findViewById(R.id.word_detail);
        vocabButton = rootView.findViewById(R.id.word_add_vocab);
        // The tag holds the WordTable set by setWordTable, and the button is visible only when
        // that tag was set. The click flips isVocab and the selected state, then sends "2" to
        // remove or "1" to add. The toast shows at once, before the request answers.
        vocabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WordTable wordTable1 = (WordTable) v.getTag();
                if (wordTable1.isVocab) {
                    wordTable1.isVocab = false;
                    vocabButton.setSelected(false);
                    postVocabAction("2", wordTable1);
                    ToastUtils.showShort("移除生词本成功");
                } else {
                    wordTable1.isVocab = true;
                    vocabButton.setSelected(true);
                    postVocabAction("1", wordTable1);
                    ToastUtils.showShort("添加生词本成功");
                }
            }
        });
        // Does nothing until setWordTable has run. It opens the detail page for the current word
        // id and then closes the hosting dialog if one was given.
        wordDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordTable != null) {
                    Intent wordDetailIntent = new Intent(SearchResultDialogView.this.context, WordDetailActivity.class);
                    wordDetailIntent.putExtra("DETAIL_WORD_ID_KEY", wordTable.word_id);
                    wordDetailIntent.putExtra("source_key", "搜索弹框");
                    SearchResultDialogView.this.context.startActivity(wordDetailIntent);
                    if(contextOf != null) {
                        contextOf.dismiss();
                    }
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);

    }


    /**
     * Detaches the child from whatever parent it actually has, which may not be this layout; a
     * child with no ViewGroup parent is left alone.
     */
    @Override
    public void removeView(View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * Saves the change locally first, then sends the same action type to the server on the io
     * scheduler. The server's answer and any error are ignored, so the local state and the button
     * keep the new value either way.
     */
    private void postVocabAction(String actionType, WordTable word) {
        WordRepository.getInstance().saveVocab(actionType, word);
        ForeignersApiService.INSTANCE.vocabAction(actionType, word.word_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Picks the cover image, video URL and phonetic text for the current word; without a word it
     * returns without changing anything. A phonetic "abc" is shown as "/abc/", and a missing one
     * empties the field.
     */
    private void refreshPronunciation(int pronunciationType) {
        if (wordTable == null) {
            return;
        }

        if (pronunciationType == 0) {
            if (init != null) {

                ImageLoader.loadImageWithCache(context, wordTable.getAMVideoThumb(),
                        sendVocabAction);

                init.setUpUrl(wordTable.getAMVideo(), true);

            }
            if (!TextUtils.isEmpty(wordTable.phonetic_am)) {
                phoneticText.setText("/" + wordTable.phonetic_am + "/");
            } else {
                phoneticText.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(wordTable.phonetic_en)) {
                phoneticText.setText("/" + wordTable.phonetic_en + "/");
            } else {
                phoneticText.setText("");
            }
            // Type 1 uses the English video only for ad-free members. For example, type 1 without
            // ad-free falls through to the disc video, and so does type 2 with or without it.
            if (pronunciationType == 1 && MembershipManager.getInstance().isAdFree()) {
                if (init != null) {

                    ImageLoader.loadImageWithCache(context, wordTable.getENVideoThumb(),
                            sendVocabAction);

                    init.setUpUrl(wordTable.getENVideo(), true);
                }
            } else {
                if (init != null) {

                    ImageLoader.loadImageWithCache(context, wordTable.getENDiscThumb(),
                            sendVocabAction);

                    init.setUpUrl(wordTable.getENDiscVideo(), true);
                }
            }
        }
    }

    public void setDialog(Dialog dialog) {
        contextOf = dialog;
    }


    /**
     * The word must not be null, because its name is read at once. Call this after the
     * constructor, when the views exist.
     */
    public void setWordTable(WordTable wordTable) {
        this.wordTable = wordTable;
        playVideo.setText(wordTable.name);
        refreshPronunciation(pronounceType);
        // The vocabulary button appears only for words with at least one sentence; only then does
        // it get its tag and a selected state that mirrors isVocab.
        if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
            vocabButton.setVisibility(View.VISIBLE);
            vocabButton.setTag(wordTable);
            if (wordTable.isVocab) {
                vocabButton.setSelected(true);
            } else {
                vocabButton.setSelected(false);
            }
        } else {
            vocabButton.setVisibility(View.GONE);
        }
        explainText.setText(wordTable.getFirstTranslations(true, false));
    }

    /**
     * Releases every player through VideoUtils, not just this view's, and cancels any vocabulary
     * request still running.
     */
    public void releasePlayer() {
        VideoUtils.releaseAllPlayers();
        if (disposables != null) {
            disposables.clear();
        }
    }




    /**
     * Posts a STOP sentence-audio event first, so any sentence audio listening on the bus stops
     * before the video starts.
     */
    public void startPlayback(boolean playLooping) {
        if (init != null) {
            EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
            init.setLooping(playLooping);
            init.startPlayFromUrl();
        }
    }

    public void scrollToVideo() {
        // Integer arithmetic, left to right: if dp2px returns 399 for 133dp at density 3, then
        // 399*16=6384, /9=709, /9=78, so the scroll view moves 78px down.
        int videoHeight = DensityUtil.dp2px(context, 133) * 16 / 9 /9;
        requestVocabAction.scrollTo(0,videoHeight);
        startPlayback(false);
    }



    @Override
    public void onClick(View v) {

    }

    // Closes the dialog when the player reports this callback.
    class DialogDismissCallback extends NoOpLogger {

        @Override
        public void I(String msg, Object... args) {
            // Any exception from checking or dismissing the dialog is swallowed so it never
            // reaches the player that called back.
            try {
                if (contextOf != null && contextOf.isShowing()) {
                    contextOf.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }
}
