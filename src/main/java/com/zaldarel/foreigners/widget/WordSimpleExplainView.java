/*
 * Lists a word's translations by adding one WordSimpleExplainItem row per Translation inside an
 * inflated container. setStyleFlag must come before setTranslations, because the flag is only read
 * when rows are built. Each setTranslations call rebuilds all rows from scratch.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Translation;

import java.util.List;

public class WordSimpleExplainView extends LinearLayout{
    private Context context;

    private View rootView;
    private LinearLayout container;

    private int styleFlag;
    private List<Translation> translations;

    public WordSimpleExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WordSimpleExplainView(Context context) {
        super(context);

        initView(context);
    }

    public WordSimpleExplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_explain, null);
        container = (LinearLayout)rootView.findViewById(R.id.container);

        LayoutParams contentViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView,contentViewLP);
    }

    public void setStyleFlag(int styleFlag){
        this.styleFlag = styleFlag;
    }

    public void setTranslations(List<Translation> translations){
        this.translations = translations;

        // Removes the old rows; one removeAllViews brings the count to zero, so the loop body runs
        // at most once.
        while (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // A null or empty list leaves the container empty.
        if(this.translations != null && this.translations.size() > 0){
            for(int i = 0; i < this.translations.size(); i++){
                Translation translation = this.translations.get(i);

                // Each row takes the current styleFlag when it is built; changing the flag later
                // does not restyle rows already shown.
                WordSimpleExplainItem explainItem = new WordSimpleExplainItem(this.context, styleFlag);
                explainItem.setTranslation(translation);

                container.addView(explainItem);
            }
        }
    }
}
