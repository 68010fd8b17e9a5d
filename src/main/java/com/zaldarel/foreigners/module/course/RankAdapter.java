/*
 * Binds leaderboard rows: a rank medal or number, a rise badge, the avatar, name, VIP badge, word
 * count and power, with the current user's row highlighted. setRankUsers swaps in a new list
 * reference and redraws every row. updateRankUsers diffs new data against the held list and then
 * copies it into that same list. It therefore needs a non-null, modifiable list from an earlier
 * setRankUsers. The two icon lists are indexed by rank or VIP level minus one.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RankUser;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.LightingAnimationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
    /**
     * Public, and changed in place by updateRankUsers, so any caller holding the same list sees
     * its contents replaced.
     */
    public List<RankUser> rankUsers;
    private Context context;

    LayoutInflater inflater;

    /**
     * Indexed by vipLevel - 1, so only levels 1 to 4 have an icon.
     */
    private final List<Integer> vipIcons = new ArrayList<>(Arrays.asList(
            R.mipmap.vip_1,
            R.mipmap.vip_2,
            R.mipmap.vip_3,
            R.mipmap.vip_4
    ));

    /**
     * Medals for ranks 1 to 3, indexed by rank - 1.
     */
    public static final List<Integer> rankIcons = new ArrayList<>(Arrays.asList(
            R.mipmap.rank_user_1,
            R.mipmap.rank_user_2,
            R.mipmap.rank_user_3
    ));

    public RankAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRankUsers(List<RankUser> rankUsers) {
        this.rankUsers = rankUsers;
        notifyDataSetChanged();
    }

    public void updateRankUsers(final List<RankUser> newRankUsers) {
        // The diff is worked out before the held list changes, because the callback reads
        // rankUsers as the old list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return rankUsers.size();
            }

            @Override
            public int getNewListSize() {
                return newRankUsers.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows are matched by id. Only rank is compared for content, so a matched row
                // whose rank is unchanged is not rebound even if its other fields differ.
                return rankUsers.get(oldItemPosition).id == newRankUsers.get(newItemPosition).id;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return rankUsers.get(oldItemPosition).rank == newRankUsers.get(newItemPosition).rank;
            }
        });

        // Copying into the existing list keeps its reference. dispatchUpdatesTo then sends the
        // moves, inserts, removals and changes found above.
        this.rankUsers.clear();
        this.rankUsers.addAll(newRankUsers);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(inflater.inflate(R.layout.item_rank_user, parent, false));
    }

    public void bindRankNumber(RankViewHolder viewHolder, int rankNumber) {
        // Ranks 1 to 3 show a medal background with no text; for example, rank 2 uses rankIcons
        // index 1. Any other value, including 0 or a negative one, shows the number as text.
        if (rankNumber > 0 && rankNumber <= 3) {
            viewHolder.rankNum.setBackgroundResource(rankIcons.get(rankNumber - 1));
            viewHolder.rankNum.setText("");
        } else {
            viewHolder.rankNum.setBackgroundResource(R.drawable.translation_bg);
            viewHolder.rankNum.setText("" + rankNumber);
        }
    }


    private void updateRaise(RankViewHolder viewHolder, RankUser user) {
        if (user.raise > 0) {
            // The rise badge sits 13dp above the bottom, or 6dp on top-three rows, converted to
            // pixels. A raise of 0 or less hides it.
            int bottomDp = 13;
            if (user.rank > 0 && user.rank <= 3) {
                bottomDp = 6;
            }
            // The cast requires the badge's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.raiseLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, bottomDp));
            viewHolder.raiseLayout.setLayoutParams(layoutParams);
            viewHolder.raiseLayout.setVisibility(View.VISIBLE);
            viewHolder.raiseText.setText("" + user.raise);
        } else {
            viewHolder.raiseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RankViewHolder viewHolder, int position) {
        RankUser rankUser = rankUsers.get(position);
        // current == 1 marks the viewing user, whose row gets tag true and a pale yellow
        // background. The lighting animation plays only when raise is not positive; with a
        // positive raise the rise badge shows instead. Other rows are reset each bind to tag
        // false, a transparent background and no animation, because rows are recycled.
        if (rankUser.current == 1) {
            viewHolder.itemView.setTag(true);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f6f2c8"));
            if (rankUser.raise > 0) {
                viewHolder.animationView.setShowAnim(false);
            } else {
                viewHolder.animationView.setShowAnim(true);
            }
        } else {
            viewHolder.itemView.setTag(false);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.animationView.setShowAnim(false);
        }
        // user avatar
        ImageLoader.loadCircleImage(context, rankUser.header, viewHolder.header, R.mipmap.mine_user_header_default, 6);
        // rank view
        bindRankNumber(viewHolder, rankUser.rank);
        // raise view
        updateRaise(viewHolder, rankUser);

        // user name
        viewHolder.userName.setText(rankUser.user_name);
        // vipIcon
        int vipLevel = rankUser.vip_level;
        if (vipLevel >= 1 && vipLevel <= 4) {
            viewHolder.vipIcon.setBackgroundResource(vipIcons.get(vipLevel - 1));
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        viewHolder.wordNum.setText(rankUser.study_word_cnt + "词");
        viewHolder.power.setText("" + rankUser.power);
    }

    @Override
    public int getItemCount() {
        return rankUsers == null ? 0 : rankUsers.size();
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder.itemView. In this adapter, viewHolder.itemView is the
         * inner R.id.item_view layout, not the row root passed to super.
         */
        public RelativeLayout itemView;
        public TextView rankNum;
        public LinearLayout raiseLayout;
        public TextView raiseText;
        public ImageView header;
        public TextView userName;
        public ImageView vipIcon;
        public TextView wordNum;
        public TextView power;
        public LightingAnimationView animationView;

        public RankViewHolder(View view) {
            super(view);
            this.itemView = view.findViewById(R.id.item_view);
            this.rankNum = view.findViewById(R.id.user_num);
            this.raiseLayout = view.findViewById(R.id.user_raise_layout);
            this.raiseText = view.findViewById(R.id.user_raise);
            this.header = view.findViewById(R.id.user_header);
            this.userName = view.findViewById(R.id.user_name);
            this.vipIcon = view.findViewById(R.id.user_vip);
            this.wordNum = view.findViewById(R.id.user_word_num);
            this.power = view.findViewById(R.id.user_power);
            this.animationView = view.findViewById(R.id.animation_view);
        }
    }
}
