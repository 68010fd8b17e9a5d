/*
 * Supplies a RecyclerView with fixed-width learning cards for a list of WordTable rows. Position 0
 * is always a video card, and every other position is a flippable word card. The adapter holds the
 * list, the pronunciation setting read once at construction and a card width taken from the screen
 * width, and both holders' bind methods read these shared fields. Tapping a word card's front
 * flips it to a back side that plays a looping preview video, and tapping the back, or any preview
 * player event, flips it front again and resumes the sentence video. Each WordTable's isFlipped
 * flag records the side so that a recycled holder is restored on bind, and the optional listener
 * hears every flip with its position.
 */
package com.zaldarel.foreigners.module.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.flipview.EasyFlipView;
import com.zaldarel.flipview.EasyFlipView.FlipState;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setWordTables, which keeps the caller's list rather than copying it.
     * getItemCount treats null as empty, but onBindViewHolder and both bind methods read it
     * without a null check.
     */
    private List<WordTable> wordTables = new ArrayList<>();
    private CardFlipListener listener;
    /**
     * Pixel width given to every inflated card and used to fit the word name: screen width minus
     * 38dp. For example, a 1080px screen at density 3 gives about 1080 - 114 = 966px.
     */
    private int cardWidth;
    private boolean cartoonMode;
    private Context context;
    /**
     * 0 selects American phonetics, video and audio; any other value selects English phonetics,
     * with the member English video only when the value is 1 and the user is a member, otherwise
     * the disc video.
     */
    private int pronounceType = 0;

    public MultiTypeCardAdapter(Activity context) {
        this.context = context;
        // Read once here, so a later change to the stored preference only reaches a newly created
        // adapter.
        pronounceType = (int) PreferenceUtil.getValue(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
        cardWidth = ScreenUtil.getScreenWidth(ForeignersApp.appContext) -DensityUtil.dip2px(ForeignersApp.appContext,38.0F);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items rather than failing.
        return wordTables == null ? 0:wordTables.size();
    }

    /**
     * 判断当前位置是否为最后一条
     */
    public boolean isLastPosition(int postion) {
        // True for the last index or beyond; with 5 items, positions 4 and up. With an empty list
        // the threshold is -1, so every non-negative position counts as last.
        if (postion >= getItemCount() - 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setCartoonMode(boolean cartoonMode) {
        this.cartoonMode = cartoonMode;
    }

    public void setWordTables(List<WordTable> wordTables) {
        this.wordTables = wordTables;
        // Rebinds every visible card, since no finer change is reported.
        notifyDataSetChanged();
    }

    public void setListener(CardFlipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WordTable table = wordTables.get(position);
        // The view type comes from getItemViewType, so only position 0 reaches the video branch.
        if (holder.getItemViewType() == 1) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.bind(table);
        } else {
            WordViewHolder wordViewHolder = (WordViewHolder) holder;

            // The position is passed so the holder can show its counter and tag flipView for the
            // flip listener.
            wordViewHolder.bind(table, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_card_video, parent, false);

            // Layout params exist here because inflation was given the parent; the width from the
            // layout file is replaced by cardWidth so all cards are the same size.
            ViewGroup.LayoutParams clp = itemView.getLayoutParams();
            clp.width = cardWidth;
            itemView.setLayoutParams(clp);

            holder = new VideoViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_card_word, parent, false);

            ViewGroup.LayoutParams clp = itemView.getLayoutParams();
            clp.width = cardWidth;
            itemView.setLayoutParams(clp);

            holder = new WordViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item is shown as a video card; every other position is a word card.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView topView;
        public MyJZVideoPlayer player;
        public ImageView cover;
        public TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);

            player = itemView.findViewById(R.id.word_video);
            cover = itemView.findViewById(R.id.word_video_cover);
            title = itemView.findViewById(R.id.title);
            topView = itemView.findViewById(R.id.top_view);
        }

        public void bind(WordTable table) {
            // The counter is always "1/N" because this holder is only used at position 0.
            topView.setText("1/" + wordTables.size());

            // An empty URL is skipped, so the player keeps whatever source it already had.
            if (!TextUtils.isEmpty(table.c_videourl)) {
                player.setUrls(table.c_videourl);
            }

            if (!TextUtils.isEmpty(table.c_vthumbnailurl)) {
                ImageLoader.loadImage(context, table.c_vthumbnailurl, cover);
            }

            if (!TextUtils.isEmpty(table.synonymTitle)) {
                title.setText(table.synonymTitle);
            } else {
                title.setText("");
            }
        }
    }

    /**
     * Holds both sides of a flippable word card: the front with word name, phonetic, explanation,
     * assist text and a sentence video, and the back with a pronunciation or cartoon preview
     * video.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout frontLayout;
        public RoundRectLayout rootLayout;

        public EasyFlipView flipView;

        public TextView wordTitle;
        public LinearLayout scrollContent;
        public StrokeGradientTextView wordName;
        public TextView phonetic;
        public WordExplainView explainView;
        public RelativeLayout assistLayout;
        public TextView assistText;
        public RoundRectLayout imageItem;
        public MultiSampleVideo wordVideo;
        public View imageMask;

        public MyJZVideoPlayer previewVideo;
        public ImageView previewBg;
        public TextView backWordName;
        public TextView backPhonetic;
        public ImageView previewThumb;

        public WordViewHolder(View itemView) {
            super(itemView);
            flipView = itemView.findViewById(R.id.flipView);
            // On reaching the back the preview starts and word audio stops; on returning to the
            // front the preview player is released and the sentence video plays again. The
            // listener gets true for the front side.
            flipView.setmFlipListener(new EasyFlipView.OnFlipListener() {
                @Override
                public void onFlipped(FlipState state) {
                    if (state == FlipState.BACK_SIDE) {
                        previewVideo.clickStart();
                        stopAudio();
                    } else {
                        previewVideo.releasePlayer();
                        wordVideo.playVideo();
                    }
                    // The position comes from the tag set at the end of bind, so a flip before any
                    // bind would find no tag.
                    int position = (int) flipView.getTag();
                    if (listener != null) {
                        listener.onCardFlipped(position, state == FlipState.FRONT_SIDE);
                    }
                }
            });

            frontLayout = itemView.findViewById(R.id.card_front_layout);
            wordTitle = itemView.findViewById(R.id.card_word_title);
            scrollContent = itemView.findViewById(R.id.scroll_view_content);
            wordName = itemView.findViewById(R.id.card_word_name);
            phonetic = itemView.findViewById(R.id.card_word_phonetic);
            explainView = itemView.findViewById(R.id.card_explain_view);
            explainView.setTextSize(16);
            explainView.setTextColor("#42291E");
            assistLayout = itemView.findViewById(R.id.card_word_assist_layout);
            assistText = itemView.findViewById(R.id.card_word_assist);
            imageItem = itemView.findViewById(R.id.card_word_image_item);
            imageItem.setCornerRadius(DensityUtil.dip2px(context, 9.0F));
            wordVideo = itemView.findViewById(R.id.card_word_video);
            imageMask = itemView.findViewById(R.id.card_word_image_item_mask);

            rootLayout = itemView.findViewById(R.id.round_root_layout);
            rootLayout.setCornerRadius(DensityUtil.dip2px(context, 14.0F));
            previewVideo = itemView.findViewById(R.id.preview_card_video);
            // Created in code rather than inflated; it becomes the preview player's thumbnail, and
            // its clicks are forwarded to previewBg so they flip the card back.
            previewThumb = new ImageView(context);
            previewThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            previewBg = itemView.findViewById(R.id.preview_card_back_bg);
            backWordName = itemView.findViewById(R.id.preview_back_word_name);
            backPhonetic = itemView.findViewById(R.id.preview_word_phonetic);
            previewVideo.setThumbImageView(previewThumb);
            previewVideo.setLooping(true);
            previewVideo.setThumbPlay(false);
            // The callback flips the card back on any event the player reports.
            previewVideo.setVideoAllCallBack(new PreviewVideoCallback());
            imageMask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mask over the sentence video forwards taps so they flip the card like a
                    // tap on the front.
                    frontLayout.performClick();
                }
            });


            // 点击翻转卡片
            frontLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The table tag is set in bind, so a tap before binding is ignored.
                    WordTable table = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    if (table == null) {
                        return;
                    }

                    flipView.flip();

                    // Stored on the data object rather than the view, so bind can restore the back
                    // side after the holder is recycled.
                    table.isFlipped = true;
                }
            });

            // 点击 scroll view
            scrollContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    frontLayout.performClick();
                }
            });

            // 点击单词助记
            assistLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the assist video screen only when the bound table has a cartoon assist
                    // video; otherwise the tap does nothing.
                    WordTable table = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    if (table == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(table.getCartoonAssistVideo())) {
                        return;
                    }

                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "播放助记");
                    MobclickAgent.onEvent(context, "E05_A01", "预览");
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", table);
                    // The source label passed to the next screen depends on cartoonMode, which is
                    // set on the adapter.
                    intent.putExtra("FROM_ACTIVITY_KEY", cartoonMode ? "漫画妙记" : "");
                    intent.putExtra("word_video_type_key", WordVideoType.short_assist);
                    context.startActivity(intent);
                }
            });

            // 点击背面
            previewBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All players stop before the flip; the flip listener then releases the
                    // preview and restarts the sentence video.
                    VideoUtils.releaseAllVideos();
                    flipView.flip();

                    WordTable table = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    table.isFlipped = false;
                }
            });
            previewThumb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewBg.performClick();
                }
            });
        }

        /**
         * Must run before playAudio or any flip, since those read the tags it sets on frontLayout,
         * assistLayout, previewBg and flipView.
         */
        public void bind(WordTable table, int pos) {
            // reset
            itemView.setTranslationX(0);

            // 题目
            frontLayout.setTag(R.id.tag_preview_word_key, table);
            // Counter text, e.g. pos 2 of 10 items shows "3/10".
            wordTitle.setText((pos + 1) + "/" + wordTables.size());

            // 单词
            int wordNameSize = DensityUtil.getFitTextSize(context, cardWidth - DensityUtil.dip2px(context, 64.0F), " " + table.name + " ");
            wordName.setContentSize(DensityUtil.dip2px(context, wordNameSize));
            wordName.setContent(" " + table.name + " ");

            // 单词助记
            this.assistLayout.setTag(R.id.tag_preview_word_key, table);
            // Grade 3 translation text and its length drive the explanation rows.
            explainView.renderItems(false, table.getGradeTranslation(3), table.getGradeTranslationStrLength(3));
            bindAssistText(assistLayout, assistText, table);
            // 例句
            bindVideoSentence(table, this);

            // 音标
            if (pronounceType == 0) {
                phonetic.setText("/ " + table.phonetic_am + " /");
                previewVideo.setUpUrl(table.getAMVideo(), true);
                ImageLoader.loadImage(context, table.getAMVideoThumb(), previewThumb);

                ImageLoader.loadImage(context, table.getAMVideoThumb(), previewBg);
            } else {
                phonetic.setText("/ " + table.phonetic_en + " /");

                if (pronounceType == 1 && MembershipManager.getInstance().isMember()) {
                    previewVideo.setUpUrl(table.getENVideo(), true);

                    ImageLoader.loadImage(context, table.getENVideoThumb(), previewThumb);

                    ImageLoader.loadImage(context, table.getENVideoThumb(), previewBg);
                } else {
                    previewVideo.setUpUrl(table.getENDiscVideo(), true);
                    ImageLoader.loadImage(context, table.getENDiscThumb(), previewThumb);

                    ImageLoader.loadImage(context, table.getENDiscThumb(), previewBg);
                }
            }

            // 加载背面
            previewBg.setTag(R.id.tag_preview_word_key, table);

            // The recycled view may show the wrong side for this item, so it is set directly from
            // isFlipped instead of calling flip, which would animate and fire the flip listener.
            if ((flipView.getCurrentFlipState() == FlipState.FRONT_SIDE) && wordTables.get(pos).isFlipped) {
                flipView.setCurrentFlipState(FlipState.BACK_SIDE);
            } else if ((flipView.getCurrentFlipState() == FlipState.BACK_SIDE) && !table.isFlipped) {
                flipView.setCurrentFlipState(FlipState.FRONT_SIDE);
            }
            // Read back by the flip listener to report which item flipped.
            flipView.setTag(pos);

            backWordName.setText(table.name);
            if (pronounceType == 0) {
                backPhonetic.setText("/" + table.phonetic_am + "/");
            } else {
                backPhonetic.setText("/" + table.phonetic_en + "/");
            }
            // Reset so a following updateVideoSource(table, false) does nothing and keeps the
            // pronunciation sources just set.
            cartoonShown = false;
            backWordName.setVisibility(View.VISIBLE);
            backPhonetic.setVisibility(View.VISIBLE);
        }

        public void playAudio() {
            // Reads the table bound to this card; before bind the tag is null and nothing plays.
            WordTable table = (WordTable) frontLayout.getTag(R.id.tag_preview_word_key);
            if (table != null) {
                if (pronounceType == 0) {
                    com.zaldarel.foreigners.audio.AudioPlayer.getInstance(null).play(table.getAMAudio(), 1);
                } else {
                    com.zaldarel.foreigners.audio.AudioPlayer.getInstance(null).play(table.getENAudio(), 1);
                }
            }
        }

        public void stopAudio() {
            com.zaldarel.foreigners.audio.AudioPlayer.getInstance(null).stop();
        }

        /**
         * cartoonShown starts false, and bind resets it to false. A call with the flag already shown
         * does nothing, so the first call with false keeps the sources bind set.
         */
        private boolean cartoonShown;
        /**
         * Passing true switches the preview to the cartoon assist video and thumbnail and hides
         * the back-side name and phonetic; passing false restores the pronunciation source by the
         * same rules as bind and shows them again.
         */
        public void updateVideoSource(WordTable table, boolean cartoon) {
            if (cartoonShown != cartoon) {
                cartoonShown = cartoon;

                if (cartoon) {
                    previewVideo.setUpUrl(table.getCartoonAssistVideo(), true);

                    ImageLoader.loadImage(context, table.getCartoonAssistThumb(), previewThumb);

                    ImageLoader.loadImage(context, table.getCartoonAssistThumb(), previewBg);

                    backWordName.setVisibility(View.GONE);
                    backPhonetic.setVisibility(View.GONE);
                } else {
                    if (pronounceType == 0) {
                        previewVideo.setUpUrl(table.getAMVideo(), true);
                        ImageLoader.loadImage(context, table.getAMVideoThumb(), previewThumb);

                        ImageLoader.loadImage(context, table.getAMVideoThumb(), previewBg);
                    } else if (pronounceType == 1 && MembershipManager.getInstance().isMember()) {
                        previewVideo.setUpUrl(table.getENVideo(), true);

                        ImageLoader.loadImage(context, table.getENVideoThumb(), previewThumb);

                        ImageLoader.loadImage(context, table.getENVideoThumb(), previewBg);

                    } else {
                        previewVideo.setUpUrl(table.getENDiscVideo(), true);

                        ImageLoader.loadImage(context, table.getENDiscThumb(), previewThumb);

                        ImageLoader.loadImage(context, table.getENDiscThumb(), previewBg);
                    }

                    backWordName.setVisibility(View.VISIBLE);
                    backPhonetic.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Only onPlayerEvent is overridden; the other callbacks keep NoOpLogger's behaviour.
         */
        class PreviewVideoCallback extends NoOpLogger {
            @Override
            public void onPlayerEvent(String event, Object... extra) {
                previewBg.performClick();
            }
        }
    }

    /**
     * Only the first sentence is used, and play position 20 with looping is set in both branches.
     */
    private  void bindVideoSentence(WordTable table, MultiTypeCardAdapter.WordViewHolder viewHolder) {
        ArrayList<Sentence> sentences = table.sentences;
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = sentences.get(0);

            viewHolder.wordVideo.setPlayPosition(20);
            viewHolder.wordVideo.setLooping(true);
            viewHolder.wordVideo.setVideoAndThumb(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
        } else {
            viewHolder.wordVideo.setPlayPosition(20);
            viewHolder.wordVideo.setLooping(true);

            // Empty sources are set when there are no sentences, so a recycled card does not keep
            // the previous word's video.
            viewHolder.wordVideo.setVideoAndThumb("", "");
        }
    }

    /**
     * Builds HTML from short_assist, appending a play icon and label when a cartoon assist video
     * exists, and hides the whole layout when there is no assist text.
     */
    private void bindAssistText(final RelativeLayout assistLayout, TextView assistText, WordTable table) {
        if (!TextUtils.isEmpty(table.short_assist)) {
            assistLayout.setVisibility(View.VISIBLE);
            String rightIcon = "";

            if (!TextUtils.isEmpty(table.getCartoonAssistVideo())) {
                // The img src is the drawable's resource id written as a decimal string; the
                // ImageGetter below parses it back.
                rightIcon = "<img src=\"" + R.drawable.play_assist + "\"><font color=\"#886251\"> 播放助记</font>";
            }

            String assistTxt = table.short_assist + rightIcon;
            // Bold and underlined spans are both rendered as bold black text, so underlines are
            // not shown.
            assistTxt = assistTxt.replaceAll("<strong>", "<strong><font color=\"#000000\">");
            assistTxt = assistTxt.replaceAll("</strong>", "</font></strong>");
            assistTxt = assistTxt.replaceAll("<u>", "<strong><font color=\"#000000\">");
            assistTxt = assistTxt.replaceAll("</u>", "</font></strong>");
            assistText.setText(Html.fromHtml(assistTxt, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // Only img tags built above reach here, so the src is always the resource id
                    // inserted by this method.
                    int demoId = Integer.parseInt(s);
                    Drawable drawable = context.getResources().getDrawable(demoId);
                    // Without bounds the inline drawable would have zero size and not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null));
        } else {
            assistLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the screen that owns the cards; isFrontSide is true when a card returns to
     * its front.
     */
    public interface CardFlipListener {
        void onCardFlipped(int position, boolean isFrontSide);
    }
}
