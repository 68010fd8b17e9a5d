/*
 * Shows one word in a listen-and-self-check exercise. bindWord fills the inflated layout with the
 * word's name, optional etyma, phonetic and audio, translation, first example sentence and short
 * mnemonic, and leaves the remember and not-remember buttons unclickable until the host calls
 * setSelectEnable(true). Taps go through one shared click listener that plays sounds, reports
 * analytics events, disables both answer buttons and forwards the choice to the
 * AuditionActionListener. The answer area starts hidden behind the tip view: setTipShown(true)
 * reveals it and setTipShown(false) hides it again. Tapping the name swaps it for the etyma view
 * with a shrink animation, and tapping the etyma view reverses the swap.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 听音自检模式的单词界面
 */
public class AuditionPatternView extends RelativeLayout {

    /**
     * Kept for reading resources and colors and for starting the mnemonic video activity.
     */
    private Context context;

    /**
     * Inflated layout that holds every child view; it is added to this RelativeLayout at the end
     * of initView.
     */
    private View rootView;

    // 听音区域
    private RelativeLayout auditionView;
    // 词源布局
    private LinearLayout etymaLayout;
    // 单词词源+翻译
    private SimpleEtymaView etymaView;
    // 单词字母名称布局
    private RelativeLayout nameLayout;
    // 展示词源提示图片
    private ImageView etymaIcon;
    // 展示单词名称
    private StrokeTextView wordName;
    // 对的动画
    private ImageView rightAnimation;
    // 音标+读音布局
    private LinearLayout audioLayout;
    // 音标文字
    private TextView phoneticView;
    // 单词读音控件
    private WordAudioView wordAudio;
    // 点击的动作布局
    private LinearLayout actionLayout;
    // 不大认识
    private LinearLayout notRememberLayout;
    // 记得
    private LinearLayout rememberLayout;
    // 提示
    private LinearLayout tipView;
    // 提示里面的文字
    private TextView tipText;
    // 提示里面的提示答案
    private TextView tipExplain;
    // 查看答案，控制图标的
    private TextView tipExplainShow;
    //包含所有其他信息的布局
    private RelativeLayout moreInfoLayout;
    // 单词例句布局
    private LinearLayout sentenceLayout;
    // 中文解释布局
    private RelativeLayout explainLayout;
    // 中文解释的文字
    private TextView explainView;
    // 英文例句,可以划词查字典
    private SelectableTextView sentenceEnglish;
    // 中文例句
    private TextView sentenceChinese;
    // 单词助记横向布局
    private LinearLayout assistLayout;
    // 简单助记的文字,后面有个播放助记的按钮
    private TextView shortAssistView;
    // 例句发音
    private SentenceAudioView sentenceAudio;
    // 例句的图片或者视频
    private MultiSampleVideo sentenceVideo;
    // 圆角包装layout
    private RoundRectLayout imageContainer;

    /**
     * Shrinks a pressed view to 95% and restores it on release, but only while the view is
     * clickable, so disabled answer buttons give no press feedback. Returning false leaves the
     * event unconsumed, so the click listener still fires.
     */
    private View.OnTouchListener scaleTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.isClickable()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.95f);
                        v.setScaleY(0.95f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Reports an analytics event each time the example sentence starts playing; completion needs
     * no handling here.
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
     * Receives the user's answer for the bound word. Each callback runs after this view has
     * already updated itself: sounds played, name color changed, buttons disabled or answer area
     * revealed.
     */
    public interface AuditionActionListener {
        void onRemember();

        void onNotRemember();

        void onTip();
    }

    /**
     * May stay null; every call site checks it before calling it.
     */
    private AuditionActionListener actionListener;

    /**
     * Every constructor ends in initView, so each way of creating the view builds the same child
     * hierarchy.
     */
    public AuditionPatternView(Context context) {
        super(context);
        initView(context);
    }

    public AuditionPatternView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public AuditionPatternView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
        super(paramContext, paramAttributeSet, defStyleAttr);
        initView(paramContext);
    }

    /**
     * Inflates the layout, finds each child and wires the listeners. clickListener is a field with
     * an initializer, and Java runs these before the constructor body, so it is already set when
     * this method attaches it.
     */
    private void initView(Context paramContext) {
        this.context = paramContext;
        // Inflated without a parent, so the root's XML layout params are ignored; the MATCH_PARENT
        // params at the end of this method supply them instead.
        this.rootView = LayoutInflater.from(paramContext).inflate(R.layout.view_audition_pattern, null);

        this.auditionView = ((RelativeLayout) this.rootView.findViewById(R.id.audition_view));
        this.etymaLayout = ((LinearLayout) this.rootView.findViewById(R.id.audition_word_etyma_layout));
        this.etymaView = ((SimpleEtymaView) this.rootView.findViewById(R.id.audition_word_etyma));
        this.nameLayout = ((RelativeLayout) this.rootView.findViewById(R.id.audition_word_name_layout));
        this.etymaIcon = ((ImageView) this.rootView.findViewById(R.id.audition_word_info_etyma_icon));
        this.wordName = ((StrokeTextView) this.rootView.findViewById(R.id.audition_word_name));
        this.rightAnimation = ((ImageView) this.rootView.findViewById(R.id.right_animation));
        // The check-mark animation stays hidden until a remembered answer plays it.
        rightAnimation.setVisibility(INVISIBLE);
        this.audioLayout = ((LinearLayout) this.rootView.findViewById(R.id.audition_word_audio_layout));
        this.phoneticView = ((TextView) this.rootView.findViewById(R.id.audition_word_phonetic));
        this.wordAudio = ((WordAudioView) this.rootView.findViewById(R.id.audition_word_audio));
        this.actionLayout = ((LinearLayout) this.rootView.findViewById(R.id.audition_action_layout));
        this.notRememberLayout = ((LinearLayout) this.rootView.findViewById(R.id.not_remember));
        this.rememberLayout = ((LinearLayout) this.rootView.findViewById(R.id.remember));
        this.tipView = ((LinearLayout) this.rootView.findViewById(R.id.audition_tip_view));
        this.tipText = ((TextView) this.rootView.findViewById(R.id.audition_tip));
        this.tipExplain = ((TextView) this.rootView.findViewById(R.id.audition_tip_explain));
        this.tipExplainShow = ((TextView) this.rootView.findViewById(R.id.audition_tip_explain_show));
        this.moreInfoLayout = ((RelativeLayout) this.rootView.findViewById(R.id.audition_word_more_info_layout));
        this.explainLayout = ((RelativeLayout) this.rootView.findViewById(R.id.audition_word_explain_layout));
        this.explainView = ((TextView) this.rootView.findViewById(R.id.audition_explain_view));

        this.sentenceLayout = ((LinearLayout) this.rootView.findViewById(R.id.audition_word_sentence_layout));
        this.sentenceAudio = ((SentenceAudioView) this.rootView.findViewById(R.id.audition_sentence_audio_view));
        this.sentenceAudio.setmPlayListener(sentenceAudioListener);
        this.sentenceAudio.registerBus();
        this.sentenceEnglish = ((SelectableTextView) this.rootView.findViewById(R.id.audition_sentence_english));
        sentenceEnglish.initSelection();
        sentenceEnglish.setEnableSingleSelect(false);
        this.sentenceChinese = ((TextView) this.rootView.findViewById(R.id.audition_sentence_chinese));
        sentenceAudio.setmSelectableTextView(sentenceEnglish);
        this.imageContainer = (RoundRectLayout) this.rootView.findViewById(R.id.audition_ll_image_item);
        // Rounds the image and video container's corners by 4 dp, converted to pixels for the
        // screen density.
        imageContainer.setCornerRadius(DensityUtil.dp2px(context, 4.0F));
        this.sentenceVideo = (MultiSampleVideo) this.rootView.findViewById(R.id.audition_sentence_image);
        this.assistLayout = ((LinearLayout) this.rootView.findViewById(R.id.audition_word_assist_layout));
        this.shortAssistView = ((TextView) this.rootView.findViewById(R.id.audition_short_assist));

        // Both answer buttons share the press-scale listener and the common click listener, which
        // tells them apart by view id.
        notRememberLayout.setOnTouchListener(scaleTouchListener);
        rememberLayout.setOnTouchListener(scaleTouchListener);
        notRememberLayout.setOnClickListener(this.clickListener);
        rememberLayout.setOnClickListener(this.clickListener);
        tipView.setOnClickListener(this.clickListener);
        this.audioLayout.setOnClickListener(this.clickListener);
        this.shortAssistView.setOnClickListener(this.clickListener);
        // 词源视图的点击事件
        this.etymaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E19_09", "听音自检");
                etymaView.hideEtyma();
                etymaLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etymaLayout.setVisibility(GONE);
                        nameLayout.setVisibility(VISIBLE);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(wordName, "scaleX", 0.6f, 1f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(wordName, "scaleY", 0.6f, 1f);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(wordName, "translationY", -50, 0f);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1, animator2, animator3);
                        set.setInterpolator(new DecelerateInterpolator());//设置变速运动函数
                        set.setDuration(250);
                        set.start();
                    }
                }, 300);
            }
        });
        // 名称视图的点击事件
        this.nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reacts only when the etyma icon is visible, which bindWord allows only for words
                // with etyma data. The name shrinks to 0.6 and rises 50 px over 250 ms; only when
                // that ends are the layouts swapped and the etyma shown.
                if (etymaIcon.getVisibility() == VISIBLE) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A08");
                    SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(wordName, "scaleX", 1f, 0.6f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(wordName, "scaleY", 1f, 0.6f);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(wordName, "translationY", 0, -50);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator1, animator2, animator3);
                    set.setInterpolator(new DecelerateInterpolator());//设置变速运动函数
                    set.setDuration(250);
                    set.start();
                    // The end callback still arrives although the listener is added after start(),
                    // because the animation runs for 250 ms after this call returns.
                    set.addListener(new Animator.AnimatorListener() {//动画监听器
                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }

                        public void onAnimationEnd(Animator animator) {
                            // 消失，然后展示
                            etymaLayout.setVisibility(VISIBLE);
                            nameLayout.setVisibility(GONE);
                            etymaView.showEtyma();
                        }

                        public void onAnimationCancel(Animator animator) {
                        }
                    });
                }
            }
        });

        // Makes the inflated root fill this view, since the inflate without a parent dropped its
        // own params.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(this.rootView, localLayoutParams);
    }

    // 各按钮的点击事件
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.audition_word_audio_layout:// 点击了朗读
                    if (wordAudio != null) {
                        // The analytics event id depends on whether the answer area is open, so
                        // word plays before and after revealing are counted separately.
                        if (moreInfoLayout.getVisibility() == VISIBLE) {// 更多信息已展开
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A15", "播放单词");
                        } else {
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "播放单词");
                        }
                        wordAudio.triggerClick();
                    }
                    break;
                case R.id.audition_short_assist:// 点击了简略助记
                    // setShortAssist sets this tag only when a mnemonic video exists and clears it
                    // otherwise, so a null tag means there is nothing to play.
                    WordTable wordTable = (WordTable) v.getTag();
                    if (wordTable == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
                        return;
                    }
                    //跳转到视频播放页
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A15", "播放助记");
                    // Passes the whole word and the short_assist video type to the video screen.
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", wordTable);
                    intent.putExtra("word_video_type_key", WordVideoType.short_assist);
                    context.startActivity(intent);
                    break;
                case R.id.not_remember:// 不大认识
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "不太熟");
                    SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);
                    // The error color marks the word as not known. Both buttons are then disabled
                    // so only one answer is recorded, and the sentence audio is stopped before the
                    // host is notified.
                    setWordNameErrorColor();
                    notRememberLayout.setClickable(false);
                    rememberLayout.setClickable(false);
                    sentenceAudio.stopAudio();
                    if (actionListener != null) {
                        actionListener.onNotRemember();
                    }
                    break;
                case R.id.remember:// 记得
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "记得");
                    SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
                    // The scale bounce runs first; the check mark and the success color on the
                    // name follow only when it ends.
                    animateRemember();
                    notRememberLayout.setClickable(false);
                    rememberLayout.setClickable(false);
                    sentenceAudio.stopAudio();
                    if (actionListener != null) {
                        actionListener.onRemember();
                    }
                    break;
                case R.id.audition_tip_view:// 点击了显示提示
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "查看答案");
                    // Reveals the answer area, which also stops the sentence video, before
                    // notifying the host.
                    setTipShown(true);
                    if (actionListener != null) {
                        actionListener.onTip();
                    }
                    break;
            }
        }
    };

    /**
     * Uses a fixed literal color, not the learn_word_error_color resource that bindWord uses for
     * words with earlier exercise errors.
     */
    private void setWordNameErrorColor() {
        wordName.setTextColor(Color.parseColor("#de2413"));
    }

    /**
     * Shows only the first sentence. The word or one of its exchange forms is highlighted in it,
     * and the sentence's audio, text, translation and optional looping video are loaded.
     */
    private void setSentence(WordTable wordTable) {
        ArrayList<Sentence> sentences = wordTable.sentences;
        if (sentences != null && sentences.size() > 0) {
            sentenceLayout.setVisibility(VISIBLE);
            Sentence sentence = sentences.get(0);
            // Turns non-breaking spaces into ordinary spaces before matching and display.
            String body = sentence.getBody().replace("\u00A0", " ");
            // 展示英文例句
            StringBuilder stringBuilder = new StringBuilder();
            // For each exchange form, the part after its first colon is matched, so "p:went"
            // becomes "went"; an entry with no colon is used whole, because indexOf returns -1.
            // Each alternative is quoted, wrapped in word boundaries and followed by '|', so the
            // word's own name always closes the pattern.
            ArrayList<String> stringArrayList = wordTable.exchanges;
            if(stringArrayList != null && stringArrayList.size() > 0){
                for(String source : wordTable.exchanges){
                    if(!TextUtils.isEmpty(source)) {
                        String target = source.substring(source.indexOf(":") + 1);
                        stringBuilder.append("\\b" + Pattern.quote(target) + "\\b|");
                    }
                }
            }
            stringBuilder.append("\\b" + Pattern.quote(wordTable.name) + "\\b");
            Pattern pattern = Pattern.compile(stringBuilder.toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(body);
            SpannableStringBuilder sb = new SpannableStringBuilder(body);
            // Only the first match is styled. With name "go" and exchange "p:went", the pattern is
            // \b\Qwent\E\b|\b\Qgo\E\b, so in "He went to go" only "went" (3 to 7) becomes colored
            // and bold. Matching ignores case, so "Went" would match too.
            if (matcher.find()) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sentence_key_word_color));
                int start = matcher.start();
                int end = matcher.end();
                sb.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                sb.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // 设置例句发音
            if (TextUtils.isEmpty(sentence.audiourl)) {
                sentenceAudio.setmAudioPath("");
            } else {
                sentenceAudio.setmAudioPath(sentence.audiourl);
            }
            sentenceEnglish.setText(sb);
            sentenceEnglish.setSentenceId(sentence.sid);
            sentenceEnglish.setTrans(sentence.trans);
            sentenceChinese.setText(sentence.getInterpret());
            if (sentence.had_video) {
                sentenceVideo.setPlayPosition(60);
                sentenceVideo.setLooping(true);
                sentenceVideo.loadVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            } else {
                // An empty source stops and drops the previous word's video.
                sentenceVideo.loadVideo("", "");
            }
        } else {
            // With no sentences, the texts are reset to a single space, the id to empty and the
            // translation to null, and the video is dropped, so nothing from the previous word
            // stays behind.
            sentenceLayout.setVisibility(GONE);
            sentenceVideo.loadVideo("", "");
            sentenceEnglish.setText(" ");
            sentenceEnglish.setSentenceId("");
            sentenceEnglish.setTrans(null);
            sentenceChinese.setText(" ");
        }
    }

    /**
     * Builds the mnemonic as HTML. With a video, an icon and a play label follow the text and the
     * word is stored as the tag for the click handler. Without one, an icon precedes the text and
     * the tag is cleared, so an earlier word's video can't be opened.
     */
    private void setShortAssist(WordTable wordTable) {
        if (!TextUtils.isEmpty(wordTable.short_assist)) {
            assistLayout.setVisibility(VISIBLE);
            String prefix = "";
            String suffix = "";
            if (!TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
                shortAssistView.setTag(wordTable);
                suffix = "<img src=\"2131624709\">" + "<font color=\"#cccc57\"> 播放助记</font>";
            } else {
                shortAssistView.setTag(null);
                prefix = "<img src=\"2131624710\">" + " ";
            }
            String assistContent = prefix + wordTable.short_assist + suffix;
            // 对需要加重的文字加颜色
            assistContent = assistContent.replaceAll("<strong>", "<strong><font color=\"#ffffff\">").replaceAll("</strong>", "</font></strong>");
            assistContent = assistContent.replaceAll("<u>", "<strong><font color=\"#ffa440\">").replaceAll("</u>", "</font></strong>");
            // Image sources in this HTML are decimal resource ids. The getter parses each one and
            // gives the drawable its intrinsic size, because a drawable's bounds start empty and
            // the image would otherwise take no space.
            Spanned assist = Html.fromHtml(assistContent, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = context.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null);
            shortAssistView.setText(assist);
        } else {
            assistLayout.setVisibility(GONE);
        }
    }

    /**
     * Scales the name 1 to 1.3 and back on both axes over 300 ms. The anticipate-overshoot curve
     * makes it dip slightly before growing and overshoot on the way back.
     */
    private void animateRemember() {
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(wordName, "scaleX", 1f, 1.3f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(wordName, "scaleY", 1f, 1.3f, 1f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());//设置动画插值器
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // 变成对的
                startRightAnimation();
                wordName.setTextColor(Color.parseColor("#3FBA39"));
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Plays the check mark's frame animation once: setOneShot(true) stops it on its last frame
     * instead of looping. bindWord hides it again for the next word.
     */
    private void startRightAnimation() {
        rightAnimation.setVisibility(VISIBLE);
        AnimationDrawable rocketAnimation = (AnimationDrawable) rightAnimation.getBackground();
        if (rocketAnimation != null) {
            rocketAnimation.setOneShot(true);
            rocketAnimation.start();
        }
    }

    /**
     * Resets everything an earlier word may have changed: the layout swap, the name's scale and
     * offset from the etyma animation, the name color, the check mark, the sentence and the
     * mnemonic. The tip state isn't reset here; setTipShown(false) does that.
     */
    public void bindWord(final WordTable wordTable, boolean isEnglishVoice) {
        // 隐藏词源布局，显示单词名称
        etymaLayout.setVisibility(GONE);
        nameLayout.setVisibility(VISIBLE);
        wordName.setStrokeText(wordTable.name, 36);
        // 重置所有的动画效果
        wordName.setScaleX(1f);
        wordName.setScaleY(1f);
        wordName.setTranslationY(0);
        // Words with an earlier exercise error use the error color, others the main color; the
        // etyma's English text below follows the same rule.
        if (wordTable.exerciseError) {
            wordName.setTextColor(context.getResources().getColor(R.color.learn_word_error_color));
        } else {
            wordName.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        // Etyma is shown only when present and not empty by its own isNull check; without it the
        // icon is gone, which also makes the name tap do nothing.
        if (wordTable.etyma != null && !wordTable.etyma.isNull()) {
            // 有词源的时候展示
            etymaView.setEtymaData(wordTable.etyma);
            if (wordTable.exerciseError) {
                etymaView.setEnglishColor(context.getResources().getColor(R.color.learn_word_error_color));
            } else {
                etymaView.setEnglishColor(context.getResources().getColor(R.color.main_color));
            }
            etymaIcon.setVisibility(VISIBLE);
        } else {
            etymaIcon.setVisibility(GONE);
        }
        rightAnimation.setVisibility(INVISIBLE);
        // The voice flag picks both the phonetic shown, as "/x/ 英" or "/x/ 美", and the audio path.
        if (isEnglishVoice) {
            // 英音
            phoneticView.setText("/" + wordTable.phonetic_en + "/ 英");
            wordAudio.setmAudioPath(wordTable.getENAudio());
        } else {
            // 美音
            phoneticView.setText("/" + wordTable.phonetic_am + "/ 美");
            wordAudio.setmAudioPath(wordTable.getAMAudio());
        }
        // The same translations, joined with "；", fill both the answer area and the tip's answer
        // text.
        explainView.setText(wordTable.getSimpleTranslationsStr(false, false, "；"));
        tipExplain.setText(wordTable.getSimpleTranslationsStr(false, false, "；"));
        // 设置例句
        setSentence(wordTable);
        // 设置简单助记
        setShortAssist(wordTable);
        // Both buttons end disabled, so no answer can be given until the host calls
        // setSelectEnable(true).
        rememberLayout.setClickable(false);
        notRememberLayout.setClickable(false);
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setAuditionActionInterface(AuditionActionListener paramAuditionActionListener) {
        this.actionListener = paramAuditionActionListener;
    }

    /**
     * Turns both answer buttons on or off together; while off they also skip the press-scale
     * feedback.
     */
    public void setSelectEnable(boolean enable) {
        rememberLayout.setClickable(enable);
        notRememberLayout.setClickable(enable);
    }

    // 停止例句的视频
    public void stopSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.stopVideo();
        }
    }

    /**
     * Stops, not pauses, the word audio.
     */
    public void pauseAudio() {
        if (wordAudio != null) {
            wordAudio.stopAudio();
        }
    }

    /**
     * Plays the word audio as if its button were tapped, but without the analytics event that the
     * audio layout's click sends.
     */
    public void playAudio() {
        if (wordAudio != null) {
            wordAudio.triggerClick();
        }
    }

    /**
     * Showing hides the tip, opens the answer area and stops the sentence video. Hiding restores
     * the tip view, its text and its show-answer control, hides the tip's answer text and closes
     * the answer area.
     */
    public void setTipShown(boolean shown) {
        if (shown) {// 展示答案
            tipView.setVisibility(GONE);
            moreInfoLayout.setVisibility(VISIBLE);
            stopSentenceVideo();
        } else {// 隐藏的时候，还原所有内容
            tipView.setVisibility(VISIBLE);
            tipExplain.setVisibility(GONE);
            tipText.setVisibility(VISIBLE);
            tipExplainShow.setVisibility(VISIBLE);
            moreInfoLayout.setVisibility(GONE);
        }
    }
}
