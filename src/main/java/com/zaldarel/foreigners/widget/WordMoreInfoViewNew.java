/*
 * Builds one scrolling block of extra material for a single word. It shows four assist videos
 * (short, reality, explain and synonym), a lead example sentence with audio and optional video, an
 * etyma breakdown, more example sentences, collocations, and synonym, antonym, similar and
 * exchange chips. The constructors inflate one layout and wire the listeners. The host then calls
 * setmSource and setWordData, which clears the previous word's children and fills or hides each
 * section. Tapping a collapsed video expands it and checks the membership count and per-word quota
 * before it may play. The host calls refreshFreeStates and the pause methods to keep the overlays
 * and players in step with purchases and scrolling.
 */
package com.zaldarel.foreigners.widget;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.zaldarel.foreigners.busevent.ShowEtymaListEvent;
import com.zaldarel.foreigners.data.bean.EtymaDetail;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.LocalSearchWordDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.WordExplainVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.module.main.BigImageActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MoreSentenceResp;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Root LinearLayout that holds the inflated layout as its only child. It also acts as the shared
 * click handler for the buttons wired in init.
 */
public class WordMoreInfoViewNew extends LinearLayout implements View.OnClickListener {

    /**
     * Callback for the host. onClick fires it only after an expand tap actually starts a video;
     * the players' own play buttons never call it.
     */
    public interface PlayAssistInterface {
        void onAssistPlayed();
    }

    /**
     * Ratio of 70% of the screen width to 144dp in pixels. init multiplies the sentence image
     * layout's size by it.
     */
    private float imageScale;
    /**
     * Word currently bound; it stays null until setWordData runs. onClick and refreshFreeStates
     * return early while it is null, and fetchMoreSentences compares against it to drop stale
     * replies.
     */
    private WordTable wordTable;
    /**
     * Constructor context, used to build intents, views and image loads; openVipPage also casts it
     * to Activity to set the transition.
     */
    private Context context;

    /**
     * Report source set by setmSource. It is read when sections are bound in setWordData and again
     * by trackClick at click time, so set it before binding.
     */
    private String source;

    /**
     * Shared etyma listener. It posts a SHOW event carrying the tapped detail, with the word id as
     * the title, so another component can open the list.
     */
    private EtymaView.EtymaClickListener etymaClickListener = new EtymaView.EtymaClickListener() {

        @Override
        public void onEtymaClicked( EtymaDetail detail ) {
            ShowEtymaListEvent sele = new ShowEtymaListEvent(ShowEtymaListEvent.ShowEtymaListAction.SHOW);
            sele.setDetail(detail);
            sele.setTitle(wordTable.word_id);
            EventBus.getDefault().post(sele);
            trackClick("词根词缀");
        }
    };

    /**
     * Root of the inflated layout. init adds it to this view, and every findViewById call searches
     * it.
     */
    private View inflatedView;

    private ImageView shortVideoDetail;
    private ImageView realityVideoDetail;
    private ImageView explainVideoDetail;

    private RoundRectLayout shortAssistThumbLayout;
    private RoundRectLayout realityThumbLayout;
    private RoundRectLayout explainThumbLayout;

    /**
     * Middle unlock button on the short-assist no-free overlay. updateShortVideo re-registers it
     * on a failed play.
     */
    private TextView shortBuyVipButton;

    private TextView shortAssistText;
    private LinearLayout shortAssistLayout;
    private LinearLayout assistLayout;

    private RelativeLayout shortSmallLayout;
    private RelativeLayout shortBigLayout;

    private ImageView shortSmallThumbnail;
    private ImageView shortAssistThumbnail;
    private ImageView shortAssistVip;
    private MyJZVideoPlayer shortAssistVideo;
    private LinearLayout shortNoFreeLayout;
    /**
     * Its tag holds a Boolean written by updateShortVideo and refreshShortState. onClick reads the
     * tag after an expand to decide whether this bottom bar is shown.
     */
    private LinearLayout shortBuyVipBottom;

    private LinearLayout moreSentenceLayout;
    private LinearLayout moreSentenceItemLayout;

    private LinearLayout wordSentenceLayout;
    private TextView sentenceChinese;
    private SelectableTextView sentenceEnglish;
    private RoundRectLayout sentenceImageLayout;

    /**
     * Looping video for the lead sentence; setSentence points it at an empty source when there is
     * none.
     */
    private MultiSampleVideo sentenceVideo;
    /**
     * Audio control for the lead sentence; it drives highlighting in sentenceEnglish and reopens
     * the image area when it starts.
     */
    private SentenceAudioView sentenceAudioView;

    /**
     * All three constructors call init, so the inflation and wiring are the same whichever the
     * layout inflater picks.
     */
    public WordMoreInfoViewNew(Context context) {
        super(context);
        init(context);
    }

    public WordMoreInfoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordMoreInfoViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Chooses one of three analytics event ids from the current source and sends the given label
     * under it. The literals sit on the left of equals, so a null source does not throw; it falls
     * to the last event id.
     */
    private void trackClick( String name ) {
        if( "搜索".equals(source) ) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A02", name);
        }else if( "学习".equals(source) || "复习".equals(source) ) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A01", name);
        }else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A03", name);
        }
    }

    /**
     * Opens the VIP page with the tip string as its origin extra. A tip containing the
     * synonym-comparison label also asks the page to open at index 1. The overridden transition
     * slides it up from the bottom.
     */
    private void openVipPage( String tip ) {
        Intent intent = new Intent(context, VipLevelActivity.class);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", tip);
        if(tip.contains("近义词辨析")){
            intent.putExtra("INIT_INDEX", 1);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    /**
     * One handler for the buy, detail, expand, show-image and collocation-more buttons. It returns
     * before anything else when no word is bound, because every case reads wordTable.
     */
    @Override
    public void onClick( View view ) {
        if(wordTable == null) {
            return;
        }
        Intent intent;
        switch(view.getId()) {
            case R.id.explain_assist_buy_vip_bottom_out:
                trackClick("开通会员_讲堂_外部");
                openVipPage("单词详情_讲堂_开通会员");
                break;
            case R.id.explain_assist_buy_vip:
                trackClick("开通会员_讲堂_中间");
                openVipPage("单词详情_讲堂_解锁会员");
                break;
            case R.id.explain_assist_small_layout:
                trackClick("视频播放_讲堂");
                // Posts STOP on the event bus so sentence audio halts before a video starts; the
                // same post precedes each video start below.
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                // Swaps the collapsed thumbnail for the full player area. This swap runs before
                // playExplainVideo, so even a failed play leaves the big area showing with the
                // no-free overlay on top.
                explainSmallLayout.setVisibility(View.GONE);
                explainBigLayout.setVisibility(View.VISIBLE);
                boolean ok1 = playExplainVideo();
                // The host is told only when the play went through. A play refused for lack of
                // quota returns false and stays silent.
                if(ok1 && playAssistListener != null) {
                    playAssistListener.onAssistPlayed();
                }
                // The tag is set by updateExplainVideo inside playExplainVideo just above, so it
                // is current here. If no tag was ever set, the bar keeps the GONE state that
                // setExplainVideo gave it.
                Object o = explainBuyVipBottom.getTag();
                if(o != null) {
                    boolean ok = (boolean) o;
                    if(ok){
                        explainBuyVipBottom.setVisibility(VISIBLE);
                    }else{
                        explainBuyVipBottom.setVisibility(GONE);
                    }
                }
                break;
            case R.id.explain_assist_video_detail:
                // Rechecks videoExplain because the detail activity needs it. The reality and
                // short detail cases below do no such check.
                if(wordTable != null && wordTable.videoExplain != null) {
                    trackClick("视频详情_讲堂");
                    intent = new Intent(context, WordExplainVideoActivity.class);
                    intent.putExtra("word_key", wordTable);
                    context.startActivity(intent);
                }
                break;
            case R.id.reality_assist_buy_vip_bottom_out:
                trackClick("开通会员_真人_外部");
                openVipPage("单词详情_真人助记_开通会员");
                break;
            case R.id.reality_assist_buy_vip:
                trackClick("开通会员_真人_中间");
                openVipPage("单词详情_真人助记_解锁会员");
                break;
            case R.id.reality_assist_small_layout:
                trackClick("视频播放_真人");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                realitySmallLayout.setVisibility(View.GONE);
                realityBigLayout.setVisibility(View.VISIBLE);
                boolean ok1_ = playRealityVideo();
                if(ok1_ && playAssistListener != null) {
                    playAssistListener.onAssistPlayed();
                }
                Object o_ = realityBuyVipBottom.getTag();
                if(o_ != null) {
                    boolean ok = (boolean) o_;
                    if(ok){
                        realityBuyVipBottom.setVisibility(VISIBLE);
                    }else{
                        realityBuyVipBottom.setVisibility(GONE);
                    }
                }
                break;
            // Opens the shared video activity with the word and a WordVideoType. The short and
            // synonym detail cases differ only in the type they pass.
            case R.id.reality_assist_video_detail:
                trackClick("视频详情_真人");
                intent = new Intent(context, WordVideoActivity.class);
                intent.putExtra("word_key", wordTable);
                intent.putExtra("word_video_type_key", WordVideoType.assist);
                context.startActivity(intent);
                break;
            case R.id.short_assist_buy_vip_bottom_out:
                trackClick("开通会员_漫画_外部");
                openVipPage("单词详情_漫画助记_开通会员");
                break;
            case R.id.short_assist_buy_vip:
                trackClick("开通会员_漫画_中间");
                openVipPage("单词详情_漫画助记_解锁会员");
                break;
            case R.id.short_assist_small_layout:
                trackClick("视频播放_漫画");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                shortSmallLayout.setVisibility(View.GONE);
                shortBigLayout.setVisibility(View.VISIBLE);
                boolean ok = playShortVideo();
                if(ok && playAssistListener != null) {
                    playAssistListener.onAssistPlayed();
                }
                // Same tag rule as the explain and reality cases: true shows the upsell bar under
                // the playing video, false hides it.
                Object o1 = shortBuyVipBottom.getTag();
                if(o1 != null) {
                    boolean showBottom = (boolean) o1;
                    if(showBottom){
                        shortBuyVipBottom.setVisibility(VISIBLE);
                    }else{
                        shortBuyVipBottom.setVisibility(GONE);
                    }
                }
                break;
            case R.id.short_assist_video_detail:
                trackClick("视频详情_漫画");
                intent = new Intent(context, WordVideoActivity.class);
                intent.putExtra("word_key", wordTable);
                intent.putExtra("word_video_type_key", WordVideoType.short_assist);
                context.startActivity(intent);
                break;
            // Unlike the other three expand cases, the synonym video keeps no tag.
            // updateSynonymVideo sets its bottom bar visibility directly, and the show-image
            // button appears only once the video area is expanded.
            case R.id.synonym_assist_small_layout:
                trackClick("视频播放_近义词辨析");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                synonymSmallLayout.setVisibility(View.GONE);
                synonymBigLayout.setVisibility(View.VISIBLE);
                synonymShowImageButton.setVisibility(View.VISIBLE);
                boolean ok2 = playSynonymVideo();
                if(ok2 && playAssistListener != null) {
                    playAssistListener.onAssistPlayed();
                }
                break;
            case R.id.synonym_assist_buy_vip:
                trackClick("开通会员_近义词辨析_中间");
                openVipPage("单词详情_近义词辨析_解锁会员");
                break;
            case R.id.synonym_assist_buy_vip_bottom:
                trackClick("开通会员_近义词辨析_底部");
                openVipPage("单词详情_近义词辨析_开通会员");
                break;
            case R.id.synonym_assist_video_detail:
                trackClick("视频详情_近义词辨析");
                intent = new Intent(context, WordVideoActivity.class);
                intent.putExtra("word_key", wordTable);
                intent.putExtra("word_video_type_key", WordVideoType.synonym);
                context.startActivity(intent);
                break;
            // Passes the comparison image URL and the number of comparison text items. c_context
            // is not null-checked here, though the button only becomes visible when
            // setSynonymVideo found it non-empty.
            case R.id.synonym_show_image:
                trackClick("近义词辨析查看图片");
                intent = new Intent(context, BigImageActivity.class);
                intent.putExtra("IMAGE_URL_KEY", wordTable.c_imageurl);
                intent.putExtra("IMAGE_SIZE_KEY", wordTable.c_context.size());
                context.startActivity(intent);
                break;
            // Reveals the phrases that setPhrase parked beyond the first three and hides the
            // button, so the tap works once per bind.
            case R.id.collocations_item_more_btn:
                trackClick("常用搭配更多");
                collocationsMoreButton.setVisibility(View.GONE);
                collocationsMoreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private LinearLayout explainVideoLayout;
    private TextView explainVideoContent;

    private RelativeLayout explainSmallLayout;
    private RelativeLayout explainBigLayout;

    private ImageView explainSmallThumbnail;
    private ImageView explainVideoThumbnail;
    private ImageView explainVideoVip;
    private MyJZVideoPlayer explainAssistVideo;
    private LinearLayout explainNoFreeLayout;
    /**
     * Tag semantics match shortBuyVipBottom: a Boolean written on play or refresh and read by the
     * explain expand case.
     */
    private LinearLayout explainBuyVipBottom;
    private TextView explainBuyVipButton;

    private LinearLayout realityAssistLayout;
    private RelativeLayout realitySmallLayout;
    private RelativeLayout realityBigLayout;

    private ImageView realitySmallThumbnail;
    private ImageView realityThumbnail;
    private ImageView realityVip;
    private MyJZVideoPlayer realityVideo;
    private LinearLayout realityNoFreeLayout;
    private LinearLayout realityBuyVipBottom;
    private TextView realityBuyVipButton;

    private LinearLayout collocationsLayout;
    private LinearLayout collocationsItemLayout;
    private TextView collocationsMoreButton;
    private LinearLayout collocationsMoreLayout;

    private LinearLayout etymaLayout;
    private EtymaView1 etymaView;
    private RoundRectLayout etymaImageLayout;
    private ImageView etymaImage;

    private LinearLayout synonymLayout;
    private LinearLayout synonymItemLayout;

    private LinearLayout synonymVideoLayout;
    private LinearLayout synonymVideoContentLayout;

    private RoundRectLayout synonymVideoRoundLayout;
    private RoundRectLayout synonymVideoThumbLayout;

    private RelativeLayout synonymSmallLayout;
    private RelativeLayout synonymBigLayout;

    private ImageView synonymSmallThumbnail;
    private ImageView synonymVideoThumbnail;
    private ImageView synonymVideoVip;
    private MyJZVideoPlayer synonymAssistVideo;
    private LinearLayout synonymNoFreeLayout;
    private LinearLayout synonymBuyVipBottom;
    private MarqueeTextView synonymTipText;

    private TextView synonymBuyVipButton;
    private ImageView synonymVideoDetail;

    private TextView synonymShowImageButton;

    private LinearLayout antonymLayout;
    private LinearLayout antonymItemLayout;

    private LinearLayout similarLayout;
    private LinearLayout similarItemLayout;

    private LinearLayout exchangeLayout;
    private LinearLayout exchangeItemLayout;

    /**
     * Portrait video box shared by the reality and explain big layouts, and by short-assist when
     * the cartoon video is not horizontal. Width is 70% of the screen, height is width × 16 / 9.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Runs once per instance. It inflates the layout, caches the views, sizes the fixed video
     * areas and registers listeners; none of it depends on a word, so setWordData only fills
     * content.
     */
    private void init(Context context) {
        this.context = context;
        // Example: a 1080px-wide screen at density 3 gives 756 / 432 = 1.75, so a layout sized
        // 144dp wide in XML becomes 70% of the screen.
        imageScale = (float) (ScreenUtil.getScreenWidth(context) * 0.7) / (float) DensityUtil.dip2px(this.context, 144);
        maxWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.7);
        // Integer maths: 756 × 16 / 9 = 1344px tall for a 1080px screen.
        maxHeight = maxWidth * 16 / 9;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated without a root, so the XML root's own layout params are not applied. The
        // addView at the end of init supplies match_parent width and wrap_content height instead.
        inflatedView = inflater.inflate(R.layout.view_word_more_info_new, null);
        moreSentenceLayout = inflatedView.findViewById(R.id.more_sentence_layout);
        moreSentenceItemLayout = inflatedView.findViewById(R.id.more_sentence_item_layout);

        assistLayout = inflatedView.findViewById(R.id.assist_layout);

        shortAssistText = inflatedView.findViewById(R.id.short_assist);
        shortAssistLayout = inflatedView.findViewById(R.id.short_assist_layout);
        shortAssistThumbLayout = inflatedView.findViewById(R.id.short_assist_thumbnail_layout);
        shortAssistThumbLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        // Animates the small-to-big swap inside the thumbnail frame over 500ms. Each video frame
        // gets its own LayoutTransition instance.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(500);
        shortAssistThumbLayout.setLayoutTransition(transition);

        shortSmallLayout = inflatedView.findViewById(R.id.short_assist_small_layout);
        shortSmallThumbnail = inflatedView.findViewById(R.id.short_assist_small_thumbnail);
        shortBigLayout = inflatedView.findViewById(R.id.short_assist_big_layout);
        shortAssistThumbnail = inflatedView.findViewById(R.id.short_assist_thumbnail);
        shortAssistVip = inflatedView.findViewById(R.id.short_assist_vip);
        shortAssistVideo = inflatedView.findViewById(R.id.short_assist_video);
        shortBuyVipBottom = inflatedView.findViewById(R.id.short_assist_buy_vip_bottom_out);
        shortNoFreeLayout = inflatedView.findViewById(R.id.short_assist_no_free_num_layout);
        shortBuyVipButton = inflatedView.findViewById(R.id.short_assist_buy_vip);
        shortVideoDetail = inflatedView.findViewById(R.id.short_assist_video_detail);
        // Play tapped on the player itself, after expanding. It stops sentence audio and re-runs
        // the quota check, but neither notifies playAssistListener nor reapplies the bottom-bar
        // tag.
        shortAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {

            @Override
            public void onClick() {
                trackClick("视频播放_漫画");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                playShortVideo();
            }
        });
        // Returning true consumes every touch on the no-free overlay, so while it is showing, taps
        // do not reach the player beneath it. Only the buttons registered for clicks inside it
        // respond.
        shortNoFreeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                return true;
            }
        });
        // Collapsed frame, detail icon and both upsell buttons all route to onClick and are told
        // apart by view id.
        shortSmallLayout.setOnClickListener(this);
        shortVideoDetail.setOnClickListener(this);
        shortBuyVipButton.setOnClickListener(this);
        shortBuyVipBottom.setOnClickListener(this);

        realityAssistLayout = inflatedView.findViewById(R.id.reality_assist_layout);
        realityThumbLayout = inflatedView.findViewById(R.id.reality_assist_thumbnail_layout);
        realityThumbLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        LayoutTransition transition1 = new LayoutTransition();
        transition1.setDuration(500);
        realityThumbLayout.setLayoutTransition(transition1);

        realitySmallLayout = inflatedView.findViewById(R.id.reality_assist_small_layout);
        realitySmallThumbnail = inflatedView.findViewById(R.id.reality_assist_small_thumbnail);
        realityBigLayout = inflatedView.findViewById(R.id.reality_assist_big_layout);
        // The reality and explain big layouts get the fixed portrait size here. The short big
        // layout is sized per word in setWordData because its orientation varies.
        setScaleSize(realityBigLayout);
        realityThumbnail = inflatedView.findViewById(R.id.reality_assist_thumbnail);
        realityVip = inflatedView.findViewById(R.id.reality_assist_vip);
        realityVideo = inflatedView.findViewById(R.id.reality_assist_video);
        realityBuyVipBottom = inflatedView.findViewById(R.id.reality_assist_buy_vip_bottom_out);
        realityNoFreeLayout = inflatedView.findViewById(R.id.reality_assist_no_free_num_layout);
        realityBuyVipButton = inflatedView.findViewById(R.id.reality_assist_buy_vip);
        realityVideoDetail = inflatedView.findViewById(R.id.reality_assist_video_detail);
        realityVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {

            @Override
            public void onClick() {
                trackClick("视频播放_真人");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                playRealityVideo();
            }
        });
        realityNoFreeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                return true;
            }
        });
        realitySmallLayout.setOnClickListener(this);
        realityVideoDetail.setOnClickListener(this);
        realityBuyVipButton.setOnClickListener(this);
        realityBuyVipBottom.setOnClickListener(this);

        sentenceAudioView = inflatedView.findViewById(R.id.sentence_audio_view);
        // When sentence audio starts and the image area is hidden, the area is shown and its video
        // paused, so audio and video never play together from this start.
        sentenceAudioView.setmPlayListener(new SentenceAudioView.PlayListener() {
            @Override
            public void onStart() {
                if(sentenceImageLayout.getVisibility() == GONE) {
                    sentenceImageLayout.setVisibility(VISIBLE);
                    pauseSentenceVideo();
                }
            }

            @Override
            public void onComplete() {
            }
        });
        // Subscribes the audio view to the event bus, which is how the STOP events posted before
        // each video reach it.
        sentenceAudioView.registerBus();
        wordSentenceLayout = inflatedView.findViewById(R.id.word_sentence_layout);
        sentenceChinese = inflatedView.findViewById(R.id.sentence_chinese);
        sentenceEnglish = inflatedView.findViewById(R.id.sentence_english);
        sentenceEnglish.setSelectTextBackColorRes(R.color.select_word_bg);
        // Selection support must be set up before the audio view is linked to this text view on
        // the next lines.
        sentenceEnglish.initSelection();
        sentenceAudioView.setmSelectableTextView(sentenceEnglish);

        sentenceImageLayout = inflatedView.findViewById(R.id.ll_image_item);
        sentenceImageLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        sentenceVideo = inflatedView.findViewById(R.id.sentence_image);

        // Scales the XML size by imageScale. Casting to LinearLayout.LayoutParams assumes the
        // image layout's parent in the XML is a LinearLayout.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) sentenceImageLayout.getLayoutParams();
        imageLayoutParams.width = (int) (imageLayoutParams.width * imageScale);
        imageLayoutParams.height = (int) (imageLayoutParams.height * imageScale);
        sentenceImageLayout.setLayoutParams(imageLayoutParams);

        etymaLayout = inflatedView.findViewById(R.id.etyma_layout);
        etymaView = inflatedView.findViewById(R.id.etyma_view);
        etymaImageLayout = inflatedView.findViewById(R.id.etyma_image_view_layout);
        etymaImageLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        etymaImage = inflatedView.findViewById(R.id.etyma_image_view);
        // Tapping the etyma image posts the same SHOW event as the etyma view, but always with the
        // stem detail of the bound word.
        etymaImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick( View v ) {
                ShowEtymaListEvent sele = new ShowEtymaListEvent(ShowEtymaListEvent.ShowEtymaListAction.SHOW);
                sele.setDetail(wordTable.etyma.stem);
                sele.setTitle(wordTable.word_id);
                EventBus.getDefault().post(sele);
                trackClick("词根词缀图片");
            }
        });

        explainVideoLayout = inflatedView.findViewById(R.id.explain_video_layout);
        explainVideoContent = inflatedView.findViewById(R.id.explain_video_content);
        explainThumbLayout = inflatedView.findViewById(R.id.explain_video_thumbnail_layout);
        explainThumbLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        LayoutTransition transition2 = new LayoutTransition();
        transition2.setDuration(500);
        explainThumbLayout.setLayoutTransition(transition2);

        explainSmallLayout = inflatedView.findViewById(R.id.explain_assist_small_layout);
        explainSmallThumbnail = inflatedView.findViewById(R.id.explain_assist_small_thumbnail);
        explainBigLayout = inflatedView.findViewById(R.id.explain_assist_big_layout);
        setScaleSize(explainBigLayout);
        explainVideoThumbnail = inflatedView.findViewById(R.id.explain_video_thumbnail);
        explainVideoVip = inflatedView.findViewById(R.id.explain_video_vip);
        // The explain section starts hidden; setExplainVideo shows it only when the word has
        // explain content.
        explainVideoLayout.setVisibility(View.GONE);
        explainAssistVideo = inflatedView.findViewById(R.id.explain_assist_video);
        explainBuyVipBottom = inflatedView.findViewById(R.id.explain_assist_buy_vip_bottom_out);
        explainNoFreeLayout = inflatedView.findViewById(R.id.explain_assist_no_free_num_layout);
        explainBuyVipButton = inflatedView.findViewById(R.id.explain_assist_buy_vip);
        explainVideoDetail = inflatedView.findViewById(R.id.explain_assist_video_detail);
        explainAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {

            @Override
            public void onClick() {
                trackClick("视频播放_讲堂");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                playExplainVideo();
            }
        });
        explainNoFreeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                return true;
            }
        });
        explainSmallLayout.setOnClickListener(this);
        explainVideoDetail.setOnClickListener(this);
        explainBuyVipButton.setOnClickListener(this);
        explainBuyVipBottom.setOnClickListener(this);

        collocationsLayout = inflatedView.findViewById(R.id.collocations_layout);
        collocationsItemLayout = inflatedView.findViewById(R.id.collocations_item_layout);
        collocationsMoreButton = inflatedView.findViewById(R.id.collocations_item_more_btn);
        collocationsMoreLayout = inflatedView.findViewById(R.id.collocations_item_more_layout);

        synonymLayout = inflatedView.findViewById(R.id.synonym_layout);
        synonymItemLayout = inflatedView.findViewById(R.id.synonym_item_layout);

        synonymVideoLayout = inflatedView.findViewById(R.id.synonym_video_layout);
        synonymVideoContentLayout = inflatedView.findViewById(R.id.synonym_video_content_layout);
        synonymVideoRoundLayout = inflatedView.findViewById(R.id.synonym_video_RoundRectLayout);
        synonymVideoRoundLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        // Translucent background drawn behind the rounded synonym-video frame.
        synonymVideoRoundLayout.setBackgroundColor(Color.parseColor("#1affffff"));
        synonymVideoThumbLayout = inflatedView.findViewById(R.id.synonym_video_thumbnail_layout);
        synonymVideoThumbLayout.setCornerRadius(DensityUtil.dip2px(context, 4));
        LayoutTransition transition3 = new LayoutTransition();
        transition3.setDuration(500);
        synonymVideoThumbLayout.setLayoutTransition(transition3);

        synonymSmallLayout = inflatedView.findViewById(R.id.synonym_assist_small_layout);
        synonymSmallThumbnail = inflatedView.findViewById(R.id.synonym_assist_small_thumbnail);
        synonymBigLayout = inflatedView.findViewById(R.id.synonym_assist_big_layout);
        // Synonym video area is sized 4:3 across the content width, not with the portrait
        // maxWidth/maxHeight.
        setSynonymScaleSize(synonymBigLayout);
        synonymVideoThumbnail = inflatedView.findViewById(R.id.synonym_video_thumbnail);
        synonymVideoVip = inflatedView.findViewById(R.id.synonym_video_vip);
        // Hidden until setSynonymVideo finds comparison content.
        synonymVideoLayout.setVisibility(View.GONE);
        synonymAssistVideo = inflatedView.findViewById(R.id.synonym_assist_video);
        synonymBuyVipBottom = inflatedView.findViewById(R.id.synonym_assist_buy_vip_bottom);
        synonymTipText = inflatedView.findViewById(R.id.synonym_assist_buy_vip_tip);
        synonymTipText.setText("海量精品视频免费看");
        synonymNoFreeLayout = inflatedView.findViewById(R.id.synonym_assist_no_free_num_layout);
        synonymBuyVipButton = inflatedView.findViewById(R.id.synonym_assist_buy_vip);
        synonymVideoDetail = inflatedView.findViewById(R.id.synonym_assist_video_detail);
        synonymShowImageButton = inflatedView.findViewById(R.id.synonym_show_image);
        synonymAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {

            @Override
            public void onClick() {
                trackClick("视频播放_近义词辨析");
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                playSynonymVideo();
            }
        });
        synonymNoFreeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                return true;
            }
        });
        synonymSmallLayout.setOnClickListener(this);
        synonymVideoDetail.setOnClickListener(this);
        synonymBuyVipButton.setOnClickListener(this);
        synonymBuyVipBottom.setOnClickListener(this);
        synonymShowImageButton.setOnClickListener(this);

        antonymLayout = inflatedView.findViewById(R.id.antonym_layout);
        antonymItemLayout = inflatedView.findViewById(R.id.antonym_item_layout);

        similarLayout = inflatedView.findViewById(R.id.similar_layout);
        similarItemLayout = inflatedView.findViewById(R.id.similar_item_layout);

        exchangeLayout = inflatedView.findViewById(R.id.exchange_layout);
        exchangeItemLayout = inflatedView.findViewById(R.id.exchange_item_layout);
        // Registered late but before addView. Nothing else in init depends on this order.
        collocationsMoreButton.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(inflatedView, params);
    }

    /**
     * Measures the part of the view inside its clipped bounds. With full set, it needs the whole
     * height visible (top 0, bottom equal to height). Otherwise it only tests that both edges stay
     * within the view's height; pauseOffscreenVideos uses that form.
     */
    private boolean isViewFullyVisible( View view, boolean full ) {
        Rect scrollBounds = new Rect();
        view.getLocalVisibleRect(scrollBounds);

        if(full) {
            return scrollBounds.top == 0 && scrollBounds.bottom == view.getHeight();
        }else {
            return scrollBounds.top >= 0 && scrollBounds.bottom <= view.getHeight();
        }
    }

    /**
     * Rebuilds word.antonymList from word.antonym in place, clearing any previous result so
     * repeated binds do not duplicate entries. Each entry is trimmed and looked up
     * case-insensitively in the local dictionary. Only entries found are kept, stored as
     * "word][translation"; entries missing from the dictionary are dropped.
     */
    private void buildAntonymList( WordTable word ) {
        if(word.antonymList == null) {
            word.antonymList = new ArrayList<String>();
        }else {
            word.antonymList.clear();
        }
        if(word.antonym != null) {
            for(int i = 0; i < word.antonym.size(); i++) {
                String w = word.antonym.get(i);
                w = w.trim();
                // One synchronous dictionary query per entry, on the thread that calls
                // setWordData.
                LocalSearchWordTable localWord = LocalSearchWordDao.findByNameIgnoreCase(w);
                if(localWord != null) {
                    w += ("][" + localWord.translation);
                    word.antonymList.add(w);
                }
            }
        }
    }

    /**
     * Loads extra sentences on the IO scheduler and appends them on the main thread. The argument
     * is the word id; binding uses the captured word's name and exchanges.
     */
    private void fetchMoreSentences( String word ) {
        // Captured so a reply that arrives after a different word is bound is ignored in onNext.
        final WordTable requestWord = wordTable;
        ForeignersApiService.INSTANCE.sentenceMoreList(word).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoreSentenceResp>() {
                    @Override
                    public void onSubscribe( Disposable d ) {

                    }

                    @Override
                    public void onNext( MoreSentenceResp moreSentence ) {
                        // Identity check against the live field: if setWordData has since bound
                        // another word (or null), the reply is discarded rather than mixed into
                        // the new word's list.
                        if(moreSentence != null && requestWord == wordTable) {
                            if(moreSentence.more_list != null && moreSentence.more_list.size() > 0) {
                                // New items are numbered after every existing child, the trailing
                                // more-button included. Example: three sentences numbered 1 to 3
                                // plus the more view give 4 children, so fetched sentences get
                                // indices 4, 5, and so on.
                                int pos = moreSentenceItemLayout.getChildCount();
                                try {
                                    for(int i = 0; i < moreSentence.more_list.size(); i++) {
                                        NewSentence sentence = moreSentence.more_list.get(i);
                                        WordSentenceViewNew wordSentenceView = new WordSentenceViewNew(context);
                                        // This binds with the word the request was sent for. Any
                                        // exception while binding stops the loop, so only the
                                        // views already added stay.
                                        wordSentenceView.bindSentence(pos + i, requestWord.name, sentence, requestWord.exchanges);
                                        moreSentenceItemLayout.addView(wordSentenceView);
                                    }
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Errors are swallowed. The more view was already hidden by its click handler,
                    // so a failed request just leaves the list as it was.
                    @Override
                    public void onError( Throwable e ) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same rebuild as buildAntonymList, over word.phrase into word.phraseList, which setPhrase
     * then renders.
     */
    private void buildPhraseList( WordTable word ) {
        if(word.phraseList == null) {
            word.phraseList = new ArrayList<String>();
        }else {
            word.phraseList.clear();
        }
        if(word.phrase != null) {
            for(int i = 0; i < word.phrase.size(); i++) {
                String w = word.phrase.get(i);
                w = w.trim();
                LocalSearchWordTable localWord = LocalSearchWordDao.findByNameIgnoreCase(w);
                if(localWord != null) {
                    // 存储形式：词组][翻译
                    w += ("][" + localWord.translation);
                    word.phraseList.add(w);
                }
            }
        }
    }

    /**
     * Same rebuild over word.similar into word.similarList, keeping only entries the local
     * dictionary knows.
     */
    private void buildSimilarList( WordTable word ) {
        if(word.similarList == null) {
            word.similarList = new ArrayList<String>();
        }else {
            word.similarList.clear();
        }
        if(word.similar != null) {
            for(int i = 0; i < word.similar.size(); i++) {
                String w = word.similar.get(i);
                w = w.trim();
                LocalSearchWordTable localWord = LocalSearchWordDao.findByNameIgnoreCase(w);
                if(localWord != null) {
                    w += ("][" + localWord.translation);
                    word.similarList.add(w);
                }
            }
        }
    }

    /**
     * Detaches the child from whatever ViewGroup currently holds it, not only from this layout.
     * When the child has no ViewGroup parent it does nothing.
     */
    @Override
    public void removeView( View child ) {
        ViewParent parent = child.getParent();
        if(parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * Landscape 16:9 box spanning the screen width less 46dp. Example: 1080px at density 3 gives
     * 1080 − 138 = 942 wide and 942 × 9 / 16 = 529px tall, after integer truncation.
     */
    private void setHScaleSize( View video ) {
        int screenW = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 46);
        int screenH = screenW * 9 / 16;
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) video.getLayoutParams();
        l.width = screenW;
        l.height = screenH;
        video.setLayoutParams(l);
    }

    /**
     * Applies the portrait size computed in init. The cast requires the target's parent to be a
     * RelativeLayout.
     */
    private void setScaleSize( View video ) {
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) video.getLayoutParams();
        l.width = maxWidth; // 9
        l.height = maxHeight; // 16
        video.setLayoutParams(l);
    }

    /**
     * Fills the lead example section from word.sentences[0]. It prefers the HTML new_body and
     * falls back to highlighting the word in the plain body. It then sets ids, translation, audio
     * and video, or clears all of them when there is no sentence.
     */
    private void setSentence( WordTable word ) {
        List<Sentence> sentences = word.sentences;
        // Hidden on every bind; the audio view's onStart is what reveals it again.
        sentenceImageLayout.setVisibility(View.GONE);
        if(sentences != null && sentences.size() > 0) {
            wordSentenceLayout.setVisibility(View.VISIBLE);
            Sentence firstSentence = sentences.get(0);
            // HTML branch: non-breaking spaces become spaces, bold runs get one font colour, and
            // underlined runs become bold in another colour before Html.fromHtml renders them.
            if(!TextUtils.isEmpty(firstSentence.getNew_body())) {
                String s = firstSentence.getNew_body().replaceAll("\u00A0", " ");
                s = s.replaceAll("<strong>", "<strong><font color=\"#360354\">");
                s = s.replaceAll("</strong>", "</font></strong>");
                s = s.replaceAll("<u>", "<strong><font color=\"#ffa440\">");
                s = s.replaceAll("</u>", "</font></strong>");
                sentenceEnglish.setText(Html.fromHtml(s));
            }else {
                String sentenceBody = firstSentence.getBody();
                sentenceBody = sentenceBody.replace("\u00A0", " ");
                StringBuilder builder = new StringBuilder();
                // Builds a case-insensitive alternation of whole-word matches. Each exchange
                // contributes its text after the first ':', or the whole string when there is no
                // ':' (indexOf gives −1, so +1 is 0), quoted literally. For example, ["x:went"]
                // with name "go" matches the whole words went or go.
                if(word.exchanges != null && word.exchanges.size() > 0) {
                    for(String exchanges : word.exchanges) {
                        if(!TextUtils.isEmpty(exchanges)) {
                            builder.append("\\b" + Pattern.quote(exchanges.substring(exchanges.indexOf(":") + 1)) + "\\b|");
                        }
                    }
                }
                // The base name comes last without a trailing "|", so the alternation is always
                // well-formed even when no exchange form was added.
                builder.append("\\b" + Pattern.quote(word.name) + "\\b");
                Pattern pattern = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(sentenceBody);
                SpannableStringBuilder span = new SpannableStringBuilder(sentenceBody);
                // Only the first match is styled. Example: in "Go now, go!" with name "go", only
                // the leading "Go" turns bold and coloured.
                if(matcher.find()) {
                    int firstIndex = matcher.start();
                    int lastIndex = matcher.end();
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sentence_key_word_color)), firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new StyleSpan(Typeface.BOLD), firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                sentenceEnglish.setText(span);
            }
            // Id, translation and report params let the selectable text report what the user
            // selects in this sentence.
            sentenceEnglish.setSentenceId(firstSentence.sid);
            sentenceEnglish.setTrans(firstSentence.trans);
            sentenceEnglish.setReportParams(source, "走心例句_下");
            sentenceChinese.setText(firstSentence.getInterpret());
            // With no audio URL, both path and id are set empty so the audio view does not keep
            // the previous word's clip.
            if(TextUtils.isEmpty(firstSentence.audiourl)) {
                sentenceAudioView.setmAudioPath("");
                sentenceAudioView.setSentenceId("");
            }else {
                sentenceAudioView.setmAudioPath(firstSentence.audiourl);
                sentenceAudioView.setSentenceId(firstSentence.sid);
                sentenceAudioView.setPageInfo(source, "走心例句_下");
            }

            // Looping playback of the sentence clip with its thumbnail. The start position
            // argument is passed through to the player as is.
            if(firstSentence.had_video) {
                sentenceVideo.setPlayPosition(11);
                sentenceVideo.setLooping(true);
                sentenceVideo.setUpVideo(firstSentence.getSentenceVideo(), firstSentence.getSentenceVideoThumb());
            }else {
                // An empty source drops the previous word's video and thumbnail.
                sentenceVideo.setUpVideo("", "");
            }
        }else {
            // Resets the text views and ids and drops the video so a reused view does not carry
            // the previous word's sentence.
            wordSentenceLayout.setVisibility(View.GONE);
            sentenceVideo.setUpVideo("", "");
            sentenceEnglish.setText(" ");
            sentenceEnglish.setSentenceId("");
            sentenceEnglish.setTrans(null);
            sentenceChinese.setText(" ");
        }
    }

    /**
     * 4:3 box across the screen width less 46dp. Example: 942px wide gives 942 × 3 / 4 = 706px
     * tall.
     */
    private void setSynonymScaleSize( View video ) {
        int screenW = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 46);
        int screenH = screenW * 3 / 4;
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) video.getLayoutParams();
        l.width = screenW;
        l.height = screenH;
        video.setLayoutParams(l);
    }

    /**
     * Same rebuild over word.synonym into word.synonymList, which setSynonym renders as chips.
     */
    private void buildSynonymList( WordTable word ) {
        if(word.synonymList == null) {
            word.synonymList = new ArrayList<String>();
        }else {
            word.synonymList.clear();
        }
        if(word.synonym != null) {
            for(int i = 0; i < word.synonym.size(); i++) {
                String w = word.synonym.get(i);
                w = w.trim();
                LocalSearchWordTable localWord = LocalSearchWordDao.findByNameIgnoreCase(w);
                if(localWord != null) {
                    w += ("][" + localWord.translation);
                    word.synonymList.add(w);
                }
            }
        }
    }

    /**
     * Gate for the explain video. A count of -1 from getFreeCount(3) is treated as the VIP case:
     * the overlay is hidden with no upsell and the video starts. Otherwise a quota use is
     * attempted for this word; success starts the video with the upsell bar flagged. Failure shows
     * the no-free overlay and returns false. Study-plan progress is added only when the video
     * starts.
     */
    private boolean playExplainVideo() {
        int video_num = getFreeCount(3);
        if(video_num == -1) {
            updateExplainVideo(true, true);
            explainAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(5, 1);
            StudyPlanManager.getInstance().addSeasonProgress(14, 1);
            return true;
        }else {
            // Uses the committing variant (last argument true). The refresh methods call the
            // non-committing hasFreeQuota for the same test.
            if(useFreeQuota(3, wordTable.word_id, video_num)) {
                updateExplainVideo(true, false);
                explainAssistVideo.clickStart();
                StudyPlanManager.getInstance().addMasterProgress(5, 1);
                StudyPlanManager.getInstance().addSeasonProgress(14, 1);
                return true;
            }
        }
        // Reached only when the quota attempt failed. The player still gets its URL and thumbnail,
        // under the blocking overlay.
        updateExplainVideo(false, false);
        return false;
    }

    /**
     * Maps a flag to one membership value: 3 for explain, 4 for synonym, and any other flag (2 is
     * used for the short and reality videos) to the level id. The play and refresh methods compare
     * the result against -1.
     */
    private int getFreeCount( int flag ) {
        if(flag == 3) {
            return MembershipManager.getInstance().getDailyAdLimit();
        }else if(flag == 4) {
            return MembershipManager.getInstance().getAdFreeDays();
        }else {
            return MembershipManager.getInstance().getLevelId();
        }
    }

    /**
     * Asks the property manager about the quota for this video kind and word with its last
     * argument false. Only the refresh methods use it, so refreshing never goes through the
     * committing path.
     */
    private boolean hasFreeQuota( int flag, String word_id, int video_num ) {
        if(flag == 3) {
            // 讲堂
            return PropertyManager.getInstance().tryUseExplainVideo(word_id, video_num, false);
        }else if(flag == 4) {
            // 近义词
            return PropertyManager.getInstance().tryUseSynonymVideo(word_id, video_num, false);
        }else {
            // 单词助记、漫画
            return PropertyManager.getInstance().tryUseAssistVideo(word_id, video_num, false);
        }
    }

    /**
     * Same dispatch as hasFreeQuota, but with the last argument true; the play methods call it
     * right before starting a video.
     */
    private boolean useFreeQuota( int flag, String word_id, int video_num ) {
        if(flag == 3) {
            // 讲堂
            return PropertyManager.getInstance().tryUseExplainVideo(word_id, video_num, true);
        }else if(flag == 4) {
            // 近义词
            return PropertyManager.getInstance().tryUseSynonymVideo(word_id, video_num, true);
        }else {
            // 单词助记、漫画
            return PropertyManager.getInstance().tryUseAssistVideo(word_id, video_num, true);
        }
    }

    /**
     * Same gate as playExplainVideo, using flag 2 and the reality player. The short video shares
     * both the flag and the progress ids.
     */
    private boolean playRealityVideo() {
        int video_num = getFreeCount(2);
        if(video_num == -1) {
            updateRealityVideo(true, true);
            realityVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
            return true;
        }else {
            if(useFreeQuota(2, wordTable.word_id, video_num)) {
                updateRealityVideo(true, false);
                realityVideo.clickStart();
                StudyPlanManager.getInstance().addMasterProgress(4, 1);
                StudyPlanManager.getInstance().addSeasonProgress(13, 1);
                return true;
            }
        }
        updateRealityVideo(false, false);
        return false;
    }

    /**
     * Identical to playRealityVideo apart from the player and update method. Both draw on the
     * flag-2 quota and add to the same progress ids.
     */
    private boolean playShortVideo() {
        int video_num = getFreeCount(2);
        if(video_num == -1) {
            updateShortVideo(true, true);
            shortAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
            return true;
        }else {
            if(useFreeQuota(2, wordTable.word_id, video_num)) {
                updateShortVideo(true, false);
                shortAssistVideo.clickStart();
                StudyPlanManager.getInstance().addMasterProgress(4, 1);
                StudyPlanManager.getInstance().addSeasonProgress(13, 1);
                return true;
            }
        }
        updateShortVideo(false, false);
        return false;
    }

    /**
     * Same gate using flag 4 and the synonym player, with its own pair of progress ids.
     */
    private boolean playSynonymVideo() {
        int video_num = getFreeCount(4);
        if(video_num == -1) {
            updateSynonymVideo(true, true);
            synonymAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(6, 1);
            StudyPlanManager.getInstance().addSeasonProgress(15, 1);
            return true;
        }else {
            if(useFreeQuota(4, wordTable.word_id, video_num)) {
                updateSynonymVideo(true, false);
                synonymAssistVideo.clickStart();
                StudyPlanManager.getInstance().addMasterProgress(6, 1);
                StudyPlanManager.getInstance().addSeasonProgress(15, 1);
                return true;
            }
        }
        updateSynonymVideo(false, false);
        return false;
    }

    /**
     * Runs only while the no-free overlay is showing. If the user has since become VIP (-1) or now
     * has quota for this word, the overlay is lifted and the bar tag is updated; otherwise nothing
     * changes.
     */
    private void refreshExplainState() {
        boolean state = explainNoFreeLayout.getVisibility() == VISIBLE;
        if(state) {
            int video_num = getFreeCount(3);
            if(video_num == -1) {
                explainNoFreeLayout.setVisibility(GONE);
                explainBuyVipBottom.setTag(false);
            }else {
                boolean ok = hasFreeQuota(3, wordTable.word_id, video_num);
                if(ok) {
                    explainNoFreeLayout.setVisibility(GONE);
                    explainBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * Same refresh logic as refreshExplainState for the reality video's overlay and bar tag.
     */
    private void refreshRealityState() {
        boolean state = realityNoFreeLayout.getVisibility() == VISIBLE;
        if(state) {
            int video_num = getFreeCount(2);
            if(video_num == -1) {
                realityNoFreeLayout.setVisibility(GONE);
                realityBuyVipBottom.setTag(false);
            }else {
                boolean ok = hasFreeQuota(2, wordTable.word_id, video_num);
                if(ok) {
                    realityNoFreeLayout.setVisibility(GONE);
                    realityBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * Same refresh logic for the short video, but entered when the big layout is visible, not when
     * the no-free overlay is.
     */
    private void refreshShortState() {
        boolean state = shortBigLayout.getVisibility() == VISIBLE;
        if(state) {
            int video_num = getFreeCount(2);
            if(video_num == -1) {
                shortNoFreeLayout.setVisibility(GONE);
                shortBuyVipBottom.setTag(false);
            }else {
                boolean ok = hasFreeQuota(2, wordTable.word_id, video_num);
                if(ok) {
                    shortNoFreeLayout.setVisibility(GONE);
                    shortBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * Entry point for the host after membership or quota may have changed, for example on return
     * from the VIP page. It needs a bound word because each refresh reads wordTable.word_id.
     */
    public void refreshFreeStates() {
        if(wordTable == null) {
            return;
        }
        refreshShortState();
        refreshRealityState();
        refreshExplainState();
        refreshSynonymState();
    }

    /**
     * Sets the overlay and bar state for the explain video, then hands the player its URL and
     * thumbnail. freeUse hides the overlay; vip then decides the tag (false for VIP, true
     * otherwise). Without freeUse the tag is false and the overlay shows with its unlock button
     * re-registered.
     */
    private void updateExplainVideo( boolean freeUse, boolean vip ) {
        if(freeUse) {
            // 有免费次数
            explainNoFreeLayout.setVisibility(GONE);
            if(vip) {
                explainBuyVipBottom.setTag(false);
            }else {
                explainBuyVipBottom.setTag(true);
            }
        }else {
            explainBuyVipBottom.setTag(false);
            explainNoFreeLayout.setVisibility(View.VISIBLE);
            explainBuyVipButton.setOnClickListener(this);
        }
        // Detaches the thumbnail from its current parent first, so the player is handed a view
        // that belongs to no other ViewGroup.
        removeView(explainVideoThumbnail);
        explainAssistVideo.setUrls(wordTable.videoExplain.explain_videouri);
        explainAssistVideo.setThumbImageView(explainVideoThumbnail);
    }

    /**
     * Same state update as updateExplainVideo for the reality overlay and tag, then loads
     * word.assistVideo into the player.
     */
    private void updateRealityVideo( boolean freeUse, boolean vip ) {
        if(freeUse) {
            // 有免费次数
            realityNoFreeLayout.setVisibility(GONE);
            if(vip) {
                realityBuyVipBottom.setTag(false);
            }else {
                realityBuyVipBottom.setTag(true);
            }
        }else {
            realityBuyVipBottom.setTag(false);
            realityNoFreeLayout.setVisibility(View.VISIBLE);
            realityBuyVipButton.setOnClickListener(this);
        }
        removeView(realityThumbnail);
        realityVideo.setUrls(wordTable.assistVideo);
        realityVideo.setThumbImageView(realityThumbnail);
    }

    /**
     * Same state update for the short video, then loads the cartoon assist video URL into the
     * player.
     */
    private void updateShortVideo( boolean freeUse, boolean vip ) {
        if(freeUse) {
            // 有免费次数
            shortNoFreeLayout.setVisibility(GONE);
            if(vip) {
                shortBuyVipBottom.setTag(false);
            }else {
                shortBuyVipBottom.setTag(true);
            }
        }else {
            shortBuyVipBottom.setTag(false);
            shortNoFreeLayout.setVisibility(View.VISIBLE);
            shortBuyVipButton.setOnClickListener(this);
        }
        removeView(shortAssistThumbnail);
        shortAssistVideo.setUrls(wordTable.getCartoonAssistVideo());
        shortAssistVideo.setThumbImageView(shortAssistThumbnail);
    }

    /**
     * Same pattern as the other update methods, except the bottom bar's visibility is set directly
     * rather than through a tag: shown for a free non-VIP play, hidden for VIP or a failed play.
     */
    private void updateSynonymVideo( boolean freeUse, boolean vip ) {
        if(freeUse) {
            // 有免费次数
            synonymNoFreeLayout.setVisibility(GONE);
            if(vip) {
                synonymBuyVipBottom.setVisibility(GONE);
            }else {
                synonymBuyVipBottom.setVisibility(VISIBLE);
            }
        }else {
            synonymBuyVipBottom.setVisibility(View.GONE);
            synonymNoFreeLayout.setVisibility(View.VISIBLE);
            synonymBuyVipButton.setOnClickListener(this);
        }
        removeView(synonymVideoThumbnail);
        synonymAssistVideo.setUrls(wordTable.c_videourl);
        synonymAssistVideo.setThumbImageView(synonymVideoThumbnail);
    }

    /**
     * Refresh for the synonym overlay. It sets bottom-bar visibility directly: hidden for VIP,
     * shown when free quota is now available.
     */
    private void refreshSynonymState() {
        boolean state = synonymNoFreeLayout.getVisibility() == VISIBLE;
        if(state) {
            int video_num = getFreeCount(4);
            if(video_num == -1) {
                synonymNoFreeLayout.setVisibility(GONE);
                synonymBuyVipBottom.setVisibility(GONE);
            }else {
                boolean ok = hasFreeQuota(4, wordTable.word_id, video_num);
                if(ok) {
                    synonymNoFreeLayout.setVisibility(GONE);
                    synonymBuyVipBottom.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Pauses the lead sentence clip only while its view is visible; a hidden or never-set-up
     * player is left alone.
     */
    public void pauseSentenceVideo() {
        if(sentenceVideo != null && sentenceVideo.getVisibility() == VISIBLE) {
            sentenceVideo.pauseVideo();
        }
    }

    /**
     * For each assist player in a playing state, releases it once its frame is outside the visible
     * bounds. The host is expected to call this on scroll.
     */
    public void pauseOffscreenVideos() {
        if(shortAssistThumbLayout != null && shortAssistVideo.isInPlayingState()) {
            if(!isViewFullyVisible(shortAssistThumbLayout, false)) {
                shortAssistVideo.releasePlayer();
            }
        }
        if(realityThumbLayout != null && realityVideo.isInPlayingState()) {
            if(!isViewFullyVisible(realityThumbLayout, false)) {
                realityVideo.releasePlayer();
            }
        }
        if(explainThumbLayout != null && explainAssistVideo.isInPlayingState()) {
            if(!isViewFullyVisible(explainThumbLayout, false)) {
                explainAssistVideo.releasePlayer();
            }
        }
        if(synonymVideoThumbLayout != null && synonymAssistVideo.isInPlayingState()) {
            if(!isViewFullyVisible(synonymVideoThumbLayout, false)) {
                synonymAssistVideo.releasePlayer();
            }
        }
    }

    /**
     * Pauses audio in the first more-sentence row. Child 0 is always a WordSentenceViewNew,
     * because setWordData adds the more button after the sentence rows.
     */
    public void pauseFirstSentence() {
        if(moreSentenceItemLayout != null && moreSentenceItemLayout.getChildCount() > 0) {
            WordSentenceViewNew wordSentenceView = (WordSentenceViewNew) moreSentenceItemLayout.getChildAt(0);
            wordSentenceView.pauseAudio();
        }
    }

    private PlayAssistInterface playAssistListener;

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setPlayAssistInterface( PlayAssistInterface playAssistListener ) {
        this.playAssistListener = playAssistListener;
    }

    /**
     * Binds a word, or hides the whole view for null. The clear-out loops run first in both cases,
     * so stale sentence playback and chip selections are reset before anything is shown or hidden.
     */
    public void setWordData( WordTable word ) {
        wordTable = word;

        // Removes rows one by one so each sentence view's playback can be reset first; the more
        // button is removed without a reset.
        while(moreSentenceItemLayout.getChildCount() > 0) {
            View v = moreSentenceItemLayout.getChildAt(0);
            if(v instanceof WordSentenceViewNew) {
                WordSentenceViewNew mw = (WordSentenceViewNew) v;
                mw.resetPlayback();
            }
            moreSentenceItemLayout.removeView(v);
        }
        // Every child here was added by setSynonym as a WordSynonymView, so the cast holds.
        // Selections are cleared before removal; setAntonym does the same for antonyms below.
        while(synonymItemLayout.getChildCount() > 0) {
            WordSynonymView v = (WordSynonymView) synonymItemLayout.getChildAt(0);
            v.clearSelection();
            synonymItemLayout.removeView(v);
        }
        while(antonymItemLayout.getChildCount() > 0) {
            WordSynonymView v = (WordSynonymView) antonymItemLayout.getChildAt(0);
            v.clearSelection();
            antonymItemLayout.removeView(v);
        }
        if(word == null) {
            setVisibility(View.GONE);
            return;
        }else {
            setVisibility(View.VISIBLE);
        }
        // Set when the short text, short video or reality video is present; it decides whether the
        // assist container shows at all.
        boolean hasValidAssistance = false;

        // Same tag rewriting as the HTML sentence branch: bold gets one colour, and underline
        // becomes bold in another.
        if(!TextUtils.isEmpty(word.short_assist)) {
            String shortAssistHtml = word.short_assist;
            shortAssistHtml = shortAssistHtml.replaceAll("<strong>", "<strong><font color=\"#360354\">");
            shortAssistHtml = shortAssistHtml.replaceAll("</strong>", "</font></strong>");
            shortAssistHtml = shortAssistHtml.replaceAll("<u>", "<strong><font color=\"#ffa440\">");
            shortAssistHtml = shortAssistHtml.replaceAll("</u>", "</font></strong>");
            shortAssistText.setVisibility(View.VISIBLE);
            hasValidAssistance = true;
            shortAssistText.setText(Html.fromHtml(shortAssistHtml));
        }else {
            shortAssistText.setVisibility(View.GONE);
        }

        // 漫画助记
        shortBuyVipBottom.setVisibility(View.GONE);
        // The bar is hidden before the check so a word with no cartoon video cannot inherit the
        // previous word's upsell.
        if(!TextUtils.isEmpty(word.getCartoonAssistVideo())) {
            // Horizontal cartoon videos get the 16:9 content-width box; others the portrait box.
            if(word.isHorizontalCartoonAssistVideo()) {
                setHScaleSize(shortBigLayout);
            }else {
                setScaleSize(shortBigLayout);
            }

            // The big player prefers the portrait thumb and the small frame prefers the horizontal
            // one; each falls back to the other when its own is empty.
            String thumbUrl = word.getCartoonAssistThumb();
            if(TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = word.getCartoonAssistHorizontalThumb();
            }
            String smallThumbUrl = word.getCartoonAssistHorizontalThumb();
            if(TextUtils.isEmpty(smallThumbUrl)) {
                smallThumbUrl = word.getCartoonAssistThumb();
            }
            hasValidAssistance = true;
            shortAssistThumbLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCache(context, smallThumbUrl, shortSmallThumbnail);
            ImageLoader.loadImageWithCache(context, thumbUrl, shortAssistThumbnail);

            shortSmallLayout.setVisibility(View.VISIBLE);
            shortBigLayout.setVisibility(View.GONE);
        }else {
            shortAssistThumbLayout.setVisibility(View.GONE);
            // Loading an empty URL into both images clears the previous word's thumbnails in the
            // reused views.
            ImageLoader.loadImageWithCache(context, "", shortSmallThumbnail);
            ImageLoader.loadImageWithCache(context, "", shortAssistThumbnail);
        }
        // The short section stays visible if it has either text or video.
        if(shortAssistText.getVisibility() == View.VISIBLE || shortAssistThumbLayout.getVisibility() == View.VISIBLE) {
            shortAssistLayout.setVisibility(View.VISIBLE);
        }else {
            shortAssistLayout.setVisibility(View.GONE);
        }

        // 真人助记
        realityBuyVipBottom.setVisibility(View.GONE);
        // The reality video follows the same rules: its bar is reset first, thumbnails fall back
        // to each other, and the section starts collapsed.
        if(!TextUtils.isEmpty(word.assistVideo)) {
            String thumbUrl = word.assistThumbnail;
            if(TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = word.a_h_thumbnail;
            }
            String smallThumbUrl = word.a_h_thumbnail;
            if(TextUtils.isEmpty(smallThumbUrl)) {
                smallThumbUrl = word.assistThumbnail;
            }
            hasValidAssistance = true;
            realityAssistLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCache(context, smallThumbUrl, realitySmallThumbnail);
            ImageLoader.loadImageWithCache(context, thumbUrl, realityThumbnail);
            realitySmallLayout.setVisibility(View.VISIBLE);
            realityBigLayout.setVisibility(View.GONE);
        }else {
            realityAssistLayout.setVisibility(View.GONE);
            ImageLoader.loadImageWithCache(context, "", realitySmallThumbnail);
            ImageLoader.loadImageWithCache(context, "", realityThumbnail);
        }
        if(hasValidAssistance) {
            assistLayout.setVisibility(View.VISIBLE);
        }else {
            assistLayout.setVisibility(View.GONE);
        }

        // Called with a possibly null videoExplain; setExplainVideo hides the section in that
        // case.
        setExplainVideo(word.videoExplain);

        setSentence(word);

        // The etyma section shows only when an explanation exists.
        if(word.etyma == null || TextUtils.isEmpty(word.etyma.getExplain())) {
            etymaLayout.setVisibility(View.GONE);
        }else {
            // Tags the prefix, stem and suffix "1", "2" and "3" on the bound word's objects before
            // etymaView renders them.
            if(word.etyma.prefix != null) {
                word.etyma.prefix.setType("1");
            }
            if(word.etyma.stem != null) {
                word.etyma.stem.setType("2");
            }
            if(word.etyma.suffix != null) {
                word.etyma.suffix.setType("3");
            }
            etymaView.setEtymaClickListener(etymaClickListener);
            etymaView.setShowSpecialTag(false);
            etymaView.bindEtyma(word.etyma, word.name, word.getFirstTranslationsFirstMeans(false));
            // The root image is shown only when the stem has a thumbnail; tapping it posts the
            // stem via the listener set in init.
            if(word.etyma.stem != null && !TextUtils.isEmpty(word.etyma.stem.getThumbnail())) {
                String imageUrl = word.etyma.stem.getThumbnail();
                ImageLoader.loadImageWithCache(context, imageUrl, etymaImage);
                etymaImageLayout.setVisibility(View.VISIBLE);
            }else {
                etymaImageLayout.setVisibility(View.GONE);
            }
            etymaLayout.setVisibility(View.VISIBLE);
        }

        // Numbering: a single sentence gets index 0, several get 1..n. Rows from the fourth on
        // start hidden behind the more button.
        if(word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            moreSentenceLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < word.newMoreSentences.size(); i++) {
                NewSentence sentence = word.newMoreSentences.get(i);
                WordSentenceViewNew wordSentenceView = new WordSentenceViewNew(context);
                wordSentenceView.setReportParams(source);
                if(word.newMoreSentences.size() == 1) {
                    wordSentenceView.bindSentence(0, word.name, sentence, word.exchanges);
                }else {
                    wordSentenceView.bindSentence(i + 1, word.name, sentence, word.exchanges);
                }
                // 默认只显示两个，其余需要点击“更多”才显示出来
                if(i >= 2) {
                    wordSentenceView.setVisibility(View.GONE);
                }
                moreSentenceItemLayout.addView(wordSentenceView);
            }
            // The more button is added last, after the rows. Its tap reveals every child, hidden
            // rows included, requests extra sentences by word id, and then hides itself.
            if(word.newMoreSentences.size() > 2) {
                WordSentenceMoreView moreSentenceMoreView = new WordSentenceMoreView(context);
                moreSentenceMoreView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        trackClick("一词多义_更多");
                        for(int i = 0; i < moreSentenceItemLayout.getChildCount(); i++) {
                            View view = moreSentenceItemLayout.getChildAt(i);
                            view.setVisibility(View.VISIBLE);
                        }
                        fetchMoreSentences(wordTable.word_id);
                        v.setVisibility(View.GONE);
                    }
                });
                moreSentenceItemLayout.addView(moreSentenceMoreView);
            }
        }else {
            moreSentenceLayout.setVisibility(View.GONE);
        }
        // Each chip list is rebuilt in place on the word before it is rendered. setSynonym must
        // run before setSynonymVideo, which hides the plain synonym section whenever comparison
        // content exists.
        buildPhraseList(word);
        setPhrase(word.phraseList);
        buildSynonymList(word);
        setSynonym(word.synonymList);
        setSynonymVideo(word);
        buildAntonymList(word);
        setAntonym(word.antonymList);

        buildSimilarList(word);
        setSimilar(word.similarList);
        // Exchanges are rendered as given, with no dictionary lookup.
        setExchange(word.exchanges);
    }

    /**
     * Resets the explain section to its collapsed state for the new word, with the bar hidden and
     * small layout shown. It is public, so it can also be called on its own.
     */
    public void setExplainVideo( WordVideoExplain videoExplain ) {
        explainBuyVipBottom.setVisibility(GONE);
        if(videoExplain != null && !TextUtils.isEmpty(videoExplain.getExplain_content())) {
            explainVideoLayout.setVisibility(View.VISIBLE);
            explainVideoContent.setText(videoExplain.getExplain_content());
            ImageLoader.loadImageWithCache(context, videoExplain.explain_thumbnailuri, explainVideoThumbnail);
            ImageLoader.loadImageWithCache(context, videoExplain.explain_h_thumbnailuri, explainSmallThumbnail);
            explainSmallLayout.setVisibility(VISIBLE);
            explainBigLayout.setVisibility(GONE);
        }else {
            explainVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most three phrases inline and parks the rest in a hidden layout behind the more
     * button. Example: five phrases give three inline, two parked, and the button shown. An empty
     * or null list hides the whole collocations section.
     */
    public void setPhrase( ArrayList<String> phraseList ) {
        collocationsItemLayout.removeAllViews();
        collocationsMoreLayout.removeAllViews();
        if(phraseList != null && phraseList.size() > 0) {
            collocationsLayout.setVisibility(View.VISIBLE);
            int index = 0;
            int main_size = 3;
            for(int i = 0; i < phraseList.size(); i++) {
                if(index >= main_size) {
                    break;
                }
                String phrase = phraseList.get(i);
                WordPhraseView wordPhraseView = new WordPhraseView(context);
                wordPhraseView.setPhrase(phrase);
                collocationsItemLayout.addView(wordPhraseView);
                index++;
            }
            // The button appears only when phrases overflow; onClick then hides it and shows the
            // parked layout.
            if(phraseList.size() > main_size) {
                collocationsMoreButton.setVisibility(View.VISIBLE);
                collocationsMoreLayout.setVisibility(View.GONE);
                for(int i = main_size; i < phraseList.size(); i++) {
                    String phrase = phraseList.get(i);
                    WordPhraseView wordPhraseView = new WordPhraseView(context);
                    wordPhraseView.setPhrase(phrase);
                    collocationsMoreLayout.addView(wordPhraseView);
                }
            }else {
                collocationsMoreButton.setVisibility(View.GONE);
                collocationsMoreLayout.setVisibility(View.GONE);
            }
        }else {
            collocationsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One chip per "word][translation" entry, with source and a section label passed for
     * highlighting or reporting. An empty or null list hides the section.
     */
    public void setSynonym( ArrayList<String> synonymList ) {
        synonymItemLayout.removeAllViews();
        if(synonymList != null && synonymList.size() > 0) {
            synonymLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < synonymList.size(); i++) {
                String synonym_word = synonymList.get(i);
                WordSynonymView wordSynonymView = new WordSynonymView(context);
                wordSynonymView.setSynonym(synonym_word);
                wordSynonymView.highlight(source, "近义词");
                synonymItemLayout.addView(wordSynonymView);
            }
        }else {
            synonymLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same chip rendering as setSynonym for antonyms, under the antonym label.
     */
    public void setAntonym( ArrayList<String> antonymList ) {
        antonymItemLayout.removeAllViews();
        if(antonymList != null && antonymList.size() > 0) {
            antonymLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < antonymList.size(); i++) {
                String antonym_word = antonymList.get(i);
                WordSynonymView wordSynonymView = new WordSynonymView(context);
                wordSynonymView.setSynonym(antonym_word);
                wordSynonymView.highlight(source, "反义词");
                antonymItemLayout.addView(wordSynonymView);
            }
        }else {
            antonymLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same chip rendering for similar-looking words.
     */
    public void setSimilar( ArrayList<String> similarList ) {
        similarItemLayout.removeAllViews();
        if(similarList != null && similarList.size() > 0) {
            similarLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < similarList.size(); i++) {
                String similar_word = similarList.get(i);
                WordSynonymView wordSynonymView = new WordSynonymView(context);
                wordSynonymView.setSynonym(similar_word);
                wordSynonymView.highlight(source, "形近词");
                similarItemLayout.addView(wordSynonymView);
            }
        }else {
            similarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entries are expected as "tag:form". Each is split on ':' and reordered into the "form][tag"
     * chip format; entries without a ':' are skipped. Example: "x:went" becomes "went][x". The
     * section stays visible even if every entry was skipped.
     */
    public void setExchange( ArrayList<String> exchangeList ) {
        exchangeItemLayout.removeAllViews();
        if(exchangeList != null && exchangeList.size() > 0) {
            exchangeLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < exchangeList.size(); i++) {
                String exchange_word = exchangeList.get(i);
                if(!TextUtils.isEmpty(exchange_word) && exchange_word.contains(":")) {
                    String[] list = exchange_word.split(":");
                    String a = list[1] + "][" + list[0];
                    WordSynonymView wordSynonymView = new WordSynonymView(context);
                    wordSynonymView.setSynonym(a);
                    wordSynonymView.highlight(source, "变形");
                    exchangeItemLayout.addView(wordSynonymView);
                }
            }
        }else {
            exchangeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When comparison content exists, it replaces the plain synonym chips, starts collapsed and
     * hides the show-image button until an expand tap. Both thumbnails load the same URL.
     */
    public void setSynonymVideo( WordTable word ) {
        if(word.c_context != null && word.c_context.size() > 0) {
            synonymLayout.setVisibility(GONE);
            synonymVideoLayout.setVisibility(View.VISIBLE);
            setSynonymContent(word.c_context);
            ImageLoader.loadImageWithCache(context, word.c_vthumbnailurl, synonymVideoThumbnail);
            ImageLoader.loadImageWithCache(context, word.c_vthumbnailurl, synonymSmallThumbnail);
            synonymSmallLayout.setVisibility(VISIBLE);
            synonymBigLayout.setVisibility(GONE);
            synonymShowImageButton.setVisibility(GONE);
        }else {
            synonymVideoLayout.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds one comparison row per string; the list must be non-null, as setSynonymVideo
     * guarantees.
     */
    public void setSynonymContent( ArrayList<String> context_list ) {
        synonymVideoContentLayout.removeAllViews();
        for(int i = 0; i < context_list.size(); i++) {
            String synonymDisc = context_list.get(i);
            WordSynonymDiscriminateView wordSynonymDisc = new WordSynonymDiscriminateView(context);
            wordSynonymDisc.setContext(synonymDisc);
            wordSynonymDisc.highlightText(source, "近义词辨析");
            synonymVideoContentLayout.addView(wordSynonymDisc);
        }
    }

    /**
     * Stores the report source. It must be called before setWordData to affect the sentence, chip
     * and comparison bindings made there.
     */
    public void setmSource( String mSource ) {
        this.source = mSource;
    }
}
