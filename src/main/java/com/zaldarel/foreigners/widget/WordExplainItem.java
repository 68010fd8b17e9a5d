/*
 * Renders one translation line: its part text, then its meanings joined by full-width semicolons,
 * with a leading run of characters set in bold. The num argument counts meaning characters without
 * separators, and bindTranslation shifts it past each separator it crosses. With isBefore the text
 * is cut right after the bold run. WordExplainView creates these items and reaches meanView
 * through getMeanView to add trailing icons.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Translation;

public class WordExplainItem extends RelativeLayout {

    private Context context;
    private View itemView;
    private Translation translation;
    private TextView partView;
    private TextView meanView;

    public WordExplainItem(Context context) {
        super(context);
        initView(context);
    }

    public WordExplainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordExplainItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_word_explain, null);
        partView = (TextView) itemView.findViewById(R.id.explain_part);
        meanView = (TextView) itemView.findViewById(R.id.explain_mean);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public void bindTranslation(Translation translation, int num, boolean isBefore){
        this.translation = translation;
        // A null translation or a null means list leaves the views with whatever text they already
        // had.
        if (this.translation == null || this.translation.means == null) {
            return;
        }
        if (TextUtils.isEmpty(translation.part)) {
            partView.setText("");
        } else {
            partView.setText(this.translation.part);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.translation.means.size(); i++) {
            builder.append(this.translation.means.get(i));
            if (i < this.translation.means.size() - 1) {
                builder.append("；");
                // Each separator placed at or before the bold end pushes num one place further.
                // For means ab and cd with num 3, the length after ab plus the separator is 3, so
                // num becomes 4 and the bold covers ab；c, which is three meaning characters.
                if (num >= builder.length()) {
                    num++;
                }
            }
        }
        String mean = builder.toString();
        // Cuts the text right after the bold run so nothing past it shows. A trailing separator is
        // trimmed and num is pulled back so it stays within the shorter string.
        if(isBefore){
            mean = mean.substring(0, num);
            if(mean.endsWith("；")){
                num--;
                mean = mean.substring(0, mean.length()-1);
            }
        }
        SpannableString spannableMean = new SpannableString(mean);
        // num must not exceed the length of mean, or setSpan throws.
        spannableMean.setSpan(new StyleSpan(Typeface.BOLD), 0, num,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        meanView.setText(spannableMean);
    }

    public TextView getMeanView() {
        return meanView;
    }

    public void setTextColor(String color) {
        // Color.parseColor throws on a string it cannot parse, so callers must pass a valid color
        // string.
        partView.setTextColor(Color.parseColor(color));
        meanView.setTextColor(Color.parseColor(color));
    }

    public void setTextSize(int size) {
        // The size is in the TextView default unit, scaled pixels.
        partView.setTextSize(size);
        meanView.setTextSize(size);
    }
}
