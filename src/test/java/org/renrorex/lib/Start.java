/*
 * Helper for the test suites: activity builds and fully sets up AppActivity once per JVM and keeps
 * it in a static, since AppUtils keeps the first activity it is given, then idles. idle drains
 * queued main-looper work; logs and js read Robolectric's captured logcat, js under the JS
 * bridge's tag.
 */
package org.renrorex.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the app once per test JVM, as a device would, and reads what reaches the game's JS. */
final class Start {
    private static AppActivity activity;

    private Start() {
    }

    static AppActivity activity() {
        if (activity == null) {
            // setup drives the activity through create, start and resume, so resume-time work such
            // as the silent sign-in runs here.
            activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        }
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The scripts the game's JS engine was given since the test began. */
    static List<String> js() {
        return logs(CocosJavascriptJavaBridge.TAG);
    }
}
