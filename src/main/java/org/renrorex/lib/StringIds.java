/*
 * Constant aliases for the string resource ids that hold the SKU lists, the ad unit ids and the
 * leaderboard and achievement ids, so library code can refer to them under these names.
 */
package org.renrorex.lib;

/**
 * Ids of the string resources that the library reads, under the names the code uses.
 */
public final class StringIds {
    /**
     * Holds a comma-separated SKU list; in the test run getSkuConfig sends it as
     * gem_pack_small,gem_pack_large,remove_ads, with auto_consume_skus naming the first two of
     * those.
     */
    public static final int inapp_skus = R.string.inapp_skus;
    public static final int subscription_skus = R.string.subscription_skus;
    public static final int auto_consume_skus = R.string.auto_consume_skus;
    public static final int bannerAdUnitId = R.string.bannerAdUnitId;
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
    public static final int rewardedAdUnitId = R.string.rewardedAdUnitId;
    public static final int leaderboard_main = R.string.leaderboard_main;
    public static final int leaderboard_secondary = R.string.leaderboard_secondary;
    public static final int achievement_first = R.string.achievement_first;
    public static final int achievement_second = R.string.achievement_second;
    public static final int achievement_third = R.string.achievement_third;
    public static final int achievement_fourth = R.string.achievement_fourth;
    public static final int achievement_increment_first = R.string.achievement_increment_first;
    public static final int achievement_increment_second = R.string.achievement_increment_second;

    private StringIds() {
    }
}
