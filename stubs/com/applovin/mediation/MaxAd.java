// Stand-in for AppLovin MAX (ad service), with only the members the library calls.
package com.applovin.mediation;

/** An ad as the listeners receive it. */
public interface MaxAd {
}
