/*
 * Renders a profile card and adds it to this LinearLayout as its only child: avatar, names, ID,
 * membership badge, segment rank with icon, overall ranking and study totals. bindUser fills the
 * views from a UserTable and passes its stat_detail to updateStatDetail. Taps on the avatar, the
 * name, the rank segment and the rank layout all go to onClick, which does nothing until a user is
 * bound and setClickable(true) has been called. The clickable flag must be set before bindUser,
 * because bindUser also reads it to pick the placeholder name text.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.share.ShareParams;
import com.zaldarel.foreigners.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class UserInfoView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View rootView;

    private TextView nameView;
    private TextView englishNameView;
    private TextView idView;
    private TextView rankingView;
    private TextView newWordNumView;
    private TextView studyDayNumView;
    private TextView studyDurationView;
    private ImageView headerImage;
    private ImageView vipTipImage;
    private LinearLayout rankLayout;
    private TextView segmentRankView;
    private ImageView rankIcon;

    /**
     * Shadows View's own clickable state. The overridden setClickable writes only this field,
     * which gates onClick and chooses the label shown for an empty name.
     */
    private boolean clickable;

    private UserTable user;

    public UserInfoView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_user_info, null);

        headerImage = rootView.findViewById(R.id.iv_user_header);
        vipTipImage = rootView.findViewById(R.id.user_vip_tip);
        nameView = rootView.findViewById(R.id.tv_user_name);
        englishNameView = rootView.findViewById(R.id.user_english_name);
        idView = rootView.findViewById(R.id.user_id);

        segmentRankView = rootView.findViewById(R.id.segment_rank);
        rankIcon = rootView.findViewById(R.id.segment_rank_icon);
        rankLayout = rootView.findViewById(R.id.user_rank_layout);
        rankingView = rootView.findViewById(R.id.user_ranking);
        newWordNumView = rootView.findViewById(R.id.user_new_study_word_num);
        studyDayNumView = rootView.findViewById(R.id.user_study_day_num);
        studyDurationView = rootView.findViewById(R.id.user_study_duration);

        headerImage.setOnClickListener(this);
        nameView.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        segmentRankView.setOnClickListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Swaps the trailing drawable on the segment rank label to the close icon while the popup is
     * open, and the dismiss listener puts the open icon back, so the icon tracks whether the popup
     * is showing. The popup drops below the anchor, shifted 110dp left and 5dp down and aligned to
     * the start edge.
     */
    private void showRankPopup(View anchorView) {
        Drawable drawableDefault = context.getResources().getDrawable(R.mipmap.explain_full_close);
        segmentRankView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);

        PopupWindow rankPopup = new RankIntroducePopupWindow(context);
        rankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawableDefault = UserInfoView.this.context.getResources().getDrawable(R.mipmap.explain_full_open);
                segmentRankView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
            }
        });
        PopupWindowCompat.showAsDropDown(rankPopup, anchorView, DensityUtil.dpToPx(context, -110.0f), DensityUtil.dpToPx(context, 5.0f), Gravity.START);
    }

    private void updateStatDetail(StatDetail statDetail, int usableStudyMinutes) {
        if (statDetail == null) { return; }

        segmentRankView.setText(statDetail.segment_rank + "");
        // The icon is reloaded only for ranks found in darkRankKeys. For any other rank, rankIcon
        // keeps whatever image it showed before.
        if (RankData.darkRankKeys.containsKey(statDetail.segment_rank)) {
            String url = "http://cdn.vocabapp.example/wordbook/common/image/rank/" + RankData.rankKeys.get(statDetail.segment_rank) + ".png";
            ImageLoader.loadImageWithCache(context, url, rankIcon);
        }

        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Rankings of 10000 or more are shown in units of ten thousand with at most one decimal.
        // For example, 123456 becomes 12.3456 and is formatted as 12.3W, while exactly 10000 gives
        // 1W because the # pattern drops a zero fraction.
        if (statDetail.user_rank >= 10000) {
            rankingView.setText(decimalFormat.format((double) statDetail.user_rank / 10000.0) + "W");
        } else {
            rankingView.setText(statDetail.user_rank + "");
        }
        newWordNumView.setText(statDetail.new_learnt_words_count + "");
        studyDayNumView.setText(statDetail.total_study_days + "");
        // The displayed total adds the caller's extra minutes to the stored total, so 120 stored
        // plus 15 extra shows 135.
        int studyMinute = statDetail.total_study_minutes + usableStudyMinutes;
        studyDurationView.setText(studyMinute + "");
    }

    public void bindUser(UserTable user, int usableStudyMinutes) {
        // The field is assigned before the null check. Binding null therefore clears the user and
        // makes onClick ignore every tap, while the views keep showing the previous data.
        this.user = user;
        if (user == null) { return; }
        ImageLoader.loadCircleImage(context, user.header, headerImage, R.mipmap.mine_user_header_default, 5);
        if (!TextUtils.isEmpty(user.name)) {
            nameView.setText(user.name);
        } else {
            // An empty name gets one of two fixed labels, chosen by the clickable flag as it
            // stands at bind time. A later setClickable call does not change the label until
            // bindUser runs again.
            if (clickable) {
                nameView.setText("点击登录");
            } else {
                nameView.setText("游客");
            }
        }
        if (!TextUtils.isEmpty(user.getEnglish_name())) {
            englishNameView.setText("英文名:" + user.getEnglish_name());
            englishNameView.setVisibility(View.VISIBLE);
        } else {
            englishNameView.setVisibility(View.GONE);
        }
        idView.setText("ID:" + user.uid);
        // The badge follows the global membership state, not any field of the bound user.
        if (MembershipManager.getInstance().isMember()) {
            vipTipImage.setVisibility(View.VISIBLE);
        } else {
            vipTipImage.setVisibility(View.GONE);
        }
        updateStatDetail(user.stat_detail, usableStudyMinutes);
    }

    @Override
    public void onClick(View view) {
        if (user == null) return;
        if (!clickable) return;
        switch (view.getId()) {
            case R.id.iv_user_header:
            case R.id.tv_user_name:
                // This checks the app-wide current user rather than the bound user, so the login
                // screen opens only when that global user has no name.
                if (TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                }
                break;
            case R.id.segment_rank:
                showRankPopup(view);
                break;
            case R.id.user_rank_layout:
                // Logs an analytics event, then builds the rank mini-program share params and
                // launches the mini program. The cast requires the view's context to be an
                // Activity.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A10");
                ShareParams shareParams = ShareHelper.buildRankMiniProgram();
                shareParams.platform = ShareParams.PLATFORM_RANK;
                ShareHelper.launchMiniProgram((Activity) context, shareParams);
                break;
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
