// Stand-in for Google Play Games (a game's server), with only the members the library calls.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps unlocked achievements and incremented steps in memory for the run. */
public class AchievementsClient {
    /**
     * Shared by all accounts, unlike the real per-player achievements.
     */
    private static final Set<String> UNLOCKED = new HashSet<>();
    private static final Map<String, Integer> STEPS = new HashMap<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        UNLOCKED.add(id);
    }

    public void increment(String id, int numSteps) {
        STEPS.merge(id, numSteps, Integer::sum);
    }
}
