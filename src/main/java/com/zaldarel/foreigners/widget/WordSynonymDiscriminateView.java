/*
 * Shows one synonym-discrimination entry as a selectable name above an explanation. initView
 * inflates the layout, turns on text selection for the name and attaches the layout at full width.
 * setContext fills both views from one string. highlightText and clearSelection pass through to
 * the name view.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

public class WordSynonymDiscriminateView extends RelativeLayout{

    private View rootView;
    private Context context;
    private SelectableTextView nameView;
    private TextView explainView;

    public WordSynonymDiscriminateView(Context context) {
        super(context);
        initView(context);
    }

    public WordSynonymDiscriminateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordSynonymDiscriminateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_synonym_discriminate, null);

        nameView = (SelectableTextView) rootView.findViewById(R.id.synonym_name);
        nameView.setSelectTextBackColorRes(R.color.select_word_bg);
        nameView.initSelection();
        explainView = (TextView) rootView.findViewById(R.id.synonym_explain);

        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 清空选中内容
     */
    public void clearSelection() {
        nameView.clearSelection();
    }

    /**
     * 字符串高亮显示
     * @param targetText
     * @param containText
     */
    public void highlightText(String targetText, String containText) {
        // Skips the call when nameView is null.
        if (nameView != null) {
            nameView.highlightText(targetText, containText);
        }
    }

    public void setContext(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Splits only at the first full-width colon; the name is trimmed but the explanation
            // is not. E.g. "big：large in size" gives "big" and "large in size". With no such
            // colon, or with empty input, both views keep their old text.
            int index = content.indexOf("：");
            if (index>=0) {
                String name = content.substring(0, index).trim();
                nameView.setText(name);
                explainView.setText(content.substring(index+1, content.length()));
            }
        }
    }
}
