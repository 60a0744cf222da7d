// Stand-in for a Play Games leaderboard score (a game's server, not rebuilt).
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long mRawScore;
    private final long mRank;

    LeaderboardScore(long rawScore, long rank) {
        mRawScore = rawScore;
        mRank = rank;
    }

    public long getRawScore() {
        return mRawScore;
    }

    public long getRank() {
        return mRank;
    }
}
