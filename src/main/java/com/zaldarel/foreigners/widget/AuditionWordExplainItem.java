/*
 * Shows one dictionary sense as a row: a short part-of-speech label with a trailing period,
 * followed by a shortened list of meanings. setTranslation looks the part up in PartOfSpeechMaps
 * and hides the label when the lookup yields nothing. It then joins the meanings with a full-width
 * semicolon and cuts the joined text with findSplitIndex, so that at most four whole meanings, 15
 * characters in all, remain.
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
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.util.PartOfSpeechMaps;

public class AuditionWordExplainItem extends RelativeLayout {
    private View rootView;
    private Context context;

    private TextView partView;
    private TextView meanView;

    private Translation translation;

    public AuditionWordExplainItem(Context context) {
        super(context);
        initViews(context);
    }

    public AuditionWordExplainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AuditionWordExplainItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns the length of the longest prefix made of at most limit whole pieces whose joined
     * length stays within 15 characters. The +1 per piece counts a one-character separator. It
     * returns -1 for empty text or when the first piece alone is over 15 characters. Example:
     * "ab；cd；efg" with limit 4 steps the index through 2, 5 and 9, which keeps the whole
     * 9-character string.
     */
    private int findSplitIndex(String text, String split, int limit) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }

        String[] words = text.split(split);
        int index = -1;
        if (words.length > 0) {
            int bic = 0;
            while (bic < limit && bic < words.length && index + words[bic].length() + 1 <= 15) {
                index = index + words[bic].length() + 1;
                bic ++;
            }
        }

        return index;
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_word_explain_audition, null);
        partView = (TextView) rootView.findViewById(R.id.explain_part);
        meanView = (TextView) rootView.findViewById(R.id.explain_mean);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void setTranslation(Translation translation) {
        this.translation = translation;
        // A null translation or a null meaning list leaves both text views showing whatever they
        // held before.
        if (translation != null && translation.means != null) {

            String part = PartOfSpeechMaps.PART_OF_SPEECH_SHORT.get(this.translation.part);
            if (TextUtils.isEmpty(part)) {
                partView.setText("");
                partView.setVisibility(GONE);
            } else {
                partView.setText(part + ".");
                partView.setVisibility(VISIBLE);
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.translation.means.size(); i ++) {
                sb.append(this.translation.means.get(i));
                if (i < this.translation.means.size() - 1) {
                    sb.append("；");
                }
            }

            String means = sb.toString();

            // An index of -1 (first meaning over 15 characters) or 0 skips the cut, so a single
            // long meaning is shown in full.
            int index = findSplitIndex(means, "；", 4);
            if (index > 0) {
                means = means.substring(0, index );
            }

            meanView.setText(means);
        }
    }
}
