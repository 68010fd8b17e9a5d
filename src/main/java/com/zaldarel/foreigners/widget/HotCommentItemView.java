/*
 * Shows one hot comment row: a user name, the comment text, a divider and five star images taken
 * from view_hot_comment_item. setHotComment fills the texts and marks the first starNum stars as
 * selected. setDividerVisible toggles the divider between VISIBLE and INVISIBLE.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.HotComment;

import java.util.ArrayList;
import java.util.List;

public class HotCommentItemView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView userNameView;
    private TextView commentView;
    private View dividerView;
    /**
     * The five star images in display order; index 0 is the first star.
     */
    private List<ImageView> starViews;

    private HotComment hotComment;

    public HotCommentItemView(Context context) {
        super(context);
        initViews(context);
    }

    public HotCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HotCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_hot_comment_item, null);

        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        commentView = (TextView) rootView.findViewById(R.id.comment);
        dividerView = rootView.findViewById(R.id.divider);

        starViews = new ArrayList<>();
        starViews.add((ImageView) rootView.findViewById(R.id.comment_star_1));
        starViews.add((ImageView) rootView.findViewById(R.id.comment_star_2));
        starViews.add((ImageView) rootView.findViewById(R.id.comment_star_3));
        starViews.add((ImageView) rootView.findViewById(R.id.comment_star_4));
        starViews.add((ImageView) rootView.findViewById(R.id.comment_star_5));

        // The row fills the width and wraps its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so a row without it keeps the
            // same height.
            dividerView.setVisibility(INVISIBLE);
        }
    }

    public void setHotComment(HotComment hotComment) {
        this.hotComment = hotComment;
        // A null comment is stored, but the views keep whatever they showed before. With starNum
        // 3, stars 0–2 are selected and 3–4 are not; starNum 5 or more selects all, and 0 or less
        // selects none.
        if (this.hotComment != null) {
            userNameView.setText(this.hotComment.userName);
            commentView.setText(this.hotComment.comment);
            for (int i = 0; i < starViews.size(); i++) {
                ImageView star = starViews.get(i);
                if (i < this.hotComment.starNum) {
                    star.setSelected(true);
                } else {
                    star.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
