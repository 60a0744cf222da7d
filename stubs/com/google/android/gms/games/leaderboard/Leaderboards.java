// Stand-in for Play Games' leaderboards (a game's server, not rebuilt): keeps the player's best
// (highest) score per board. The player is the board's only one, so a kept score ranks 1.
package com.google.android.gms.games.leaderboard;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Leaderboards {

    public interface LoadPlayerScoreResult {
        Status getStatus();

        LeaderboardScore getScore();
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Log.d("Games", "submitScore " + leaderboardId + " " + score);
        SharedPreferences playerData = client.getPlayerData();
        String key = "board " + leaderboardId;
        if (!playerData.contains(key) || score > playerData.getLong(key, 0)) {
            playerData.edit().putLong(key, score).apply();
        }
    }

    /**
     * Ignores span and collection and always reports status 0, while Play Games filters by both
     * and can report failure.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        Log.d("Games", "loadCurrentPlayerLeaderboardScore " + leaderboardId);
        SharedPreferences playerData = client.getPlayerData();
        String key = "board " + leaderboardId;
        final LeaderboardScore score = playerData.contains(key) ? new LeaderboardScore(playerData.getLong(key, 0), 1) : null;
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return new Status(0);
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }
}
