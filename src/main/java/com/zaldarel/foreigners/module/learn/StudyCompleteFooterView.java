/*
 * Footer view for the study complete screen; it inflates its layout into itself and makes the buy
 * button open VipLevelActivity, logging an analytics event first. All three constructors funnel
 * into initView.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.umeng.analytics.MobclickAgent;

public class StudyCompleteFooterView extends RelativeLayout {

    private Context context;

    private View footerView;

    private TextView buyVipView;

    public StudyCompleteFooterView(Context context) {
        super(context);
        initView(context);
    }

    public StudyCompleteFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyCompleteFooterView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent and added below at match-parent size, so the footer fills this
        // layout.
        footerView = LayoutInflater.from(this.context).inflate(R.layout.view_study_complete_footer, null);

        buyVipView = (TextView) footerView.findViewById(R.id.buy_vip);

        buyVipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A12", "学习完成页促销");
                // The intent names the source through an extra with the same label as the
                // analytics event, and it is started from the context the view was built with.
                Intent intent = new Intent(StudyCompleteFooterView.this.context, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "学习完成页促销");
                StudyCompleteFooterView.this.context.startActivity(intent);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(footerView, layoutParams);

    }

}
