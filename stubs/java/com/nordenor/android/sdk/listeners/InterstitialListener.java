// Stand-in for the AdClient SDK's Smaato interstitial listener: passes "no ad" on to the ad view's listeners.
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

public class InterstitialListener extends BannerListener {
    public InterstitialListener(AbstractAdClientView adClientView) {
        super(adClientView);
    }
}
