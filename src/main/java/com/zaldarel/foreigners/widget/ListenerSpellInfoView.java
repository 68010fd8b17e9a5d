/*
 * Inflates a countdown panel that pairs a circular progress ring with an explanation text, and
 * exposes thin wrappers that pass progress and text to those child views. The ring's look is fixed
 * once in initView, so callers only drive it through startCountDown, setProgress and setExplain.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class ListenerSpellInfoView extends RelativeLayout {

    private Context context;

    private View rootView;
    private TextView explainView;
    private CircularProgressView progressView;

    public ListenerSpellInfoView(Context context) {
        super(context);
        initView(context);
    }

    public ListenerSpellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenerSpellInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent drops the layout root's own layout_* attributes, so the
        // wrap_content params passed to addView below decide its size instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_listener_spell_info, null);
        progressView = (CircularProgressView) rootView.findViewById(R.id.count_down_progress);
        // Sizes go through dp2px so the ring scales with screen density; the colors are passed as
        // resource ids, not as resolved color values.
        progressView.setBackGradient(DensityUtil.dp2px(this.context, 115f), R.color.spell_count_down_back_start_color, R.color.spell_count_down_back_end_color);
        progressView.setBackWidth(DensityUtil.dp2px(this.context, 18f));
        progressView.setProgColor(R.color.spell_count_down_prog_color);
        progressView.setProgWidth(DensityUtil.dp2px(this.context, 18f));
        explainView = (TextView) rootView.findViewById(R.id.explain);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Hands both values straight to the ring's animateProgress; any timing or clamping belongs to
     * CircularProgressView.
     */
    public void startCountDown(float from, long time) {
        progressView.animateProgress(from, time);
    }

    public void setExplain(String explain) {
        explainView.setText(explain);
    }

    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }
}
