/*
 * Draws one row of a season pass: a free reward on the left, a paid reward on the right, and an
 * optional extra reward below with its own progress bar. setPassLevel is the entry point; it
 * stores the level table that every later update and click reads, sets the level number and award
 * images, shows column titles only on level 1, sets lock state and buttons from the experience
 * ranges, and then builds the bottom section. That order matters because the bottom section hides
 * the lock line set just before. Claim buttons report through RewardGetListener with type 1 for
 * free rewards and 2 for paid ones.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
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
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import com.zaldarel.foreigners.image.ImageLoader;

public class PassLevelView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View itemView;

    private RelativeLayout leftView;
    private ImageView leftBg;
    private TextView leftTitle;
    private ImageView leftLight;
    private ProgressBar leftLightProgress;
    private ImageView leftAward;
    private StrokeGradientTextView leftGet;
    private ImageView leftComplete;

    private RelativeLayout rightView;
    private ImageView rightBg;
    private TextView rightTitle;
    private ImageView rightLight;
    private ProgressBar rightLightProgress;
    private ImageView rightAward;
    private StrokeGradientTextView rightGet;
    private ImageView rightComplete;
    private ImageView rightLock;

    private RelativeLayout bottomView;
    private ImageView bottomBg;
    private ImageView bottomLight;
    private ProgressBar bottomLightProgress;
    private ImageView bottomAward;
    private StrokeGradientTextView bottomGet;
    private ImageView bottomComplete;

    private ImageView bottomProgressBg;
    private ProgressBar bottomProgress;
    private StrokeGradientTextView bottomProgressContent;
    private TextView bottomTitle;
    private ImageView bottomTitleLock;

    private ImageView verticalDivider;
    private View verticalDividerUnlock;

    private View lockMask;
    private View bottomLockMask;
    private View lockLine;

    private StrokeGradientTextView passLevelText;

    private SeasonLevelTable levelTable;

    /**
     * Optional; each claim click checks it for null, so clicks without a listener do nothing.
     */
    private RewardGetListener rewardGetListener;

    /**
     * levelTable is the table whose reward was claimed: the main level for left and right, the
     * extra level for the bottom. type is 1 for free claims and 2 for paid ones.
     */
    public interface RewardGetListener {
        void onRewardGet(SeasonLevelTable levelTable, int type);
    }

    public PassLevelView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only the three claim labels get click handlers; every other view just shows state.
     */
    private void initView(Context context) {
        this.context = context;
        // Without a parent the inflated root loses its own size attributes, so full width and
        // content height are given when it is added below.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_pass_level, null);
        leftView = (RelativeLayout) itemView.findViewById(R.id.left_view);
        leftBg = (ImageView) itemView.findViewById(R.id.left_bg);
        leftTitle = (TextView) itemView.findViewById(R.id.left_title);
        leftLight = (ImageView) itemView.findViewById(R.id.left_light);
        leftLightProgress = (ProgressBar) itemView.findViewById(R.id.left_light_progress);
        leftAward = (ImageView) itemView.findViewById(R.id.left_award);
        leftGet = (StrokeGradientTextView) itemView.findViewById(R.id.left_get);
        leftGet.setOnClickListener(this);
        leftComplete = (ImageView) itemView.findViewById(R.id.left_complete);

        rightView = (RelativeLayout) itemView.findViewById(R.id.right_view);
        rightBg = (ImageView) itemView.findViewById(R.id.right_bg);
        rightTitle = (TextView) itemView.findViewById(R.id.right_title);
        rightLight = (ImageView) itemView.findViewById(R.id.right_light);
        rightLightProgress = (ProgressBar) itemView.findViewById(R.id.right_light_progress);
        rightAward = (ImageView) itemView.findViewById(R.id.right_award);
        rightGet = (StrokeGradientTextView) itemView.findViewById(R.id.right_get);
        rightGet.setOnClickListener(this);
        rightComplete = (ImageView) itemView.findViewById(R.id.right_complete);
        rightLock = (ImageView) itemView.findViewById(R.id.right_lock);

        bottomView = (RelativeLayout) itemView.findViewById(R.id.bottom_view);
        bottomBg = (ImageView) itemView.findViewById(R.id.bottom_bg);
        bottomLight = (ImageView) itemView.findViewById(R.id.bottom_light);
        bottomLightProgress = (ProgressBar) itemView.findViewById(R.id.bottom_light_progress);
        bottomAward = (ImageView) itemView.findViewById(R.id.bottom_award);
        bottomGet = (StrokeGradientTextView) itemView.findViewById(R.id.bottom_get);
        bottomGet.setOnClickListener(this);
        bottomComplete = (ImageView) itemView.findViewById(R.id.bottom_complete);

        bottomProgressBg = (ImageView) itemView.findViewById(R.id.bottom_progress_bg);
        bottomProgress = (ProgressBar) itemView.findViewById(R.id.bottom_progress);
        bottomProgressContent = (StrokeGradientTextView) itemView.findViewById(R.id.bottom_progress_content);
        bottomTitle = (TextView) itemView.findViewById(R.id.bottom_title);
        bottomTitleLock = (ImageView) itemView.findViewById(R.id.bottom_title_lock);

        verticalDivider = (ImageView) itemView.findViewById(R.id.vertical_divider);
        verticalDividerUnlock = itemView.findViewById(R.id.vertical_divider_unlock);

        lockMask = itemView.findViewById(R.id.lock_mask);
        bottomLockMask = itemView.findViewById(R.id.bottom_lock_mask);

        lockLine = itemView.findViewById(R.id.lock_line);
        passLevelText = (StrokeGradientTextView) itemView.findViewById(R.id.pass_level);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Despite its name the local holds experience points, and three ranges decide the look. With
     * need_experience 100 and end_experience 199: 150 is the current level, unlocked with the lock
     * line; 250 is passed, unlocked without the line; 50 is locked and masked.
     */
    private void updateLevelStatus() {
        int currentLevel = levelTable.currentExperience;
        if(currentLevel >= levelTable.need_experience && currentLevel <= levelTable.end_experience) {
            passLevelText.setBackgroundResource(R.mipmap.pass_level_bg);
            verticalDividerUnlock.setVisibility(VISIBLE);
            lockMask.setVisibility(GONE);
            lockLine.setVisibility(VISIBLE);
            updateButtons(false);
        } else if(currentLevel > levelTable.end_experience) {
            passLevelText.setBackgroundResource(R.mipmap.pass_level_bg);
            verticalDividerUnlock.setVisibility(VISIBLE);
            lockMask.setVisibility(GONE);
            lockLine.setVisibility(GONE);
            updateButtons(false);
        } else {
            passLevelText.setBackgroundResource(R.mipmap.pass_level_lock_bg);
            verticalDividerUnlock.setVisibility(GONE);
            lockMask.setVisibility(VISIBLE);
            lockLine.setVisibility(GONE);
            updateButtons(true);
        }
    }

    /**
     * Runs after updateLevelStatus and overrides its lock line when an extra table exists. The bar
     * is capped at the target: need_experience 30 with 45 earned shows a full bar and "30/30".
     */
    private void updateBottomView(SeasonLevelTable extraLevelTable) {
        if(extraLevelTable != null) {
            bottomView.setVisibility(VISIBLE);
            bottomTitle.setVisibility(VISIBLE);
            lockLine.setVisibility(GONE);

            ImageLoader.loadImageWithCache(context, extraLevelTable.free_imageurl, bottomAward);
            int maxExperience = extraLevelTable.need_experience;
            int progressExperience = Math.min(extraLevelTable.currentExperience, maxExperience);
            bottomProgress.setMax(maxExperience);
            bottomProgress.setProgress(progressExperience);
            bottomProgressContent.setContent(progressExperience + "/" + maxExperience);

            // Unlocking the bottom reward follows the main level's experience, not the extra
            // table's; the extra table's own progress only decides whether claiming is offered.
            if(levelTable.currentExperience >= levelTable.need_experience) {
                // 已解锁
                bottomTitleLock.setVisibility(GONE);
                bottomLockMask.setVisibility(GONE);

                if(extraLevelTable.currentExperience >= extraLevelTable.need_experience) {
                    // 进度已满
                    if(extraLevelTable.free_claim == 1) {
                        // free_claim equal to 1 means already claimed, so the complete mark
                        // replaces the claim button; any other value shows the button.
                        bottomGet.setVisibility(GONE);
                        bottomComplete.setVisibility(VISIBLE);
                    } else {
                        bottomGet.setVisibility(VISIBLE);
                        bottomComplete.setVisibility(GONE);
                    }
                } else {
                    bottomGet.setVisibility(GONE);
                    bottomComplete.setVisibility(GONE);
                }
            } else {
                bottomTitleLock.setVisibility(VISIBLE);
                bottomLockMask.setVisibility(VISIBLE);
                bottomGet.setVisibility(GONE);
                bottomComplete.setVisibility(GONE);
            }
        } else {
            // With no extra table every bottom element is hidden, so a reused view drops the
            // bottom section of a previous level.
            bottomView.setVisibility(GONE);
            bottomTitle.setVisibility(GONE);
            bottomTitleLock.setVisibility(GONE);
            bottomLockMask.setVisibility(GONE);
        }
    }

    private void setTitleVisible(boolean visible) {
        if(visible) {
            leftTitle.setVisibility(VISIBLE);
            rightTitle.setVisibility(VISIBLE);
        } else {
            leftTitle.setVisibility(GONE);
            rightTitle.setVisibility(GONE);
        }
    }

    /**
     * With lock true nothing can be claimed, though the paid lock icon still follows had_buy. When
     * unlocked, the free side shows claim or complete from free_claim; the paid side needs had_buy
     * and then uses paid_claim the same way, otherwise only the lock icon shows.
     */
    private void updateButtons(boolean lock) {
        if(lock) {
            leftGet.setVisibility(GONE);
            leftComplete.setVisibility(GONE);
            rightGet.setVisibility(GONE);
            rightComplete.setVisibility(GONE);
            if(levelTable.had_buy) {
                rightLock.setVisibility(GONE);
            } else {
                rightLock.setVisibility(VISIBLE);
            }
        } else {
            if(levelTable.free_claim == 1) {
                leftGet.setVisibility(GONE);
                leftComplete.setVisibility(VISIBLE);
            } else {
                leftGet.setVisibility(VISIBLE);
                leftComplete.setVisibility(GONE);
            }
            if(levelTable.had_buy) {
                rightLock.setVisibility(GONE);
                if(levelTable.paid_claim == 1) {
                    rightGet.setVisibility(GONE);
                    rightComplete.setVisibility(VISIBLE);
                } else {
                    rightGet.setVisibility(VISIBLE);
                    rightComplete.setVisibility(GONE);
                }
            } else {
                rightLock.setVisibility(VISIBLE);
                rightGet.setVisibility(GONE);
                rightComplete.setVisibility(GONE);
            }
        }
    }

    /**
     * Each URL is loaded into one fixed view in argument order; none of it reads the level table,
     * so this can run before or after setPassLevel.
     */
    public void setImages(String passLevelBg, String passLevelLeft, String passLevelRight, String passLevelExtra, String passLevel) {
        ImageLoader.loadImageWithCache(context, passLevelBg, leftBg);
        ImageLoader.loadImageWithCache(context, passLevelLeft, rightBg);
        ImageLoader.loadImageWithCache(context, passLevelRight, verticalDivider);
        ImageLoader.loadImageWithCache(context, passLevelExtra, bottomBg);
        ImageLoader.loadImageWithCache(context, passLevel, bottomProgressBg);
    }

    @Override
    public void onClick(View v) {
        // A bottom claim passes the extra table with type 1, the same type as a free left claim.
        switch (v.getId()) {
            case R.id.left_get:
                if(rewardGetListener != null) {
                    rewardGetListener.onRewardGet(levelTable, 1);
                }
                break;
            case R.id.right_get:
                if(rewardGetListener != null) {
                    rewardGetListener.onRewardGet(levelTable, 2);
                }
                break;
            case R.id.bottom_get:
                if(rewardGetListener != null) {
                    rewardGetListener.onRewardGet(levelTable.extraSeasonLevelTable, 1);
                }
                break;
        }
    }

    /**
     * levelTable must not be null; the level number is shown as plain text through string
     * concatenation.
     */
    public void setPassLevel(SeasonLevelTable levelTable) {
        this.levelTable = levelTable;

        passLevelText.setContent("" + levelTable.level);

        ImageLoader.loadImageWithCache(context, levelTable.free_imageurl, leftAward);
        ImageLoader.loadImageWithCache(context, levelTable.paid_imageurl, rightAward);

        // Titles appear only on the first level's row; level 2 and above hide them.
        setTitleVisible(levelTable.level == 1);
        updateLevelStatus();
        updateBottomView(levelTable.extraSeasonLevelTable);
    }

    public void setRewardGetListener(RewardGetListener rewardGetListener) {
        this.rewardGetListener = rewardGetListener;
    }


    public PassLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
