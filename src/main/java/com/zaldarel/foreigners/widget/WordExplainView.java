/*
 * Lists a word's translations as stacked WordExplainItem rows and spreads a budget of bold
 * characters across them, one row after another. renderItems rebuilds the rows using the text size
 * and color set beforehand. setMoreLink and setSimpleLink then put a clickable icon at the end of
 * the last row, and fadeOutAfterDelay flashes a background that fades away. Text size and color
 * apply only to rows built by a later renderItems call.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Translation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordExplainView extends RelativeLayout {

    private Context context;
    private LinearLayout container;
    /**
     * Hidden at start; only fadeOutAfterDelay shows it.
     */
    private View containerBgView;
    private View rootView;
    private List<Translation> translations;
    private int textSize;
    private String textColor;
    /**
     * The pending delayed task and the running fade are kept so that a repeated call can cancel
     * both before starting over.
     */
    private Runnable fadeRunnable;
    private ObjectAnimator fadeAnimator;

    public WordExplainView(Context context) {
        super(context);
        initView(context);
    }

    public WordExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordExplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_explain, null);
        containerBgView = rootView.findViewById(R.id.container_bg);
        containerBgView.setVisibility(View.GONE);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * leftNum is a budget of bold meaning characters used up row by row. With row lengths 5 and 4
     * and leftNum 7, the first row is all bold and the second gets 2; with isBefore, the second
     * row is also cut after those 2. Once the budget is spent, isBefore stops adding rows, while
     * otherwise later rows show with nothing bold.
     */
    public void renderItems(boolean isBefore, List<Translation> translations, int leftNum) {
        this.translations = translations;
        // Every existing row is dropped, so nothing from the previous render carries over, end
        // icons included.
        while (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (this.translations != null && this.translations.size() > 0) {
            for (int i = 0; i < this.translations.size(); i++) {
                Translation translation = this.translations.get(i);
                WordExplainItem itemView = new WordExplainItem(context);
                if(textSize > 0){
                    itemView.setTextSize(textSize);
                }
                if(!TextUtils.isEmpty(textColor)){
                    itemView.setTextColor(textColor);
                }

                StringBuilder builder = new StringBuilder();
                // Each translation needs a non-null means list, since this loop reads it without a
                // check. The length leaves out separators to match the count that bindTranslation
                // uses.
                for (int j = 0; j < translation.means.size(); j++) {
                    builder.append(translation.means.get(j));
                }
                int length = builder.length();
                if (leftNum >= length) {
                    // A fully bold row passes isBefore as false, as there is nothing past the bold
                    // run to cut.
                    itemView.bindTranslation(translation, length, false);
                } else if (leftNum > 0) {
                    itemView.bindTranslation(translation, leftNum, isBefore);
                } else {
                    if(isBefore){
                        break;
                    }
                    itemView.bindTranslation(translation, 0, false);
                }
                // The budget goes to zero or below after a full or partial row, which sends every
                // later row to the last branch.
                leftNum -= length;
                container.addView(itemView);
            }
        }
        container.requestLayout();
    }

    /**
     * This acts only on the last rendered item. An "[end]" marker is appended, or removed, and
     * then replaced by the icon. The text is rebuilt from its plain string, so spans already on
     * meanView are not carried over. The pattern covers only the marker.
     */
    public void setMoreLink(boolean canDraw, OnClickListener clickListener){
        if(container.getChildCount() > 0){
            WordExplainItem itemView = (WordExplainItem) container.getChildAt(container.getChildCount() - 1);
            TextView meanView = itemView.getMeanView();
            String mean = meanView.getText().toString();
            // The marker stays in the text under the icon, so two calls with canDraw true leave
            // two icons. A call with false removes every marker, including one placed by
            // setSimpleLink.
            if(canDraw){
                mean = mean + "[end]";
                meanView.setOnClickListener(clickListener);
            }else{
                meanView.setOnClickListener(null);
                mean = mean.replace("[end]","");
            }
            Pattern p = Pattern.compile("\\[end\\]");
            Matcher m = p.matcher(mean);
            SpannableStringBuilder builder = new SpannableStringBuilder(mean);
            while(m.find()){
                int start = m.start();
                int end = m.end();
                Drawable drawable = getResources().getDrawable(R.mipmap.more_exchange);
                // The bounds shift the icon 3 pixels down while keeping its minimum width and
                // height.
                drawable.setBounds(0,3,drawable.getMinimumWidth (),drawable.getMinimumHeight()+3);
                CenteredImageSpan2 span = new CenteredImageSpan2(drawable);
                builder.setSpan(span, start, end, Spanned.SPAN_MARK_MARK);
            }
            meanView.setText(builder);
        }
    }

    /**
     * Handles the marker the same way as setMoreLink but with a different icon. Both methods use
     * the same marker text, so either one called with canDraw false strips an icon added by the
     * other.
     */
    public void setSimpleLink(boolean canDraw, OnClickListener clickListener){
        if(container.getChildCount() > 0){
            WordExplainItem itemView = (WordExplainItem) container.getChildAt(container.getChildCount() - 1);
            TextView meanView = itemView.getMeanView();
            String mean = meanView.getText().toString();
            if(canDraw){
                mean = mean + "[end]";
                meanView.setOnClickListener(clickListener);
            }else{
                meanView.setOnClickListener(null);
                mean = mean.replace("[end]","");
            }
            Pattern p = Pattern.compile("\\[end\\]");
            Matcher m = p.matcher(mean);
            SpannableStringBuilder builder = new SpannableStringBuilder(mean);
            // Each marker found gets its own drawable instance, and the span covers exactly the
            // five marker characters.
            while(m.find()){
                int start = m.start();
                int end = m.end();
                Drawable drawable = getResources().getDrawable(R.mipmap.simple_exchange);
                drawable.setBounds(0,3,drawable.getMinimumWidth (),drawable.getMinimumHeight()+3);
                CenteredImageSpan2 span = new CenteredImageSpan2(drawable);
                builder.setSpan(span, start, end, Spanned.SPAN_MARK_MARK);
            }
            meanView.setText(builder);
        }
    }

    /**
     * Each call restarts the cycle: the background shows fully opaque, waits 1500 ms, fades to
     * transparent over 200 ms and is then hidden.
     */
    public void fadeOutAfterDelay(){
        containerBgView.removeCallbacks(fadeRunnable);
        // Cancelling an Animator also fires onAnimationEnd, which hides the background, so the
        // cancel must come before the background is made visible again below.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        containerBgView.setVisibility(View.VISIBLE);
        containerBgView.setAlpha(1.0f);
        fadeRunnable = new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(containerBgView, "alpha", 1.0f, 0.0f);
                animator.setDuration(200);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding the background after the fade takes the now transparent view out
                        // of layout.
                        containerBgView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                fadeAnimator = animator;
                animator.start();
            }
        };
        containerBgView.postDelayed(fadeRunnable, 1500);
    }
    
    public void setTextColor(String color) {
        // Only stored here; rows pick up the color at the next renderItems call.
        this.textColor = color;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }
}
