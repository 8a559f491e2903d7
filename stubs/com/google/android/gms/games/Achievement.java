/*
 * Stand-in for Google Play games services, a sign-in service that no registry serves and that is
 * not rebuilt: players, sign-in, achievements (with progress) and leaderboard scores are kept in
 * memory in this process. The game's achievements, as its console would configure them, are
 * settings (defineAchievement).
 */
package com.google.android.gms.games;

public final class Achievement {
    private final String mAchievementId;
    private final int mTotalSteps;
    private final int mCurrentSteps;

    Achievement(String achievementId, int totalSteps, int currentSteps) {
        mAchievementId = achievementId;
        mTotalSteps = totalSteps;
        mCurrentSteps = currentSteps;
    }

    public String getAchievementId() {
        return mAchievementId;
    }

    public boolean isIncremental() {
        return mTotalSteps > 0;
    }

    public boolean isUnlocked() {
        return isIncremental() ? mCurrentSteps >= mTotalSteps : mCurrentSteps > 0;
    }

    public int getCurrentSteps() {
        return mCurrentSteps;
    }

    public int getTotalSteps() {
        return mTotalSteps;
    }
}
