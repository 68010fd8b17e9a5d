/*
 * Shows one sense of a word with an example sentence. It has a circled sense number, meaning and
 * disposition labels, the English sentence with its key word highlighted, a translation, an audio
 * control and an optional illustration. initView scales the image to the screen and installs a
 * play listener on the audio view. bindSentence fills the fields and records on the image view
 * whether an illustration exists. Each bind hides the image, and the listener reveals it only when
 * playback starts.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.AesUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordSentenceViewNew extends RelativeLayout {

    /**
     * Labels for senses 1 to 20; bindSentence reads entry globalWordId - 1.
     */
    private static final List<String> CIRCLED_NUMBERS = new ArrayList<>(Arrays.asList("①", "②", "③", "④",
            "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲",
            "⑳"));


    private Context context;

    private float imageScale;

    private View rootView;
    private TextView numberText;
    private TextView meaningText;
    private TextView dispositionText;
    private SelectableTextView englishText;
    private TextView chineseText;
    private SentenceAudioView audioView;
    private ImageView imageView;

    public WordSentenceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WordSentenceViewNew(Context context) {
        super(context);

        initView(context);
    }

    public WordSentenceViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Ratio mapping 144dp to 70% of the screen width: on a 1080px screen at density 3, 756 /
        // 432 gives 1.75.
        imageScale = (float) (ScreenUtil.getScreenWidth(context) * 0.7) / DensityUtil.dp2px(this.context, 144.0F);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_word_sentence_new, null);
        numberText = (TextView) rootView.findViewById(R.id.sentence_num);
        meaningText = (TextView) rootView.findViewById(R.id.sentence_word_meaning);
        dispositionText = (TextView) rootView.findViewById(R.id.sentence_word_disposition);

        audioView = (SentenceAudioView) rootView.findViewById(R.id.sentence_audio_view);
        audioView.setmPlayListener(new SentenceAudioView.PlayListener() {
            @Override
            public void onStart() {
                // The tag is absent before the first bind, so playback then reveals nothing;
                // later, a TRUE tag shows the image that bindSentence hid.
                Object showImage = imageView.getTag(R.id.tag_show_sentence_image);
                if (showImage == null) {
                    return;
                }
                if ((boolean) showImage && imageView.getVisibility() == View.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {

            }
        });
        audioView.registerBus();

        englishText = (SelectableTextView) rootView.findViewById(R.id.sentence_english);
        englishText.setSelectTextBackColorRes(R.color.select_word_bg);
        englishText.initSelection();
        audioView.setmSelectableTextView(englishText);

        chineseText = (TextView) rootView.findViewById(R.id.sentence_chinese);

        imageView = (ImageView) rootView.findViewById(R.id.sentence_image);
        // Scales the layout's own width and height by imageScale, so a 144dp-wide image becomes
        // 70% of the screen width. The cast needs the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgParams.width = (int) (imgParams.width * imageScale);
        imgParams.height = (int) (imgParams.height * imageScale);
        imageView.setLayoutParams(imgParams);



        LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, contentViewLP);

    }

    /**
     * Simulates a tap on the audio view's play control rather than calling a pause method.
     */
    public void pauseAudio() {
        if (audioView != null) {
            audioView.performPlayClick();
        }
    }

    public void resetPlayback() {
        //重置状态
        englishText.resetState();
        // Registration only happens in initView, so after this the audio view stays off the bus.
        audioView.unregisterBus();
    }

    public void bindSentence(int globalWordId, String baseWord, NewSentence sentence, ArrayList<String> originWords) {


        if (sentence != null) {
            // globalWordId must be 1 to 20 to find a label, and 3 gives the third circled number;
            // zero or less hides the number instead.
            if (globalWordId > 0) {
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(CIRCLED_NUMBERS.get(globalWordId - 1));
            } else {
                numberText.setVisibility(View.GONE);
            }

            // If reading the extra translation throws, the meaning label shows empty text.
            String trans = "";
            try {
                trans = sentence.getTrans_extra();
            } catch (Exception e) {
                e.printStackTrace();
            }
            meaningText.setText(trans);


            if (!TextUtils.isEmpty(sentence.disposition)) {
                dispositionText.setText(sentence.disposition + ".");
            } else {
                dispositionText.setText("");
            }

            // Builds a case-insensitive whole-word alternation from originWords, each cut after
            // its first colon, followed by baseWord. Only the first hit is highlighted. For
            // baseWord "light" and ["adj:lighter"], "Lighter bags" highlights 0 to 7. originWords
            // must not be null.
            String body = sentence.getBody();
            StringBuilder sb = new StringBuilder();
            for (String origin : originWords) {
                if (!TextUtils.isEmpty(origin)) {
                    origin = origin.substring(origin.indexOf(":") + 1);
                    sb.append("\\b" + Pattern.quote(origin) + "\\b|");
                }
            }
            sb.append("\\b" + Pattern.quote(baseWord) + "\\b");
            Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(body);
            SpannableStringBuilder spannable = new SpannableStringBuilder(body);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sentence_key_word_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // With no audio URL, both the path and the sentence id on the audio view are cleared.
            if (TextUtils.isEmpty(sentence.audiourl)) {
                audioView.setmAudioPath("");
                audioView.setSentenceId("");
            } else {
                audioView.setmAudioPath(sentence.audiourl);
                audioView.setSentenceId(sentence.sid);
            }
            englishText.setText(spannable);
            englishText.setSentenceId(sentence.sid);
            englishText.setTrans(sentence.trans);

            // A failure reading the interpretation leaves the translation text empty.
            String interpret = "";
            try {
                interpret = sentence.getInterpret();
            } catch (Exception e) {
                e.printStackTrace();
            }

            chineseText.setText(interpret);
            englishText.setTag(R.id.tag_word_sentence_audio_key, sentence.audiourl);


            // An empty URL and the literal text "null" both count as no illustration; the tag
            // holds the result for the play listener. A real image is loaded now even though it is
            // hidden just below.
            if (TextUtils.isEmpty(sentence.aigc_imageurl) || "null".equals(sentence.aigc_imageurl)) {
                //没有插图
                imageView.setTag(R.id.tag_show_sentence_image, Boolean.FALSE);
            } else {
                imageView.setTag(R.id.tag_show_sentence_image, Boolean.TRUE);

                ImageLoader.loadCircleImage(context, sentence.aigc_imageurl, imageView, 0, 4);
            }

            imageView.setVisibility(View.GONE);


        } else {
            // Only the English and Chinese texts, the image, the audio path and the tag are
            // cleared here. The number, meaning and disposition labels keep what an earlier bind
            // set.
            englishText.setText(" ");
            englishText.setSentenceId("");
            englishText.setTrans(null);
            chineseText.setText(" ");
            imageView.setVisibility(View.GONE);
            audioView.setmAudioPath("");
            englishText.setTag(R.id.tag_word_sentence_audio_key, "");
        }
    }

    public void setChineseVisible(boolean visible) {
        if (visible) {
            chineseText.setVisibility(View.VISIBLE);
        } else {
            chineseText.setVisibility(View.GONE);
        }
    }


    public void stopAudio() {
        if (audioView != null) {
            audioView.stopAudio();
        }
    }

    public void setEnglishSentenceResult(String result) {
        englishText.setReadResultSpan(result);
    }

    /**
     * If the audio view keeps a single listener, this one takes the place of the initView listener
     * that reveals the illustration.
     */
    public void setPlayListener(SentenceAudioView.PlayListener playListener) {
        audioView.setmPlayListener(playListener);
    }

    /**
     * Sends source_info and a fixed label to both the English text and the audio view.
     */
    public void setReportParams(String source_info){
        englishText.setReportParams(source_info,"一词多意");
        audioView.setPageInfo(source_info,"一词多意");
    }

    public void setSentenceClickable(boolean clickable) {
        englishText.setEnableSingleSelect(clickable);
    }
}
