// Stand-in for Play Games' achievements (a game's server, not rebuilt): keeps the player's unlocked ids.
package com.google.android.gms.games.achievement;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
    private static final String UNLOCKED = "achievements";

    public interface LoadAchievementsResult {
        AchievementBuffer getAchievements();
    }

    public void unlock(GoogleApiClient client, String id) {
        Log.d("Games", "unlock " + id);
        Set<String> unlocked = unlocked(client.getPlayerData());
        unlocked.add(id);
        client.getPlayerData().edit().putStringSet(UNLOCKED, unlocked).apply();
    }

    /**
     * Ignores forceReload and returns only unlocked ids, while Play Games returns every
     * achievement with its state.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        final AchievementBuffer buffer = new AchievementBuffer(unlocked(client.getPlayerData()));
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
            @Override
            public AchievementBuffer getAchievements() {
                return buffer;
            }
        });
    }

    private static Set<String> unlocked(SharedPreferences playerData) {
        return new HashSet<>(playerData.getStringSet(UNLOCKED, new HashSet<String>()));
    }
}
