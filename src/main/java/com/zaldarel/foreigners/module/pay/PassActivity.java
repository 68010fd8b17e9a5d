/*
 * Shows the season pass screen from locally stored data. It loads the season and its levels, puts
 * the first 30 levels in the list and the rest in extra levels, and shows progress, a countdown to
 * 30 days after the season start, and an unlock button. Each row reports reward claims through
 * rewardGetListener to claimReward, which calls the server, marks the level claimed, shows the
 * reward and refreshes the affected gem, prop or user data. Unlocking opens VipPayActivity, and a
 * matching result marks the season and every regular level as bought. seasonTable must be loaded
 * before the levels and the row views, because both read it.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.SeasonDao;
import com.zaldarel.foreigners.data.source.local.SeasonLevelDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.task.PassTaskActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PassLevelView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassActivity extends NewBaseActivity {
    private ImageView closeButton;
    private ImageView helpButton;
    private ImageView passTaskButton;

    private ImageView topBg;
    private ImageView passTitleIcon;

    private RelativeLayout countDownView;
    private ImageView countDownBg;
    private TextView countDownText;
    private CountDownTimer countDownTimer;

    private RelativeLayout titleBottomView;
    private ImageView titleBottomBg;

    private ImageView levelProgressBg;
    private ProgressBar levelProgress;
    private StrokeGradientTextView levelProgressContent;
    private StrokeGradientTextView levelText;

    private LinearLayout unlockView;
    private StrokeGradientTextView unlockPrice;
    private StrokeGradientTextView unlockBefore;
    private StrokeGradientTextView unlockAfter;

    private LinearLayout paidGemView;
    private StrokeGradientTextView paidGemNum;

    private RelativeLayout helpView;

    private RelativeLayout rewardView;
    private ImageView rewardIcon;
    private TextView rewardButton;

    private RecyclerView recyclerView;
    private LevelAdapter adapter;

    /**
     * Null when no season is stored; the activity then finishes. Nearly every later step reads
     * this field.
     */
    private SeasonTable seasonTable;
    /**
     * Rows of the list: the levels at positions 0 to 29 of the DAO result. The adapter reads this
     * list directly.
     */
    private List<SeasonLevelTable> levels = new ArrayList<>();
    /**
     * Levels at position 30 and beyond. They are never rows of their own; attachExtraLevel shows
     * one of them at a time on the last row.
     */
    private List<SeasonLevelTable> extraLevels = new ArrayList<>();

    /**
     * Set by findCurrentLevel and used only to fill the progress bar.
     */
    private SeasonLevelTable currentLevel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass;
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        helpButton = findViewById(R.id.help);
        helpButton.setOnClickListener(this);

        passTaskButton = findViewById(R.id.pass_task);
        passTaskButton.setOnClickListener(this);

        topBg = findViewById(R.id.top_bg);
        passTitleIcon = findViewById(R.id.pass_title_icon);

        countDownView = findViewById(R.id.pass_count_down_View);
        countDownBg = findViewById(R.id.pass_count_down_bg);
        countDownText = findViewById(R.id.pass_count_down);

        titleBottomView = findViewById(R.id.title_bottom_view);
        titleBottomBg = findViewById(R.id.title_bottom_view_bg);

        levelProgressBg = findViewById(R.id.pass_level_progress_bg);
        levelProgress = findViewById(R.id.pass_level_progress);
        levelProgressContent = findViewById(R.id.pass_level_progress_content);

        levelText = findViewById(R.id.pass_level);

        unlockView = findViewById(R.id.pass_unlock);
        unlockPrice = findViewById(R.id.pass_unlock_price);
        unlockBefore = findViewById(R.id.pass_unlock_before);
        unlockAfter = findViewById(R.id.pass_unlock_after);

        paidGemView = findViewById(R.id.paid_gem_view);
        paidGemNum = findViewById(R.id.paid_gem_num);
        // Stays hidden until loadLevels finds paid gem rewards.
        paidGemView.setVisibility(View.GONE);

        helpView = findViewById(R.id.help_view);
        helpView.setOnClickListener(this);
        helpView.setVisibility(View.GONE);

        rewardView = findViewById(R.id.get_reward_view);
        rewardView.setVisibility(View.GONE);
        rewardIcon = findViewById(R.id.get_reward_icon);
        rewardButton = findViewById(R.id.get_reward_btn);
        rewardButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the levels field live, so each change to that list must be followed by
        // a notify call.
        adapter = new LevelAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // finish() does not stop this method, so seasonTable can still be null here. The guard
        // keeps loadLevels and the row view holders from reading it.
        loadSeason();
        if (seasonTable != null) {
            loadLevels();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    private void loadSeason() {
        seasonTable = SeasonDao.getSeason();

        if (seasonTable == null) {
            finish();
        } else {
            bindSeason(seasonTable);
        }
    }

    private void loadLevels() {
        List<SeasonLevelTable> ll = SeasonLevelDao.getSeasonLevels();
        int paidGemCount = 0;

        for (int i = 0; i < ll.size(); i++) {
            SeasonLevelTable level = ll.get(i);
            // Each level gets its own copy of the season's experience and bought flag, so a row
            // can draw its state from the level alone.
            level.currentExperience = seasonTable.experience;
            level.had_buy = seasonTable.product_had_buy == 1;

            // The split goes by position in the DAO list, not by the level number. Position 30 and
            // beyond becomes an extra level.
            if (i < 30) {
                // 关卡
                levels.add(level);

                List<SeasonLevelTable.LevelReward> rewards = level.paid_rewards;
                if (rewards != null) {
                    for (int j = 0; j < rewards.size(); j++) {
                        SeasonLevelTable.LevelReward reward = rewards.get(j);
                        // Reward id 1 is the one applyRewards treats as gems. Example: three paid
                        // rewards with id 1 and count 10 give a badge of "x30".
                        if (reward.id == 1) {
                            paidGemCount += reward.count;
                        }
                    }
                }
            } else {
                // 额外赠送
                extraLevels.add(level);
            }
        }

        if (paidGemCount > 0) {
            paidGemNum.setContent("x" + paidGemCount);
            paidGemView.setVisibility(View.VISIBLE);
        } else {
            paidGemView.setVisibility(View.GONE);
        }

        // Must run after levels is filled, because it writes onto the last regular level.
        attachExtraLevel();

        // 找到当前关卡
        findCurrentLevel(seasonTable.experience, levels);
        // The cap only matters when findCurrentLevel stops at level 30; any other match already
        // has experience below need_experience. Example: with experience 1500 and level 30 needing
        // 1200, the bar shows 1200/1200.
        updateProgress(currentLevel.level, Math.min(seasonTable.experience, currentLevel.need_experience), currentLevel.need_experience);

        adapter.notifyDataSetChanged();
    }

    /**
     * Scans in list order and picks the first level whose need_experience is still above the given
     * experience, so the values act as thresholds on total experience. Level 30 stops the scan
     * even when it is passed. Example: with needs of 100, 200 and 300 and experience 150, the
     * second level is chosen. If nothing matches, currentLevel keeps its earlier value.
     */
    private void findCurrentLevel(int experience, List<SeasonLevelTable> levelsList){
        if (levelsList != null && levelsList.size() > 0) {
            for (SeasonLevelTable level : levelsList) {
                if (experience < level.need_experience || level.level == 30) {
                    currentLevel = level;
                    break;
                }
            }
        }
    }

    private void bindSeason(SeasonTable table) {
        // The b to f image URLs fill the header, countdown and progress backgrounds; the g to j
        // URLs and e_url are used by the rows in LevelViewHolder.
        ImageLoader.loadImageWithCache(activity, table.b_url, topBg);
        ImageLoader.loadImageWithCache(activity, table.c_url, passTitleIcon);

        ImageLoader.loadImageWithCache(activity, table.d_url, countDownBg);
        ImageLoader.loadImageWithCache(activity, table.e_url, levelProgressBg);

        ImageLoader.loadImageWithCache(activity, table.f_url, titleBottomBg);

        // The season ends at midnight at the start of the day that falls 30 days after begin_date.
        startCountDown(DateUtils.getDateAfterDays(table.begin_date, 30) + " 00:00:00");
        updateUnlockButton(table);
    }

    /**
     * The view's tag carries the product for the click handler. A bought season clears both the
     * tag and the listener, so taps do nothing.
     */
    private void updateUnlockButton(SeasonTable table) {
        if (table.product_had_buy == 1) {
            unlockView.setTag(null);
            unlockView.setOnClickListener(null);
            unlockPrice.setVisibility(View.GONE);
            unlockBefore.setVisibility(View.GONE);
            unlockAfter.setVisibility(View.VISIBLE);
            unlockAfter.setContent("已解锁");
        } else {
            unlockView.setTag(table.getProduct_data());
            unlockView.setOnClickListener(this);
            // The price text is formatted by DecimalFormatUtil; the empty string only turns the
            // result into text.
            unlockPrice.setContent(DecimalFormatUtil.formatDecimal(table.product_price) + "");
            unlockPrice.setVisibility(View.VISIBLE);
            unlockBefore.setVisibility(View.VISIBLE);
            unlockAfter.setVisibility(View.VISIBLE);
            unlockAfter.setContent("解锁");
        }
    }

    private void updateProgress(int currentLevel, int currentExperience, int total) {
        levelText.setContent(currentLevel + "");
        levelProgress.setMax(total);
        levelProgress.setProgress(currentExperience);
        levelProgressContent.setContent(" " + currentExperience + "/" + total + " ");
    }

    private void hideRewardView() {
        rewardView.setVisibility(View.GONE);
    }

    /**
     * If the end time has already passed, no timer is created and the text shows 00:00:00.
     * countDownTimer then stays null, which cancelCountDown allows for.
     */
    private void startCountDown(String endDate) {
        long milliseconds = DateUtils.getMillisUntil(endDate);
        if (milliseconds > 0) {
            countDownTimer = new CountDownTimer(milliseconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is split into whole hours, then minutes, then seconds.
                    // Example: 90,061,000 ms gives 25 h, 1 min and 1 s.
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    long minutes = (millisUntilFinished - hours * (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = (millisUntilFinished - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);

                    updateCountDownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // The text keeps the last value that onTick wrote.
                    cancelCountDown();
                }
            };
            countDownTimer.start();
        } else {
            updateCountDownText(0, 0, 0);
        }
    }

    /**
     * There are three formats. At 24 hours or more it shows days and hours, so 25 h reads "1d 1h".
     * From 6 to 23 hours it shows hours only. Below 6 hours it shows zero-padded h:m:s, so 5 h 3
     * min 9 s reads "05:03:09".
     */
    private void updateCountDownText(int hours, int minutes, int seconds) {
        if (hours >= 24) {
            String timeStr = hours / 24 + "d " + (hours % 24) + "h";
            countDownText.setText(timeStr);
        } else if (hours >= 6) {
            String timeStr = hours + "h";
            countDownText.setText(timeStr);
        } else {
            String timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            countDownText.setText(timeStr);
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that they no longer write to this activity's views after it is
        // destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Only touches the regular levels. Extra levels keep the had_buy value they got in loadLevels.
     */
    private void markAllBought() {
        if (levels != null && levels.size() > 0) {
            for (int i = 0; i < levels.size(); i++) {
                SeasonLevelTable cell = levels.get(i);
                cell.had_buy = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    // Hangs the first extra level that is not yet finished and claimed (or else the last one) on the last regular level
    private void attachExtraLevel() {
        for (int i = 0; i < extraLevels.size(); i++) {
            SeasonLevelTable extraLevel = extraLevels.get(i);
            // All extra levels share the season's experience. The first one that has not passed
            // its threshold, or whose free reward is unclaimed, is chosen; otherwise the last one
            // is used. With no extra levels, nothing is attached.
            if (extraLevel.currentExperience <= extraLevel.need_experience || extraLevel.free_claim != 1 || i == extraLevels.size() - 1) {
                levels.get(levels.size() - 1).extraSeasonLevelTable = extraLevel;
                break;
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.help:
                helpView.setVisibility(View.VISIBLE);
                break;
            case R.id.help_view:
                helpView.setVisibility(View.GONE);
                break;
            case R.id.pass_task:
                Intent intent = new Intent(activity, PassTaskActivity.class);
                // passDay is the day number within the season, counted from 1. Any value outside 1
                // to 30 makes the click do nothing.
                String again = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int passDay = DateUtils.getDaysBetween(seasonTable.begin_date, again) + 1;
                if (passDay >= 1 && passDay <= 30) {
                    intent.putExtra("task_pass_day_key", passDay);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
                }
                break;
            case R.id.get_reward_btn:
                hideRewardView();
                break;
            case R.id.pass_unlock:
                // The tag is set only while the season is unbought, so a null here means there is
                // nothing to buy.
                VipProduct product = (VipProduct) unlockView.getTag();
                if (product != null) {
                    Intent payIntent = new Intent(activity, VipPayActivity.class);
                    payIntent.putExtra("PAY_PRODUCT_KEY", product);
                    payIntent.putExtra("PAY_SOURCE_KEY", "通行证");
                    // Request code 1 is the one that onActivityResult checks.
                    startActivityForResult(payIntent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1. The bought flag is saved so that
        // the next loadSeason shows the season as unlocked.
        if (requestCode == 1 && resultCode == 1) {
            seasonTable.product_had_buy = 1;
            SeasonDao.saveSeason(seasonTable);

            updateUnlockButton(seasonTable);
            markAllBought();
        }
    }

    /**
     * A single instance is shared by every row's PassLevelView.
     */
    private PassLevelView.RewardGetListener rewardGetListener = new PassLevelView.RewardGetListener() {
        @Override
        public void onRewardGet(SeasonLevelTable level, int itemType) {
            claimReward(level, itemType);
        }
    };

    /**
     * Sends the season id, level number, experience and itemType; itemType 2 claims the paid
     * reward and any other value the free one. Loading is shown on subscribe and hidden on a
     * response or an error. A response whose code is not 1 leaves the level unchanged.
     */
    private void claimReward(SeasonLevelTable level, int itemType) {
        ForeignersApiService.INSTANCE.claimReward(seasonTable.id, level.level, seasonTable.experience, itemType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {
                        showLoading(false);
                        if (respData != null && respData.code == 1) {
                            if (itemType == 2) {
                                level.paid_claim = 1;
                            } else {
                                level.free_claim = 1;
                            }
                            // The claim flag is saved before the row refreshes, because
                            // attachExtraLevel in refreshLevelItem reads free_claim to choose the
                            // next extra level.
                            SeasonLevelDao.updateSeasonLevel(level);

                            showRewardImage(level, itemType);
                            refreshLevelItem(level);

                            // Uses the same itemType test as the claim flag, so the refreshed data
                            // matches the list that was claimed.
                            applyRewards(itemType == 2 ? level.paid_rewards : level.free_rewards);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reduces the rewards to three flags, so each refresh runs at most once however many rewards
     * match. Id 1 means gems; ids 2, 4 and 5 mean props; ids 3, 10 and 11 mean user data. Any
     * other id triggers nothing.
     */
    private void applyRewards(List<SeasonLevelTable.LevelReward> rewards) {
        boolean changedGem = false;
        boolean changedProps = false;
        boolean changedUser = false;
        for (SeasonLevelTable.LevelReward reward : rewards) {
            if (reward.id == 1) {
                changedGem = true;
            } else if (reward.id == 2
                    || reward.id == 4
                    || reward.id == 5) {
                changedProps = true;
            } else if (reward.id == 3
                    || reward.id == 10
                    || reward.id == 11) {
                changedUser = true;
            }
        }

        if (changedGem) {
            PropertyManager.getInstance().fetchGemStone(false);
        }

        if (changedProps) {
            PropertyManager.getInstance().fetchProp(false);
        }

        if (changedUser) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // observeOn(io) runs updateUser's database writes on an IO thread. The result is used only
        // in doOnNext, and the observer only prints errors.
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            updateUser(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserTable userTable) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores a fetched user in one of three ways. If the uid matches the current user, the local
     * Credits value is kept and the record is updated. If it is a different user, the local study
     * records, user row and learn records are deleted before the new user is inserted; an
     * analytics event is logged when the old uid is empty or "null". With no current user, the new
     * one is simply inserted.
     */
    private void updateUser(UserTable userTable) {
        if (ForeignersApp.currentUser != null) {
            if (userTable.uid.equals(ForeignersApp.currentUser.uid)) {
                userTable.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(userTable);
                UserDao.updateUser(userTable);
            } else {
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "home_" + userTable.uid);
                }

                StudyRecordLocalSource.deleteAllRecords();
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();

                ForeignersApp.applyUserData(userTable);
                UserDao.insertUser(userTable);
            }
        } else {
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
        }

        // Runs only while the stored step is 0. It becomes 1 when stat_detail exists and shows no
        // new learnt words, and -1 otherwise, so later calls leave it alone.
        int stage = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (stage == 0) {
            StatDetail statDetail = userTable.stat_detail;
            if (statDetail != null && statDetail.new_learnt_words_count < 1) {
                PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 1);
            } else {
                PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
            }
        }
    }

    private void showRewardImage(SeasonLevelTable level, int itemType) {
        SoundPlayer.getInstance().play(SoundPlayer.RECOVER_HP);
        rewardView.setVisibility(View.VISIBLE);
        // The image is chosen by the same itemType rule as the claimed reward list.
        ImageLoader.loadImageWithCache(activity, itemType == 2 ? level.paid_imageurl : level.free_imageurl, rewardIcon);
    }

    /**
     * An extra level (number above 30) is shown on the last row, so that row is refreshed and
     * attachExtraLevel picks the next extra level. A regular level is found with indexOf; a result
     * of -1 skips the refresh.
     */
    private void refreshLevelItem(SeasonLevelTable level) {
        int itemIndex = -1;
        if (level.level > 30) {
            itemIndex = levels.size() - 1;
            attachExtraLevel();
        } else {
            itemIndex = levels.indexOf(level);
        }
        if (itemIndex >= 0) {
            adapter.notifyItemChanged(itemIndex);
        }
    }

    private class LevelViewHolder extends RecyclerView.ViewHolder {
        PassLevelView levelView;

        public LevelViewHolder(View v) {
            super(v);
            levelView = v.findViewById(R.id.pass_level_view);
            levelView.setRewardGetListener(rewardGetListener);
            // Reads seasonTable when each holder is built, so holders can only be created once a
            // season is loaded. e_url is also the progress bar background in bindSeason.
            levelView.setImages(seasonTable.g_url, seasonTable.h_url, seasonTable.i_url, seasonTable.j_url, seasonTable.e_url);
        }
    }

    private class LevelAdapter extends RecyclerView.Adapter<LevelViewHolder> {
        LayoutInflater inflater;

        public LevelAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(LevelViewHolder holder, int position) {
            // Binds by position in levels; the attached extra level travels inside the last level.
            holder.levelView.setPassLevel(levels.get(position));
        }

        @Override
        public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LevelViewHolder(inflater.inflate(R.layout.item_pass_level, parent, false));
        }

        @Override
        public int getItemCount() {
            return levels == null ? 0 : levels.size();
        }
    }
}
