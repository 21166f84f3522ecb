// Stand-in for Google Play Games (a game's server), with only the members the library calls.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final String scoreHolderDisplayName;

    public LeaderboardScore(long rank, long rawScore, String scoreHolderDisplayName) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }
}
