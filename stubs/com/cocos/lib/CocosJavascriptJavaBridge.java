// Stand-in for the Cocos engine's Java-to-JavaScript bridge (host program): there is no JS engine
// behind it, so each script is logged under this class's tag, where the calls that the game would
// receive can be read.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
