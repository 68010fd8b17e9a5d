/*
 * Shows a phrase and its explanation taken from one "name][explanation" string, and turns a tap on
 * the name into a word search. A tap records an analytics event, stores false under
 * "sentence_search_tip_key", and posts a SearchWordEvent with SEARCH_START and the phrase text on
 * the default EventBus.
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

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class WordPhraseView extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private Context context;

    private TextView phraseName;

    private TextView synonymExplain;


    public WordPhraseView(Context context) {
        super(context);
        init(context);
    }

    public WordPhraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordPhraseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_phrase_new, null);

        phraseName = (TextView)rootView.findViewById(R.id.phrase_name);
        synonymExplain = (TextView)rootView.findViewById(R.id.synonym_explain);
        phraseName.setOnClickListener(this);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
    }

    @Override
    public void onClick(View v) {
        // The id check limits the search to taps on the phrase-name view.
        if (v.getId() == R.id.phrase_name) {

            MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A08");

            // The search uses the text currently shown, which is the part before the separator.
            String searchWord = ((TextView)v).getText().toString();
            SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_START);
            event.setSearchWord(searchWord);
            PreferenceUtil.put(ForeignersApp.appContext, "sentence_search_tip_key", Boolean.FALSE);
            EventBus.getDefault().post(event);

        }
    }

    public void setPhrase(String phrase) {
        if (!TextUtils.isEmpty(phrase)) {
            // The pattern splits on the literal "][". For example, "give up][stop trying" gives
            // the name "give up" and the explanation "stop trying". Without the separator the
            // whole string becomes the name and the explanation keeps its old text; a null or
            // empty phrase changes neither.
            String[] phrases = phrase.split("]\\[");

            if (phrases.length > 0) {
                phraseName.setText(phrases[0]);
            }

            if (phrases.length > 1) {
                synonymExplain.setText(phrases[1]);
            }
        }
    }
}
