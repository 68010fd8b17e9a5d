/*
 * Reads the accuracy in onPreCreate, and initView then builds the whole page in code: a centred
 * vertical column of title, accuracy line and a text view used as a button. The column is laid
 * over the layout from getLayoutId with addContentView. Clicks on the button go to the activity
 * itself, and widgetClick closes the page only for that button.
 */
package com.zaldarel.foreigners.module.learn;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * Result page after a review exercise: shows the accuracy passed in "ACCURACY_KEY" (a fraction,
 * 0.8 shows "80%") and closes on the continue button.
 */
public class CommonCompleteActivity extends NewBaseActivity {

    public static final String ACCURACY_KEY = "ACCURACY_KEY";

    /**
     * Must be set here before initView formats it into the accuracy line.
     */
    private double accuracy;
    private TextView accuracyView;
    private TextView continueButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // A missing extra gives 0, which shows "0%".
        accuracy = getIntent().getDoubleExtra(ACCURACY_KEY, 0);
    }

    @Override
    protected void initView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(this);
        titleView.setText("复习完成");
        titleView.setTextSize(22);
        titleView.setTextColor(Color.parseColor("#FF360354"));
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);

        accuracyView = new TextView(this);
        // Truncated to a whole percent: 0.876 shows "87%".
        accuracyView.setText("正确率 " + (int) (accuracy * 100) + "%");
        accuracyView.setTextSize(18);
        accuracyView.setTextColor(Color.parseColor("#FF360354"));
        accuracyView.setGravity(Gravity.CENTER);
        // dp2px scales the gaps with screen density: 16 dp above the line and 32 dp below, before
        // the button.
        accuracyView.setPadding(0, DensityUtil.dp2px(this, 16), 0, DensityUtil.dp2px(this, 32));
        content.addView(accuracyView);

        continueButton = new TextView(this);
        continueButton.setText("继续");
        continueButton.setTextSize(17);
        continueButton.setGravity(Gravity.CENTER);
        continueButton.setPadding(DensityUtil.dp2px(this, 48), DensityUtil.dp2px(this, 12),
                DensityUtil.dp2px(this, 48), DensityUtil.dp2px(this, 12));
        // The activity is the listener, so the click reaches widgetClick, which matches this exact
        // view.
        continueButton.setOnClickListener(this);
        content.addView(continueButton);

        // addContentView places the column over the inflated layout rather than replacing it.
        // MATCH_PARENT keeps the content centred on the whole screen.
        addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void widgetClick(View v) {
        // Matched by identity, so other views that route clicks here do not close the page.
        if (v == continueButton) {
            finish();
        }
    }
}
