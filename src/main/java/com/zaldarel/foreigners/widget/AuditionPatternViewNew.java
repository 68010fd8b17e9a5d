/*
 * Shows one word for a listening self-check: the word with its phonetic and audio, an optional
 * etyma breakdown, a hidden answer area with part of speech, meaning and an example sentence with
 * video, and a short mnemonic. The host calls showWord to refill this reused view for each word,
 * hideWordLayout and then showWordLayout to slide the word area in from the right, and
 * setSelectEnable to open the two answer buttons, which showWord leaves unclickable. Tapping
 * either answer button disables both and plays a press animation. When it ends, the word is
 * recolored, the button is marked selected, sentence audio stops and the registered
 * AuditionActionListener is told. Tapping the tip view opens the answer area through showAnswer,
 * and tapping the word switches between the name row and the etyma view with a shared
 * shrink-and-lift animation.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PartOfSpeechMaps;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 听写模式，正式组件
 */

public class AuditionPatternViewNew extends RelativeLayout {

    //单词区域滑入的距离
    private int slideDistance;

    //根节点
    private View rootView;
    //顶部用于上进的容器
    private View topPlace;

    /**
     * Kept from the constructor for inflating, reading resources, converting dp and starting the
     * mnemonic video screen.
     */
    private Context context;

    //单词容器
    private RelativeLayout wordLayout;
    /**
     * Shown in place of wordNameLayout while the etyma breakdown is open; showWord and the two tap
     * handlers keep exactly one of the two visible.
     */
    private LinearLayout wordEtymaLayout;
    private LearnEtymaView wordEtyma;

    private LinearLayout wordNameLayout;
    /**
     * Visible only when the current word has etyma data, and the word name tap checks it before
     * opening the etyma view; INVISIBLE rather than GONE keeps its space in the row.
     */
    private ImageView wordInfoEtymaIcon;
    private StrokeGradientTextView wordName;

    /**
     * Tapping this row replays the word sound through wordAudio.triggerClick.
     */
    private LinearLayout wordAudioLayout;
    private StrokeGradientTextView wordPhonetic;
    private WordAudioView wordAudio;

    //记得与不太熟
    private LinearLayout notRemember;
    private LinearLayout remember;

    //查看详情
    private LinearLayout tipView;

    //整个单词的解释区域
    private LinearLayout wordMoreInfoLayout;
    private StrokeGradientTextView wordExplainPart;
    private StrokeGradientTextView wordExplainMean;

    /**
     * Hidden when the word has no sentences; setSentence fills it from the first sentence only.
     */
    private LinearLayout sentenceLayout;
    private SentenceAudioView sentenceAudio;
    private SelectableTextView sentenceEnglish;
    private TextView sentenceChinese;
    private MultiSampleVideo sentenceVideo;

    //助记
    private LinearLayout assistLayout;
    /**
     * Its tag holds the WordTable only while a cartoon mnemonic video exists, and that tag is what
     * lets a tap open the video.
     */
    private TextView shortAssist;

    /**
     * May be null; every call on it is guarded.
     */
    private AuditionActionListener auditionListener;

    /**
     * onNotRemember and onRemember fire only after the press animation ends, while onShowAnswer
     * fires right after the answer area opens.
     */
    public interface AuditionActionListener {

        void onNotRemember();

        void onRemember();

        void onShowAnswer();

    }

    /**
     * Logs an analytics event when sentence audio starts; completion needs no action.
     */
    private SentenceAudioView.PlayListener sentenceAudioListener = new SentenceAudioView.PlayListener() {
        @Override
        public void onStart() {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A15", "播放例句");
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * One handler shared by the two answer buttons, the tip view, the word audio row and the
     * mnemonic text, chosen by view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.not_remember:
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "不太熟");
                    SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);
                    // Both buttons are disabled before the 150 ms press animation so a second tap
                    // cannot record another answer; they stay off until the host calls
                    // setSelectEnable(true).
                    notRemember.setClickable(false);
                    remember.setClickable(false);
                    // The outcome is applied only when the press animation ends, so the color
                    // change, selection and callback come after the visible press.
                    playPressAnimation(v, new AnimationCompleteListener() {
                        @Override
                        public void onComplete() {
                            showWrongColor();
                            notRemember.setSelected(true);
                            // Stops any example sentence audio before control passes to the host.
                            sentenceAudio.stopAudio();
                            if (null != auditionListener) {
                                auditionListener.onNotRemember();
                            }
                        }
                    });
                    break;

                case R.id.remember:
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "记得");
                    SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
                    notRemember.setClickable(false);
                    remember.setClickable(false);
                    playPressAnimation(v, new AnimationCompleteListener() {
                        @Override
                        public void onComplete() {
                            // Turns the word green and pulses it, while the not-remember branch
                            // only turns it red.
                            showRightAnimation();
                            remember.setSelected(true);
                            sentenceAudio.stopAudio();
                            if (null != auditionListener) {
                                auditionListener.onRemember();
                            }
                        }
                    });
                    break;

                case R.id.audition_tip_view:
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "查看答案");
                    // Also hides this tip view, so it cannot be tapped again until
                    // showAnswer(false) brings it back.
                    showAnswer(true);
                    if (null != auditionListener) {
                        auditionListener.onShowAnswer();
                    }
                    break;

                case R.id.audition_word_audio_layout:
                    if (wordAudio != null) {
                        // The analytics label depends on whether the answer area is open, which
                        // separates replays before and after the reveal.
                        if (wordMoreInfoLayout.getVisibility() == View.VISIBLE) {
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A15", "播放单词");
                        } else {
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "播放单词");
                        }
                        wordAudio.triggerClick();
                    }
                    break;

                case R.id.audition_short_assist:
                    // setShortAssist sets this tag only when a cartoon video exists and clears it
                    // otherwise, so a mnemonic without a video returns here.
                    WordTable tag = (WordTable) v.getTag();
                    if (tag == null)
                        return;
                    if (TextUtils.isEmpty(tag.getCartoonAssistVideo()))
                        return;
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A15", "播放助记");
                    // Opens the video screen, passing the whole WordTable and the short-assist
                    // type under two string keys.
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", tag);
                    intent.putExtra("word_video_type_key", WordVideoType.short_assist);
                    context.startActivity(intent);
                    break;

                default:

                    break;
            }
        }
    };

    /**
     * Every constructor ends in initView, so the view is built the same way from code or from XML.
     */
    public AuditionPatternViewNew(Context context) {
        super(context);
        initView(context);
    }

    public AuditionPatternViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuditionPatternViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout, sizes the top spacer, looks up each child and wires the listeners;
     * every public method relies on the fields set here.
     */
    private void initView(Context context) {
        this.context = context;
        // Screen width minus 28 dp. For example, a 1080 px screen where 28 dp converts to 84 px
        // gives 996 px. This is both the off-screen offset of the word area and the width the word
        // text must fit.
        slideDistance = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(this.context, 28.0F);

        // Inflated without a parent, so the root gets its layout params when it is added at the
        // end of this method.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_audition_pattern_new, null);

        topPlace = rootView.findViewById(R.id.top_place);
        // The cast assumes top_place sits directly in a RelativeLayout. Its height is three
        // quarters of the screen width less 110 dp: with width 1080 and 110 dp as 330 px, 1080 / 4
        // * 3 - 330 = 480 px, and the integer division comes first.
        LayoutParams params = (LayoutParams) topPlace.getLayoutParams();
        params.height = ScreenUtil.getScreenWidth(this.context) / 4 * 3 - DensityUtil.dpToPx(this.context, 110.0F);
        topPlace.setLayoutParams(params);

        wordLayout = rootView.findViewById(R.id.audition_word_layout);
        wordEtymaLayout = rootView.findViewById(R.id.audition_word_etyma_layout);
        wordEtyma = rootView.findViewById(R.id.audition_word_etyma);
        wordNameLayout = rootView.findViewById(R.id.audition_word_name_layout);
        wordInfoEtymaIcon = rootView.findViewById(R.id.audition_word_info_etyma_icon);
        wordName = rootView.findViewById(R.id.audition_word_name);
        wordAudioLayout = rootView.findViewById(R.id.audition_word_audio_layout);
        wordPhonetic = rootView.findViewById(R.id.audition_word_phonetic);
        wordAudio = rootView.findViewById(R.id.audition_word_audio);
        wordAudio.setAnimationDrawable(R.drawable.audio_play_animation_new);
        notRemember = rootView.findViewById(R.id.not_remember);
        remember = rootView.findViewById(R.id.remember);
        tipView = rootView.findViewById(R.id.audition_tip_view);
        wordMoreInfoLayout = rootView.findViewById(R.id.audition_word_more_info_layout);
        wordExplainPart = rootView.findViewById(R.id.audition_word_explain_part);
        wordExplainMean = rootView.findViewById(R.id.audition_word_explain_mean);
        sentenceLayout = rootView.findViewById(R.id.audition_word_sentence_layout);
        sentenceAudio = rootView.findViewById(R.id.audition_sentence_audio_view);
        sentenceAudio.setAnimationDrawable(R.drawable.audio_play_animation_new);
        sentenceAudio.setmPlayListener(sentenceAudioListener);
        sentenceAudio.registerBus();
        sentenceEnglish = rootView.findViewById(R.id.audition_sentence_english);
        sentenceEnglish.initSelection();
        sentenceEnglish.setEnableSingleSelect(false);
        sentenceChinese = rootView.findViewById(R.id.audition_sentence_chinese);
        sentenceAudio.setmSelectableTextView(sentenceEnglish);
        sentenceVideo = rootView.findViewById(R.id.audition_sentence_image);
        assistLayout = rootView.findViewById(R.id.audition_word_assist_layout);
        shortAssist = rootView.findViewById(R.id.audition_short_assist);

        notRemember.setOnClickListener(clickListener);
        remember.setOnClickListener(clickListener);
        tipView.setOnClickListener(clickListener);
        wordAudioLayout.setOnClickListener(clickListener);
        shortAssist.setOnClickListener(clickListener);

        // Tapping the etyma breakdown closes it. Connections are hidden, then after 300 ms the
        // name row returns and the word grows from 0.6 scale and 50 px up back to normal,
        // reversing the open animation.
        wordEtymaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E19_09", "听音自检");
                wordEtyma.hideConnections();
                wordEtymaLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordEtymaLayout.setVisibility(View.GONE);
                        wordNameLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(wordName, "scaleX", 0.6f, 1.0f);
                        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(wordName, "scaleY", 0.6f, 1.0f);
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(wordName, "translationY", -50f, 0f);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorScaleX, animatorScaleY, translationY);
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.setDuration(250);
                        animatorSet.start();
                    }
                }, 300);
            }
        });

        // Opening the etyma view needs the icon to be visible, meaning the word has etyma data;
        // otherwise the tap does nothing.
        wordNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordInfoEtymaIcon.getVisibility() == View.VISIBLE) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A08");
                    SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
                    ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(wordName, "scaleX", 1f, 0.6f);
                    ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(wordName, "scaleY", 1f, 0.6f);
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(wordName, "translationY", 0f, -50f);
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animatorScaleX, animatorScaleY, translationY);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.setDuration(250);
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the shrink ends, the name row is swapped for the etyma view and
                            // its pending parts are revealed; the word stays shrunk until the
                            // etyma tap or showWord resets its scale.
                            wordEtymaLayout.setVisibility(View.VISIBLE);
                            wordNameLayout.setVisibility(View.GONE);
                            wordEtyma.revealPendingParts();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        });

        // The inflated root fills this view.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(rootView, layoutParams);
    }

    //设置句子
    private void setSentence(WordTable wordTable) {
        // A null or empty list takes the else branch; otherwise only the first sentence is shown.
        ArrayList<Sentence> sentences = wordTable.sentences;
        if (sentences != null && sentences.size() > 0) {
            sentenceLayout.setVisibility(View.VISIBLE);
            Sentence sentence = sentences.get(0);
            // Non-breaking spaces are turned into plain spaces before matching, and the same text
            // is displayed.
            String pattern = sentence.getBody().replace("\u00A0", " ");
            StringBuilder regexpVerbName = new StringBuilder();
            // Each exchange entry contributes the text after its first ':'; with no ':' indexOf
            // gives -1 and the whole entry is used. E.g. entries "p:went" and "d:gone" for "go"
            // match went, gone or go as whole words, each taken literally.
            if (wordTable.exchanges != null && wordTable.exchanges.size() > 0)
                for (String str : wordTable.exchanges) {
                    if (!TextUtils.isEmpty(str))
                        regexpVerbName.append("\\b" + Pattern.quote(str.substring(str.indexOf(":") + 1)) + "\\b|");
                }
            // The word name goes last with no trailing '|', which closes the alternation. Matching
            // ignores case, so a capitalized "Go" at a sentence start is still found.
            Pattern compile = Pattern.compile(regexpVerbName.append("\\b" + Pattern.quote(wordTable.name) + "\\b").toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = compile.matcher(pattern);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(pattern);
            if (matcher.find()) {
                int index1 = matcher.start();
                int index2 = matcher.end();
                stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), index1, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (TextUtils.isEmpty(sentence.audiourl))
                sentenceAudio.setmAudioPath("");
            else
                sentenceAudio.setmAudioPath(sentence.audiourl);
            sentenceEnglish.setText(stringBuilder);
            sentenceEnglish.setSentenceId(sentence.sid);
            sentenceEnglish.setTrans(sentence.trans);
            sentenceChinese.setText(sentence.getInterpret());
            if (sentence.had_video) {
                // Looping playback from position 60 is set before the source is assigned.
                sentenceVideo.setPlayPosition(60);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            } else {
                // An empty source drops the previous word's video and thumbnail.
                sentenceVideo.setVideo("", "");
            }
            // Playback is stopped whatever source was set, so a new word's sentence video never
            // starts on its own here.
            stopSentenceVideo();
        } else {
            // No sentences: the fields are blanked and the video dropped so nothing from the
            // previous word remains on the reused view.
            sentenceLayout.setVisibility(View.GONE);
            sentenceVideo.setVideo("", "");
            sentenceEnglish.setText(" ");
            sentenceEnglish.setSentenceId("");
            sentenceEnglish.setTrans(null);
            sentenceChinese.setText(" ");
        }

    }

    /**
     * 显示短助记
     */
    private void setShortAssist(WordTable wordTable) {
        // With no mnemonic text the block is hidden, and the old text and tag stay on the hidden
        // view.
        if (!TextUtils.isEmpty(wordTable.short_assist)) {
            assistLayout.setVisibility(View.VISIBLE);
            String video, right;
            // With a cartoon video, an image follows the text and the tag enables tapping. Without
            // one, a different image comes before the text and the tag is cleared.
            if (!TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
                shortAssist.setTag(wordTable);
                video = "";
                right = "<img src=\"2131623949\">";
            } else {
                shortAssist.setTag(null);
                video = "<img src=\"2131624710\"> ";
                right = "";
            }
            // Tags are restyled before parsing: <strong> text turns white and <u> text turns bold
            // #ffa440. For example, "a<u>b</u>" becomes "a<strong><font
            // color=\"#ffa440\">b</font></strong>".
            Spanned spanned = Html.fromHtml((video + wordTable.short_assist + right).replaceAll("<strong>", "<strong><font color=\"#ffffff\">").
                    replaceAll("</strong>", "</font></strong>").replaceAll("<u>", "<strong><font color=\"#ffa440\">").replaceAll("</u>", "</font></strong>"), new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    // Each img source must be a numeric resource id; a non-numeric source throws
                    // NumberFormatException from parseInt.
                    int id = Integer.parseInt(source);
                    Drawable d = context.getResources().getDrawable(id);
                    // Without bounds the drawable would draw at zero size, so it gets its
                    // intrinsic size.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            }, null);
            shortAssist.setText(spanned);
        } else {
            assistLayout.setVisibility(View.GONE);
        }
    }

    //显示单词
    public void showWord(final WordTable wordTable, boolean isEnglish) {
        // Resets the reused view: etyma closed, name row shown, and any scale or lift left by the
        // etyma animation undone.
        wordEtymaLayout.setVisibility(View.GONE);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordName.setContent(wordTable.name);
        // A text size is picked so the word fits in slideDistance pixels, then converted from dp
        // to px.
        int maxTextSize = DensityUtil.getFitTextSize(context, slideDistance, wordTable.name);
        wordName.setContentSize(DensityUtil.dpToPx(context, maxTextSize));
        wordName.setScaleX(1.0f);
        wordName.setScaleY(1.0f);
        wordName.setTranslationY(0.0f);
        // A word with an earlier exercise error uses the error color, and the etyma text gets the
        // same color.
        int wordColor = context.getResources().getColor(R.color.main_color);
        if (wordTable.exerciseError){
            wordColor = context.getResources().getColor(R.color.learn_word_error_color);
        }
        wordName.setContentColor(wordColor);
        // Etyma data is set only when present; the icon's visibility then decides whether a name
        // tap can open the etyma view.
        if (null != wordTable.etyma && !wordTable.etyma.isNull()) {
            wordEtyma.setEtymaData(wordTable.etyma);
            wordEtyma.setEnglishColor(wordColor);
            wordInfoEtymaIcon.setVisibility(View.VISIBLE);
        } else {
            wordInfoEtymaIcon.setVisibility(View.INVISIBLE);
        }
        // true picks phonetic_en and getENAudio, false picks phonetic_am and getAMAudio; the
        // phonetic is wrapped as "/ x /".
        if (isEnglish) {
            wordPhonetic.setContent("/ " + wordTable.phonetic_en + " /");
            wordAudio.setmAudioPath(wordTable.getENAudio());
        } else {
            wordPhonetic.setContent("/ " + wordTable.phonetic_am + " /");
            wordAudio.setmAudioPath(wordTable.getAMAudio());
        }
        // With no translations, both explanation fields are cleared so no text from the previous
        // word remains.
        if (wordTable.translations != null && wordTable.translations.size() > 0) {
            setTranslation(wordTable);
        } else {
            wordExplainPart.setContent("");
            wordExplainMean.setContent("");
        }
        setSentence(wordTable);
        setShortAssist(wordTable);
        // Both answer buttons start disabled and unselected, so the host must call
        // setSelectEnable(true) before an answer can be given.
        remember.setClickable(false);
        notRemember.setClickable(false);
        remember.setSelected(false);
        notRemember.setSelected(false);
    }

    //显示答题后的结果
    public void showAnswer(boolean isShow) {
        // The tip view and the answer area are always opposite: one visible, the other gone.
        if (isShow) {
            tipView.setVisibility(View.GONE);
            wordMoreInfoLayout.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            wordMoreInfoLayout.setVisibility(View.GONE);
        }
    }

    //播放单词声音
    public void playWordAudio() {
        // Uses the same trigger as a tap on the word audio row.
        if (wordAudio != null)
            wordAudio.triggerClick();
    }

    public void releaseWordAudio() {
        if (wordAudio != null)
            wordAudio.stopAudio();
    }

    //暂停例句视频、停止例句视频、播放例句视频
    public void pauseSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.pause();
    }

    /**
     * setSentence also calls this after each new source is set.
     */
    public void stopSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.stop();
    }

    public void resumeSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.resume();
    }

    //隐藏单词区域（往右边移）
    public void hideWordLayout() {
        // Moves the word area slideDistance pixels to the right with no animation, the offset that
        // showWordLayout starts from.
        wordLayout.setTranslationX(slideDistance);
    }

    //显示单词区域（从右边移到原点）
    public void showWordLayout() {
        SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
        // The start value is fixed at slideDistance, so calling this without hideWordLayout first
        // still jumps the area right before it slides in.
        ObjectAnimator translation = ObjectAnimator.ofFloat(wordLayout, "translationX", slideDistance, 0);
        // A tension of 0.6 makes the area pass 0 slightly and settle back within 250 ms.
        translation.setInterpolator(new OvershootInterpolator(0.6f));
        translation.setDuration(250);
        translation.start();
    }

    //设置回调方法
    public void setAuditionActionInterface(AuditionActionListener listener) {
        // Passing null is allowed; callbacks are then skipped.
        this.auditionListener = listener;
    }

    //记得与不太熟的开关功能
    public void setSelectEnable(boolean enable) {
        // Opens or closes answering; a press on either button also turns both off.
        remember.setClickable(enable);
        notRemember.setClickable(enable);
    }

    //设置中文解释（词性、意思）
    public void setTranslation(WordTable wordTable) {
        // Maps the first translation's part of speech to a short label; a label L shows as "L.",
        // and an unmapped one leaves the field blank instead of showing a lone dot.
        String posCn = PartOfSpeechMaps.PART_OF_SPEECH_SHORT.get(wordTable.getFirstTranslationsFormationEn());
        if (TextUtils.isEmpty(posCn)) {
            wordExplainPart.setContent("");
        } else {
            wordExplainPart.setContent(posCn + ".");
        }
        // Joins the simplified translations with ";" passed as the separator.
        wordExplainMean.setContent(wordTable.getSimpleTranslationsStr(false, false, ";"));
    }

    //按钮的动画（按下时由大变小，再恢复）
    private void playPressAnimation(View target, final AnimationCompleteListener listener) {
        // Shrinks the target to 90% and back in 150 ms. onAnimationEnd then calls
        // listener.onComplete, and it also runs after a cancel, so the follow-up happens either
        // way.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        animators.add(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 1));
        animators.add(ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 1));
        animatorSet.playTogether(animators);
        animatorSet.setDuration(150);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != listener) {
                    listener.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    //回答为记得时产生的动画效果
    private void showRightAnimation() {
        // Sets the word green, then pulses it to 1.3 scale and back over 300 ms; the
        // anticipate-overshoot interpolator dips before rising and overshoots on the way back.
        wordName.setContentColor(Color.parseColor("#27D715"));

        List<Animator> animations = new ArrayList<Animator>();
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(wordName, "scaleX", 1.0f, 1.3f, 1.0f);
        animations.add(scaleAnimationX);

        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(wordName, "scaleY", 1.0f, 1.3f, 1.0f);
        animations.add(scaleAnimationY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations);
        set.setDuration(300);
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.start();
    }

    //回答为不熟悉时红色字体提示
    private void showWrongColor() {
        // A wrong answer only changes the color, with no animation.
        wordName.setContentColor(Color.parseColor("#de2413"));
    }

    //播放动画的回调
    public interface AnimationCompleteListener {
        void onComplete();
    }
}
