// Stand-in for Play Games' achievement buffer (a game's server, not rebuilt).
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds one Achievement per given ID into a list that iteration walks; unlike Play Games, which
 * backs this buffer with a data holder, close() here only empties the list.
 */
public class AchievementBuffer implements Iterable<Achievement> {
    private final List<Achievement> mAchievements = new ArrayList<>();

    AchievementBuffer(Iterable<String> achievementIds) {
        for (String id : achievementIds) {
            mAchievements.add(new Achievement(id));
        }
    }

    @Override
    public Iterator<Achievement> iterator() {
        return mAchievements.iterator();
    }

    public void close() {
        mAchievements.clear();
    }
}
