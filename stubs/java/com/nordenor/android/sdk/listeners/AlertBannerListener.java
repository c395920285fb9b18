// Stand-in for the AdClient SDK's alert banner state listener: passes "no ad" on to the ad view's listeners.
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

public class AlertBannerListener extends BannerListener {
    public AlertBannerListener(AbstractAdClientView adClientView) {
        super(adClientView);
    }
}
