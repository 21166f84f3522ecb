/*
 * Exposes the banner height dimension resource id to library code.
 */
package org.renrorex.lib;

/**
 * Ids of the dimension resources that the library reads.
 */
public final class DimenIds {
    public static final int bannerHeight = R.dimen.bannerHeight;

    private DimenIds() {
    }
}
