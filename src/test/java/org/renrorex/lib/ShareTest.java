/*
 * Checks that handlerShare opens a chooser around an ACTION_SEND of type text/plain that carries
 * the shared text as EXTRA_TEXT, read back from the shadow of the activity that AppUtils was
 * initialised with.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: the activity that AppUtils keeps records what it starts only in its first test. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareOpensAChooserOverAPlainTextSend() {
        AppActivity activity = Start.activity();
        AppUtils.handlerShare("https://example.org/game");

        // Read with no idle, so the chooser is started within the handlerShare call itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
