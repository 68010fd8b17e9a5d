/*
 * Renders one translation as its part text plus its meanings joined by full-width semicolons, with
 * a leading run of num meaning characters in bold. It inflates its own layout at full width.
 * Unlike WordExplainItem it always shows the full text, with no cut after the bold run.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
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

public class WordExplainItemOld extends RelativeLayout {

    private Context context;
    private View itemView;
    private Translation translation;
    private TextView partView;
    private TextView meanView;

    public WordExplainItemOld(Context context) {
        super(context);
        initView(context);
    }

    public WordExplainItemOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordExplainItemOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_word_explain_old, null);
        partView = (TextView) itemView.findViewById(R.id.explain_part);
        meanView = (TextView) itemView.findViewById(R.id.explain_mean);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public void bindTranslation(Translation translation, int num){
        this.translation = translation;
        // A null translation or a null means list returns before any view is updated.
        if (this.translation == null || this.translation.means == null) {
            return;
        }
        String part = translation.part;
        if (TextUtils.isEmpty(part)) {
            partView.setText("");
        } else {
            partView.setText(part);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.translation.means.size(); i++) {
            builder.append(this.translation.means.get(i));
            if (i < this.translation.means.size() - 1) {
                builder.append("；");
                // num counts meaning characters only, and each separator inside the bold range
                // moves the end one place right. With means ab, cd and ef and num 5, the first
                // separator makes the length 3 and num 6; the second makes the length 6 and num 7;
                // the bold then covers ab；cd；e.
                if (num >= builder.length()) {
                    num++;
                }
            }
        }
        String mean = builder.toString();
        SpannableString spannableMean = new SpannableString(mean);
        // num must stay within the length of the joined text, which is the meaning count plus the
        // separators, or setSpan throws.
        spannableMean.setSpan(new StyleSpan(Typeface.BOLD), 0, num,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        meanView.setText(spannableMean);
    }

    public TextView getMeanView() {
        return meanView;
    }
}
