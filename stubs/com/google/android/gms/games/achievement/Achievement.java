// Stand-in for a Play Games achievement (a game's server, not rebuilt): only unlocked ones are handed back.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    private final String mAchievementId;

    Achievement(String achievementId) {
        mAchievementId = achievementId;
    }

    public String getAchievementId() {
        return mAchievementId;
    }

    /**
     * Always unlocked, unlike Play Games.
     */
    public int getState() {
        return STATE_UNLOCKED;
    }
}
