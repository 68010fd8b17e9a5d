/*
 * Footer holding a single clickable text. It stays hidden until setListNum gets a non-empty list
 * number, and a click calls the OnCompleteListener when one is set.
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

public class PlanListFooterView extends RelativeLayout {
    private Context context;
    private View rootView;

    private TextView completeView;


    public PlanListFooterView(Context context) {
        super(context);
        initView(context);
    }

    public PlanListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_plan_list_footer, null);
        this.completeView = (TextView) this.rootView.findViewById(R.id.complete_list);
        this.completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set at any point after
                // construction.
                if (PlanListFooterView.this.completeListener != null) {
                    PlanListFooterView.this.completeListener.onComplete();
                }
            }
        });
        // Hidden from the start; only setListNum shows it.
        this.completeView.setVisibility(View.GONE);
        addView(this.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private OnCompleteListener completeListener;

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public void setListNum(String listNum) {
        // Null or empty input hides the text; any other value is put into the label, which is then
        // shown.
        if (TextUtils.isEmpty(listNum)) {
            completeView.setVisibility(View.GONE);
        } else {
            completeView.setText("完成list" + listNum + "复习，不再做题");
            completeView.setVisibility(View.VISIBLE);
        }
    }
}
