/*
 * Lists a word's translations as stacked AuditionWordExplainItem rows inside the container of an
 * inflated layout. Each setFullTranslations call empties the container and rebuilds it from the
 * new list, so rows never pile up across calls.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Translation;

import java.util.List;

public class AuditionWordExplainView extends LinearLayout{
    private Context context;

    private View rootView;

    private LinearLayout container;

    private List<Translation> translations;

    public AuditionWordExplainView(Context context) {
        super(context);
        initViews(context);
    }

    public AuditionWordExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AuditionWordExplainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated without a parent, so the layout's own root layout params are not applied; the
        // wrap-content params below size it when it is added.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_explain, null);
        container = (LinearLayout) rootView.findViewById(R.id.container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Only the first three translations get a row and later ones are skipped. A null or empty list
     * leaves the container empty. Each row is a new view built with the context kept from
     * construction.
     */
    public void setFullTranslations(List<Translation> translations) {
        this.translations = translations;

        while (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        if (this.translations != null && this.translations.size() > 0) {
            for (int i = 0; i < this.translations.size(); i++) {
                if (i < 3) {
                    Translation translation = this.translations.get(i);
                    AuditionWordExplainItem explainItem = new AuditionWordExplainItem(context);
                    explainItem.setTranslation(translation);
                    container.addView(explainItem);
                }
            }
        }
    }
}
