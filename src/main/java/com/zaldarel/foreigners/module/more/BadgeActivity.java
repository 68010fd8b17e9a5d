/*
 * Builds the badge wall. It gathers the current user's study statistics into a map keyed by badge
 * type, then loads the badge groups from a cached preference string or a bundled asset. It marks
 * each badge whose statistic has reached its target, pads each group to whole rows of three,
 * optionally appends a certificate group, and hands the list to BadgeGroupAdapter. The last newly
 * completed badge waits in pendingBadge until the window gains focus, and tapping any visible cell
 * opens the same dialog for that badge.
 */
package com.zaldarel.foreigners.module.more;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Badge;
import com.zaldarel.foreigners.data.bean.BadgeGroup;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.BadgeDialog;
import com.zaldarel.foreigners.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BadgeActivity extends NewBaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;

    private BadgeGroupAdapter adapter;
    private ArrayList<BadgeGroup> badgeGroups;

    /**
     * Keys are badge type codes 1 to 9. A badge whose type is absent here, such as the certificate
     * type 100, is never completed by afterInit.
     */
    private HashMap<Integer, Integer> statValues;

    /**
     * Set during afterInit to the last badge that crossed its target in that pass. When several
     * badges complete at once, only that last one gets an automatic dialog.
     */
    private Badge pendingBadge;
    /**
     * True when the loaded list already holds a type 100 badge, which stops addCertificateGroup
     * from adding a second certificate group.
     */
    private boolean hasCertificate;

    /**
     * Reads ForeignersApp.currentUser.stat_detail directly, so it relies on the checks in
     * onPreCreate.
     */
    private void initStatValues() {
        statValues = new HashMap<>();
        statValues.put(1, ForeignersApp.currentUser.stat_detail.max_days);
        statValues.put(2, ForeignersApp.currentUser.stat_detail.total_study_days);
        statValues.put(3, ForeignersApp.currentUser.stat_detail.new_learnt_words_count);
        statValues.put(4, ForeignersApp.currentUser.stat_detail.master_words_count);
        // Minutes from the current session are added to the stored total: 120 stored plus 15 today
        // gives 135 for type 5.
        int todayStudyMinutes = ((ForeignersApp) (activity.getApplication())).getStudyMinutes();
        statValues.put(5, ForeignersApp.currentUser.stat_detail.total_study_minutes + todayStudyMinutes);
        statValues.put(6, ForeignersApp.currentUser.stat_detail.complete_book_count);
        statValues.put(7, readStudyCount("MORNING_STUDY_DAYS_MAX"));
        statValues.put(8, readStudyCount("NIGHT_STUDY_DAYS_MAX"));
        statValues.put(9, readStudyCount("WEEKEND_STUDY_DAYS"));
    }

    /**
     * WEEKEND_STUDY_DAYS is stored as a comma-separated string and only its second field is
     * counted, so "x,4" gives 4. An empty string, or one without exactly two fields, gives 0, and
     * a non-numeric second field throws NumberFormatException. Other keys hold an int that
     * defaults to 0.
     */
    private int readStudyCount(String key) {
        int count = 0;
        if (key.equals("WEEKEND_STUDY_DAYS")) {
            String str = (String) PreferenceUtil.get(ForeignersApp.appContext, key, "");
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split(",");
                if (split.length == 2) {
                    count = Integer.parseInt(split[1]);
                }
            }
        } else {
            count = (int) PreferenceUtil.get(ForeignersApp.appContext, key, 0);
        }
        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_badge;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // initStatValues dereferences both objects without checks, so the activity closes when the
        // user or the statistics are absent.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.stat_detail == null)
            finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus puts the dialog over a visible window. Clearing the field keeps it
        // from reappearing on later focus changes.
        if (hasFocus && pendingBadge != null) {
            BadgeDialog.showBadgeDialog(activity, pendingBadge);
            pendingBadge = null;
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("徽章");
        // Zero alpha makes the title bar fully transparent.
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        recyclerView = (RecyclerView) findViewById(R.id.badge_list);
        adapter = new BadgeGroupAdapter(activity);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BadgeGroupAdapter stores the Badge as the cell's tag before attaching this
                // listener.
                Badge badge = (Badge) v.getTag();
                BadgeDialog.showBadgeDialog(activity, badge);
            }
        });
        // Three columns. afterInit pads each group so that its badges fill whole rows.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(activity, 3, adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        initStatValues();
        // A previously saved list takes priority over the bundled badge_group.json asset.
        String json = (String) PreferenceUtil.get(activity, "BADGE_JSON", "");
        if (TextUtils.isEmpty(json)) {
            json = FileUtils.readAssetAsString("badge_group.json", activity);
        } else {
            // These text substitutions run on the cached string only; the asset text is parsed
            // unchanged.
            json = json.replace("再", "在");
            json = json.replace("登陆", "登录");
        }
        badgeGroups = (ArrayList<BadgeGroup>) JsonUtils.fromJsonWithType(json, new TypeToken<List<BadgeGroup>>() {
        }.getType());
        for (int i = 0; i < badgeGroups.size(); i++) {
            BadgeGroup group = badgeGroups.get(i);
            for (int j = 0; j < group.badges.size(); j++) {
                Badge badge = group.badges.get(j);
                // Badges already marked complete are not rechecked. A badge completes when its
                // statistic reaches or passes the target, e.g. type 2 with target 30 and 31 total
                // study days.
                if (!badge.complete && statValues.containsKey(badge.type)) {
                    if (statValues.get(badge.type) >= badge.target) {
                        badge.complete = true;
                        pendingBadge = badge;
                    }
                }
                if (badge.type == 100) {
                    hasCertificate = true;
                }
            }

            // Blank badges fill the last row: 7 badges give 7 % 3 = 1, so 2 blanks are added for a
            // total of 9. A multiple of three gets none.
            int size = group.badges.size() % 3;
            if (size != 0) {
                int n = 3 - size;
                for (int k = 0; k < n; k++) {
                    group.badges.add(new Badge());
                }
            }
        }
        // Runs after the full scan so that hasCertificate reflects every badge in the list.
        addCertificateGroup();
        if (badgeGroups != null) {
            // The list's string form, including completion flags and blank padding, is stored
            // under BADGE_JSON, the key read at the start of afterInit.
            json = badgeGroups.toString();
            PreferenceUtil.put(activity, "BADGE_JSON", json);
        }

        adapter.setGroups(badgeGroups);
    }

    /**
     * 证书分组显示
     */
    private void addCertificateGroup() {
        // The group is added only when the CERTIFICATE_KEY preference is true and no type 100
        // badge was found. It holds the certificate badge, already marked complete, plus two
        // blanks so that it fills exactly one grid row.
        boolean showCertificate = (boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "CERTIFICATE_KEY", false);
        if (!showCertificate) {
            return;
        }
        if (hasCertificate) {
            return;
        }
        BadgeGroup certificateGroup = new BadgeGroup();
        certificateGroup.name = "我的证书";
        certificateGroup.badges = new ArrayList<>();
        Badge badge = new Badge();
        badge.name = "连续30天打卡证书";
        badge.complete = true;
        badge.type = 100;
        certificateGroup.badges.add(badge);
        certificateGroup.badges.add(new Badge());
        certificateGroup.badges.add(new Badge());
        badgeGroups.add(certificateGroup);
    }

    @Override
    protected void widgetClick(View v) {

    }
}
