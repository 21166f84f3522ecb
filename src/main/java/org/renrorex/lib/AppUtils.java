/*
 * Connects a Cocos game's JavaScript layer to Android services: ads, Google Play billing,
 * leaderboards, in-app review, sharing, Firebase analytics and Crashlytics. init must run first,
 * because it stores the activity and builds the ad managers, the optional billing manager and the
 * Firebase handles that the other static methods read. Ad requests move to the UI thread and most
 * other requests to the Cocos game thread. Results return through the callback methods, which pass
 * through callJSFunction to functions under window.AppUtils. All state lives in static fields
 * shared by every caller.
 */
package org.renrorex.lib;

import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;
import org.renrorex.lib.ads.AdFlags;
import org.renrorex.lib.ads.InterstitialAdManager;
import org.renrorex.lib.ads.OverlayVisibility;
import org.renrorex.lib.ads.RewardAdManager;
import org.renrorex.lib.applovin.BannerAd;
import org.renrorex.lib.logging.EventLogger;
import org.renrorex.lib.services.GooglePlayManager;
import org.renrorex.lib.services.InAppReviewManager;
import org.renrorex.lib.services.billing.BillingManager;
import org.renrorex.lib.social.share.ShareBuilder;

public class AppUtils {
    private static final String TAG = "examplestudio.AppUtils";
    private static final String JS_PATH = "window.AppUtils.";
    /**
     * Set once by init; once it is non-null, later init calls return early.
     */
    private static CocosActivity sAppActivity;
    private static BillingManager sBillingManager;
    /**
     * playerId and displayName are set through the setters and read by getPlayerInfo and
     * logFirebaseEvent; init resets both to empty strings.
     */
    private static String playerId;
    private static String displayName;
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True only when init got a billing key and built sBillingManager; onResume, getSkuConfig,
     * getSkuData and buySku check it before using the manager.
     */
    private static boolean open_pay;
    /**
     * Indexed by ad_flag minus one. There are three reward slots and four interstitial slots,
     * built in init with ids 1 to N.
     */
    private static RewardAdManager[] sRewardAdManagerArray;
    private static InterstitialAdManager[] sInterstitialAdManagerArray;

    private static boolean TEST_MODE;
    /**
     * Empty until the background lookup started by getAdId finishes, then either the advertising
     * id or the fallback "???".
     */
    private static String advertId;

    /**
     * Runs its setup only on the first call. It builds the ad managers and shows the banner at
     * once. Billing is set up only when a public key is given, from comma-split SKU list
     * resources, so "a,b" becomes two SKUs. Crashlytics is set up last, and the advertising id
     * lookup starts on its own thread.
     */
    public static void init(CocosActivity appActivity, boolean testMode, String googlePayClientPublicKey) {
        Log.d(TAG, " init()");
        if (sAppActivity != null) {
            return;
        }
        sAppActivity = appActivity;
        TEST_MODE = testMode;
        displayName = "";
        playerId = "";
        advertId = "";
        GooglePlayManager.getInstance().init(sAppActivity);
        InAppReviewManager.getInstance().init(sAppActivity);
        sRewardAdManagerArray = new RewardAdManager[]{new RewardAdManager(sAppActivity, 1), new RewardAdManager(sAppActivity, 2), new RewardAdManager(sAppActivity, 3)};
        sInterstitialAdManagerArray = new InterstitialAdManager[]{new InterstitialAdManager(sAppActivity, 1), new InterstitialAdManager(sAppActivity, 2), new InterstitialAdManager(sAppActivity, 3), new InterstitialAdManager(sAppActivity, 4)};
        new BannerAd(sAppActivity).show();
        if (googlePayClientPublicKey != null) {
            sBillingManager = BillingManager.create(sAppActivity, sAppActivity.getResources().getString(StringIds.inapp_skus).split(","), sAppActivity.getResources().getString(StringIds.auto_consume_skus).split(","), googlePayClientPublicKey);
            open_pay = true;
        }
        // Automatic collection is switched off, so pending reports go out only through the
        // explicit sendUnsentReports call after the check succeeds.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        FirebaseCrashlytics.getInstance().checkForUnsentReports().addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                Log.d(TAG,"FirebaseCrashlytics.getInstance().sendUnsentReports();");
                FirebaseCrashlytics.getInstance().sendUnsentReports();
            } else {
                Log.d(TAG, (task.getException() != null) ? task.getException().getMessage() : "checkForUnsentReports() request error");
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(sAppActivity.getApplicationContext());
        getAdId();
    }

    public static boolean getTestMode() {
        return TEST_MODE;
    }

    /**
     * Launches a plain-text share chooser with the given text and an empty chooser title.
     */
    public static void handlerShare(String url) {
        final ShareBuilder shareBuilder = new ShareBuilder(sAppActivity);
        shareBuilder.setType("text/plain");
        shareBuilder.setText(url);
        shareBuilder.setChooserTitle("");
        shareBuilder.build().start();
    }

    public static void onPause() {
    }

    /**
     * The billing manager is resumed only when billing was opened in init, since otherwise
     * sBillingManager was never created.
     */
    public static void onResume() {
        GooglePlayManager.getInstance().onResume();
        if (open_pay) {
            sBillingManager.onResume();
        }
    }

    public static void onDestroy() {
    }

    /**
     * ad_flag is one-based, so flag 2 picks sRewardAdManagerArray[1]. AdFlags.isValidFlag gets the
     * array size, 3, as its bound.
     */
    public static void playRewardAd(final int ad_flag, final int account_id) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("playRewardAd(),index=%d ad_flag=%s", account_id, ad_flag));
                if (AdFlags.isValidFlag(3, ad_flag)) {
                    sRewardAdManagerArray[ad_flag - 1].show(account_id);
                } else {
                    Log.e(TAG, String.format("playRewardAd(),invalid ad_flag=%s", ad_flag));
                    // A rejected flag is reported straight back to the game as code 3 with an
                    // empty method and zero reward, so the JS side still gets its callback.
                    playRewardAdCallback(account_id, ad_flag, "", 0, 3, "錯誤的ad_flag.");
                }
            }
        });
    }

    /**
     * Preloads only the first reward slot, which belongs to flag 1.
     */
    public static void preLoadRewardedAd() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("preLoadRewardedAd(),"));
                EventLogger.logEvent(sAppActivity, "preLoadRewardedAd()");
                if (sRewardAdManagerArray.length > 0) {
                    sRewardAdManagerArray[0].preload();
                }
            }
        });
    }

    /**
     * Same scheme as playRewardAd, but with four interstitial slots, so flags 1 to 4 map to
     * indexes 0 to 3, and a rejected flag returns code 3.
     */
    public static void playInterstitialAd(final int ad_flag, final int account_id) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("playInterstitialAd(),index=%d,ad_flag=%s", account_id, ad_flag));
                if (AdFlags.isValidFlag(4, ad_flag)) {
                    sInterstitialAdManagerArray[ad_flag - 1].show(account_id);
                } else {
                    Log.e(TAG, String.format("playInterstitialAd(),invalid ad_flag=%s", ad_flag));
                    playInterstitialAdCallback(account_id, ad_flag, 3, "錯誤的ad_flag.");
                }
            }
        });
    }

    /**
     * Preloads only the first interstitial slot, which belongs to flag 1.
     */
    public static void preLoadInterstitialAd() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("preLoadInterstitialAd(),"));
                EventLogger.logEvent(sAppActivity, "preLoadInterstitialAd()");
                if (sInterstitialAdManagerArray.length > 0) {
                    sInterstitialAdManagerArray[0].preload();
                }
            }
        });
    }

    public static String escapeJsString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Every call back into the game passes through here. The command is prefixed with JS_PATH, so
     * "upStatusAdCallback(1,2)" runs as window.AppUtils.upStatusAdCallback(1,2), evaluated on the
     * Cocos game thread.
     */
    public static void callJSFunction(final String cmd) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                final String js = JS_PATH + cmd;
                Log.d(TAG, js);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Wraps the message in an Exception so Crashlytics records it as a non-fatal report.
     */
    public static void upLog(String msg) {
        Log.d(TAG, String.format("upLog(),msg=%s", msg));
        FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
    }

    public static boolean checkSkuIsPurchasedAndAcknowledged(String sku) {
        return sBillingManager.isPurchasedAndAcknowledged(sku);
    }

    /**
     * Does nothing but log when billing is not open. Otherwise it sends the three SKU list
     * resources to getSkuConfigCallBack.
     */
    public static void getSkuConfig() {
        if (!open_pay) {
            Log.e(TAG, "google pay not open");
            return;
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("getSkuConfig(),"));
                EventLogger.logEvent(sAppActivity, "getSkuConfig()");
                // The quotes are written as \" because the JSON sits inside a double-quoted JS
                // literal in the next call. JS unescapes them, so getSkuConfigCallBack receives a
                // JSON text such as {"inapp_skus":"a,b",...}.
                String skus = String.format("{\\\"inapp_skus\\\":\\\"%s\\\",\\\"subscription_skus\\\":\\\"%s\\\",\\\"auto_consume_skus\\\":\\\"%s\\\"}", sAppActivity.getResources().getString(StringIds.inapp_skus), sAppActivity.getResources().getString(StringIds.subscription_skus), sAppActivity.getResources().getString(StringIds.auto_consume_skus));
                callJSFunction(String.format("getSkuConfigCallBack(\"%s\")", skus));
            }
        });
    }

    public static void getSkuData(final String sku) {
        if (!open_pay) {
            Log.e(TAG, "google pay not open");
            return;
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("getSkuData(),"));
                EventLogger.logEvent(sAppActivity, "getSkuData()");
                // The billing manager's SKU data string is put between literal quotes unescaped,
                // so the callback receives it as it stands.
                callJSFunction(String.format("getSkuDataCallBack(\"%s\")", sBillingManager.getSkuData(sku)));
            }
        });
    }

    /**
     * Starts a purchase flow for the SKU. This method sends no result itself, and buySkuCallBack
     * is the path back to the game.
     */
    public static void buySku(final String sku) {
        if (!open_pay) {
            Log.e(TAG, "google pay not open");
            return;
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("buySku(),"));
                EventLogger.logEvent(sAppActivity, "buySku()");
                sBillingManager.purchase(sAppActivity, sku);
            }
        });
    }

    public static void requestReviewFlow() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("requestReviewFlow(),"));
                EventLogger.logEvent(sAppActivity, "requestReviewFlow()");
                InAppReviewManager.getInstance().requestReview();
            }
        });
    }

    /**
     * The leaderboard methods only log an event and hand off to GooglePlayManager on the game
     * thread. Results come back through the leaderboards*Callback methods.
     */
    public static void leaderboardsGetTopScore() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsGetTopScore(),"));
                EventLogger.logEvent(sAppActivity, "leaderboardsGetTopScore()");
                GooglePlayManager.getInstance().getTopScores();
            }
        });
    }

    public static void leaderboardsGetMyTopScore() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsGetMyTopScore(),"));
                EventLogger.logEvent(sAppActivity, "leaderboardsGetMyTopScore()");
                GooglePlayManager.getInstance().getMyTopScore();
            }
        });
    }

    public static void leaderboardsShow() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsShow(),"));
                EventLogger.logEvent(sAppActivity, "leaderboardsShow()");
                GooglePlayManager.getInstance().showLeaderboards();
            }
        });
    }

    public static void leaderboardsSubmitScore(final int score) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsSubmitScore(),"));
                EventLogger.logEvent(sAppActivity, "leaderboardsSubmitScore()");
                GooglePlayManager.getInstance().submitScore(score);
            }
        });
    }

    /**
     * Any positive value shows the overlay, and zero or a negative value hides it.
     */
    public static void playBannerAd(final int aShow) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("playBannerAd(),show=%d", aShow));
                if (aShow > 0) {
                    OverlayVisibility.getInstance().show();
                } else {
                    OverlayVisibility.getInstance().hide();
                }
                EventLogger.logEvent(sAppActivity, "playBannerAd()");
            }
        });
    }

    /**
     * Throws on the game thread on purpose, to check that crash reporting works.
     */
    public static void testCrash() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("TestCrash(),测试 firebase 强制闪退"));
                throw new RuntimeException("Test Crash");
            }
        });
    }

    public static void upStatusAdCallback(int ad_flag, int value) {
        callJSFunction(String.format("upStatusAdCallback(%d,%d)", ad_flag, value));
    }

    public static void playInterstitialAdCallback(int index, int ad_flag, int code, String desc) {
        Log.d(TAG, " playInterstitialAdCallback()");
        callJSFunction(String.format("playInterstitialAdCallback(%d,%d,%d,\"%s\")", index, ad_flag, code, escapeJsString(desc)));
    }

    /**
     * msg is inserted between quotes without escapeJsString, unlike the other string callbacks.
     */
    public static void buySkuCallBack(String msg) {
        callJSFunction(String.format("buySkuCallBack(\"%s\")", msg));
    }

    public static void leaderboardsGetMyTopScoreCallback(int code, int successCount, int errorCount, String desc) {
        Log.d(TAG, " leaderboardsGetMyTopScoreCallback()");
        callJSFunction(String.format("leaderboardsGetMyTopScoreCallback(%d,%d,%d,\"%s\")", code, successCount, errorCount, escapeJsString(desc)));
    }

    public static void leaderboardsGetTopScoreCallback(int code, int successCount, int errorCount, String desc) {
        Log.d(TAG, " leaderboardsGetTopScoreCallback()");
        callJSFunction(String.format("leaderboardsGetTopScoreCallback(%d,%d,%d,\"%s\")", code, successCount, errorCount, escapeJsString(desc)));
    }

    /**
     * Both string arguments are escaped, while the numbers are written as decimal literals. For
     * example (1,2,"",0,3,"x") becomes playRewardAdCallback(1,2,"",0,3,"x").
     */
    public static void playRewardAdCallback(int index, int ad_flag, String method, int reward, int code, String desc) {
        Log.d(TAG, " playRewardAdCallback()");
        callJSFunction(String.format("playRewardAdCallback(%d,%d,\"%s\",%d,%d,\"%s\")", index, ad_flag, escapeJsString(method), reward, code, escapeJsString(desc)));
    }

    /**
     * Sends a level_up event carrying the current displayName as character and the level as a
     * long.
     */
    public static void logFirebaseEvent(final int level) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("character", displayName);
                bundle.putLong("level", level);
                mFirebaseAnalytics.logEvent("level_up", bundle);
            }
        });
    }

    /**
     * Runs the advertising id lookup on a new thread, so init does not block on it.
     */
    public static void getAdId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(sAppActivity.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    info = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    info = null;
                }
                try {
                    // Any failure here, including a null info left by the lookup above, is caught
                    // and stores "???" instead.
                    AppUtils.advertId = info.getId();
                    Log.e(TAG, AppUtils.advertId);
                } catch (Exception e) {
                    AppUtils.advertId = "???";
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void setDisplayName(String name) {
        displayName = name;
    }

    public static void setPlayerId(String pid) {
        playerId = pid;
    }

    /**
     * displayName goes through JSONObject.quote, which adds its own quotes and escapes, and
     * String.valueOf turns null into "null". playerId and advertId are placed in literal quotes
     * unescaped. Before the id lookup finishes, the output looks like
     * {"displayName":"x","playerId":"p","advertId":""}.
     */
    public static String getPlayerInfo() {
        String playerInfo = String.format("{\"displayName\":%s,\"playerId\":\"%s\",\"advertId\":\"%s\"}", JSONObject.quote(String.valueOf(displayName)), playerId, advertId);
        Log.e(TAG, playerInfo);
        return playerInfo;
    }

}
