/*
 * Shows the VIP growth-point screen, where the user claims a daily login reward or spends gems on
 * fixed packs of growth points. afterInit reads the gem balance, the login streak and whether
 * today's reward is claimed, then builds the list that GrowthAdapter displays. Each row's button
 * goes through itemClickListener to either claimGrowthItem or buyWithGems, which store the new
 * point total and animate the progress bar. refreshVipLevel looks up the level for the stored
 * points and sets the field membership, which clicks and both award paths read. onResume calls it,
 * so it runs before any click.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.memebership.MembershipLevel;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.MemberSuccessDialog;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.TipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetMemberPointActivity extends NewBaseActivity {
	
	private ImageView closeButton;
	private StrokeGradientTextView gemNumView;
	private ImageView vipIcon;
	private StrokeGradientTextView vipLevelView;
	private TextView pointsNumView;
	private ProgressBar pointProgress;
	private StrokeGradientTextView tipView;
	private RecyclerView recyclerView;
	private GrowthAdapter adapter;
	/**
	 * Built once in afterInit and read by the adapter by position; getItemCount reports 0 while it
	 * is still null.
	 */
	private ArrayList<GrowthItem> items;
	/**
	 * Level for the current points, set only by refreshVipLevel; its min, max and level number
	 * drive the bar and the full-level check.
	 */
	private MembershipLevel membership;
	private boolean vipActive;
	/**
	 * Local copy of the gem balance, read in afterInit and lowered together with the stored
	 * balance on each purchase.
	 */
	private int gemCount;
	/**
	 * Count of growth tips still animating, so overlapping tips share tipView and only the last
	 * one to end hides it.
	 */
	private int pendingTips = 0;
	/**
	 * Zero means no level has been shown yet, so the first refresh never opens the level-up
	 * dialog.
	 */
	private int lastVipLevel = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_get_member_point;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the fade-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the level and bar pick up points changed elsewhere; false sets
		// the bar directly without animating.
		refreshVipLevel(false);
	}

	@Override
	protected void initView() {
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		gemNumView = (StrokeGradientTextView) findViewById(R.id.gem_num);
		vipIcon = (ImageView) findViewById(R.id.vip_icon);
		vipLevelView = (StrokeGradientTextView) findViewById(R.id.vip_level_num);
		pointProgress = (ProgressBar) findViewById(R.id.point_progress);
		pointsNumView = (TextView) findViewById(R.id.points_num);
		tipView = (StrokeGradientTextView) findViewById(R.id.tip);
		tipView.setVisibility(View.GONE);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new GrowthAdapter(activity);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void afterInit() {
		super.afterInit();

		vipActive = MembershipManager.getInstance().isMember();
		gemCount = PropertyManager.getInstance().getGemCount();
		gemNumView.setContent(gemCount + "");

		// Day number in the login streak, starting at 1 when there is no record or the last claim
		// is older than yesterday.
		int tgtcnt = 1;
		boolean claimed = false;
		String getPointsData = PropertyManager.getInstance().getGetPointsData();
		String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The stored record has the form "yyyy-MM-dd,count": the date of the last daily claim and
		// the streak day it was.
		if (!TextUtils.isEmpty(getPointsData) && getPointsData.contains(",")) {
			String[] array = getPointsData.split(",");
			String savedDate = array[0];
			int result = DateUtils.compareDay(nowDate, savedDate);
			// Claimed today: keep that streak day and show the reward as already taken.
			if (result == 0)//今天
			{
				tgtcnt = Integer.parseInt(array[1]);
				claimed = true;
			}
			else if (result == -1)//昨天
			{
				// Claimed yesterday: today continues the streak, so the reward grows by one step.
				tgtcnt = Integer.parseInt(array[1]) + 1;
			}
		}

		items = new ArrayList<>();

		// Worked: streak day 3 gives 40 + 2 * 20 = 80; day 10 gives 220, which is capped to 200.
		int pts = 40 + (tgtcnt - 1) * 20;
		if (pts > 200)
			pts = 200;

		GrowthItem item = new GrowthItem();
		item.type = 0;
		item.iconRes = R.mipmap.point_gem_bg_1;
		item.title = "每日登录成长奖励";
		item.description = "今日送 " + pts + " 点成长值，连续登录每天+20,最高200点";
		item.growthValue = pts;
		// A gem cost of 0 is what marks this row as the free daily claim, both when binding and
		// when clicking.
		item.gemCost = 0;
		item.claimed = claimed;
		items.add(item);

		item = new GrowthItem();
		item.type = 1;
		item.iconRes = R.mipmap.point_gem_bg_2;
		item.title = "10VIP成长值";
		item.description = "使用后获得VIP成长值";
		item.growthValue = 10;
		// Each gem pack costs as many gems as the growth points it gives.
		item.gemCost = 10;
		items.add(item);

		item = new GrowthItem();
		item.type = 2;
		item.iconRes = R.mipmap.point_gem_bg_1;
		item.title = "50VIP成长值";
		item.description = "使用后获得VIP成长值";
		item.growthValue = 50;
		item.gemCost = 50;
		items.add(item);

		item = new GrowthItem();
		item.type = 3;
		item.iconRes = R.mipmap.point_gem_bg_3;
		item.title = "100VIP成长值";
		item.description = "使用后获得VIP成长值";
		item.growthValue = 100;
		item.gemCost = 100;
		items.add(item);

		item = new GrowthItem();
		item.type = 4;
		item.iconRes = R.mipmap.point_gem_bg_4;
		item.title = "500VIP成长值";
		item.description = "使用后获得VIP成长值";
		item.growthValue = 500;
		item.gemCost = 500;
		items.add(item);

		item = new GrowthItem();
		item.type = 5;
		item.iconRes = R.mipmap.point_gem_bg_5;
		item.title = "1000VIP成长值";
		item.description = "使用后获得VIP成长值";
		item.growthValue = 1000;
		item.gemCost = 1000;
		items.add(item);
	}

	@Override
	protected void initStatusBar() {
		setLightStatusBar();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId())
		{
			case R.id.close:
				finish();
				break;
		}
	}

	private class GrowthViewHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout itemLayout;
		RelativeLayout iconBg;
		StrokeGradientTextView pointNumView;
		TextView nameView;
		TextView descView;
		LinearLayout btn;
		View btnTip;
		ImageView gemIcon;
		TextView gemNumView;

		public GrowthViewHolder(View itemView) {
			super(itemView);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_view);
			iconBg = (RelativeLayout) itemView.findViewById(R.id.icon_bg);
			pointNumView = (StrokeGradientTextView) itemView.findViewById(R.id.point_num);
			nameView = (TextView) itemView.findViewById(R.id.name);
			descView = (TextView) itemView.findViewById(R.id.desc);
			btn = (LinearLayout) itemView.findViewById(R.id.btn);
			btnTip = itemView.findViewById(R.id.btn_tip);
			// One listener serves every row; the row's item comes from the tag set in
			// onBindViewHolder.
			btn.setOnClickListener(itemClickListener);
			gemIcon = (ImageView) itemView.findViewById(R.id.gem_icon);
			gemNumView = (TextView) itemView.findViewById(R.id.gem_num);
		}
	}

	private class GrowthAdapter extends RecyclerView.Adapter<GrowthViewHolder>
	{
		LayoutInflater inflater;
		Context context;

		public GrowthAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public GrowthViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = inflater.inflate(R.layout.item_point, parent, false);
			return new GrowthViewHolder(view);
		}

		@Override
		public void onBindViewHolder(GrowthViewHolder holder, int position)
		{
			GrowthItem item = items.get(position);
			holder.btn.setTag(item);
			holder.iconBg.setBackgroundResource(item.iconRes);
			holder.nameView.setText(item.title);
			holder.descView.setText(item.description);
			holder.pointNumView.setContent(item.growthValue + "");
			// Both branches set the button's enabled state and tip visibility, so a recycled row
			// keeps nothing from the item it showed before.
			if (item.gemCost > 0)
			{
                holder.btnTip.setVisibility(View.GONE);
				holder.gemIcon.setVisibility(View.VISIBLE);
				holder.gemNumView.setText(item.gemCost + "");
				holder.btn.setEnabled(true);
			}
			else
			{
				holder.gemIcon.setVisibility(View.GONE);
				if (item.claimed)
				{
					holder.btnTip.setVisibility(View.GONE);
					// Once claimed, the daily button is disabled and shows the claimed text until
					// the screen is rebuilt.
					holder.gemNumView.setText("已领取");
					holder.btn.setEnabled(false);
				}
				else
				{
					holder.btnTip.setVisibility(View.VISIBLE);
					holder.gemNumView.setText("领取");
					holder.btn.setEnabled(true);
				}
			}
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}
	}

	class GrowthItem
	{
		int type;
		int iconRes;
		String title;
		String description;
		int growthValue;
		int gemCost;
		boolean claimed;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
			// Level 4 is treated as the top level, so no reward of any kind can be taken there.
			if (membership.getLevel() == 4)
			{
				ToastUtils.showShort("当前等级已达到满级");
			}
			else
			{
				GrowthItem item = (GrowthItem) v.getTag();
				if (null == item)
					return;
				if (item.gemCost > 0)
				{
					// The dialog helper always returns true, so the purchase runs only from the
					// dialog's OK button.
					boolean option = showBuyConfirmDialog(item);
					if (!option)
						buyWithGems(item);
				}
				else
				{
					claimGrowthItem(item);
				}
			}
		}
	};

	private boolean showBuyConfirmDialog(final GrowthItem item)
	{
		String inactiveTip = "";
		// Users without an active VIP are warned first, but they can still buy points.
		if (!vipActive)
			inactiveTip = "您当前VIP尚未激活,无法享受VIP特权。\n";
		TipDialog dlg = new TipDialog(activity, R.style.common_dialog_style);
		dlg.setContent(inactiveTip + "是否花费" + item.gemCost + "宝石购买" + item.growthValue + "点成长值?")
				.setListener(new TipDialog.ConfirmListener() {
					@Override
					public void onCancelClick(boolean isClickSubmit) {
					}

					@Override
					public void onOkClick(boolean isClickSubmit) {
						buyWithGems(item);
					}
				})
		.show();
		return true;
	}

	private void buyWithGems(GrowthItem item)
	{
		// Only the balance read in afterInit and lowered here is checked; a short balance changes
		// nothing.
		if (gemCount < item.gemCost)
		{
			ToastUtils.showShort("宝石余额不足");
		}
		else
		{
			gemCount -= item.gemCost;
			gemNumView.setContent(gemCount + "");
			// The second argument is 3 plus the item type, giving 4 through 8 for the five gem
			// packs.
			PropertyManager.getInstance().addGemCount(-item.gemCost, 3 + item.type);
			int pts = PropertyManager.getInstance().getMemberPoints() + item.growthValue;
			PropertyManager.getInstance().setMemberPoints(pts);
			PropertyManager.getInstance().reportPoints(pts);

			showGrowthToast("恭喜您！获得了" + item.growthValue + "VIP成长值");
			// Progress is counted from the level's minimum, e.g. minimum 100 and 230 points gives
			// 130.
			int targetProgress = pts - membership.getMinPoints();
			animateProgress(targetProgress, 200);
			// When the new points reach or pass the bar's end, the level is recomputed once the
			// 200 ms fill has run.
			if (targetProgress >= pointProgress.getMax())
			{
				// 250 ms is longer than the 200 ms animation, so the bar visibly fills before
				// refreshVipLevel resets it for the new level.
				pointProgress.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshVipLevel(true);
					}
				}, 250);
			}
		}
	}

	private void claimGrowthItem(GrowthItem item)
	{
		if (item.claimed)
		{
			ToastUtils.showShort("今日已经领取");
		}
		else
		{
			// Marked claimed before the points are stored, and the adapter is refreshed so the
			// button turns disabled at once.
			item.claimed = true;
			adapter.notifyDataSetChanged();
			int pts = PropertyManager.getInstance().getMemberPoints() + item.growthValue;
			PropertyManager.getInstance().setMemberPoints(pts);
			PropertyManager.getInstance().reportPoints(pts);

			StudyPlanManager.getInstance().incrementVipProgress();

			showGrowthToast("恭喜您！获得了" + item.growthValue + "VIP成长值");
			//记录成长值领取情况
			int tgtcnt = 1;
			String getPointsData = PropertyManager.getInstance().getGetPointsData();
			String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (!TextUtils.isEmpty(getPointsData))
			{
				if (getPointsData.contains(","))
				{
					String[] array = getPointsData.split(",");
					String savedDate = array[0];
					int result = DateUtils.compareDay(nowDate, savedDate);
					if (result == -1)//昨天领取的
					{
						tgtcnt = Integer.parseInt(array[1]) + 1;
					}
				}
			}
			// Writes today's date with the streak day just earned, e.g. a claim yesterday on day 4
			// is stored as day 5.
			PropertyManager.getInstance().setGetPointsData(nowDate + "," + tgtcnt);

			int targetProgress = pts - membership.getMinPoints();
			animateProgress(targetProgress, 200);
			if (targetProgress >= pointProgress.getMax())
			{
				pointProgress.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshVipLevel(true);
					}
				}, 250);
			}
		}
	}

	private void showGrowthToast(String msg)
	{
		tipView.setContent(msg);

		// Each tip adds one to the count and its animation end takes one off, so a second tip
		// started mid-animation keeps the view shown.
		++pendingTips;

		tipView.setVisibility(View.VISIBLE);
		// Scale and offset are reset before each run so a tip started mid-animation begins from
		// the start pose.
		tipView.setScaleX(0.3f);
		tipView.setScaleY(0.3f);
		tipView.setTranslationY(0);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(tipView, "scaleX",
				0.3f, 1f);
		animator1.setDuration(100);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(tipView, "scaleY",
				0.3f, 1f);
		animator2.setDuration(100);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(tipView, "translationY",
				0, -60);
		animator3.setDuration(700);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animator1, animator2, animator3);
		set.start();
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				--pendingTips;
				if (pendingTips == 0)
					tipView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	private void animateProgress(int targetProgress, int duration)
	{
		final int max = pointProgress.getMax();
		// The fill is clamped to the bar's max, e.g. max 200 and target 230 animates only to 200.
		final int cap = targetProgress > pointProgress.getMax() ? pointProgress.getMax() : targetProgress;
		ValueAnimator valueAnimator = ValueAnimator.ofInt(pointProgress.getProgress(), cap);
		valueAnimator.setDuration(duration);//动画时间
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				// The text follows each animated value, so the count and the bar move together.
				pointsNumView.setText(val + "/" + max);
				pointProgress.setProgress(val);
			}
		});
		valueAnimator.start();
	}

	private void refreshVipLevel(boolean fromDailyPoints)
	{
		if (vipActive)
		{
			// Icon and text color depend only on vipActive, read once in afterInit, not on the
			// level.
			vipIcon.setImageResource(R.mipmap.vip_icon_small_activited);
			vipLevelView.setContentColor(Color.parseColor("#FFFF34"));
		}
		else
		{
			vipIcon.setImageResource(R.mipmap.vip_icon_small_default);
			vipLevelView.setContentColor(Color.parseColor("#ffffff"));
		}

		int curpts = PropertyManager.getInstance().getMemberPoints();
		// Level is always derived from the stored points, so it stays right after any award.
		membership = MembershipManager.getInstance().findLevelByPoints(curpts);
		vipLevelView.setContent("VIP" + membership.getLevel());

		if (membership.getLevel() == 4)
		{
			// At the top level the bar is shown full and the count text is cleared.
			pointProgress.setMax(100);
			pointProgress.setProgress(100);
			pointsNumView.setText("");
		}
		else
		{
			// The range includes both ends, e.g. min 100 and max 299 gives 200; 150 points shows
			// "50/200".
			int max = membership.getMaxPoints() - membership.getMinPoints() + 1;
			final int targetProgress = curpts - membership.getMinPoints();
			pointProgress.setMax(max);
			if (fromDailyPoints)
			{
				// After a level change the bar starts empty and fills to the position in the new
				// level.
				pointProgress.setProgress(0);
				animateProgress(targetProgress, 200);
			}
			else
			{
				pointProgress.setProgress(targetProgress);
				pointsNumView.setText(targetProgress + "/" + max);
			}
		}

		// The dialog shows only when the level rises after a first refresh, not when the screen
		// first opens.
		if (lastVipLevel != 0 && membership.getLevel() > lastVipLevel)
		{
			MemberSuccessDialog.show(activity, membership.getLevel(), true);
		}
		lastVipLevel = membership.getLevel();
	}
}
