// Stand-in for the AdClient SDK's Smaato video listener: passes "no ad" on to the ad view's listeners.
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

public class VastAdListener extends BannerListener {
    public VastAdListener(AbstractAdClientView adClientView) {
        super(adClientView);
    }
}
