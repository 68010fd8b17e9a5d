/*
 * Shows one row of a word's short explanation: a short part-of-speech label and its meanings
 * joined on one line. initView picks the layout once from styleFlag, and only the (Context, int)
 * constructor sets the flag before that. setTranslation then fills the two texts.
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
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.util.PartOfSpeechMaps;

public class WordSimpleExplainItem extends RelativeLayout{
    public static final int TYPE_INPUT = 1;

    private Context context;
    private View rootView;
    private TextView partText;
    private TextView meanText;

    private Translation translation;

    private int styleFlag;

    public WordSimpleExplainItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WordSimpleExplainItem(Context context) {
        super(context);

        initView(context);
    }

    /**
     * styleFlag is set before initView because initView reads it to choose the layout. The other
     * constructors leave it at 0 and get the default layout.
     */
    public WordSimpleExplainItem(Context context, int styleFlag) {
        super(context);
        this.styleFlag = styleFlag;

        initView(context);
    }

    public WordSimpleExplainItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        int res = R.layout.item_word_simple_explain;
        if(styleFlag == TYPE_INPUT){
            res = R.layout.item_word_simple_explain_input;
        }
        rootView = LayoutInflater.from(context).inflate(res, null);
        partText = (TextView) rootView.findViewById(R.id.explain_part);
        meanText = (TextView) rootView.findViewById(R.id.explain_mean);

        LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView,contentViewLP);
    }

    public void setTranslation(Translation translation){
        this.translation = translation;

        // A null translation or a null means list leaves both texts as they were.
        if(this.translation != null && this.translation.means != null) {
            // The part is looked up in a map of short forms; an unmapped part clears the label,
            // and a found one gets a trailing period.
            String part = PartOfSpeechMaps.PART_OF_SPEECH_SHORT.get(this.translation.part);
            if(TextUtils.isEmpty(part)){
                partText.setText("");
            } else {
                partText.setText(part + ".");
            }

            // Meanings are joined with a full-width semicolon and none after the last: ["run",
            // "dash"] gives "run；dash", and an empty list gives empty text.
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < this.translation.means.size(); i++){
                String mean = this.translation.means.get(i);
                sb.append(mean);
                if(i < this.translation.means.size() - 1){
                    sb.append("；");
                }
            }
            meanText.setText(sb.toString());
        }
    }
}
