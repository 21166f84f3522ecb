// Stand-in for the Cocos engine's helper (host program): this stand-in's game thread is the main
// looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    /** Queues the task on the game thread, to run after the current one. */
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
