/*
 * Checks that leaderboard calls are refused before the activity resumes and work after the silent
 * sign-in that resume brings. Before resume, each of the four calls logs "mLeaderboardsClient is
 * invalid.", with nothing sent to JS and no activity started. After resume the player is the local
 * player; both score queries first answer zeros, and after submitting 30, 50 and 40 both report
 * 50, so the best score is kept, not the last one.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Test
    public void leaderboardsWaitForTheSilentSignInOnResumeThenKeepTheBestScore() {
        // Only create runs here, not start or resume, so no sign-in has happened yet.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        ShadowActivity activity = shadowOf(controller.get());
        AppUtils.leaderboardsSubmitScore(10);
        AppUtils.leaderboardsGetTopScore();
        AppUtils.leaderboardsGetMyTopScore();
        AppUtils.leaderboardsShow();
        Start.idle();
        assertEquals(4, Start.logs("samplegame-app.GooglePlayManager").stream().filter(msg -> msg.endsWith("mLeaderboardsClient is invalid.")).count());
        assertTrue(Start.js().isEmpty());
        assertNull(activity.getNextStartedActivityForResult());

        controller.start().resume();
        Start.idle();
        assertTrue(AppUtils.getPlayerInfo().startsWith("{\"displayName\":\"Local Player\",\"playerId\":\"local-player\","));

        // Before any submit, both queries answer (0,0,0,"").
        AppUtils.leaderboardsGetTopScore();
        AppUtils.leaderboardsGetMyTopScore();
        Start.idle();
        AppUtils.leaderboardsSubmitScore(30);
        AppUtils.leaderboardsSubmitScore(50);
        AppUtils.leaderboardsSubmitScore(40);
        AppUtils.leaderboardsGetTopScore();
        AppUtils.leaderboardsGetMyTopScore();
        Start.idle();
        assertEquals(List.of(
                "window.AppUtils.leaderboardsGetTopScoreCallback(0,0,0,\"\")",
                "window.AppUtils.leaderboardsGetMyTopScoreCallback(0,0,0,\"\")",
                "window.AppUtils.leaderboardsGetTopScoreCallback(50,1,0,\"\")",
                "window.AppUtils.leaderboardsGetMyTopScoreCallback(50,1,0,\"\")"), Start.js());

        AppUtils.leaderboardsShow();
        Start.idle();
        // The leaderboard screen is started for a result with request code 5001.
        assertEquals(5001, activity.getNextStartedActivityForResult().requestCode);
    }
}
