/*
 * Shows the list of privileges for one VIP level, plus a header saying whether the signed-in
 * member already has that level. The level arrives through the arguments bundle. initArguments
 * uses it to pick one of four fixed privilege lists and stores that list in the shared privileges
 * field. PrivilegeAdapter reads that field directly to draw the rows. On every resume,
 * refreshLevelView compares the page level with MembershipManager's level to set the header label
 * and the unlock count. Every list ends with a blank row, and the count shown in the header leaves
 * that row out.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;

public class VipPrivilegeFragmentNew extends NewBaseFragment {
    /**
     * Bundle key that newInstance writes the level under and initArguments reads it back from.
     */
    public static final String LEVEL_KEY = "LEVEL_KEY";
    /**
     * Level this page describes; refreshLevelView compares it with the member's level type.
     */
    private int level;

    private TextView vipLevelView;
    private TextView vipLevelDescView;

    private RecyclerView recyclerView;
    private PrivilegeAdapter adapter;

    /**
     * Rows for the page. Each build method replaces this with a new list, and the adapter reads
     * this field itself rather than holding its own copy. getItemCount returns 0 while it is still
     * null.
     */
    private ArrayList<PrivilegeItem> privileges;

    /**
     * Passes the level through the fragment arguments rather than a constructor, so it comes back
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(int level) {
        Bundle bundle = new Bundle();
        Fragment fragment = new VipPrivilegeFragmentNew();
        bundle.putInt(LEVEL_KEY, level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_privilege_new;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments) {
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without
        // newInstance gets the default list. Levels 2, 3 and 4 each have their own list; 0, 1,
        // negative numbers and anything above 4 all share the default.
        level = arguments.getInt(LEVEL_KEY);
        switch (level) {
            case 4:
                buildLevel4Privileges();
                break;
            case 3:
                buildLevel3Privileges();
                break;
            case 2:
                buildLevel2Privileges();
                break;
            default:
                buildDefaultPrivileges();
                break;
        }
    }

    /**
     * Appends one row to privileges, so the calling build method must create the list first. isNew
     * becomes the row's new badge and unlocked becomes the green value colour in the adapter.
     */
    private void addPrivilege(String title, String value, boolean isNew, boolean unlocked) {
        PrivilegeItem privilegeItem = new PrivilegeItem();
        privilegeItem.title = title;
        privilegeItem.value = value;
        privilegeItem.showNew = isNew;
        privilegeItem.highlighted = unlocked;
        privileges.add(privilegeItem);
    }

    @Override
    protected void initView(View view) {
        vipLevelView = view.findViewById(R.id.vip_level);
        vipLevelDescView = view.findViewById(R.id.vip_level_desc);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new PrivilegeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLevelView();
    }

    /**
     * Runs on every resume, so a membership level that changed while this page was paused shows up
     * once the page returns.
     */
    private void refreshLevelView() {
        vipLevelView.setText("VIP" + level);
        int myLevel = MembershipManager.getInstance().getLevelType();
        // A level counts as active when it is at or below the member's level. For example, page
        // level 3 with member level 4 gives the activated label and hides the description; with
        // member level 2 it shows the not-activated label and the count.
        if (level <= myLevel) {
            vipLevelView.setText("VIP" + level + "(已激活)");
            vipLevelDescView.setVisibility(View.GONE);
        } else {
            vipLevelView.setText("VIP" + level + "(未激活)");
            vipLevelDescView.setVisibility(View.VISIBLE);
            // The minus one removes the trailing blank row that every build method adds. The
            // default list has 17 rows so it reads 16, levels 2 and 3 read 17, and level 4 reads
            // 15; locked grey rows are counted too.
            vipLevelDescView.setText("激活会员解锁"+ (privileges.size()-1) + "项特权");
        }
    }

    /**
     * Used for every level other than 2, 3 and 4: all 16 real rows are unlocked and badged as new.
     */
    private void buildDefaultPrivileges() {
        privileges = new ArrayList<>();

        addPrivilege("每日速记口诀观看数量", "无上限", true, true);
        addPrivilege("每日讲解视频观看数量", "无上限", true, true);
        addPrivilege("速记口诀解锁数量", "+4927 条", true, true);
        addPrivilege("讲解视频解锁数量", "+3835 条", true, true);
        addPrivilege("字母课解锁数量", "27 节", true, true);
        addPrivilege("音标课解锁数量", "48 节", true, true);
        addPrivilege("AI口语评分数量", "50 次/天", true, true);
        addPrivilege("真人情景课解锁数量", "+5 课时", true, true);
        addPrivilege("近义词辨析视频解锁数量", "+5条", true, true);
        addPrivilege("签到广告、开屏广告", "全部移除", true, true);
        addPrivilege("补卡", "1次/月", true, true);
        addPrivilege("体力恢复时间", "-120 分钟", true, true);
        addPrivilege("体力上限", "6 点", true, true);
        addPrivilege("每日购买体力次数", "无上限", true, true);
        addPrivilege("视频下载", "无上限", true, true);
        addPrivilege("视频倍速", "无上限", true, true);
        // Blank spacer row: its empty title hides the icon in the adapter, and refreshLevelView
        // subtracts it from the count.
        addPrivilege("", "", false, false);
    }

    /**
     * The first six rows are new and unlocked for level 2. The rows after them repeat lower-level
     * privileges in grey without a badge.
     */
    private void buildLevel2Privileges() {
        privileges = new ArrayList<>();

        addPrivilege("解锁英音", "无上限", true, true);
        addPrivilege("补卡", "2次/月", true, true);
        addPrivilege("AI口语评分数量", "200 次/天", true, true);
        addPrivilege("体力恢复时间", "-180 分钟", true, true);
        addPrivilege("体力上限", "8 点", true, true);
        addPrivilege("近义词辨析视频解锁数量", "全部", true, true);
        addPrivilege("每日速记口诀观看数量", "无上限", false, false);
        addPrivilege("每日讲解视频观看数量", "无上限", false, false);
        addPrivilege("速记口诀解锁数量", "+4927 条", false, false);
        addPrivilege("讲解视频解锁数量", "+3835 条", false, false);
        addPrivilege("字母课解锁数量", "27 节", false, false);
        addPrivilege("音标课解锁数量", "48 节", false, false);
        addPrivilege("真人情景课解锁数量", "+5 课时", false, false);
        addPrivilege("签到广告、开屏广告", "全部移除", false, false);
        addPrivilege("每日购买体力次数", "无上限", false, false);
        addPrivilege("视频下载", "无上限", false, false);
        addPrivilege("视频倍速", "无上限", false, false);
        addPrivilege("", "", false, false);
    }

    private void buildLevel3Privileges() {
        privileges = new ArrayList<>();

        // Level 3 opens with four new unlocked rows; the level-2 extras move down into the grey
        // part.
        addPrivilege("体力恢复时间", "-240 分钟", true, true);
        addPrivilege("体力上限", "10 点", true, true);
        addPrivilege("补卡", "3次/月", true, true);
        addPrivilege("AI口语评分数量", "无上限", true, true);
        addPrivilege("解锁英音", "无上限", false, false);
        addPrivilege("近义词辨析视频解锁数量", "全部", false, false);
        addPrivilege("每日速记口诀观看数量", "无上限", false, false);
        addPrivilege("每日讲解视频观看数量", "无上限", false, false);
        addPrivilege("速记口诀解锁数量", "+4927 条", false, false);
        addPrivilege("讲解视频解锁数量", "+3835 条", false, false);
        addPrivilege("字母课解锁数量", "27 节", false, false);
        addPrivilege("音标课解锁数量", "48 节", false, false);
        addPrivilege("真人情景课解锁数量", "+5 课时", false, false);
        addPrivilege("签到广告、开屏广告", "全部移除", false, false);
        addPrivilege("每日购买体力次数", "无上限", false, false);
        addPrivilege("视频下载", "无上限", false, false);
        addPrivilege("视频倍速", "无上限", false, false);
        addPrivilege("", "", false, false);
    }

    private void buildLevel4Privileges() {
        privileges = new ArrayList<>();

        // Level 4 opens with three new unlocked rows; the AI scoring row now appears grey, after
        // them.
        addPrivilege("真人情景课解锁数量", "全部", true, true);
        addPrivilege("补卡", "4次/月", true, true);
        addPrivilege("体力上限", "无上限", true, true);
        addPrivilege("AI口语评分数量", "无上限", false, false);
        addPrivilege("解锁英音", "无上限", false, false);
        addPrivilege("近义词辨析视频解锁数量", "全部", false, false);
        addPrivilege("每日速记口诀观看数量", "无上限", false, false);
        addPrivilege("每日讲解视频观看数量", "无上限", false, false);
        addPrivilege("速记口诀解锁数量", "+4927 条", false, false);
        addPrivilege("讲解视频解锁数量", "+3835 条", false, false);
        addPrivilege("字母课解锁数量", "27 节", false, false);
        addPrivilege("音标课解锁数量", "48 节", false, false);
        addPrivilege("签到广告、开屏广告", "全部移除", false, false);
        addPrivilege("视频下载", "无上限", false, false);
        addPrivilege("视频倍速", "无上限", false, false);
        addPrivilege("", "", false, false);
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Plain row data, filled only by addPrivilege and read only by onBindViewHolder.
     */
    class PrivilegeItem {
        String title;
        String value;
        boolean showNew;
        boolean highlighted;
    }

    /**
     * Binds rows from the enclosing fragment's privileges field. If that list is replaced after
     * binding, the change appears only after a notify call.
     */
    private class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeViewHolder> {

        Context context;
        LayoutInflater inflater;

        public PrivilegeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull PrivilegeViewHolder holder, int position) {
            PrivilegeItem item = privileges.get(position);
            // INVISIBLE instead of GONE keeps the icon's space, so the blank last row keeps the
            // same layout as the others.
            holder.icon.setVisibility(TextUtils.isEmpty(item.title) ? View.INVISIBLE : View.VISIBLE);
            holder.name.setText(item.title);
            holder.count.setContent(item.value);
            // The badge uses GONE, so rows without it free that space.
            holder.newIcon.setVisibility(item.showNew ? View.VISIBLE : View.GONE);
            // Unlocked rows show the value in green, all others in grey (the rows are white).
            if (item.highlighted) { //已开通
                holder.count.setContentColor(Color.parseColor("#1EE727"));
            } else { //未开通
                holder.count.setContentColor(Color.parseColor("#999999"));
            }
        }

        @NonNull
        @Override
        public PrivilegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_privilege, parent, false);
            return new PrivilegeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return privileges == null ? 0 : privileges.size();
        }
    }

    private class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        ImageView icon, newIcon;
        TextView name;
        StrokeGradientTextView count;

        /**
         * Looks up each child view once per holder, so binding does not have to search the layout
         * again.
         */
        public PrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item_view);
            this.icon = itemView.findViewById(R.id.icon);
            this.newIcon = itemView.findViewById(R.id.image_new);
            this.name = itemView.findViewById(R.id.name);
            this.count = itemView.findViewById(R.id.num);
        }
    }

}
