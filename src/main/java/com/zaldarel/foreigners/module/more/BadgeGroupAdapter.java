/*
 * Feeds the grouped grid in BadgeActivity: each BadgeGroup supplies a header showing its name, a
 * footer layout, and one cell per badge. Cells with a named badge show an image sized by badge
 * type and forward taps to the listener set by the activity, with the Badge stored as the view
 * tag. Unnamed padding badges keep their grid slot but stay invisible.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Badge;
import com.zaldarel.foreigners.data.bean.BadgeGroup;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;

public class BadgeGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * This is the same list object the activity built, not a copy.
     */
    private ArrayList<BadgeGroup> groups;
    private Context context;
    private View.OnClickListener itemClickListener;

    public BadgeGroupAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setGroups(ArrayList<BadgeGroup> groups) {
        this.groups = groups;
        c0();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean G(int groupPosition) {
        return true;
    }

    @Override
    public boolean H(int groupPosition) {
        return true;
    }

    @Override
    public int y(int viewType) {
        return R.layout.header_badge_group;
    }

    @Override
    public void s0(BaseViewHolder holder, int groupPosition) {
        holder.i(R.id.group_name, groups.get(groupPosition).name);
    }

    @Override
    public void r0(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public int u(int viewType) {
        return R.layout.footer_badge_group;
    }

    @Override
    public int w() {
        // Reports 0 until setGroups has run.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int s(int groupPosition) {
        // Assumes groups is set and the position is valid. A null badges list counts as 0 cells.
        ArrayList<Badge> badges = groups.get(groupPosition).badges;
        return badges == null ? 0 : badges.size();
    }

    @Override
    public int p(int viewType) {
        return R.layout.item_badge_group;
    }

    @Override
    public void q0(BaseViewHolder holder, int groupPosition, int childPosition) {
        Badge badge = groups.get(groupPosition).badges.get(childPosition);
        LinearLayout imageLayout = (LinearLayout) holder.a(R.id.item_root_view);

        // Padding badges carry no name, so this check separates real cells from filler.
        if (!TextUtils.isEmpty(badge.name)) {
            imageLayout.setTag(badge);
            imageLayout.setOnClickListener(itemClickListener);

            TextView nameView = (TextView) holder.a(R.id.name);
            ImageView imageView = (ImageView) holder.a(R.id.image);
            nameView.setText(badge.name);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Type 100 is the certificate, which uses a local image at a taller 90 by 127 dp
            // instead of the remote 76 dp square.
            if (badge.type == 100) {
                params.width = DensityUtil.dp2px(context, 90);
                params.height = DensityUtil.dp2px(context, 127);
                imageView.setImageResource(R.mipmap.certificate);
            } else {
                params.width = DensityUtil.dp2px(context, 76);
                params.height = DensityUtil.dp2px(context, 76);
                String url = "http://cdn.badges.example/wordbook/image/constant/medal/" + badge.image;
                // A completed badge loads the variant with _c before the extension, so a.png
                // becomes a_c.png. Every ".png" in the path is replaced.
                if (badge.complete)
                    url = url.replace(".png", "_c.png");
                ImageLoader.loadImageWithPlaceholderCached(context, url, imageView, R.mipmap.badge_image_default);
            }
            imageView.setLayoutParams(params);
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders may still carry the listener from a real badge, so it is cleared
            // here. INVISIBLE rather than GONE keeps the empty slot in the row.
            imageLayout.setOnClickListener(null);
            imageLayout.setVisibility(View.INVISIBLE);
        }
    }
}
