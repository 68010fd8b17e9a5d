/*
 * Renders one row of an invited-friends list: position number, avatar, name, rank text and a rank
 * progress bar. The constructors inflate the row layout and add it to this view. bind then fills
 * each field from an InviteUser, and hideDivider hides the bottom divider, for example on the last
 * row.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.InviteUser;
import com.zaldarel.foreigners.image.ImageLoader;

import java.text.NumberFormat;
import java.text.ParseException;

public class InviteFriendsItem extends RelativeLayout {
    private Context context;
    private View itemView;
    private TextView numberText;
    private ImageView headerImage;
    private TextView nameText;
    private TextView rankText;
    private ProgressBar rankProgress;
    private View dividerView;

    public InviteFriendsItem(Context context) {
        super(context);
        initViews(context);
    }

    public InviteFriendsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InviteFriendsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        // Inflated without a parent, so the width and height come from the params passed to
        // addView.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_invite_friend, null);
        numberText = itemView.findViewById(R.id.item_number);
        headerImage = itemView.findViewById(R.id.item_user_header);
        nameText = itemView.findViewById(R.id.item_user_name);
        rankText = itemView.findViewById(R.id.item_user_rank);
        rankProgress = itemView.findViewById(R.id.item_user_rank_progress);
        dividerView = itemView.findViewById(R.id.item_user_divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public void hideDivider(){
        dividerView.setVisibility(GONE);
    }

    public void bind(int number, InviteUser user){
        // String concatenation turns the int position into text.
        numberText.setText(""+number);
        ImageLoader.loadImage(context, user.header, headerImage);
        nameText.setText(user.name);
        rankText.setText(user.segment_rank);
        // Progress is set only when a rate string exists; otherwise the bar keeps whatever value
        // it already had, which matters when a row is bound again.
        if (!TextUtils.isEmpty(user.segment_rate)){
            // Parses with the default locale's percent format, so a string like "45%" yields 0.45,
            // and times 100 gives progress 45; any fraction is cut off, not rounded.
            NumberFormat nf = NumberFormat.getPercentInstance();
            try {
                Number ratio = nf.parse(user.segment_rate);
                int progress = (int) (ratio.doubleValue() * 100);
                rankProgress.setProgress(progress);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
