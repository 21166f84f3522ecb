/*
 * Launch activity for the game: after CocosActivity's own onCreate it hands itself, TEST_MODE and
 * the Play billing public key string resource to AppUtils.init, and forwards resume, pause and
 * destroy to AppUtils after each superclass call.
 */
package org.renrorex.lib;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The start: what a game's own activity does to bring up the library.
 */
public class AppActivity extends CocosActivity {
    static final boolean TEST_MODE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this, TEST_MODE, getString(R.string.google_pay_client_public_key));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.onDestroy();
    }
}
