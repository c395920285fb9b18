// Stand-in for the AdClient SDK's Smaato banner listener: passes "no ad" on to the ad view's listeners.
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.smaato.soma.AdListenerInterface;

public class BannerListener implements AdListenerInterface {
    private final AbstractAdClientView adClientView;

    public BannerListener(AbstractAdClientView adClientView) {
        this.adClientView = adClientView;
    }

    @Override
    public void onFailedToLoadAd() {
        onFailedToReceiveAd(adClientView);
    }

    public void onFailedToReceiveAd(AbstractAdClientView adClientView) {
        adClientView.onFailedToReceiveAd();
    }
}
