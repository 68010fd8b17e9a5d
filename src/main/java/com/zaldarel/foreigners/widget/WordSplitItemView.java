/*
 * Shows one segment of a split word, with one StrokeGradientTextView for the segment text and one
 * for its phonetic text. The colour setters store the segment and phonetic colours, and highlight
 * paints both views one fixed colour. applyColors restores the stored colours, so those setters
 * must run before a highlight is undone.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class WordSplitItemView extends LinearLayout{

	private Context context;

	private View rootView;
	private StrokeGradientTextView phoneticText;
    private StrokeGradientTextView wordText;

    private int splitColor;
    private int phoneticColor;

	public WordSplitItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public WordSplitItemView(Context context) {
		super(context);

		initView(context);
	}

	public WordSplitItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context){
		this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_split_item, null);
        phoneticText = (StrokeGradientTextView) rootView.findViewById(R.id.phonetic_split);
        wordText = (StrokeGradientTextView)rootView.findViewById(R.id.word_split);

		LayoutParams contentViewLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(rootView,contentViewLP);
	}
	
	public void applyColors(){
		wordText.setContentColor(splitColor);
		// A phonetic colour of 0 counts as unset and falls back to opaque black, so fully
		// transparent black cannot be used there. The word text uses splitColor as it is, which is
		// 0 if it was never set.
		if(phoneticColor!=0){
			phoneticText.setContentColor(phoneticColor);
		}else {
			phoneticText.setContentColor(Color.parseColor("#000000"));
		}
	}
	
	public void highlight(){
		wordText.setContentColor(Color.parseColor("#00BFFD"));
		phoneticText.setContentColor(Color.parseColor("#00BFFD"));
	}

    public View getPhoneticView(){
        return phoneticText;
    }

    public View getWordView(){
        return wordText;
    }

    public void setPhoneticContent(String content){
        // Empty text hides the phonetic line with INVISIBLE rather than GONE, so the row keeps its
        // space in the layout.
        if(TextUtils.isEmpty(content)){
            phoneticText.setContent("");
            phoneticText.setVisibility(View.INVISIBLE);
        } else {
            phoneticText.setContent(content);
            phoneticText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the phonetic text but keeps it invisible, so the view takes up the room that text needs
     * without showing it.
     */
    public void setPhoneticPlace(String content){
        phoneticText.setContent(content);
        phoneticText.setVisibility(View.INVISIBLE);
    }
    
    public void setSplitColor(int splitColor) {
        this.splitColor = splitColor;
        wordText.setContentColor(splitColor);
    }

    public void setSplitContent(String text){
    	wordText.setContent(text);
    }
    
    public void setSplitContentSize(float size) {
    	wordText.setContentSize(size);
	}

    public void setSplitPhoneticColor(int phoneticColor){
        this.phoneticColor = phoneticColor;
        phoneticText.setContentColor(phoneticColor);
    }

    public void setSplitStrokeColor(int strokeColor){
        // The stroke width is 2dp converted to pixels for the current screen.
        wordText.setStroke(strokeColor, DensityUtil.dp2px(context,2f));
    }
}
