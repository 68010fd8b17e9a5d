/*
 * Shows one example sentence for a word: an optional number, the English sentence with the word
 * highlighted, its translation and an audio control. initView links the audio view to the
 * selectable English text and registers the audio view on its bus. bindSentence then fills every
 * child from a Sentence, and resetPlayback undoes the text state and the bus registration. The
 * remaining public methods pass playback, visibility and selection calls on to the child views.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordSentenceView extends RelativeLayout{

    private Context context;

    private View rootView;
    private TextView numberText;
    private SelectableTextView englishText;
    private TextView chineseText;
    private SentenceAudioView audioView;
    
    public WordSentenceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WordSentenceView(Context context) {
        super(context);

        initView(context);
    }

    public WordSentenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_sentence, null);
        numberText = (TextView) rootView.findViewById(R.id.sentence_num);

        // Bus registration happens here, once per instance; resetPlayback is the only place that
        // undoes it.
        audioView = (SentenceAudioView) rootView.findViewById(R.id.sentence_audio_view);
        audioView.setAnimationDrawable(R.drawable.audio_play_animation_old);
        audioView.registerBus();
        
        englishText = (SelectableTextView) rootView.findViewById(R.id.sentence_english);
        englishText.setPlayingTextFrontColor(context.getResources().getColor(R.color.main_color));
        englishText.setSelectTextBackColorRes(R.color.select_word_bg);
		englishText.initSelection();
		audioView.setmSelectableTextView(englishText);
        
        chineseText = (TextView) rootView.findViewById(R.id.sentence_chinese);

        LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,contentViewLP);
    }
    
    /**
     * Simulates a tap on the audio view's play control instead of calling a separate pause method.
     */
    public void pauseAudio() {
		if(audioView!=null){
			audioView.performPlayClick();
		}
	}
    
	/**
	 * Clears the English text's state and takes the audio view off its bus. Registration only
	 * happens in initView, so a view reset this way stays unregistered.
	 */
	public void resetPlayback() {
		//重置状态
		englishText.resetState();
		audioView.unregisterBus();
	}
    
    public void bindSentence(String num, String word, Sentence sentence,ArrayList<String> originWords){
        // A null or empty number hides the label; otherwise "3" is shown as "3.".
        if(TextUtils.isEmpty(num)){
            numberText.setVisibility(View.GONE);
        } else {
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(num + ".");
        }

        if(sentence != null){
        	// Non-breaking spaces become plain spaces before the text is matched and shown;
        	// getBody must not return null here.
        	String body=sentence.getBody().replace("\u00A0", " ");
            StringBuilder sb=new StringBuilder();
            // Builds one case-insensitive alternation of whole-word patterns, with the headword
            // last. Each originWords entry is cut to the part after its first colon, or kept whole
            // if it has none, and quoted so regex characters match literally. For word "run" and
            // ["past:ran"], "She ran fast" highlights "ran" from 4 to 7. originWords must not be
            // null, and empty entries are skipped.
            for (String origin: originWords) {
            	if(!TextUtils.isEmpty(origin)){
                    origin=origin.substring(origin.indexOf(":")+1);
                    sb.append("\\b"+Pattern.quote(origin)+"\\b|");
    			}
			}
            sb.append("\\b"+Pattern.quote(word)+"\\b");
            Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(body);
            SpannableStringBuilder spannable = new SpannableStringBuilder(body);
            // Only the first match is coloured and bolded; if nothing matches, the sentence is
            // shown plain.
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            englishText.setText(spannable);
            englishText.setSentenceId(sentence.sid);
            englishText.setTrans(sentence.trans);
            
            chineseText.setText(sentence.getInterpret());
            // A null or empty audio URL is passed on as an empty path.
            if (TextUtils.isEmpty(sentence.audiourl)) {
				audioView.setmAudioPath("");
			} else {
				audioView.setmAudioPath(sentence.audiourl);
			}
			// The raw audio URL, which may be null, is stored on the English text view under a tag
			// key.
			englishText.setTag(R.id.tag_word_sentence_audio_key, sentence.audiourl);
        } else {
            // With no sentence, the texts become a single space and the ids, audio path and tag
            // are cleared, so nothing from an earlier bind stays.
            englishText.setText(" ");
            englishText.setSentenceId("");
            englishText.setTrans(null);
            chineseText.setText(" ");
            audioView.setmAudioPath("");
			englishText.setTag(R.id.tag_word_sentence_audio_key, "");
        }
    }
    
    public void setChineseVisible(boolean visible){
        if(visible){
            chineseText.setVisibility(View.VISIBLE);
        } else {
            chineseText.setVisibility(View.GONE);
        }
    }
    
    
	public void stopAudio() {
		if(audioView!=null){
			audioView.stopAudio();
		}
	}
	
	public void setEnglishSentenceResult(String result){
		englishText.setReadResultSpan(result);
	}
	
	public void setPlayListener(SentenceAudioView.PlayListener playListener) {
		audioView.setmPlayListener(playListener);
	}
	
    /**
     * Turns single-word selection on the English text on or off.
     */
    public void setSentenceClickable(boolean clickable) {
    	englishText.setEnableSingleSelect(clickable);
	}
}
