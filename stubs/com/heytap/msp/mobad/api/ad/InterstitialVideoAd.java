/*
 * Stand-in for the ad service's interstitial video ad, which is not rebuilt here: MainActivity
 * only declares a field of this type.
 */
package com.heytap.msp.mobad.api.ad;

public class InterstitialVideoAd {
}
