// Stand-in for Google Play Games (a game's server), with only the members the library calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the submitted scores in memory for the run, the best score per player, in one all-time
 * public collection: the time span and collection asked for are not told apart. A player's rank
 * is one more than the number of players with a higher score.
 */
public class LeaderboardsClient {
    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    /** Leaderboard id, then player id, then that player's best score. */
    private static final Map<String, Map<String, LeaderboardScore>> BOARDS = new HashMap<>();
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        // Higher always counts as better here; a real leaderboard may be set so that lower scores
        // win.
        board(leaderboardId).merge(account.getId(), new LeaderboardScore(0, score, account.getDisplayName()),
                (best, submitted) -> submitted.getRawScore() > best.getRawScore() ? submitted : best);
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore best = board(leaderboardId).get(account.getId());
        return Task.forResult(new AnnotatedData<>(best == null ? null : ranked(leaderboardId, best)));
    }

    /**
     * forceReload is ignored, as nothing is cached here.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> top = new ArrayList<>();
        for (LeaderboardScore best : board(leaderboardId).values()) {
            top.add(ranked(leaderboardId, best));
        }
        top.sort((a, b) -> Long.compare(a.getRank(), b.getRank()));
        // maxResults is not bounded here, and zero gives an empty list; the real client accepts
        // only 1 to 25.
        return Task.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(top.subList(0, Math.min(maxResults, top.size()))))));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId));
    }

    private static Map<String, LeaderboardScore> board(String leaderboardId) {
        return BOARDS.computeIfAbsent(leaderboardId, id -> new HashMap<>());
    }

    private static LeaderboardScore ranked(String leaderboardId, LeaderboardScore best) {
        long higher = board(leaderboardId).values().stream().filter(other -> other.getRawScore() > best.getRawScore()).count();
        return new LeaderboardScore(higher + 1, best.getRawScore(), best.getScoreHolderDisplayName());
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
