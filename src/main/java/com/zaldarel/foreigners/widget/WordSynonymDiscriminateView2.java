/*
 * Shows a numbered synonym entry as a name line and an explanation line, both filled from one
 * string by setIndexedContent.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 *   单词辨析2
 */
public class WordSynonymDiscriminateView2 extends RelativeLayout{

    private View rootView;
    private Context context;
    private TextView nameView;

    private TextView explainView;

    public WordSynonymDiscriminateView2(Context context) {
        super(context);
        initView(context);
    }

    public WordSynonymDiscriminateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordSynonymDiscriminateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_synonym_discriminate2, null);

        nameView = (TextView) rootView.findViewById(R.id.synonym_name);
        explainView = (TextView) rootView.findViewById(R.id.synonym_explain);

        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }


    public void setIndexedContent(int index, String content) {
        if (!TextUtils.isEmpty(content)) {
            // ASCII colons become full-width, so both kinds of separator split the same way.
            if (content.contains(":")) {
                content = content.replace(":", "：");
            }
            // index is zero-based. E.g. index 0 with "big: large" gives "1.big" and " large",
            // keeping the leading space. Text after a second colon is dropped, and with no colon
            // only the name is set.
            String[] contentArr = content.split("：");
            if (contentArr.length>0) {
                nameView.setText((index+1)+"."+contentArr[0]);
            }
            if (contentArr.length>1) {
                explainView.setText(contentArr[1]);
            }
        }
    }

}
