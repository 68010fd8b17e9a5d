/*
 * Tab-like label for a numbered list. setGroupNum shows the number with a "List" prefix,
 * setItemSelected enlarges the text and marks the view selected, and setStatus picks which of two
 * markers is visible.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class PlanListIndicatorView extends RelativeLayout {
    private Context context;
    private View rootView;

    private TextView nameText;
    private View currentFlag;
    private ImageView completeIcon;

    private String groupNum;
    private int status;

    public PlanListIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public PlanListIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanListIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_plan_list_indicator, null);
        this.nameText = (TextView) this.rootView.findViewById(R.id.name);
        this.currentFlag = this.rootView.findViewById(R.id.current_flag);
        this.completeIcon = (ImageView) this.rootView.findViewById(R.id.complete_icon);
        // Both markers start invisible, which keeps their space in the layout, and setStatus
        // decides which one appears.
        this.currentFlag.setVisibility(View.INVISIBLE);
        this.completeIcon.setVisibility(View.INVISIBLE);
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
        // e.g. "3" is shown as "List3".
        this.nameText.setText("List" + groupNum);
    }

    public void setItemSelected(boolean selected) {
        // A ViewGroup passes the selected state on to its children, so state-based drawables in
        // the inflated layout can react.
        setSelected(selected);
        if (selected) {
            // 13 sp when selected, 11 sp otherwise.
            this.nameText.setTextSize(13.0f);
        } else {
            this.nameText.setTextSize(11.0f);
        }
    }

    public void setStatus(int itemStatus) {
        this.status = itemStatus;
        // 1 shows the current flag and 2 the complete icon; any other value hides both, and the
        // two are never visible together.
        if (this.status == 1) {
            this.currentFlag.setVisibility(View.VISIBLE);
            this.completeIcon.setVisibility(View.INVISIBLE);
        } else if (this.status == 2) {
            this.completeIcon.setVisibility(View.VISIBLE);
            this.currentFlag.setVisibility(View.INVISIBLE);
        } else {
            this.completeIcon.setVisibility(View.INVISIBLE);
            this.currentFlag.setVisibility(View.INVISIBLE);
        }
    }
}
