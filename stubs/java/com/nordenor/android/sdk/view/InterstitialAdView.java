// Stand-in for the AdClient SDK's InterstitialAdView: wraps a network's interstitial, which has nothing to show.
package com.nordenor.android.sdk.view;

public class InterstitialAdView {
    public InterstitialAdView(Object networkAd) {
    }

    public void showAd() {
    }
}
