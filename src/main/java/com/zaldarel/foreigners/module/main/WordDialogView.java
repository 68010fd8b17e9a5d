/*
 * Lays out the full detail card for a single word: its name, phonetic, translations and inflected
 * forms, the first example sentence with audio and video, further info, a video explanation entry
 * and a promotion button. init inflates the layout once, and setWordData then fills every section
 * from a WordTable, so the view can be refilled with another word. Clicks either open learning
 * activities with the current word or are handed to listeners the host registers. The scroll
 * position drives the alpha of a background layer and is forwarded to the host. Analytics events
 * are tagged with an id chosen by the search source passed in alongside the data.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.WordExplainVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.WordExplainViewOld;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordDialogView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read once in init from the preference WORD_VIDEO_EN (default false); true shows the British
     * phonetic and false shows the American one.
     */
    private boolean wordVideoEnabled;//单词英音
    /**
     * Set by setWordData and compared against fixed labels to decide whether the vocabulary button
     * appears and which analytics event id trackEvent uses.
     */
    private String searchSource;

    private Context context;
    /**
     * Created in init and public, so callers can add their own subscriptions to it and dispose of
     * them.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * 根布局
     */
    private View rootView;
    /**
     * 中心背景，透明度随滚动变化
     */
    private View centerBg;
    private ObservableScrollView scrollView;

    /**
     * 单词名
     */
    private TextView nameText;
    /**
     * 发音
     */
    private TextView phoneticText;
    /**
     * 加入词库
     */
    private ImageView addVocabButton;
    /**
     * 跟读
     */
    private ImageView readingButton;
    /**
     * 看大头
     */
    private ImageView mouthButton;
    /**
     * 翻译，包括词形变化
     */
    private RelativeLayout translationsLayout;
    private WordExplainViewOld explainView;
    private TextView explainFullButton;
    private TextView exchangeText;

    /**
     * 例句
     */
    private LinearLayout sentenceLayout;
    private SentenceAudioView sentenceAudioView;
    private SelectableTextView sentenceEnglish;
    private TextView sentenceChinese;
    /**
     * 例句视频
     */
    private RelativeLayout imageItemLayout;
    private MultiSampleVideo sentenceVideo;

    /**
     * 更多单词信息
     */
    private WordMoreInfoViewNew moreInfoView;
    /**
     * 点击播放讲解视频
     */
    private RelativeLayout explainVideoLayout;
    private TextView explainVideoContent;

    private ViewScrollListener viewScrollListener;
    private VocabListener vocabListener;
    private VideoPlayListener videoPlayListener;
    private ExplainVideoListener explainVideoListener;

    private TextView promotionButton;

    public void setmViewScrollListener(ViewScrollListener scrollListener) {
        viewScrollListener = scrollListener;
    }

    public void setExplainVideoClickListener(ExplainVideoListener listener) {
        explainVideoListener = listener;
    }

    public void setmVocabListener(VocabListener listener) {
        vocabListener = listener;
    }

    public void setmVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /**
     * Gets the same scroll arguments the inner scroll view reports, after this view has already
     * updated the background alpha.
     */
    public interface ViewScrollListener {
        void onScrolled(ScrollView scrollView, int l, int t, int oldL, int oldT);
    }

    public interface VocabListener {
        void onVocabClick(View view);
    }

    public interface VideoPlayListener {
        void onPlay();
    }

    public interface ExplainVideoListener {
        void onExplainVideoClick();
    }

    public WordDialogView(Context context) {
        super(context);
        init(context);
    }

    public WordDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Holds the last word given to setWordData; click handlers and updatePhonetic check it for
     * null because clicks can arrive before any data is set.
     */
    private WordTable wordData;

    public void init(Context context) {
        this.context = context;

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The cast assumes PreferenceUtil returns a Boolean for this key, which the false default
        // supplies when nothing is stored.
        wordVideoEnabled = (boolean) PreferenceUtil.get(this.context, "WORD_VIDEO_EN", false);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_word, null);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
        centerBg = rootView.findViewById(R.id.center_bg);
        // The background layer starts fully transparent and only fades in once the content has
        // scrolled far enough.
        centerBg.setAlpha(0);
        nameText = (TextView) rootView.findViewById(R.id.name);
        phoneticText = (TextView) rootView.findViewById(R.id.phonetic);
        addVocabButton = (ImageView) rootView.findViewById(R.id.add_vocab);
        readingButton = (ImageView) rootView.findViewById(R.id.reading);
        mouthButton = (ImageView) rootView.findViewById(R.id.mouth);
        translationsLayout = (RelativeLayout) rootView.findViewById(R.id.word_translations_layout);
        explainView = (WordExplainViewOld) rootView.findViewById(R.id.explain_view);
        explainFullButton = (TextView) rootView.findViewById(R.id.explain_full);
        exchangeText = (TextView) rootView.findViewById(R.id.exchange);

        sentenceAudioView = (SentenceAudioView) rootView.findViewById(R.id.sentence_audio_view);
        // The audio view registers with a bus and is linked to the selectable English sentence, so
        // playback and text selection can act on each other.
        sentenceAudioView.registerBus();
        sentenceLayout = (LinearLayout) rootView.findViewById(R.id.word_sentence_layout);
        sentenceEnglish = (SelectableTextView) rootView.findViewById(R.id.sentence_english);
        sentenceEnglish.setSelectTextBackColorRes(R.color.select_word_bg);
        sentenceEnglish.initSelection();
        sentenceAudioView.setmSelectableTextView(sentenceEnglish);
        sentenceChinese = (TextView) rootView.findViewById(R.id.sentence_chinese);
        imageItemLayout = (RelativeLayout) rootView.findViewById(R.id.ll_image_item);
        sentenceVideo = (MultiSampleVideo) rootView.findViewById(R.id.sentence_image);

        moreInfoView = (WordMoreInfoViewNew) rootView.findViewById(R.id.more_info_layout);
        explainVideoLayout = (RelativeLayout) rootView.findViewById(R.id.explain_video_layout);
        // Hidden until setExplainVideo finds explanation content.
        explainVideoLayout.setVisibility(GONE);
        explainVideoContent = (TextView) rootView.findViewById(R.id.explain_video_content);
        promotionButton = (TextView) rootView.findViewById(R.id.sales_promotion_btn);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The alpha set here is overwritten straight away by one of the two branches
                // below. Only scrolling past the threshold has any effect: for example, with a
                // threshold of 600 px, t = 690 gives 90, which is an alpha of 0.5, and at t = 780
                // or more the layer is fully opaque.
                setCenterBgAlpha(t);
                if (t > DensityUtil.dp2px(context, 200f)) {
                    setCenterBgAlpha(t - DensityUtil.dp2px(context, 200f));
                } else {
                    setCenterBgAlpha(0);
                }

                if (viewScrollListener != null) {
                    viewScrollListener.onScrolled(scrollView, l, t, oldl, oldt);
                }
            }

            @Override
            public void onScrollBottom() {
                trackEvent("滑到最底部");
            }

            @Override
            public void onScrollTop() {
            }
        });

        phoneticText.setOnClickListener(this);
        explainFullButton.setOnClickListener(this);
        addVocabButton.setOnClickListener(this);
        readingButton.setOnClickListener(this);
        mouthButton.setOnClickListener(this);

        // The inflated layout fills this view; its own root layout params are dropped because it
        // was inflated with no parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    /**
     * Maps a pixel offset onto an alpha between 0 and 1 that reaches full opacity at 180: an
     * offset of 90 gives 0.5, and anything above 180 is clamped to 1. Negative input is not
     * clamped.
     */
    private void setCenterBgAlpha(int alpha) {
        if (centerBg == null)
            return;

        int maxAlpha = 180;
        if (alpha > maxAlpha) {
            centerBg.setAlpha(1f);
        } else {
            centerBg.setAlpha(alpha / (float) maxAlpha);
        }
    }

    /**
     * wordData must not be null, because its name is read at once. It is stored before
     * updatePhonetic runs, since that method returns early when no word is set. Each section is
     * reset from the new data, which lets one view be reused for several words.
     */
    public void setWordData(WordTable wordData, String source) {
        this.wordData = wordData;
        this.searchSource = source;

        nameText.setText(wordData.name);
        updatePhonetic(wordVideoEnabled);
        setSentence(wordData);
        setTranslations(wordData, explainView, exchangeText);
        setExplainVideo(wordData.videoExplain);

        moreInfoView.setWordData(wordData);
        moreInfoView.setmSource(source);

        // The vocabulary button needs a word id and one of three sources (study, practice or
        // vocabulary book). Its selected state mirrors isVocab, and the click itself goes to
        // vocabListener.
        if (!TextUtils.isEmpty(wordData.word_id) && ("学习".equals(searchSource) || "练习".equals(searchSource) || "生词本".equals(searchSource))) {
            addVocabButton.setVisibility(VISIBLE);
            if (wordData.isVocab) {
                addVocabButton.setSelected(true);
            } else {
                addVocabButton.setSelected(false);
            }
        } else {
            addVocabButton.setVisibility(GONE);
        }

        // Each button is shown only when the word has the matching video.
        if (TextUtils.isEmpty(wordData.getENVideo())) {
            readingButton.setVisibility(GONE);
        } else {
            readingButton.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(wordData.head_videourl)) {
            mouthButton.setVisibility(GONE);
        } else {
            mouthButton.setVisibility(VISIBLE);
        }

        // Runs last, after every other section has been set, so the promotion state reflects the
        // current preferences and user.
        updatePromotion();
    }

    public void refreshData() {
        updatePromotion();
    }

    /**
     * The button is hidden only when a promotion text is stored and the current user is a VIP; in
     * every other case it is shown with the stored text, even when that text is empty. The click
     * listener is replaced on each call.
     */
    private void updatePromotion() {
        String promoteConfig = (String) PreferenceUtil.get(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", "");
        if (!TextUtils.isEmpty(promoteConfig) && ForeignersApp.currentUser != null && ForeignersApp.currentUser.vip) {
            promotionButton.setVisibility(GONE);
        } else {
            promotionButton.setVisibility(VISIBLE);
            promotionButton.setText(promoteConfig);
            promotionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A12", "详情页促销");
                    Intent intent = new Intent(context, VipLevelActivity.class);
                    intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "详情页促销");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Chooses the British or American phonetic and formats it as slash-wrapped text followed by a
     * region mark, so a value of abc becomes "/abc/ 英". The phonetic line is hidden when the
     * chosen phonetic is empty.
     */
    private void updatePhonetic(boolean wordVideoEnabled) {
        if (wordData == null)
            return;

        if (wordVideoEnabled) {
            if (!TextUtils.isEmpty(wordData.phonetic_en)) {
                phoneticText.setVisibility(VISIBLE);
                phoneticText.setText("/" + wordData.phonetic_en + "/ " + "英");
            } else {
                phoneticText.setVisibility(GONE);
            }
        } else {
            if (!TextUtils.isEmpty(wordData.phonetic_am)) {
                phoneticText.setVisibility(VISIBLE);
                phoneticText.setText("/" + wordData.phonetic_am + "/ " + "美");
            } else {
                phoneticText.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the first sentence in the list is shown. An empty or null list hides the whole sentence
     * section and blanks its text, audio and id, so no sentence from an earlier word remains.
     */
    private void setSentence(WordTable wordData) {
        ArrayList<Sentence> sentences = wordData.sentences;
        if (sentences != null && sentences.size() > 0) {
            sentenceLayout.setVisibility(VISIBLE);
            Sentence sentence = sentences.get(0);

            String originSentences = sentence.getBody();
            // Non-breaking spaces are turned into plain spaces before the text is both matched and
            // shown.
            originSentences = originSentences.replace("\u00a0", " ");

            StringBuilder stringBuilder = new StringBuilder();
            if (wordData.exchanges != null && wordData.exchanges.size() > 0) {
                for (String exchange : wordData.exchanges) {
                    if (!TextUtils.isEmpty(exchange)) {
                        // Each inflection is read as an optional label, a colon and a form. If
                        // there is no colon, indexOf returns -1 and substring(0) keeps the whole
                        // string, so a label-free entry is used as it stands.
                        int color = exchange.indexOf(":");
                        String word = exchange.substring(color + 1);
                        // Each form is quoted so regex symbols match literally, wrapped in word
                        // boundaries, and followed by an alternation bar; the word name is always
                        // appended last, so the pattern never ends with an empty alternative.
                        String regex = "\\b" + Pattern.quote(word) + "\\b|";

                        stringBuilder.append(regex);
                    }
                }
            }

            // Given inflections past:went and done and the name go, the pattern is went, done or
            // go as whole words. A null name becomes the literal text "null".
            String regex = stringBuilder.append("\\b" + Pattern.quote(String.valueOf(wordData.name)) + "\\b").toString();

            Pattern compile = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compile.matcher(originSentences);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originSentences);
            // find() runs once, so only the first case-insensitive match is made bold and
            // coloured. In "We went to go home", that is "went" at 3 to 7.
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sentence_key_word_color)),
                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (TextUtils.isEmpty(sentence.audiourl)) {
                sentenceAudioView.setmAudioPath("");
            } else {
                sentenceAudioView.setmAudioPath(sentence.audiourl);
            }
            sentenceEnglish.setText(spannableStringBuilder);
            sentenceEnglish.setSentenceId(sentence.sid);
            sentenceEnglish.setTrans(sentence.trans);
            sentenceChinese.setText(sentence.getInterpret());

            if (TextUtils.isEmpty(sentence.getSentenceVideo())) {
                imageItemLayout.setVisibility(GONE);
            } else {
                imageItemLayout.setVisibility(VISIBLE);
                // The video is set to loop and given a start position of 10 before its path and
                // thumbnail are loaded.
                sentenceVideo.setPlayPosition(10);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideoPath(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            }
        } else {
            imageItemLayout.setVisibility(GONE);
            sentenceAudioView.setmAudioPath("");
            sentenceLayout.setVisibility(GONE);
            sentenceEnglish.setText(" ");
            sentenceEnglish.setSentenceId("");
            sentenceEnglish.setTrans(null);
            sentenceChinese.setText(" ");
        }
    }

    /**
     * Inflections are trimmed, have their colons replaced with spaces and are joined with
     * newlines; for example, past:went becomes "past went". A separator is added for every index
     * except the last, so an empty last entry leaves a trailing newline. Translations, full
     * translations and 0 go to the explain view as they are.
     */
    private void setTranslations(WordTable wordData, WordExplainViewOld explainView, TextView exchangeText) {
        explainView.setTranslations(wordData.translations, wordData.fullTranslations, 0);

        StringBuilder sb = new StringBuilder();
        if (wordData.exchanges != null && wordData.exchanges.size() > 0) {
            for (int i = 0; i < wordData.exchanges.size(); i++) {
                String exchange = wordData.exchanges.get(i);
                if (!TextUtils.isEmpty(exchange)) {
                    exchange = exchange.trim().replaceAll(":", " ");
                    sb.append(exchange);
                    if (i < wordData.exchanges.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
        }

        highlightText(exchangeText, sb.toString());
        // highlightText may make the inflection text visible, but it starts collapsed here. The
        // expand button appears only when there is text for it to reveal.
        exchangeText.setVisibility(GONE);
        if (TextUtils.isEmpty(exchangeText.getText())) {
            explainFullButton.setVisibility(GONE);
        } else {
            explainFullButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Every run of ASCII letters is made italic and light grey, so in "past went" the spans are 0
     * to 4 and 5 to 9, while non-Latin text keeps its default style. Empty input clears the view
     * and hides it.
     */
    private void highlightText(TextView textView, String source) {
        if (!TextUtils.isEmpty(source)) {
            textView.setVisibility(VISIBLE);
            String regex = "[a-zA-Z]+";
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(source);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eeeeee")), start, end, Spanned
                        .SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText("");
            textView.setVisibility(GONE);
        }
    }

    /**
     * The section and its click listener are set up only when there is non-empty explanation
     * content; otherwise the section is hidden.
     */
    public void setExplainVideo(WordVideoExplain wordVideoExplain) {
        if (wordVideoExplain == null || TextUtils.isEmpty(wordVideoExplain.getExplain_content())) {
            explainVideoLayout.setVisibility(GONE);
        } else {
            explainVideoContent.setText(wordVideoExplain.getExplain_content());
            explainVideoLayout.setVisibility(VISIBLE);
            explainVideoLayout.setOnClickListener(this);
        }
    }

    public void stopVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.stopPlay();
        }
    }

    public void stopAudio() {
        if (sentenceAudioView != null) {
            sentenceAudioView.stopAudio();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case handles a view whose listener was set to this view in init or setExplainVideo.
        switch (view.getId()) {
            case R.id.phonetic:
                trackEvent("音标旁的喇叭");
                if (videoPlayListener != null) {
                    videoPlayListener.onPlay();
                }
                break;
            case R.id.explain_full:
                // isShown also takes the visibility of ancestor views into account. Expanding
                // reveals the inflections only when there is text, then hides the expand button
                // itself, so the inflections cannot be collapsed again from here.
                if (exchangeText.isShown()) {
                    exchangeText.setVisibility(GONE);
                } else {
                    if (!TextUtils.isEmpty(exchangeText.getText())) {
                        exchangeText.setVisibility(VISIBLE);
                    }
                    explainFullButton.setVisibility(GONE);

                    MobclickAgent.onEvent(ForeignersApp.appContext, "E05_A06");
                }
                break;
            case R.id.add_vocab:
                if (vocabListener != null) {
                    vocabListener.onVocabClick(view);
                }
                break;
            case R.id.reading:
                if (wordData != null) {
                    trackEvent("右侧跟读");
                    Intent intent = new Intent(context, ReadingActivity.class);
                    intent.putExtra("READING_TYPE", ReadingType.WORD);
                    List<WordTable> wordTableList = new ArrayList<WordTable>();
                    wordTableList.add(wordData);
                    // The word list is handed over through a static field that is set before the
                    // activity starts, rather than as an intent extra.
                    ReadingExtras.sharedWordList = wordTableList;
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A01", "单词详情页底部");
                    context.startActivity(intent);
                }
                break;
            case R.id.mouth:
                // The stored-URL check repeats the rule setWordData uses to show this button.
                if (wordData != null && !TextUtils.isEmpty(wordData.head_videourl)) {
                    trackEvent("右侧看大头");

                    MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A03", "单词详情页");
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", wordData);
                    intent.putExtra("word_video_type_key", WordVideoType.mouth);
                    context.startActivity(intent);
                }
                break;
            case R.id.explain_video_layout:
                if (wordData != null && wordData.videoExplain != null) {
                    trackEvent("页面中彩蛋");

                    // The host listener is told about the click before the explanation activity
                    // starts with the whole word as an extra.
                    if (explainVideoListener != null) {
                        explainVideoListener.onExplainVideoClick();
                    }
                    Intent intent = new Intent(context, WordExplainVideoActivity.class);
                    intent.putExtra("word_key", wordData);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Picks the analytics event id from the search source: search and study each have their own
     * id, the study and review processes log nothing, and any other source, including empty or
     * null, falls back to a general id.
     */
    private void trackEvent(String from) {
        if ("搜索".equals(searchSource)) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A12", from);
        } else if ("学习".equals(searchSource)) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A14", from);
        } else if ("学习过程".equals(searchSource) || "复习过程".equals(searchSource)) {
            // 学习、复习过程中不统计
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A17", from);
        }
    }

    /**
     * Scrolls to an absolute vertical offset rather than by a relative amount; the resulting
     * scroll callback updates the background alpha as usual.
     */
    public void setScrollViewPosition(int move) {
        scrollView.scrollTo(0, move);
    }
}
