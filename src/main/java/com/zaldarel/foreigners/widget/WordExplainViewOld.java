/*
 * Builds a vertical list of WordExplainItemOld rows inside the container of an inflated layout,
 * translations first and exchanges after them. setTranslations must run first because it clears
 * and refills the container. The two set*ExchangeClick methods then act only on whichever row is
 * last. Across the exchange rows, a character budget given by exchangeLimit is spent in list
 * order, so the number each exchange row passes to bindTranslation depends on the rows before it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Translation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordExplainViewOld extends LinearLayout {

    private View rootView;
    private Context context;

    private LinearLayout container;

    /**
     * Kept only so hasTranslations can answer later; the rows themselves are built from the method
     * arguments.
     */
    private List<Translation> translations;
    private List<Translation> exchanges;


    public WordExplainViewOld(Context context) {
        super(context);

        init(context);
    }

    public WordExplainViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WordExplainViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated without a parent, so the size of the inflated root inside this view comes from
        // the match-parent width and wrap-content height params passed to addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_explain_old, null);

        container = (LinearLayout)rootView.findViewById(R.id.container);

        LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(rootView, lp);

    }

    public boolean hasTranslations() {
        // True when either list has at least one entry; false when both are null or empty.
        return (translations != null && translations.size() > 0) || (exchanges != null && exchanges.size() > 0);
    }

    public void setTranslations(List<Translation> translations, List<Translation> exchanges, int exchangeLimit) {

        this.exchanges = exchanges;
        this.translations = translations;

        // Empties the container so a second call replaces the rows instead of appending to them.
        while (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Translation rows always pass 0 as the second bindTranslation argument, whatever
        // exchangeLimit is.
        if (translations != null && translations.size() > 0) {

            for (int i = 0; i < translations.size(); i++) {

                Translation translation = translations.get(i);

                WordExplainItemOld item = new WordExplainItemOld(context);
                item.bindTranslation(translation, 0);

                container.addView(item);
            }
        }

        if (exchanges != null && exchanges.size() > 0) {

            int limit = exchangeLimit;

            for (int i = 0; i < exchanges.size(); i++) {

                Translation translation = exchanges.get(i);

                WordExplainItemOld item = new WordExplainItemOld(context);

                // A row's length is the total length of its means joined with no separator; for
                // example, "ab" and "cde" give 5.
                StringBuilder d = new StringBuilder();

                for (int m = 0; m < translation.means.size(); m++) {
                    d.append(translation.means.get(m));
                }

                // Trace with exchangeLimit 10 and row lengths 4, 8 and 3: the first row gets 4 and
                // the limit drops to 6, the second gets the remaining 6 and the limit drops to -2,
                // and the third gets 0. A zero or negative exchangeLimit gives 0 to every row.
                if (limit >= d.length()) {
                    item.bindTranslation(translation, d.length());
                } else if (limit > 0) {
                    item.bindTranslation(translation, limit);
                } else {
                    item.bindTranslation(translation, 0);
                }

                // The full row length is subtracted even when only part of it was passed on, so
                // once the budget goes negative every later row gets 0.
                limit -= d.length();

                container.addView(item);
            }
        }
    }

    /**
     * Acts only on the last row's meaning. It appends or strips the "[end]" marker and draws the
     * marker as the more-exchange icon.
     */
    public void setMoreExchangeClick(boolean needClick, OnClickListener listener) {
        // With no rows, nothing happens. This covers a call before setTranslations, or after
        // setTranslations with both lists empty.
        if (container.getChildCount() > 0) {

            // The cast holds because setTranslations adds only WordExplainItemOld children.
            WordExplainItemOld lastView = (WordExplainItemOld)container.getChildAt(container.getChildCount() - 1);
            TextView lastMean = lastView.getMeanView();

            // toString drops any image spans set earlier, so the icon spans are rebuilt from plain
            // text on every call.
            String mean = lastMean.getText().toString();
            String meanText = "";

            if (needClick) {
                // The marker is appended, not set, so two calls with true leave two markers, and
                // the loop below gives each one its own icon.
                meanText = mean + "[end]";
                lastMean.setOnClickListener(listener);
            } else {
                lastMean.setOnClickListener(null);
                // replace removes every marker, including those left by repeated true calls.
                meanText = mean.replace("[end]", "");
            }

            // The pattern matches only the marker, so brackets already in the meaning stay text.
            String key = "\\[end\\]";
            Pattern p = Pattern.compile(key);
            Matcher matcher = p.matcher(meanText);
            SpannableStringBuilder ssb = new SpannableStringBuilder(meanText);

            while (matcher.find()) {

                int start = matcher.start();
                int end = matcher.end();

                // The drawable is bounded to its minimum size and shifted down 3 pixels, then
                // drawn through CenteredImageSpan2 in place of the five marker characters.
                Drawable d = getResources().getDrawable(R.mipmap.more_exchange);
                d.setBounds(0, 3, d.getMinimumWidth(), d.getMinimumHeight() + 3);
                ImageSpan span = new CenteredImageSpan2(d);
                ssb.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            lastMean.setText(ssb);
        }
    }

    /**
     * Works the same way as setMoreExchangeClick; the only difference is that the marker is drawn
     * with the simple_exchange drawable.
     */
    public void setSimpleExchangeClick(boolean needClick, OnClickListener listener) {
        if (container.getChildCount() > 0) {

            WordExplainItemOld lastView = (WordExplainItemOld)container.getChildAt(container.getChildCount() - 1);
            TextView lastMean = lastView.getMeanView();

            String mean = lastMean.getText().toString();
            String meanText = "";

            if (needClick) {
                meanText = mean + "[end]";
                lastMean.setOnClickListener(listener);
            } else {
                lastMean.setOnClickListener(null);
                meanText = mean.replace("[end]", "");
            }

            String key = "\\[end\\]";
            Pattern p = Pattern.compile(key);
            Matcher matcher = p.matcher(meanText);
            SpannableStringBuilder ssb = new SpannableStringBuilder(meanText);

            while (matcher.find()) {

                int start = matcher.start();
                int end = matcher.end();

                Drawable d = getResources().getDrawable(R.mipmap.simple_exchange);
                d.setBounds(0, 3, d.getMinimumWidth(), d.getMinimumHeight() + 3);
                ImageSpan span = new CenteredImageSpan2(d);
                ssb.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            lastMean.setText(ssb);
        }
    }

}
