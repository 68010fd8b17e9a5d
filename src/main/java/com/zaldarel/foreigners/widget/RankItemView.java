/*
 * Shows one ranking row, a name and a number, from an inflated layout added as this view's only
 * child.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 * 功能描述：排行榜的每一项view
 *
 */

public class RankItemView extends RelativeLayout{

    private Context context;
    /**
     * 当前View
     */
    private View contentView;
    /**
     * 排行项目名
     */
    private TextView rankNameText;
    /**
     * 排行数值
     */
    private TextView rankNumText;

    public RankItemView(Context context) {
        super(context);
        initView(context);
    }


    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflated without a parent, then added filling the width; setRankInfo writes into the two
     * text views found here.
     */
    private void initView(Context context) {
        this.context = context;
        // 初始化
        contentView = LayoutInflater.from(context).inflate(R.layout.view_item_rank, null);
        rankNameText = (TextView) contentView.findViewById(R.id.rank_name);
        rankNumText = (TextView) contentView.findViewById(R.id.rank_num);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }


    /**
     * Appends a colon to the name, and a number of 0 gets an extra text prefix; e.g. ("Words", 0)
     * shows "Words:" and "新学单词>0", while ("Words", 12) shows "Words:" and ">12".
     */
    public void setRankInfo(String rankName, int rankNum){
        rankNameText.setText(rankName+":");
        if(rankNum == 0) {
            rankNumText.setText("新学单词>" + rankNum);
        } else {
            rankNumText.setText(">" + rankNum);
        }
    }
}
