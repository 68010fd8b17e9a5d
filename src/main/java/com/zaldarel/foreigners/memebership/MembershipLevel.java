/*
 * Holds one level as final primitive fields, so an instance never changes after construction. The
 * constructor copies a table row and the getters hand the values back. Several values are exposed
 * under more than one name: levelId through three getters, levelType through two, and minPoints
 * through two.
 */
package com.zaldarel.foreigners.memebership;

/**
 * One row of the VIP level table in MembershipManager: the level, its member-point range and the
 * quotas and rights it gives. A limit of -1 means no limit.
 */
public class MembershipLevel {

    private final int levelId;
    private final int minPoints;
    /**
     * The top of the level's point range, paired with minPoints.
     */
    private final int maxPoints;
    private final int dailyAdLimit;
    private final int dailyVideoLimit;
    private final int dailyTaskLimit;
    private final int dailyCoinLimit;
    private final int rewardCoins;
    private final int maxDailyTasks;
    private final int unlockPoints;
    private final int levelType;
    private final boolean adFree;
    private final boolean vipOnly;
    private final boolean premiumFeature;
    private final boolean showAds;
    private final boolean topLevelUnlocked;
    private final int signBonus;
    /**
     * Kept as given and returned unchanged by getAdFreeDays.
     */
    private final int adFreeDays;
    private final int bukaGems;

    /**
     * The next-to-last column of the table is not read by any caller and is not kept; the last is
     * the gems a make-up card costs (800 without VIP, 500 with).
     */
    public MembershipLevel(int levelId, int minPoints, int maxPoints, int dailyAdLimit,
                           int dailyVideoLimit, int dailyTaskLimit, int dailyCoinLimit,
                           int rewardCoins, int signBonus, int unlockPoints, int levelType,
                           boolean adFree, boolean vipOnly, boolean premiumFeature,
                           boolean showAds, boolean topLevelUnlocked, int maxDailyTasks,
                           int adFreeDays, int unused1, int bukaGems) {
        // Arguments follow the table's column order, not the field order. signBonus is the ninth
        // argument and maxDailyTasks the seventeenth, so a row must be written in argument order.
        this.levelId = levelId;
        this.minPoints = minPoints;
        this.maxPoints = maxPoints;
        this.dailyAdLimit = dailyAdLimit;
        this.dailyVideoLimit = dailyVideoLimit;
        this.dailyTaskLimit = dailyTaskLimit;
        this.dailyCoinLimit = dailyCoinLimit;
        this.rewardCoins = rewardCoins;
        this.maxDailyTasks = maxDailyTasks;
        this.unlockPoints = unlockPoints;
        this.levelType = levelType;
        this.adFree = adFree;
        this.vipOnly = vipOnly;
        this.premiumFeature = premiumFeature;
        this.showAds = showAds;
        this.topLevelUnlocked = topLevelUnlocked;
        this.signBonus = signBonus;
        this.adFreeDays = adFreeDays;
        this.bukaGems = bukaGems;
    }

    public int getLevelId() {
        return levelId;
    }

    /**
     * Returns the same value as getLevelId and getLevelNum; callers may use any of the three.
     */
    public int getLevel() {
        return levelId;
    }

    public int getLevelNum() {
        return levelId;
    }

    public int getMinPoints() {
        return minPoints;
    }

    /**
     * The fewest member points that reach this level.
     */
    public int getPointThreshold() {
        // Returns the same value as getMinPoints.
        return minPoints;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public int getLevelType() {
        return levelType;
    }

    /**
     * Returns the same value as getLevelType.
     */
    public int getType() {
        return levelType;
    }

    public int getDailyAdLimit() {
        return dailyAdLimit;
    }

    public int getDailyVideoLimit() {
        return dailyVideoLimit;
    }

    public int getDailyTaskLimit() {
        return dailyTaskLimit;
    }

    public int getDailyCoinLimit() {
        return dailyCoinLimit;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public int getMaxDailyTasks() {
        return maxDailyTasks;
    }

    public int getUnlockPoints() {
        return unlockPoints;
    }

    public int getSignBonus() {
        return signBonus;
    }

    public int getBukaGems() {
        return bukaGems;
    }

    public int getAdFreeDays() {
        return adFreeDays;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public boolean isVipOnly() {
        return vipOnly;
    }

    public boolean hasPremiumFeature() {
        return premiumFeature;
    }

    public boolean canShowAds() {
        return showAds;
    }

    public boolean isTopLevelUnlocked() {
        return topLevelUnlocked;
    }
}
