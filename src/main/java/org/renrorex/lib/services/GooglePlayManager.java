/*
 * Connects a Cocos game activity to Google Play Games: it signs in silently, builds achievement,
 * leaderboard and player clients, and reads or submits leaderboard scores. init stores the
 * activity and sign-in client once; onResume then runs a silent sign-in whose result either builds
 * the clients through onConnected or clears them through onDisconnected. Each public leaderboard
 * method checks its client for null and only logs while sign-in has not succeeded. Score queries
 * answer asynchronously through AppUtils callbacks, and achievements and scores held in a shared
 * pending record are sent once a connection is made.
 */
package org.renrorex.lib.services;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import org.renrorex.lib.AppUtils;
import org.renrorex.lib.StringIds;
import org.renrorex.lib.logging.EventLogger;

public class GooglePlayManager {
    private static String TAG = "samplegame-app.GooglePlayManager";
    /**
     * Created lazily by getInstance on its first call and shared by all callers after that.
     */
    private static GooglePlayManager _instance = null;
    public static GooglePlayManager getInstance() {
        if (null == _instance) {
            _instance = new GooglePlayManager();
        }
        return _instance;
    }
    private GooglePlayManager() {
    }



    /**
     * Set once by init; the helpers below read string resources and scope listeners through it, so
     * init must run first.
     */
    private CocosActivity activity = null;
    /**
     * Null until init; signInSilently logs and returns while it is null.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Non-null only between a successful silent sign-in and the next failed one; the public
     * leaderboard methods use this null check as their connection test.
     */
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;
    private AchievementsClient mAchievementsClient;
    /**
     * Achievement unlocks, an increment amount and scores waiting for a connection; -1 marks an
     * empty score slot so that a score of 0 can still be queued.
     */
    private class PendingAccomplishments {
        boolean unlockFirstAchievement = false;
        boolean unlockSecondAchievement = false;
        boolean unlockThirdAchievement = false;
        boolean unlockFourthAchievement = false;
        int pendingIncrement = 0;
        int pendingScore = -1;
        int pendingScoreAlt = -1;
        /**
         * True only when nothing is queued: all four flags false, increment 0 and both scores
         * negative; for example, pendingScore 0 on its own makes it false.
         */
        public boolean isEmpty() {
            return (false == unlockFirstAchievement && false == unlockSecondAchievement && false == unlockThirdAchievement && false == unlockFourthAchievement
                    && 0 == pendingIncrement && pendingScore < 0 && pendingScoreAlt < 0);
        }
    }
    /**
     * One record for the whole manager; pushAccomplishments resets each item as it sends it, so a
     * later push does not send it again.
     */
    private final PendingAccomplishments mPendingAccomplishments = new PendingAccomplishments();

    /**
     * Resolves the main leaderboard id from string resources through the activity, so it needs
     * init to have run.
     */
    private String getLeaderboardId() {
        return activity.getString(StringIds.leaderboard_main);
    }
    /**
     * Checks the account cached by Google Sign-In for this activity, not the client fields, so it
     * can return true before onConnected has built the clients.
     */
    private boolean isSignedIn() {
        Log.d(TAG, " isSignedIn()");
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (null != signedInAccount) {
            signedInAccount.getDisplayName();
            signedInAccount.getGivenName();
            signedInAccount.getFamilyName();
            signedInAccount.getEmail();
            signedInAccount.getId();
            signedInAccount.getPhotoUrl();
        }

        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }
    /**
     * Runs after a successful silent sign-in: builds the clients from the signed-in account,
     * fetches the player's identity, then sends anything queued.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        mAchievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        Games.getEventsClient(activity, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(activity, googleSignInAccount);

        // The player lookup finishes asynchronously, so the pending push below does not wait for
        // it.
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        // These placeholders remain when the lookup fails and are still handed to
                        // AppUtils, so the name and id are set on both outcomes.
                        String displayName = "???";
                        String playerId = "???";
                        if (task.isSuccessful()) {
                            Player player = task.getResult();
                            displayName = player.getDisplayName();
                            playerId = player.getPlayerId();
                        } else {
                            Exception e = task.getException();
                            // Only ApiException failures are logged with a status code; other
                            // failures pass silently and leave the placeholders.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                String msg = String.format("onConnected(),addOnCompleteListener(),Exception,err:%s,status:%d,", apiException.getMessage(), apiException.getStatusCode());
                                Log.e(TAG, msg);
                                EventLogger.log(activity, msg);
                            }
                        }
                        Log.e(TAG, displayName);
                        Log.e(TAG, playerId);
                        AppUtils.setDisplayName(displayName);
                        AppUtils.setPlayerId(playerId);
                    }
                });



        // Sends only when something is waiting; pushAccomplishments repeats the sign-in check
        // itself.
        if (!mPendingAccomplishments.isEmpty()) {
            pushAccomplishments();
        }
    }
    /**
     * Clearing the clients makes getMyTopScore, getTopScores, submitScore and showLeaderboards
     * return at their null checks until the next successful sign-in.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;
    }
    /**
     * Sends every queued item and resets it; when not signed in it returns with the queue
     * untouched, so a later onConnected can send it. It uses the clients set by onConnected,
     * because isSignedIn looks only at the cached account.
     */
    private void pushAccomplishments() {
        Log.d(TAG, " pushAccomplishments()");
        if (!isSignedIn()) {
            return;
        }
        // Unlocks go out in the order first, fourth, second, third, and each flag is cleared right
        // after its unlock call.
        if (mPendingAccomplishments.unlockFirstAchievement) {
            mAchievementsClient.unlock(activity.getString(StringIds.achievement_first));
            mPendingAccomplishments.unlockFirstAchievement = false;
        }
        if (mPendingAccomplishments.unlockFourthAchievement) {
            mAchievementsClient.unlock(activity.getString(StringIds.achievement_fourth));
            mPendingAccomplishments.unlockFourthAchievement = false;
        }
        if (mPendingAccomplishments.unlockSecondAchievement) {
            mAchievementsClient.unlock(activity.getString(StringIds.achievement_second));
            mPendingAccomplishments.unlockSecondAchievement = false;
        }
        if (mPendingAccomplishments.unlockThirdAchievement) {
            mAchievementsClient.unlock(activity.getString(StringIds.achievement_third));
            mPendingAccomplishments.unlockThirdAchievement = false;
        }
        // The same amount goes to both incremental achievements; for example, pendingIncrement 3
        // adds 3 steps to each and then resets to 0.
        if (mPendingAccomplishments.pendingIncrement > 0) {
            mAchievementsClient.increment(activity.getString(StringIds.achievement_increment_first), mPendingAccomplishments.pendingIncrement);
            mAchievementsClient.increment(activity.getString(StringIds.achievement_increment_second), mPendingAccomplishments.pendingIncrement);
            mPendingAccomplishments.pendingIncrement = 0;
        }
        // A score of 0 is still submitted because the check is >= 0; afterwards -1 marks the slot
        // empty again.
        if (mPendingAccomplishments.pendingScore >= 0) {
            mLeaderboardsClient.submitScore(getLeaderboardId(), mPendingAccomplishments.pendingScore);
            mPendingAccomplishments.pendingScore = -1;
        }
        // The alternate score goes to the secondary leaderboard, not the main one returned by
        // getLeaderboardId.
        if (mPendingAccomplishments.pendingScoreAlt >= 0) {
            mLeaderboardsClient.submitScore(activity.getString(StringIds.leaderboard_secondary), mPendingAccomplishments.pendingScoreAlt);
            mPendingAccomplishments.pendingScoreAlt = -1;
        }
    }
    /**
     * Tries to restore an earlier sign-in without showing UI; the outcome leads to onConnected or
     * onDisconnected.
     */
    private void signInSilently() {
        Log.d(TAG, "signInSilently()");
        if (mGoogleSignInClient == null) {
            String msg = "signInSilently(),mGoogleSignInClient is invalid.";
            Log.e(TAG, msg);
            EventLogger.log(activity, msg);
            return;
        }
        // Passing the activity scopes the listener to it, so the Tasks library removes the
        // listener when the activity stops.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            String msg = "signInSilently(): success";
                            Log.d(TAG, msg);
                            EventLogger.log(activity, msg);
                            onConnected(task.getResult());
                        } else {
                            Exception e = task.getException();
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                String msg = String.format("signInSilently(): failure,err:%s,status:%d,", apiException.getMessage(), apiException.getStatusCode());
                                Log.e(TAG, msg);
                                EventLogger.log(activity, msg);
                            }
                            // Any failure, ApiException or not, clears the clients.
                            onDisconnected();
                        }
                    }
                });
    }
    /**
     * Only the first call takes effect: once activity is set, later calls return early, even with
     * a different activity.
     */
    public  void init(CocosActivity cocosActivity) {
        Log.d(TAG, " init()");
        if (null != activity) {
            return;
        }
        activity = cocosActivity;
        // Uses the default Games sign-in options with no extra scopes or fields requested.
        GoogleSignInOptions signInOption = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOption);
    }
    /**
     * Asks for the signed-in player's own score on the main leaderboard and reports it through
     * AppUtils.leaderboardsGetMyTopScoreCallback; the third argument is 0 on success or when no
     * score exists and -1 on failure, and the fourth carries a message.
     */
    public  void getMyTopScore() {
        Log.d(TAG, "onLeaderboardsGetMyTopScore()");
        if (mLeaderboardsClient == null) {
            String msg = "onLeaderboardsGetMyTopScore(),mLeaderboardsClient is invalid.";
            Log.e(TAG, msg);
            EventLogger.log(activity, msg);
            return;
        }
        mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getLeaderboardId(), 2, 0)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        Log.d(TAG, "onLeaderboardsGetMyTopScore(),addOnSuccessListener()");
                        LeaderboardScore leaderboardScore = leaderboardScoreAnnotatedData.get();
                        // A null score means the player has none on this leaderboard, so zeros are
                        // reported with status 0, not as a failure.
                        if (null == leaderboardScore) {
                            AppUtils.leaderboardsGetMyTopScoreCallback(0, 0, 0, "");
                            return;
                        }
                        // The long values are narrowed to int, so a rank or score above
                        // Integer.MAX_VALUE would wrap around.
                        final int rank = (int) leaderboardScore.getRank();
                        final int rawScore = (int) leaderboardScore.getRawScore();
                        final String displayName = leaderboardScore.getScoreHolderDisplayName();
                        String msg = String.format("rank=%d,rawScore=%d,displayName=%s", rank, rawScore, displayName);
                        Log.d(TAG, msg);
                        EventLogger.log(activity, msg);
                        // The display name is only logged; the callback gets the score, the rank,
                        // status 0 and an empty message.
                        AppUtils.leaderboardsGetMyTopScoreCallback(rawScore, rank, 0, "");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = "onLeaderboardsGetMyTopScore(),addOnFailureListener(),Exception,msg: " + e.getMessage();
                        Log.e(TAG, msg);
                        EventLogger.log(activity, msg);
                        AppUtils.leaderboardsGetMyTopScoreCallback(0, 0, -1, "得到自己最高分，失败");
                    }
                });
    }
    /**
     * Loads the top entry of the main leaderboard, asking for one result with forceReload set, and
     * reports it through AppUtils.leaderboardsGetTopScoreCallback with the same argument pattern
     * as getMyTopScore.
     */
    public  void getTopScores() {
        Log.d(TAG, "onLeaderboardsGetTopScore()");
        if (mLeaderboardsClient == null) {
            String msg = "onLeaderboardsGetTopScore(),mLeaderboardsClient is invalid.";
            Log.e(TAG, msg);
            EventLogger.log(activity, msg);
            return;
        }
        mLeaderboardsClient.loadTopScores(getLeaderboardId(), 2, 0, 1, true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        Log.d(TAG, "onLeaderboardsGetTopScore(),addOnSuccessListener()");
                        LeaderboardsClient.LeaderboardScores leaderboardScores = leaderboardScoresAnnotatedData.get();
                        LeaderboardScoreBuffer buffer = leaderboardScores.getScores();
                        // An empty leaderboard reports zeros with status 0, and the buffer is
                        // released before the early return, since a data buffer keeps its data
                        // until it is released.
                        if (buffer.getCount() <= 0) {
                            String msg = "onLeaderboardsGetTopScore(),addOnSuccessListener()，排行榜个数为0";
                            Log.d(TAG, msg);
                            AppUtils.leaderboardsGetTopScoreCallback(0, 0, 0, "");
                            buffer.release();
                            return;
                        } else {
                            if (buffer.getCount() > 0) {
                                // Index 0 is the highest-ranked entry of the loaded page.
                                LeaderboardScore leaderboardScore = buffer.get(0);
                                final int rank = (int) leaderboardScore.getRank();
                                final int rawScore = (int) leaderboardScore .getRawScore();
                                final String displayName = leaderboardScore.getScoreHolderDisplayName();
                                String msg = String.format("rank=%d,rawScore=%d,displayName=%s", rank, rawScore, displayName);
                                Log.d(TAG, msg);
                                EventLogger.log(activity, msg);
                                AppUtils.leaderboardsGetTopScoreCallback(rawScore, rank, 0, "");
                            }
                        }
                        // Releases the buffer on the non-empty path, after its entry has been
                        // read, matching the release on the empty path.
                        buffer.release();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = "onLeaderboardsGetTopScore(),addOnFailureListener(),Exception,msg:" + e.getMessage();
                        Log.e(TAG, msg);
                        EventLogger.log(activity, msg);
                        AppUtils.leaderboardsGetTopScoreCallback(0, 0,  -1, "得到排行榜最高分，失败");
                    }
                });
    }
    /**
     * Submits straight to the main leaderboard without queuing; while disconnected, the score is
     * only logged and dropped.
     */
    public  void submitScore(int score) {
        Log.d(TAG, (String.format("onLeaderboardsSubmitScore(),Score:%d", score)));
        if (mLeaderboardsClient == null) {
            String msg = "onLeaderboardsSubmitScore(),mLeaderboardsClient is invalid.";
            Log.e(TAG, msg);
            EventLogger.log(activity, msg);
            return;
        }
        mLeaderboardsClient.submitScore(getLeaderboardId(), score);
    }
    /**
     * Call from the activity's onResume, so each return to the foreground re-checks sign-in and
     * either refreshes or clears the clients.
     */
    public void onResume() {
        Log.d(TAG, "onResume()");
        signInSilently();
    }
    // Logs the launch through SafeDK and skips a null intent
    private static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the main leaderboard screen once the Games client supplies its intent; failures are
     * only logged.
     */
    public  void showLeaderboards() {
        Log.d(TAG, "onShowLeaderboardsRequested()");
        if (mLeaderboardsClient == null) {
            String msg = "onShowLeaderboardsRequested(),mLeaderboardsClient is invalid.";
            Log.e(TAG, msg);
            EventLogger.log(activity, msg);
            return;
        }
        mLeaderboardsClient.getLeaderboardIntent(getLeaderboardId())
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        Log.d(TAG, "onShowLeaderboardsRequested(),addOnSuccessListener()");
                        // 5001 is the request code the activity receives in onActivityResult when
                        // the leaderboard screen closes.
                        startActivityForResultSafely(activity, intent, 5001);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = "onShowLeaderboardsRequested(),addOnFailureListener(),Exception msg " + e.getMessage();
                        Log.d(TAG, msg);
                        EventLogger.log(activity, msg);
                    }
                });
    }
}
