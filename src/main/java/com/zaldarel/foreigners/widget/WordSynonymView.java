/*
 * Row view for one synonym entry: a selectable name and an explanation, both taken from a single
 * string split on "][". Every constructor calls init, which inflates the layout and adds it to the
 * view, so the setters work right after construction.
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
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

public class WordSynonymView extends RelativeLayout {
    private Context context;
    private View itemView;
    private SelectableTextView nameView;
    private TextView explainView;

    public WordSynonymView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        // Inflated without a parent. The width and height are then set in code when the layout is
        // added as this view's only child.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_synonym_new, null);
        nameView = (SelectableTextView) itemView.findViewById(R.id.synonym_name);
        // The highlight colour is set before initSelection enables text selection on the name.
        nameView.setSelectTextBackColorRes(R.color.select_word_bg);
        nameView.initSelection();
        explainView = (TextView) itemView.findViewById(R.id.synonym_explain);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(itemView, p);
    }

    public void setSynonym(String synonym){
        if(TextUtils.isEmpty(synonym)){
            return;
        }
        // E.g. "happy][glad" sets the name to "happy" and the explanation to "glad". Without the
        // separator, the whole string becomes the name and the explanation keeps its previous
        // text. Parts after the second are ignored.
        String[] array = synonym.split("]\\[");
        if(array.length>0){
            nameView.setText(array[0]);
        }
        if(array.length>1){
            explainView.setText(array[1]);
        }
    }

    /**
     * 清除选择后背景
     */
    public void clearSelection(){
        // Removes the selection background from the name only; the explanation is not selectable.
        nameView.clearSelection();
    }

    public void highlight(String highlightKey, String color) {
        if(nameView != null) {
            // Highlighting applies only to the name view. The colour is passed through as a
            // string.
            nameView.highlight(highlightKey, color);
        }
    }

    public WordSynonymView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordSynonymView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
