/*
 * Binds a list of WordTable entries to flippable preview cards in a RecyclerView. The front shows
 * the word, phonetic, translation, a looping example-sentence video and a memory-aid line; the
 * back plays a pronunciation video. onBindViewHolder fills each card and stores the word or its
 * position as view tags, and the click and flip listeners set up once in PreviewViewHolder read
 * those tags back later. Each WordTable's isFlipped flag keeps a card on the same side across
 * rebinding: tapping the front sets it and tapping the back background clears it. Flips, removals
 * and vocabulary toggles are reported outward through the listener fields filled by the setters.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.flipview.EasyFlipView;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.module.learn.common.OnWordSelectListener;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.TagBitmapFactory;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.CenteredImageSpan2;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TrumpetAudioView;
import com.zaldarel.foreigners.widget.TrumpetImageViewType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    /**
     * Width-to-height ratio for each card's image area; dividing a width by it gives about three
     * quarters of that width.
     */
    private float divider = 1.3333334f;
    /**
     * Starts empty; setWords can replace it, even with null, which getItemCount treats as zero
     * items.
     */
    private List<WordTable> words = new ArrayList<>();
    private Context context;
    private OnItemRemovedListener itemRemovedListener;
    private OnCardFlipListener cardFlipListener;
    private OnWordActionListener wordActionListener;
    private OnWordSelectListener vocabListener;
    // 0- AM, other values- EN
    private int pronounceType = 0;
    /**
     * Card width in pixels, computed once in the constructor and applied to every inflated card in
     * onCreateViewHolder.
     */
    private int itemWidth;
    /**
     * Decides the source label passed to WordVideoActivity when the memory-aid line is tapped.
     */
    private boolean fromPreview;

    public PreviewAdapter(Activity activity) {
        this.context = activity;
        // Read once here, so a pronunciation setting changed later only applies to a new adapter;
        // the stored value is cast to int, and 0 is used when it is absent.
        pronounceType = (int) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
        // Screen width minus 54 dp; for example, a 1080 px screen at density 3 gives 1080 - 162 =
        // 918 px.
        itemWidth = ScreenUtil.getScreenWidth(ForeignersApp.appContext) - DensityUtil.dp2px(ForeignersApp.appContext, 54);
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public void addWord(int index, WordTable word) {
        // The word is always appended at the end. index only chooses between announcing one
        // insertion at the new last slot and a full refresh.
        words.add(word);
        if (index < words.size()) {
            notifyItemInserted(words.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public List<WordTable> getWordsFrom(int index) {
        // Returns null, not an empty list, when index is past the last word. With 5 words, index 5
        // gives null and index 3 gives a list of the words at 3 and 4.
        if (index > words.size() - 1) {
            return null;
        }
        List<WordTable> wordTables = new ArrayList<>();
        // The tail is copied into a new list, so later removals from the adapter's list do not
        // change it; the WordTable objects themselves are shared.
        wordTables.addAll(words.subList(index, words.size()));
        return wordTables;
    }

    public boolean isLastPosition(int position) {
        // On an empty list size - 1 is -1, so every non-negative position counts as last.
        return (position >= (words.size() - 1));
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder viewHolder, int position) {
        WordTable wordTable = this.words.get(position);
        if (wordTable == null) {
            return;
        }
        // A recycled card view may have been shifted sideways, so its offset is reset before it is
        // reused.
        viewHolder.itemView.setTranslationX(0);
        // Progress is 1-based on both sides; position 2 of 10 words shows "3/10".
        viewHolder.progressText.setText((position + 1) + "/" + words.size());
        viewHolder.backProgressText.setText((position + 1) + "/" + words.size());
        viewHolder.wordName.setText(wordTable.name);
        setHighlightedText(viewHolder.explainText, wordTable.getFirstTranslations(true));
        bindSentenceVideo(wordTable, viewHolder);
        // Read back by the memory-aid click listener to find the word to open.
        viewHolder.shortAssistText.setTag(R.id.tag_preview_word_key, wordTable);
        bindShortAssist(viewHolder.shortAssistText, wordTable);
        // Read back by the front layout's click listener, which sets isFlipped on this word.
        viewHolder.frontLayout.setTag(R.id.tag_preview_word_key, wordTable);

        // Type 0 uses the American phonetic, audio, video and thumbnail. The same thumbnail is
        // loaded into the player's thumb view and into the back background.
        if (pronounceType == 0) {
            viewHolder.phoneticText.setText("/" + wordTable.phonetic_am + "/");
            viewHolder.audioView.setmAudioPath(wordTable.getAMAudio());
            viewHolder.cardVideo.setUpUrl(wordTable.getAMVideo(), true);
            ImageLoader.loadImageWithCache(context, wordTable.getAMVideoThumb(), viewHolder.cardThumb);
            ImageLoader.loadImageWithCache(context, wordTable.getAMVideoThumb(), viewHolder.cardBackBg);
        } else {
            viewHolder.phoneticText.setText("/" + wordTable.phonetic_en + "/");
            viewHolder.audioView.setmAudioPath(wordTable.getENAudio());
            // The English pronunciation video is used only when the type is exactly 1 and the
            // membership is ad-free. Any other non-zero type, or a non-member, gets getENDiscVideo
            // and getENDiscThumb instead.
            boolean enBg = pronounceType == 1 && MembershipManager.getInstance().isAdFree();
            if (enBg) {
                viewHolder.cardVideo.setUpUrl(wordTable.getENVideo(), true);
                ImageLoader.loadImageWithCache(context, wordTable.getENVideoThumb(), viewHolder.cardThumb);
                ImageLoader.loadImageWithCache(context, wordTable.getENVideoThumb(), viewHolder.cardBackBg);
            } else {
                viewHolder.cardVideo.setUpUrl(wordTable.getENDiscVideo(), true);
                ImageLoader.loadImageWithCache(context, wordTable.getENDiscThumb(), viewHolder.cardThumb);
                ImageLoader.loadImageWithCache(context, wordTable.getENDiscThumb(), viewHolder.cardBackBg);
            }
        }
        viewHolder.cardBackBg.setTag(R.id.tag_preview_word_key, wordTable);

        // A reused holder may show the wrong side for this word, so the flip view is turned to
        // match isFlipped; it is left alone when it already matches.
        if (viewHolder.flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE
                && words.get(position).isFlipped) {
            viewHolder.flipView.setCurrentFlipState(EasyFlipView.FlipState.BACK_SIDE);
        } else if (viewHolder.flipView.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE
                && !wordTable.isFlipped) {
            viewHolder.flipView.setCurrentFlipState(EasyFlipView.FlipState.FRONT_SIDE);
        }
        // The flip listener reads this tag to report which card flipped.
        viewHolder.flipView.setTag(position);

        viewHolder.backWordName.setText(wordTable.name);
        if (pronounceType == 0) {
            viewHolder.backPhoneticText.setText("/" + wordTable.phonetic_am + "/");
        } else {
            viewHolder.backPhoneticText.setText("/" + wordTable.phonetic_en + "/");
        }
        // The plain tag holds the word and the keyed tag holds the position; the more-button click
        // listener reads both.
        viewHolder.moreButton.setTag(wordTable);
        viewHolder.moreButton.setTag(R.id.tag_preview_current_position, position);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_preview_flipview, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Overrides the layout's own width so every card is itemWidth wide.
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);
        return new PreviewViewHolder(view);
    }

    public void setFromPreview(boolean fromPreview) {
        this.fromPreview = fromPreview;
    }

    public void setWords(List<WordTable> words) {
        // The list is kept by reference, not copied, so removeItem also removes words from the
        // caller's list.
        this.words = words;
        this.notifyDataSetChanged();
    }

    private void setHighlightedText(TextView textView, String data) {
        if (!TextUtils.isEmpty(data)) {
            textView.setVisibility(View.VISIBLE);
            // The pattern is non-greedy, so "a [[x]] b [[y]]" gives two matches instead of one
            // running from the first [[ to the last ]].
            String regulation = "\\[\\[.*?\\]\\]";
            Pattern pattern = Pattern.compile(regulation);
            Matcher matcher = pattern.matcher(data);
            SpannableStringBuilder span = new SpannableStringBuilder(data);
            while (matcher.find()) {
                int begin = matcher.start();
                int end = matcher.end();
                // The bitmap is made from the text inside the brackets: for "[[abbr]]", begin + 2
                // to end - 2 is "abbr". The span covers the brackets too, so the whole marker is
                // drawn as the image.
                Bitmap bmp = TagBitmapFactory.createTagBitmap(context, data.substring(begin + 2, end - 2));
                CenteredImageSpan2 span0 = new CenteredImageSpan2(bmp);
                span.setSpan(span0, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(span);
        } else { // If no translations, will not display.
            // The text is cleared as well as hidden, so a reused view keeps no earlier
            // translation.
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    private void bindSentenceVideo(WordTable wordTable, PreviewViewHolder viewHolder) {
        ArrayList<Sentence> sentences = wordTable.sentences;
        if (sentences != null && sentences.size() > 0) {
            // Only the first sentence's video and thumbnail are shown.
            Sentence sentence = sentences.get(0);
            viewHolder.sentenceVideo.setPlayPosition(20);
            viewHolder.sentenceVideo.setLooping(true);
            viewHolder.sentenceVideo.setVideoAndThumb(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
        } else {
            viewHolder.sentenceVideo.setPlayPosition(20);
            viewHolder.sentenceVideo.setLooping(true);
            // Empty video and thumb strings are still set when there are no sentences, so a reused
            // holder drops the previous word's video. Both branches apply the same play position
            // and looping.
            viewHolder.sentenceVideo.setVideoAndThumb("", "");
        }
    }

    private void bindShortAssist(final TextView textView, WordTable word) {
        if (!TextUtils.isEmpty(word.short_assist)) {
            textView.setVisibility(View.VISIBLE);
            String shortAssist = "";
            String audioTips = "";
            // The image sources are drawable resource ids resolved by the ImageGetter below
            if (!TextUtils.isEmpty(word.getCartoonAssistVideo())) {
                // When a cartoon assist video exists, an icon and a play tip are added after the
                // text; otherwise an icon is placed before it instead.
                audioTips = "<img src=\"2131624709\"><font color=\"#cccc57\"> 播放助记</font>";
            } else {
                shortAssist = "<img src=\"2131624710\"> ";
            }
            // Bold text is rendered white and underlined text is turned into bold orange text. The
            // tags contain no regex metacharacters, so replaceAll matches them literally.
            String topTitle = (shortAssist + word.short_assist + audioTips)
                    .replaceAll("<strong>", "<strong><font color=\"#ffffff\">")
                    .replaceAll("</strong>", "</font></strong>")
                    .replaceAll("<u>", "<strong><font color=\"#ffa440\">")
                    .replaceAll("</u>", "</font></strong>");
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // Each img source must be a numeric string. It is parsed as a drawable
                    // resource id, and the drawable's bounds are set to its intrinsic size,
                    // because Html draws an image within its bounds.
                    int resId = Integer.parseInt(source);
                    Resources resources = context.getResources();
                    Drawable drawable = resources.getDrawable(resId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            Spanned spanned = Html.fromHtml(topTitle, imgGetter, null);
            textView.setText(spanned);
        } else {
            // Hidden when the word has no short assist; the old text is left in place.
            textView.setVisibility(View.GONE);
        }
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        public RoundRectLayout rootLayout;
        public EasyFlipView flipView;
        public TextView progressText;
        public TextView wordName;
        public TextView phoneticText;
        public TextView explainText;
        public TextView shortAssistText;
        public MultiSampleVideo sentenceVideo;
        public View sentenceMask;
        public TrumpetAudioView audioView;
        public View audioMask;
        public RelativeLayout imageItem;
        public ImageView moreButton;
        public ConstraintLayout frontLayout;

        public MyJZVideoPlayer cardVideo;
        public ImageView cardThumb;
        public ImageView cardBackBg;

        public TextView backProgressText;
        public TextView backWordName;
        public TextView backPhoneticText;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            flipView = itemView.findViewById(R.id.flipView);
            // Flipping to the back stops the word audio and starts the card video; flipping to the
            // front releases the card video and restarts the sentence video. The position comes
            // from the tag set in onBindViewHolder, and front is true when the card lands on its
            // front side.
            flipView.setmFlipListener(new EasyFlipView.OnFlipListener() {
                @Override
                public void onFlipped(EasyFlipView.FlipState flipState) {
                    if (flipState == EasyFlipView.FlipState.BACK_SIDE) {
                        audioView.stopPlayback();
                        cardVideo.clickStart();
                    } else {
                        cardVideo.releasePlayer();
                        sentenceVideo.startPlay();
                    }
                    int position = (int) flipView.getTag();
                    if (cardFlipListener != null) {
                        cardFlipListener.onCardFlipped(position, flipState == EasyFlipView.FlipState.FRONT_SIDE);
                    }
                }
            });

            frontLayout = itemView.findViewById(R.id.preview_front_layout);
            progressText = itemView.findViewById(R.id.preview_progress);
            moreButton = itemView.findViewById(R.id.preview_more);
            wordName = itemView.findViewById(R.id.preview_word_name);
            phoneticText = itemView.findViewById(R.id.preview_front_word_phonetic);
            explainText = itemView.findViewById(R.id.preview_explain);
            shortAssistText = itemView.findViewById(R.id.preview_short_assist);

            imageItem = itemView.findViewById(R.id.preview_image_item);
            // The image area is the screen width minus 59 dp on each side, and its height is that
            // width divided by divider. At 1080 px and density 3 this gives 1080 - 354 = 726 px
            // wide and 726 / 1.3333334, truncated to 544 px, high.
            int screenWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 59) * 2;
            int height = (int) (screenWidth / divider);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageItem.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = screenWidth;
            imageItem.setLayoutParams(layoutParams);

            sentenceVideo = itemView.findViewById(R.id.preview_sentence_image);
            sentenceMask = itemView.findViewById(R.id.preview_sentence_image_mask);
            audioView = itemView.findViewById(R.id.preview_word_audio);
            audioMask = itemView.findViewById(R.id.preview_word_audio_mask);
            audioView.setTrumpetType(TrumpetImageViewType.DARK);
            // Returning true consumes every touch on the mask, so the audio view beneath never
            // receives it. On press down it logs an analytics event and clicks the front layout,
            // which flips the card.
            audioMask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "看发音");
                        frontLayout.performClick();
                    }
                    return true;
                }
            });

            rootLayout = itemView.findViewById(R.id.round_root_layout);
            rootLayout.setCornerRadius(DensityUtil.dp2px(context, 6));

            cardVideo = itemView.findViewById(R.id.preview_card_video);
            // The thumb view is built in code rather than found in the layout, then handed to the
            // card player below; its taps are forwarded to cardBackBg.
            cardThumb = new ImageView(context);
            cardThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cardBackBg = itemView.findViewById(R.id.preview_card_back_bg);

            backProgressText = itemView.findViewById(R.id.preview_back_progress);
            backWordName = itemView.findViewById(R.id.preview_back_word_name);
            backPhoneticText = itemView.findViewById(R.id.preview_word_phonetic);

            cardVideo.setThumbImageView(cardThumb);
            cardVideo.setLooping(true);
            cardVideo.setThumbPlay(false);
            // The callback turns the player's y0 event into a tap on the back background, which
            // flips the card back to the front.
            cardVideo.setVideoAllCallBack(new ThumbVideoCallback());

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordTable word = (WordTable) v.getTag();
                    // The position is stored as a boxed Integer in the keyed tag set during
                    // binding.
                    int currentPosition = (int) v.getTag(R.id.tag_preview_current_position);
                    if (word == null) {
                        return;
                    }
                    showActionPopup(v, word, currentPosition);
                }
            });

            sentenceMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the sentence mask flips the card the same way a tap on the front
                    // does.
                    frontLayout.performClick();
                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E05_A08");
                    flipView.flip();
                    WordTable word = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    // Marking the word flipped makes onBindViewHolder keep the back side showing
                    // when this card is rebound.
                    word.isFlipped = true;
                }
            });

            shortAssistText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordTable word = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    if (word == null) {
                        return;
                    }
                    // Does nothing unless a cartoon assist video exists, the same case in which
                    // bindShortAssist shows the play tip.
                    if (TextUtils.isEmpty(word.getCartoonAssistVideo())) {
                        return;
                    }
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A14", "播放助记");
                    MobclickAgent.onEvent(context, "E05_A01", "预览");
                    Bundle bundle = new Bundle();
                    bundle.putString("video_name", word.name);
                    AnalyticsManager.INSTANCE.logEvent("Click_video_preview", bundle);
                    Intent intent = new Intent(context, WordVideoActivity.class);
                    intent.putExtra("word_key", word);
                    // The source label is passed only when fromPreview is set; otherwise an empty
                    // string is passed.
                    intent.putExtra("FROM_ACTIVITY_KEY", fromPreview ? "预览" : "");
                    intent.putExtra("word_video_type_key", WordVideoType.short_assist);
                    context.startActivity(intent);
                }
            });

            cardBackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every player is released before the card turns to the front. Clearing
                    // isFlipped keeps the front side showing when the card is rebound.
                    VideoUtils.releaseAllPlayers();
                    flipView.flip();
                    WordTable word = (WordTable) v.getTag(R.id.tag_preview_word_key);
                    word.isFlipped = false;
                }
            });

            cardThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the player's thumb acts exactly like a tap on the back background.
                    cardBackBg.performClick();
                }
            });
        }

        /**
         * Only y0 is overridden; the other callbacks keep NoOpLogger's behaviour.
         */
        class ThumbVideoCallback extends NoOpLogger {
            @Override
            public void y0(String key, Object... objects) {
                cardBackBg.performClick();
            }
        }
    }

    private void showActionPopup(View view, WordTable wordTable, int position) {
        // A new popup is built for each tap and bound to that word and position.
        PreviewActionPopupWindow actionPopupWindow = new PreviewActionPopupWindow(this.context);
        actionPopupWindow.bind(wordTable, position);
        actionPopupWindow.setActionListener(new PreviewActionPopupWindow.OnVocabClickListener() {
            @Override
            public void onVocabClick(WordTable word) {
                if (vocabListener == null || word == null) {
                    return;
                }
                // Toggles isVocab on the shared WordTable, tells vocabListener "2" for a removal
                // or "1" for an addition, then shows a toast. Nothing changes when vocabListener
                // or the word is null.
                if (word.isVocab) {
                    word.isVocab = false;
                    vocabListener.onWordSelected("2", word);
                    ToastUtils.showShort("移除生词本成功");
                } else {
                    word.isVocab = true;
                    vocabListener.onWordSelected("1", word);
                    ToastUtils.showShort("添加生词本成功");
                }
            }
        });
        // Anchored below the more button and pushed down a further 5 dp.
        PopupWindowCompat.showAsDropDown(actionPopupWindow, view, 0, DensityUtil.dp2px(context, 5), 5);
    }

    /**
     * Animates v at once and removes the card 400 ms later, but only when position is before the
     * last index. The last card is never removed here.
     */
    private void showThenAdvance(final View v, final int position) {
        playEntryAnimation(v);
        if (position < this.words.size() - 1) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(position);
                }
            }, 400);
        }
    }

    private void removeItem(final int position) {
        this.words.remove(position);
        // Computed after the removal. On 5 words, removing position 3 leaves 4 words and 3 == 3,
        // so ended is true and needScroll is false; removing position 1 gives needScroll true.
        final boolean ended = position == this.words.size() - 1;
        this.notifyItemRemoved(position);
        // The listener is told 800 ms later, with the same position, via a Handler on the current
        // thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (itemRemovedListener != null) {
                    itemRemovedListener.onItemRemoved(position, !ended);
                }
            }
        }, 800);
    }

    private void playEntryAnimation(View view) {
        if (view == null) {
            return;
        }
        // The view is made visible before animating. It is then scaled from 1.4 to 1 on both axes
        // and faded from 0.6 to full opacity together over 200 ms, slowing toward the end.
        view.setVisibility(View.VISIBLE);
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1.0f);
        ObjectAnimator transparentAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1.0f);
        animatorList.add(scaleXAnimator);
        animatorList.add(scaleYAnimator);
        animatorList.add(transparentAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Listener fields may stay null; the code that calls cardFlipListener, itemRemovedListener and
     * vocabListener checks for null first.
     */
    public void setCardFlipListener(OnCardFlipListener l) {
        this.cardFlipListener = l;
    }

    public void setWordActionListener(OnWordActionListener l) {
        this.wordActionListener = l;
    }

    public void setItemRemovedListener(OnItemRemovedListener l) {
        this.itemRemovedListener = l;
    }

    public void setVocabListener(OnWordSelectListener l) {
        this.vocabListener = l;
    }

    public interface OnItemRemovedListener {
        /**
         * needScroll is the inverse of ended in removeItem: true unless the removed slot now holds
         * the last word.
         */
        void onItemRemoved(int position, boolean needScroll);
    }

    public interface OnCardFlipListener {
        /**
         * front is true when the card has come to rest on its front side; position is the adapter
         * position tagged on the flip view at bind time.
         */
        void onCardFlipped(int position, boolean front);
    }

    public interface OnWordActionListener {
        void onWordAction(int position, WordTable word);
    }
}
