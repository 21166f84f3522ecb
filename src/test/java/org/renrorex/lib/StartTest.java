/*
 * Tests AppUtils' start-up and bridge behaviour on the shared activity: init takes effect only
 * once, JS calls are queued to the main looper, player info joins the signed-in player with an
 * advertising id fetched in the background, and error logging, crash, analytics and review
 * requests reach their Firebase or Play helpers.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitsOnceAndASecondInitChangesNothing() {
        Start.activity();
        assertEquals(AppActivity.TEST_MODE, AppUtils.getTestMode());

        // A second init with the opposite test mode and a null key: test mode keeps its first
        // value, and getSkuConfig yields a single JS call.
        AppUtils.init(Robolectric.buildActivity(AppActivity.class).get(), !AppActivity.TEST_MODE, null);
        AppUtils.getSkuConfig();
        Start.idle();

        assertEquals(AppActivity.TEST_MODE, AppUtils.getTestMode());
        assertEquals(1, Start.js().size());
    }

    @Test
    public void callJSFunctionRunsOnTheGameThreadAfterTheCurrentTask() {
        Start.activity();
        AppUtils.callJSFunction("onReady(1)");
        // callJSFunction only queues the script, so nothing reaches JS until the looper runs.
        assertTrue(Start.js().isEmpty());
        Start.idle();
        // The script is prefixed with window.AppUtils. before it is evaluated.
        assertEquals(List.of("window.AppUtils.onReady(1)"), Start.js());
    }

    @Test
    public void playerInfoCarriesTheSignedInPlayerAndTheAdvertisingId() throws Exception {
        AppActivity activity = Start.activity();
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The advertising id arrives off the main thread, so the test polls up to 500 times at 10
        // ms (5 s) until advertId is no longer empty.
        for (int i = 0; i < 500 && AppUtils.getPlayerInfo().contains("\"advertId\":\"\""); i++) {
            Thread.sleep(10);
        }
        assertEquals("{\"displayName\":\"Local Player\",\"playerId\":\"local-player\",\"advertId\":\"" + adId + "\"}", AppUtils.getPlayerInfo());

        // The setters replace the signed-in name and id in what getPlayerInfo returns.
        AppUtils.setDisplayName("Ann");
        AppUtils.setPlayerId("p-1");
        assertTrue(AppUtils.getPlayerInfo().startsWith("{\"displayName\":\"Ann\",\"playerId\":\"p-1\","));
    }

    @Test
    public void upLogRecordsANonFatalExceptionAndTestCrashThrowsOnTheGameThread() {
        Start.activity();
        AppUtils.upLog("level 3 failed to load");
        // upLog records a non-fatal Exception carrying the message at once, without idling.
        assertEquals(List.of("recordException java.lang.Exception: level 3 failed to load"), Start.logs(FirebaseCrashlytics.TAG));

        AppUtils.testCrash();
        // testCrash queues a RuntimeException that is thrown when the looper runs the task.
        RuntimeException crash = assertThrows(RuntimeException.class, Start::idle);
        assertEquals("Test Crash", crash.getMessage());
    }

    @Test
    public void logFirebaseEventLogsLevelUpWithTheCharacterAndTheLevel() {
        Start.activity();
        AppUtils.setDisplayName("Ann");
        // With the name set above, level 7 gives a level_up event carrying character=Ann and
        // level=7.
        AppUtils.logFirebaseEvent(7);
        Start.idle();

        String event = Start.logs(FirebaseAnalytics.TAG).get(0);
        assertTrue(event, event.startsWith("logEvent level_up "));
        assertTrue(event, event.contains("character=Ann"));
        assertTrue(event, event.contains("level=7"));
    }

    @Test
    public void requestReviewFlowRequestsAReviewAndLaunchesTheFlow() {
        Start.activity();
        AppUtils.requestReviewFlow();
        Start.idle();
        // Success shows only as this log line under the review manager's tag.
        assertTrue(Start.logs("samplegame-app.ReviewManagerF").contains(" launchReviewFlow() ok"));
    }
}
