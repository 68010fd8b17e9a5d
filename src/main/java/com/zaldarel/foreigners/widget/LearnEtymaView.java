/*
 * Compound view that shows how a word splits into prefix, stem and suffix, each with its text and
 * an explanation, plus one overall explanation line. setEtymaData fills the parts, hides any that
 * are missing, records whether there was anything to show and leaves the connectors hidden.
 * showEtyma then fades the view in and calls revealPendingParts, which brings the matching
 * connectors back 50 ms later. hideEtyma fades the view out to GONE.
 */
package com.zaldarel.foreigners.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Etyma;
import com.zaldarel.foreigners.data.bean.EtymaDetail;

public class LearnEtymaView extends RelativeLayout {

    private Context context;

    private View contentView;
    private LinearLayout etymaLayout;
    private LinearLayout prefixLayout;
    private StrokeGradientTextView prefixEnglish;
    private StrokeGradientTextView prefixChinese;
    private LinearLayout stemLayout;
    private StrokeGradientTextView stemEnglish;
    private StrokeGradientTextView stemChinese;
    private LinearLayout suffixLayout;
    private StrokeGradientTextView suffixEnglish;
    private StrokeGradientTextView suffixChinese;
    private StrokeGradientTextView explainText;
    /**
     * Set only by setEtymaData; showEtyma does nothing while it is false.
     */
    private boolean hasData;

    /**
     * These connector views sit between the parts; setEtymaData hides them and revealPendingParts
     * shows them again.
     */
    private StrokeGradientTextView prefixConnection;
    private StrokeGradientTextView suffixConnection;

    public LearnEtymaView(Context context) {
        super(context);
        initViews(context);
    }

    public LearnEtymaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LearnEtymaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.learn_etyma_view, null);
        etymaLayout = contentView.findViewById(R.id.etyma_layout);

        // Only the disappearing change gets a custom duration, so a part switched to GONE inside
        // etymaLayout animates out within 100 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.DISAPPEARING, 100);
        etymaLayout.setLayoutTransition(transition);

        prefixLayout = contentView.findViewById(R.id.etyma_before_layout);
        prefixEnglish = contentView.findViewById(R.id.etyma_before_english);
        prefixChinese = contentView.findViewById(R.id.etyma_before_chinese);

        stemLayout = contentView.findViewById(R.id.etyma_center_layout);
        stemEnglish = contentView.findViewById(R.id.etyma_center_english);
        stemChinese = contentView.findViewById(R.id.etyma_center_chinese);

        suffixLayout = contentView.findViewById(R.id.etyma_after_layout);
        suffixEnglish = contentView.findViewById(R.id.etyma_after_english);
        suffixChinese = contentView.findViewById(R.id.etyma_after_chinese);

        explainText = contentView.findViewById(R.id.etyma_explain);
        prefixConnection = contentView.findViewById(R.id.etyma_before_layout_connection);
        suffixConnection = contentView.findViewById(R.id.etyma_after_layout_connection);

        // The inflated root has no parent, so it is added with an explicit MATCH_PARENT width and
        // WRAP_CONTENT height.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void hideConnections() {
        prefixConnection.setVisibility(View.GONE);
        suffixConnection.setVisibility(View.GONE);
    }

    /**
     * Runs 50 ms later through etymaLayout's queue. The prefix connector returns whenever the
     * prefix is visible, while the suffix connector needs both the stem and the suffix visible.
     * Example: a word with only a stem and a suffix gets just the suffix connector.
     */
    public void revealPendingParts() {
        etymaLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefixLayout.getVisibility() == View.VISIBLE) {
                    prefixConnection.setVisibility(View.VISIBLE);
                }
                if (stemLayout.getVisibility() == View.VISIBLE && suffixLayout.getVisibility() == View.VISIBLE) {
                    suffixConnection.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }

    public boolean isDataSet() {
        return hasData;
    }

    public void setEnglishColor(int color) {
        prefixEnglish.setContentColor(color);
        stemEnglish.setContentColor(color);
        suffixEnglish.setContentColor(color);
    }

    /**
     * A null argument, or one whose isNull() is true, clears hasData and hides both the parts row
     * and the explanation. Otherwise each part is shown only when it exists and has non-empty
     * detail text, and its part object is stored as its layout's tag. An empty part explanation is
     * replaced by a single space.
     */
    public void setEtymaData(Etyma etymaData) {
        if (etymaData == null || etymaData.isNull()) {
            hasData = false;
            etymaLayout.setVisibility(View.GONE);
            explainText.setVisibility(View.GONE);
            return;
        }
        hasData = true;
        if (etymaData.prefix != null && !TextUtils.isEmpty(etymaData.prefix.getDetail())) {
            prefixLayout.setVisibility(View.VISIBLE);
            prefixLayout.setTag(etymaData.prefix);
            prefixEnglish.setContent(etymaData.prefix.getDetail());
            String prefixCh = etymaData.prefix.getExplain();
            prefixChinese.setContent(TextUtils.isEmpty(prefixCh) ? " " : prefixCh);
        } else {
            prefixLayout.setVisibility(View.GONE);
        }

        if (etymaData.stem != null && !TextUtils.isEmpty(etymaData.stem.getDetail())) {
            stemLayout.setVisibility(View.VISIBLE);
            stemLayout.setTag(etymaData.stem);
            stemEnglish.setContent(etymaData.stem.getDetail());
            String stemCh = etymaData.stem.getExplain();
            stemChinese.setContent(TextUtils.isEmpty(stemCh) ? " " : stemCh);
        } else {
            stemLayout.setVisibility(View.GONE);
        }

        if (etymaData.suffix != null && !TextUtils.isEmpty(etymaData.suffix.getDetail())) {
            suffixLayout.setVisibility(View.VISIBLE);
            suffixLayout.setTag(etymaData.suffix);
            suffixEnglish.setContent(etymaData.suffix.getDetail());
            String suffixCh = etymaData.suffix.getExplain();
            suffixChinese.setContent(TextUtils.isEmpty(suffixCh) ? " " : suffixCh);
        } else {
            suffixLayout.setVisibility(View.GONE);
        }
        // The overall explanation is set without the empty check used for the parts.
        explainText.setContent(etymaData.getExplain());
        etymaLayout.setVisibility(View.VISIBLE);
        explainText.setVisibility(View.VISIBLE);
        // The connectors stay hidden until showEtyma calls revealPendingParts.
        hideConnections();
    }
    /** Fades the block in, then shows its connectors; a word without etymology stays hidden. */
    public void showEtyma() {
        if (!hasData) {
            return;
        }
        // The view starts transparent, so the 200 ms fade runs from zero even if it was visible
        // before.
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setDuration(200).start();
        revealPendingParts();
    }

    /** Fades the block out and hides it. */
    public void hideEtyma() {
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                // Alpha goes back to 1 once the view is hidden, so a later plain
                // setVisibility(VISIBLE) shows it fully opaque.
                setAlpha(1f);
            }
        }).start();
    }
}
