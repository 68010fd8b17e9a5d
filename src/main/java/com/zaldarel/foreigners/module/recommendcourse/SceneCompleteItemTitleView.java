/*
 * Supplies the fixed title row placed between the score header and the dialogue rows on the scene
 * completion page, by inflating item_scene_complete_title into itself.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class SceneCompleteItemTitleView extends RelativeLayout {
    private Context context;
    private View contentView;

    public SceneCompleteItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public SceneCompleteItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SceneCompleteItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent and then attached with match-parent params, so the layout fills
        // this view whichever constructor ran.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_scene_complete_title, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
    }
}
