/*
 * Process-wide singleton holding the membership level the current user is on, picked from a fixed
 * table of five levels. updateLevel must run before any getter, because every getter reads
 * currentLevel and it starts out null. A level is chosen by point threshold or forced to level 0.
 * The getters forward to the chosen MembershipLevel, while canShowAds also consults the user
 * record and AdManager.
 */
package com.zaldarel.foreigners.memebership;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MembershipManager {
    /**
     * A level's list position equals its first constructor argument, so getLevelAt can index the
     * list by id.
     */
    private static final List<MembershipLevel> levels = new ArrayList<>(Arrays.asList(
            new MembershipLevel(0, 0, 0, 5, 5, 5, 1, 5, 1, 3, 0, false, false, false, false, false, 300, 5, -1, 800),
            new MembershipLevel(1, 0, 2499, -1, -1, -1, 6, -1, 6, 50, 1, true, false, true, true, true, 180, 6, -1, 500),
            new MembershipLevel(2, 2500, 9499, -1, -1, -1, -1, -1, 6, 200, 2, true, true, true, true, true, 120, 8, -1, 500),
            new MembershipLevel(3, 9500, 24499, -1, -1, -1, -1, -1, 6, -1, 3, true, true, true, true, true, 60, 10, -1, 500),
            new MembershipLevel(4, 24500, 34500, -1, -1, -1, -1, -1, -1, -1, 4, true, true, true, true, true, 30, -1, -1, 500)
    ));

    /**
     * Created lazily on the first getInstance call.
     */
    private static MembershipManager instance;
    /**
     * Null until updateLevel runs, so calling any getter before then throws NullPointerException.
     */
    private MembershipLevel currentLevel;

    private MembershipManager() {
    }

    public static MembershipManager getInstance() {
        if (instance == null) {
            instance = new MembershipManager();
        }
        return instance;
    }


    public int getLevelId() {
        return currentLevel.getLevelId();
    }

    public int getMinPoints() {
        return currentLevel.getMinPoints();
    }

    public int getMaxPoints() {
        return currentLevel.getMaxPoints();
    }

    public int getBukaGems() {
        return currentLevel.getBukaGems();
    }

    public int getLevelType() {
        return currentLevel.getLevelType();
    }

    public int getDailyAdLimit() {
        return currentLevel.getDailyAdLimit();
    }

    public int getDailyVideoLimit() {
        return currentLevel.getDailyVideoLimit();
    }

    public int getDailyTaskLimit() {
        return currentLevel.getDailyTaskLimit();
    }

    public int getDailyCoinLimit() {
        return currentLevel.getDailyCoinLimit();
    }

    public int getRewardCoins() {
        return currentLevel.getRewardCoins();
    }

    /**
     * Clamps id into 0..size-1; for example, -3 gives level 0 and 9 gives level 4.
     */
    public MembershipLevel getLevelAt(int id) {
        if (id < 0) {
            id = 0;
        }
        if (id >= levels.size()) {
            id = levels.size() - 1;
        }

        return levels.get(id);
    }

    public MembershipLevel findLevelByPoints(int points) {
        if (points < 0) {
            points = 0;
        }
        // Scans from the highest level down and stops at the first threshold the points reach. The
        // loop never visits index 0 and falls back to index 1, so this method never returns level
        // 0.
        MembershipLevel currentLevel = levels.get(1);
        for (int i = levels.size() - 1; i > 0; i--) {
            if (points >= levels.get(i).getPointThreshold()) {
                currentLevel = levels.get(i);
                break;
            }
        }
        // Side effect: whenever the chosen level's type is 4, StudyPlanManager marks VIP progress.
        if (currentLevel.getLevelType() == 4) {
            StudyPlanManager.getInstance().setVipProgress();
        }
        return currentLevel;
    }

    public int getMaxDailyTasks() {
        return currentLevel.getMaxDailyTasks();
    }

    public int getUnlockPoints() {
        return currentLevel.getUnlockPoints();
    }

    public int getSignBonus() {
        return currentLevel.getSignBonus();
    }

    public int getAdFreeDays() {
        return currentLevel.getAdFreeDays();
    }

    public boolean isAdFree() {
        return currentLevel.isAdFree();
    }

    public boolean isVipOnly() {
        return currentLevel.isVipOnly();
    }

    public boolean hasPremiumFeature() {
        return currentLevel.hasPremiumFeature();
    }

    public boolean canShowAds(UserTable user) {
        // True if the level allows ads, the user's show_ads flag equals 1, or AdManager's hasNotAd
        // returns true.
        return currentLevel.canShowAds() ||
                (user != null && user.show_ads == 1) ||
                AdManager.INSTANCE.hasNotAd();
    }

    public boolean isTopLevelUnlocked() {
        return currentLevel.isTopLevelUnlocked();
    }

    public long getSetimeMillis() {
        // Converts the current user's setime to milliseconds, and returns 0 when there is no
        // current user.
        if(ForeignersApp.currentUser != null){
            return DateUtils.toMillis(ForeignersApp.currentUser.setime);
        }
        return 0;
    }

    public void updateLevel(boolean check, int mpoint) {
        // A true check picks the level from mpoint; false resets the user to level 0.
        if (check) {
            currentLevel = findLevelByPoints(mpoint);
        } else {
            currentLevel = getLevelAt(0);
        }
    }

    public boolean isMember(){
        return currentLevel.getLevelType() > 0;
    }
}
