/*
 * Abstract word-breakdown card: a subclass supplies the layout, and bindEtyma fills it with the
 * whole word, its meaning and up to three parts (prefix, stem, suffix), each in its own clickable
 * block. bindEtyma reads the special-tag settings to underline and color one part inside the whole
 * word, so those setters are called first. Each visible part block carries its EtymaDetail as a
 * view tag, and onClick hands that tag to the registered EtymaClickListener.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Etyma;
import com.zaldarel.foreigners.data.bean.EtymaDetail;

public abstract class EtymaView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout etymaLayout;
    private View rootView;
    private View fullIcon;
    private TextView fullEnglish;
    private TextView fullChinese;

    private LinearLayout beforeLayout;
    private TextView beforeEnglish;
    private TextView beforeChinese;

    private LinearLayout centerLayout;
    private TextView centerEnglish;
    private TextView centerChinese;

    private LinearLayout afterLayout;
    private TextView afterEnglish;
    private TextView afterChinese;

    private TextView explainText;

    private TextView beforeConnection;
    private TextView afterConnection;

    private EtymaClickListener clickListener;

    /**
     * Text to highlight inside the whole word; while null, no highlight markup is added.
     */
    private String specialTagContent;

    /**
     * Read by bindEtyma to decide whether the full-word icon shows and whether highlighting runs,
     * so it is set before binding.
     */
    private Boolean showSpecialTag;

    /**
     * Called from initView while the base constructor runs, so an override cannot rely on its own
     * subclass's instance fields, which are not yet assigned at that point.
     */
    protected abstract int getLayoutResId();

    public EtymaView(Context context) {
        super(context);
        initView(context);
    }

    public EtymaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EtymaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The layout from getLayoutResId has to contain every id looked up here, because the results
     * are used directly by the click setup below and by bindEtyma; the three part blocks all route
     * clicks to this view's onClick.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        etymaLayout = (LinearLayout)rootView.findViewById(R.id.etyma_layout);

        fullIcon = rootView.findViewById(R.id.etyma_full_icon);
        fullEnglish = (TextView)rootView.findViewById(R.id.etyma_full_word_english);
        fullChinese = (TextView)rootView.findViewById(R.id.etyma_full_word_chinese);

        beforeLayout = (LinearLayout)rootView.findViewById(R.id.etyma_before_layout);
        beforeEnglish = (TextView)rootView.findViewById(R.id.etyma_before_english);
        beforeChinese = (TextView)rootView.findViewById(R.id.etyma_before_chinese);

        centerLayout = (LinearLayout)rootView.findViewById(R.id.etyma_center_layout);
        centerEnglish = (TextView)rootView.findViewById(R.id.etyma_center_english);
        centerChinese = (TextView)rootView.findViewById(R.id.etyma_center_chinese);

        afterLayout = (LinearLayout)rootView.findViewById(R.id.etyma_after_layout);
        afterEnglish = (TextView)rootView.findViewById(R.id.etyma_after_english);
        afterChinese = (TextView)rootView.findViewById(R.id.etyma_after_chinese);

        explainText = (TextView)rootView.findViewById(R.id.etyma_explain);
        beforeConnection = (TextView)rootView.findViewById(R.id.etyma_before_layout_connection);
        afterConnection = (TextView)rootView.findViewById(R.id.etyma_after_layout_connection);

        beforeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        afterLayout.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(rootView, params);
    }

    public void bindEtyma(Etyma etyma, String word, String explain) {
        // Highlight markup is spliced into a copy of the word, which is later rendered as HTML.
        StringBuilder specialTagWord = new StringBuilder(word);

        int specialIndex = 0;

        if(showSpecialTag) {
            fullIcon.setVisibility(VISIBLE);

            if(specialTagContent != null) {

                // When the tag text equals the suffix, the last match is used so the suffix is
                // marked at the word's end; for example tag "s" in "suits" marks index 4 rather
                // than 0. Any other tag uses the first match.
                if(etyma != null && etyma.suffix != null && specialTagContent.equals(etyma.suffix.getDetail())) {
                    specialIndex = specialTagWord.lastIndexOf(specialTagContent);
                } else {
                    specialIndex = specialTagWord.indexOf(specialTagContent);
                }

                if(specialIndex >= 0) {
                    // The closing tags go in first so the match index still points at the part's
                    // start when the opening tags are inserted. For "unhappiness" with tag "ness":
                    // index 7, closing tags at 11, opening tags at 7. A missing match (index -1)
                    // leaves the word unmarked.
                    specialTagWord.insert(specialIndex + specialTagContent.length(), "</font></u>");
                    specialTagWord.insert(specialIndex, "<u><font color=\"#429007\">");
                }

            }
        } else {
            fullIcon.setVisibility(GONE);
        }


        // Parsed as HTML even when no markup was inserted.
        fullEnglish.setText(Html.fromHtml(specialTagWord.toString()));
        fullChinese.setText(explain);


        // Each part block shows only when its EtymaDetail exists and has non-empty detail text. A
        // hidden block keeps any tag from an earlier bind but, being GONE, receives no clicks.
        if(etyma != null) {
            if(etyma.prefix != null && !TextUtils.isEmpty(etyma.prefix.getDetail())) {
                beforeLayout.setVisibility(VISIBLE);
                beforeLayout.setTag(etyma.prefix);
                beforeEnglish.setText(etyma.prefix.getDetail());
                beforeChinese.setText(etyma.prefix.getExplain());
            } else {
                beforeLayout.setVisibility(GONE);
            }
            if(etyma.stem != null && !TextUtils.isEmpty(etyma.stem.getDetail())) {
                centerLayout.setVisibility(VISIBLE);
                centerLayout.setTag(etyma.stem);
                centerEnglish.setText(etyma.stem.getDetail());
                centerChinese.setText(etyma.stem.getExplain());
            } else {
                centerLayout.setVisibility(GONE);
            }
            if(etyma.suffix != null && !TextUtils.isEmpty(etyma.suffix.getDetail())) {
                afterLayout.setVisibility(VISIBLE);
                afterLayout.setTag(etyma.suffix);
                afterEnglish.setText(etyma.suffix.getDetail());
                afterChinese.setText(etyma.suffix.getExplain());
            } else {
                afterLayout.setVisibility(GONE);
            }

            // beforeConnection follows the prefix block alone, while afterConnection needs both
            // stem and suffix visible, so a prefix plus suffix with no stem shows no
            // afterConnection.
            if(beforeLayout.getVisibility() == VISIBLE) {
                beforeConnection.setVisibility(VISIBLE);
            } else {
                beforeConnection.setVisibility(GONE);
            }

            if(centerLayout.getVisibility() == VISIBLE && afterLayout.getVisibility() == VISIBLE) {
                afterConnection.setVisibility(VISIBLE);
            } else {
                afterConnection.setVisibility(GONE);
            }


            explainText.setText(etyma.getExplain());
            explainText.setVisibility(VISIBLE);
            // The three visibility tests above combined: when no part has detail text the whole
            // parts row is hidden, while the explanation text stays visible.
            if((etyma.prefix == null ||
                    etyma.prefix != null && TextUtils.isEmpty(etyma.prefix.getDetail()))
                    &&
                    (etyma.suffix == null ||
                            etyma.suffix != null && TextUtils.isEmpty(etyma.suffix.getDetail()))
                    &&
                    (etyma.stem == null ||
                            etyma.stem != null && TextUtils.isEmpty(etyma.stem.getDetail()))
            ) {
                etymaLayout.setVisibility(GONE);
            } else {
                etymaLayout.setVisibility(VISIBLE);
            }
        } else {
            // With no etyma, only the whole word and its meaning remain.
            etymaLayout.setVisibility(GONE);
            explainText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        EtymaDetail etymaDetail = (EtymaDetail) v.getTag();
        if(etymaDetail != null && clickListener != null) {
            clickListener.onEtymaClicked(etymaDetail);
        }
    }

    public void setEtymaClickListener(EtymaClickListener listener) {
        this.clickListener = listener;
    }

    public void setShowSpecialTag(Boolean b) {
        showSpecialTag = b;
    }

    public void setSpecialTagContent(String tagContent) {
        specialTagContent = tagContent;
    }

    /**
     * 词根点击事件监听
     */
    public interface EtymaClickListener {
        void onEtymaClicked(EtymaDetail etymaDetail);
    }
}
