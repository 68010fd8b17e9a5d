/*
 * Shows a review list title with current and total counts, next to a switch whose state is
 * persisted under the FILTER_WORD_KEY preference. The listener writes every toggle to preferences.
 * bindTitle reads the stored value back into the switch and formats the title string resource with
 * the two counts.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;

public class NewExerciseWordItemTitleView extends RelativeLayout {

    private View rootView;
    private Context context;
    private Switch filterSwitch;
    private TextView titleText;

    /**
     * Checking the view id keeps the write tied to the filter switch, even though only that switch
     * uses this listener.
     */
    private CompoundButton.OnCheckedChangeListener filterSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.filter_word_switch) {
                PreferenceUtil.put(ForeignersApp.appContext, "FILTER_WORD_KEY", isChecked);
            }
        }
    };

    public NewExerciseWordItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public NewExerciseWordItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewExerciseWordItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.item_exercise_word_title_new, null);
        titleText = rootView.findViewById(R.id.list_title);
        filterSwitch = rootView.findViewById(R.id.filter_word_switch);
        filterSwitch.setOnCheckedChangeListener(filterSwitchListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    /**
     * setChecked calls the listener when the state actually changes, so restoring the stored value
     * writes that same value back, which is harmless.
     */
    public void bindTitle(int current, int size) {
        boolean showMeanings = (Boolean) PreferenceUtil.get(
                ForeignersApp.appContext, "FILTER_WORD_KEY", Boolean.FALSE);
        filterSwitch.setChecked(showMeanings);

        // Both numbers are passed as strings, so the resource's placeholders must accept string
        // arguments. For example, 3 and 20 are inserted as "3" and "20".
        String title = context.getString(R.string.ebbinghaus_review_title, "" + current, "" + size);
        titleText.setText(title);
    }
}
