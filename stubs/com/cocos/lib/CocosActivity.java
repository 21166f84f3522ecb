// Stand-in for the Cocos engine's activity (host program): a plain Activity, with no engine or
// GL surface behind it.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
