/*
 * A word-detail panel: it inflates a layout into this RelativeLayout, fills it from a WordTable,
 * and sends taps to callbacks, activities, dialogs and analytics events. The constructors inflate
 * the layout and wire the listeners. bindWord then stores the word, source and style and drives
 * the phonetics, the first example sentence with its optional looping video, the grade
 * translation, the more-info section and the promotion button. Word audio playback goes to
 * VideoPlayListener, vocabulary taps go to VocabListener, and scroll changes are forwarded with
 * the height stored by setTopViewHeight. The shared source field picks the analytics event id for
 * each tracked tap.
 */
package com.zaldarel.foreigners.module.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.GradeLevelMap;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.module.more.InviteFriendActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.LifelongVipDialog;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.ReportErrorDialog;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.WordExplainViewOld;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordDialogViewNew extends RelativeLayout implements View.OnClickListener {

    /**
     * Inflated from dialog_word_new and added to this layout at full size. Every view field below
     * is looked up inside it.
     */
    private View rootView;

    private Context context;

    /**
     * Created on the first report tap and reused after that, so repeated taps work with a single
     * dialog instance.
     */
    private ReportErrorDialog reportErrorDialog;

    /**
     * Created on the first expand and reused on later ones. Its update listeners are cleared
     * before each reuse.
     */
    private ValueAnimator sizeAnimator;
    /**
     * The final scale factor for expandView. For example, on a 1080px-wide screen at density 3 it
     * is 756 / 432 = 1.75.
     */
    private float scaleRatio;

    private ObservableScrollView scrollView;
    private View topPlace;
    private TextView name;
    private LinearLayout phoneticLayout;
    private TextView phonetic, phoneticEn;
    private ImageView addVocab;
    private ImageView mouth;

    private RoundRectLayout sentenceImageLayout;
    private MultiSampleVideo sentenceVideo;
    private View simpleTranslateBg;
    private TextView simpleTranslate;
    private ImageView simpleTranslateAudio;
    private View showDetail;
    private View showDetailBtn;
    private LinearLayout topSentenceContent;
    private SentenceAudioView topSentenceAudio;
    private SelectableTextView topSentenceEnglish;
    private TextView topSentenceChinese;
    private WordExplainViewOld explainView;
    private WordMoreInfoViewNew moreInfoLayout;
    private TextView reportError;
    private TextView salesPromotionBtn;

    /**
     * The pixel height of the blank top area, passed along with every forwarded scroll event.
     */
    private int topViewHeight;

    private VideoPlayListener videoPlayListener;
    private VocabListener vocabListener;
    private StyleChangeListener styleChangeListener;
    private OnScrollChangedListener viewScrollListener;

    /**
     * Null until bindWord runs. Click handlers and playTranslationAudio check it before using it.
     */
    private WordTable word;

    private WordDetailStyle style;
    /**
     * The label given to bindWord. It chooses the analytics event id and is also passed as page
     * info for sentence reporting and audio.
     */
    private String source;

    /**
     * Every constructor delegates to initViews, so inflation is the same whether the view is built
     * in code or from XML.
     */
    public WordDialogViewNew(Context context) {
        super(context);
        initViews(context);
    }

    public WordDialogViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WordDialogViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout and finds the child views. It also makes the English sentence selectable
     * and pairs it with its audio view, then registers the scroll and click listeners. The
     * inflated root is added last.
     */
    public void initViews(Context context) {
        this.context = context;

        // ratio that scales the 144dp sentence image up to 70% of the screen width
        scaleRatio = (float) (ScreenUtil.getScreenWidth(context) * 0.70) / DensityUtil.dp2px(context, 144);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_word_new, null);
        scrollView = rootView.findViewById(R.id.scroll_view);
        topPlace = rootView.findViewById(R.id.top_place);
        name = rootView.findViewById(R.id.name);
        phoneticLayout = rootView.findViewById(R.id.phonetic_layout);
        phonetic = rootView.findViewById(R.id.phonetic);
        phoneticEn = rootView.findViewById(R.id.phonetic_en);
        addVocab = rootView.findViewById(R.id.add_vocab);
        mouth = rootView.findViewById(R.id.mouth);

        sentenceImageLayout = rootView.findViewById(R.id.word_sentence_image_layout);
        sentenceImageLayout.setCornerRadius(DensityUtil.dp2px(context, 4.0f));
        sentenceVideo = rootView.findViewById(R.id.word_sentence_image);
        simpleTranslateBg = rootView.findViewById(R.id.simple_translate_bg);
        simpleTranslate = rootView.findViewById(R.id.simple_translate);
        simpleTranslateAudio = rootView.findViewById(R.id.simple_translate_audio);
        showDetail = rootView.findViewById(R.id.show_detail);
        showDetailBtn = rootView.findViewById(R.id.show_detail_btn);

        topSentenceContent = rootView.findViewById(R.id.top_sentence_content_layout);
        topSentenceAudio = rootView.findViewById(R.id.top_sentence_audio_view);
        topSentenceAudio.registerBus();
        topSentenceChinese = rootView.findViewById(R.id.top_sentence_chinese);
        topSentenceEnglish = rootView.findViewById(R.id.top_sentence_english);
        topSentenceEnglish.setSelectTextBackColorRes(R.color.select_word_bg);
        topSentenceEnglish.initSelection();
        topSentenceAudio.setmSelectableTextView(topSentenceEnglish);

        explainView = rootView.findViewById(R.id.explain_view);
        moreInfoLayout = rootView.findViewById(R.id.more_info_layout);
        reportError = rootView.findViewById(R.id.report_error);
        salesPromotionBtn = rootView.findViewById(R.id.sales_promotion_btn);

        // On each scroll change the event is forwarded with topViewHeight, and the more-info
        // section is asked to pause its offscreen videos. Reaching the bottom logs an event.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {
                trackEvent("滑到最底部");
            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (viewScrollListener != null) {
                    viewScrollListener.onScrollChanged(scrollView, x, y, oldx, oldy, topViewHeight);
                }
                moreInfoLayout.pauseOffscreenVideos();
            }
        });

        topPlace.setOnClickListener(this);
        phonetic.setOnClickListener(this);
        phoneticEn.setOnClickListener(this);
        addVocab.setOnClickListener(this);
        mouth.setOnClickListener(this);
        reportError.setOnClickListener(this);
        showDetail.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        addView(rootView, layoutParams);
    }

    /**
     * Pauses the first sentence of the more-info section. Nothing happens if that view was not
     * found in the layout.
     */
    public void resetMoreInfo() {
        if (moreInfoLayout != null) {
            moreInfoLayout.pauseFirstSentence();
        }
    }

    /**
     * Plays word.getZhTrans() through an AudioPlayer. The animated speaker icon appears only once
     * the player reports a duration and is hidden on completion, stop or error, so it follows real
     * playback. Nothing happens before bindWord has set a word.
     */
    public void playTranslationAudio() {
        if (word != null) {
            AudioPlayer.obtain(new AudioPlayer.PlayerCallback() {
                @Override
                public void onDuration(long duration) {
                    showSimpleAudioIcon();
                }

                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onRepeat(int currentRepeatCount) {

                }

                @Override
                public void onComplete() {
                    hideSimpleAudioIcon();
                }

                @Override
                public void onStop() {
                    hideSimpleAudioIcon();
                }

                @Override
                public void onError() {
                    hideSimpleAudioIcon();
                }
            }).prepareSource(word.getZhTrans(), 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Each listener call is skipped when no listener is set. The add_vocab tap is the only
        // branch that never logs an event here.
        switch (v.getId()) {
            case R.id.top_place:
                trackEvent("播放读音_空白区域");
                if (videoPlayListener != null) {
                    videoPlayListener.onPlay();
                }
                break;
            // The boolean matches the listener's english parameter: phonetic passes false and
            // phonetic_en passes true.
            case R.id.phonetic:
                trackEvent("音标旁的喇叭_美音");
                if (videoPlayListener != null) {
                    videoPlayListener.playPhonetic(false);
                }
                break;
            case R.id.phonetic_en:
                trackEvent("音标旁的喇叭_英音");
                if (videoPlayListener != null) {
                    videoPlayListener.playPhonetic(true);
                }
                break;
            // Opens the mouth video only when the word has a head_videourl. bindWord also hides
            // this button when that URL is empty.
            case R.id.mouth:
                if (word != null && !TextUtils.isEmpty(word.head_videourl)) {
                    trackEvent("看口型_单词右侧");
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", word);
                    intent.putExtra("word_video_type_key", WordVideoType.mouth);
                    context.startActivity(intent);
                }
                break;
            case R.id.add_vocab:
                if (vocabListener != null) {
                    vocabListener.onVocabClick(v);
                }
                break;
            // On the first tap, the sentence text is still GONE. The tap expands the image, hides
            // the speaker icon and the detail button, shows the sentence and plays its audio.
            // Later taps only run expandView again, which returns at once because the width is
            // already past 144dp.
            case R.id.show_detail:
                if (word != null) {
                    trackEvent("例句图片查看大图");
                    trackProfessionEvent();
                    expandView(sentenceImageLayout);
                    if (topSentenceContent != null && topSentenceContent.getVisibility() == View.GONE) {
                        hideSimpleAudioIcon();
                        showDetailBtn.setVisibility(View.GONE);
                        topSentenceContent.setVisibility(View.VISIBLE);
                        topSentenceAudio.performPlayClick();
                    }
                }
                break;
            // The event is logged even when there is no word id. The dialog is shown only if it is
            // not already showing.
            case R.id.report_error:
                trackEvent("单词报错");
                if (word != null && !TextUtils.isEmpty(word.word_id)) {
                    if (reportErrorDialog == null) {
                        reportErrorDialog = new ReportErrorDialog(context, R.style.common_dialog_style);
                    }
                    if (!reportErrorDialog.isShowing()) {
                        reportErrorDialog.setQuestionId(word.word_id)
                                .show();
                    }
                }

                break;
        }
    }

    /**
     * Both word and style must be non-null, because their fields are read directly. The fields are
     * stored first because bindPhonetics reads this.word and setSentenceVideo reads source.
     */
    public void bindWord(final WordTable word, String source, WordDetailStyle style) {
        this.style = style;
        this.word = word;
        this.source = source;
        //设置显示数据
        name.setVisibility(GONE);
        name.setText(word.name + " ");
        name.setVisibility(VISIBLE);

        WordDetailStyle.WordInfoStyle wordInfoStyle = style.mWordInfoStyle;
        // Only the ERROR info style changes the word color. Every other style uses #360354, the
        // same color setSentenceVideo gives to strong text.
        if (wordInfoStyle == WordDetailStyle.WordInfoStyle.ERROR) {
            name.setTextColor(context.getResources().getColor(R.color.learn_word_error_color));
        } else {
            name.setTextColor(Color.parseColor("#360354"));
        }

        bindPhonetics();
        setSentenceVideo(word);
        bindGradeTranslation(word, explainView);
        moreInfoLayout.setmSource(source);
        moreInfoLayout.setWordData(word);
        WordDetailStyle.BottomViewStyle bottomStyle = style.mBottomViewStyle;
        // The vocabulary and mouth buttons appear for every bottom style except NORMAL. The
        // vocabulary button's selected state follows word.isVocab. The mouth button appears only
        // when a head video URL exists.
        if (bottomStyle != WordDetailStyle.BottomViewStyle.NORMAL) {
            addVocab.setVisibility(VISIBLE);
            if (word.isVocab) {
                addVocab.setSelected(true);
            } else {
                addVocab.setSelected(false);
            }
            if (TextUtils.isEmpty(word.head_videourl)) {
                mouth.setVisibility(View.GONE);
            } else {
                mouth.setVisibility(VISIBLE);
            }
        } else {
            addVocab.setVisibility(View.GONE);
            mouth.setVisibility(View.GONE);
        }

        // Runs on each bind, so preference changes made since the last bind are picked up.
        updatePromoteButton();
    }

    /**
     * Italicizes each run of ASCII letters, whatever the method name says. For example, "n. 苹果
     * apple" gets "n" and "apple" in italics. Null or empty text clears and hides the view.
     */
    private void setBoldEnglishText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            String regEx = "[a-zA-Z]+"; //判断英文字母
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(text);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText("");
            textView.setVisibility(GONE);
        }
    }

    /**
     * Passes null as the first argument, followed by the word's grade translation and its string
     * length.
     */
    private void bindGradeTranslation(final WordTable word, WordExplainViewOld explainView) {
        explainView.setTranslations(null, word.getGradeTranslation(), word.getGradeTranslationStrLength());
    }

    /**
     * Each phonetic view is hidden when its field is empty. The layout orientation changes only
     * when a British phonetic exists. A name longer than 15 characters that contains a space
     * stacks vertically: "take into account" has 17 characters, so it goes vertical, while "apple"
     * stays horizontal. Otherwise the earlier orientation is kept.
     */
    private void bindPhonetics() {
        if (word == null) {
            return;
        }
        if (!TextUtils.isEmpty(word.phonetic_en)) {
            phoneticEn.setVisibility(VISIBLE);
            phoneticEn.setText("/ " + word.phonetic_en + " / 英");

            if (word.name.length() > 15 && word.name.contains(" ")) {
                phoneticLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                phoneticLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

        } else {
            phoneticEn.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(word.phonetic_am)) {
            phonetic.setVisibility(VISIBLE);
            phonetic.setText("/ " + word.phonetic_am + " / 美");
        } else {
            phonetic.setVisibility(GONE);
        }

    }

    /**
     * Smoothly scrolls vertically to y, keeping the horizontal offset at 0.
     */
    public void setScrollViewPosition(int y) {
        scrollView.smoothScrollTo(0, y);
    }

    public void setStyleChangeListener(StyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
    }

    /**
     * The top area must sit in a ConstraintLayout, because its params are cast to that type. The
     * stored height is also reported with every scroll event.
     */
    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        params.height = this.topViewHeight;
        topPlace.setLayoutParams(params);
    }

    public void setmVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    public void setmViewScrollListener(OnScrollChangedListener viewScrollListener) {
        this.viewScrollListener = viewScrollListener;
    }

    public void setmVocabListener(VocabListener vocabListener) {
        this.vocabListener = vocabListener;
    }

    /**
     * Uses only the first sentence. The sentence content is hidden on every bind, so a sentence
     * revealed earlier collapses until the detail tap opens it again.
     */
    private void setSentenceVideo(WordTable word) {
        topSentenceContent.setVisibility(GONE);
        simpleTranslate.setText(word.getSimpleTranslationsStr(false, false, "；"));
        ArrayList<Sentence> sentences = word.sentences;
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = sentences.get(0);
            // When new_body is present it is treated as HTML. Non-breaking spaces become plain
            // spaces, strong text is colored #360354, and underlined text is turned into bold text
            // colored #ffa440. Font tags close before their strong tags so the nesting stays
            // balanced for Html.fromHtml.
            if (!TextUtils.isEmpty(sentence.getNew_body())) {
                String body = sentence.getNew_body();
                body = body.replaceAll("\u00A0", " ");
                body = body.replaceAll("<strong>", "<strong><font color=\"#360354\">");
                body = body.replaceAll("</strong>", "</font></strong>");
                body = body.replaceAll("<u>", "<strong><font color=\"#ffa440\">");
                body = body.replaceAll("</u>", "</font></strong>");
                topSentenceEnglish.setText(Html.fromHtml(body));
            } else {
                // With no new_body, the plain body is searched case-insensitively for any
                // inflected form or the word itself. Only the first match is colored and bolded.
                // For example, with word "go", exchanges ["p:went"] and body "She went home and
                // will go", the pattern is \b\Qwent\E\b|\b\Qgo\E\b. Characters 4 to 8 ("went") are
                // styled and the later "go" is not.
                String body = sentence.getBody();
                body = body.replaceAll("\u00A0", " ");
                StringBuilder stringBuilder = new StringBuilder();
                if (word.exchanges != null && word.exchanges.size() > 0) {
                    for (String exchange : word.exchanges) {
                        if (!TextUtils.isEmpty(exchange)) {
                            // Only the text after the first ':' is used. With no ':', indexOf
                            // gives -1, so the whole entry is used. Each form is matched literally,
                            // with word boundaries and a trailing '|'; for example, "p:went" adds \b\Qwent\E\b|.
                            stringBuilder.append("\\b" + Pattern.quote(exchange.substring((exchange.indexOf(":") + 1))) + "\\b|");
                        }
                    }
                }
                // The word itself comes last, so the pattern never ends with a dangling '|'. When
                // there are no exchanges, the pattern is just the literally quoted name between \b.
                stringBuilder.append("\\b" + Pattern.quote(word.name) + "\\b");
                Pattern pattern = Pattern.compile(stringBuilder.toString(), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(body);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(body);
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.sentence_key_word_color)),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    spannableString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
                topSentenceEnglish.setText(spannableString);
            }
            // The sentence id, its trans and the report params tagged with source go to the
            // selectable text, which is then used for sentence reporting.
            topSentenceEnglish.setSentenceId(sentence.sid);
            topSentenceEnglish.setTrans(sentence.trans);
            topSentenceEnglish.setReportParams(source, "走心例句_上");
            topSentenceChinese.setText(sentence.getInterpret());
            // Without an audio URL, the audio view gets an empty path and id. Otherwise it gets
            // the URL, the id and the page info.
            if (TextUtils.isEmpty(sentence.audiourl)) {
                topSentenceAudio.setmAudioPath("");
                topSentenceAudio.setSentenceId("");
            } else {
                topSentenceAudio.setmAudioPath(sentence.audiourl);
                topSentenceAudio.setSentenceId(sentence.sid);
                topSentenceAudio.setPageInfo(source, "走心例句_上");
            }
            // When the sentence has a video, the frame is reset to 144x108dp on every bind. This
            // undoes any earlier expansion and lets expandView's width check pass again on the
            // next detail tap.
            if (!sentence.had_video) {
                sentenceImageLayout.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sentenceImageLayout.getLayoutParams();
                params.width = DensityUtil.dp2px(context, 144);
                params.height = DensityUtil.dp2px(context, 108);
                sentenceImageLayout.setLayoutParams(params);
                sentenceImageLayout.setVisibility(VISIBLE);
                showDetailBtn.setVisibility(VISIBLE);
                sentenceVideo.setPlayPosition(10);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideoSource(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            }
        } else {
            // With no sentences, the image is hidden and the sentence views get placeholder text,
            // an empty id and a null trans.
            sentenceImageLayout.setVisibility(GONE);
            topSentenceEnglish.setText(" ");
            topSentenceEnglish.setSentenceId("");
            topSentenceEnglish.setTrans(null);
            topSentenceChinese.setText(" ");
        }
    }

    /**
     * Uses the view's current size as the base, captured once per call, so each frame multiplies
     * the original size rather than the last frame's size. The factor runs linearly from 1 to
     * scaleRatio over 300ms. For example, a ratio of 1.75 grows 144x108dp to 252x189dp. A width
     * already over 144dp means the view is expanded, so the method returns.
     */
    private void expandView(final View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        final int height = params.height;
        final int width = params.width;
        if (width > DensityUtil.dp2px(context, 144)) {
            return;
        }
        // When the animator is reused, the old listeners are removed so that a listener from an
        // earlier call, which holds its own base size, cannot keep resizing the view.
        if (sizeAnimator == null) {
            sizeAnimator = new ValueAnimator();
            sizeAnimator.setFloatValues(1f, scaleRatio);
            sizeAnimator.setDuration(300);
            sizeAnimator.setInterpolator(new LinearInterpolator());
            sizeAnimator.setEvaluator(null);
        } else {
            sizeAnimator.removeAllUpdateListeners();
        }

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = (int) (height * animationValue);
                layoutParams.width = (int) (width * animationValue);
                view.setLayoutParams(layoutParams);
            }
        };
        sizeAnimator.setTarget(null);
        sizeAnimator.addUpdateListener(updateListener);
        sizeAnimator.start();
    }

    /**
     * Places the view 27dp lower, then animates it up to 0 over 400ms. slideDown reverses this
     * over 300ms.
     */
    private void slideUp(final View view) {
        view.setTranslationY(DensityUtil.dp2px(context, 27));
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", DensityUtil.dp2px(context, 27), 0);
        animator.setDuration(400);
        animator.start();
    }

    private void slideDown(final View view) {
        view.setTranslationY(0);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, DensityUtil.dp2px(context, 27));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The icon's background must be an AnimationDrawable, because it is cast to one. The player
     * calls this once it reports a duration.
     */
    public void showSimpleAudioIcon() {
        slideUp(simpleTranslateBg);
        simpleTranslateAudio.setVisibility(VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) simpleTranslateAudio.getBackground();
        anim.start();
    }

    /**
     * Stops the frame animation, hides the icon and slides the translation background back down.
     * Called when playback ends and when the sentence detail opens.
     */
    private void hideSimpleAudioIcon() {
        AnimationDrawable anim = (AnimationDrawable) simpleTranslateAudio.getBackground();
        anim.stop();
        simpleTranslateAudio.setVisibility(GONE);
        slideDown(simpleTranslateBg);
    }

    /**
     * Pauses the sentence video. Nothing happens if the video view is null.
     */
    public void pauseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pauseVideo();
        }
    }

    /**
     * Asks the more-info section to refresh its free states. Nothing happens if that section was
     * not found.
     */
    public void releaseMoreInfo() {
        if (moreInfoLayout != null) {
            moreInfoLayout.refreshFreeStates();
        }
    }

    /**
     * The button shows the stored HOME_PROMOTE_CONFIG text when that text is non-empty and there
     * is no current user or the user's vip_type is not 3. The click listener is replaced on each
     * bind.
     */
    private void updatePromoteButton() {
        String promoteConfig = (String) PreferenceUtil.get(ForeignersApp.appContext, "HOME_PROMOTE_CONFIG", "");
        if (!TextUtils.isEmpty(promoteConfig) && (ForeignersApp.currentUser == null || ForeignersApp.currentUser.vip_type != 3)) {
            salesPromotionBtn.setVisibility(VISIBLE);
            salesPromotionBtn.setText(promoteConfig);
            salesPromotionBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("底部促销链接");
                    // The user's jump_type is used first. The stored HOME_PROMOTE_JUMP_TYPE is the
                    // fallback when that value is 0 or there is no user. Type 2 opens the invite
                    // screen and 3 the lifelong VIP dialog. Any other value, including 0, opens
                    // the VIP level screen with a from key and a bottom-to-up transition.
                    int jump_type = ForeignersApp.currentUser != null ? ForeignersApp.currentUser.jump_type : 0;
                    if (jump_type == 0) {
                        jump_type = (int) PreferenceUtil.get(ForeignersApp.appContext, "HOME_PROMOTE_JUMP_TYPE", 0);
                    }
                    if (jump_type == 2) {
                        Intent intent = new Intent(context, InviteFriendActivity.class);
                        context.startActivity(intent);
                    } else if (jump_type == 3) {
                        LifelongVipDialog.show(context, "");
                    } else {
                        Intent intent = new Intent(context, VipLevelActivity.class);
                        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "单词详情_促销");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                    }
                }
            });
        } else {
            salesPromotionBtn.setVisibility(GONE);
        }
    }

    /**
     * Maps source to one of three event ids. The string literal is on the left of equals, so a
     * null or unknown source falls through to E18_A03.
     */
    private void trackEvent(String label) {
        if ("搜索".equals(source)) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A02", label);
        } else if ("学习".equals(source) || "复习".equals(source)) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A01", label);
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A03", label);
        }
    }

    /**
     * Logs only when source equals the first of the two labels that trackEvent maps to E18_A01.
     * The label comes from GradeLevelMap by the user's profession and is empty when there is no
     * user.
     */
    private void trackProfessionEvent() {
        if ("学习".equals(source)) {
            String professionLabel = "";
            if (ForeignersApp.currentUser != null) {
                professionLabel = GradeLevelMap.gradeLabels.get(ForeignersApp.currentUser.profession);
            }
            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A03", professionLabel);
        }
    }

    /**
     * onPlay handles the blank top area tap. playPhonetic receives true for the British phonetic
     * view and false for the other.
     */
    public interface VideoPlayListener {
        void onPlay();

        void playPhonetic(boolean english);
    }

    /**
     * Receives the tapped add_vocab view. bindWord only sets its selected state from word.isVocab.
     */
    public interface VocabListener {
        void onVocabClick(View v);
    }

    public interface StyleChangeListener {
        void onStyleChanged(boolean isExplain);
    }

    /**
     * Carries the ScrollView's current and previous offsets, plus topHeight, which is the value
     * last passed to setTopViewHeight.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int topHeight);
    }

    public interface ActionListener{
        void onAction();
    }
}
