// Stand-in for the Smaato SOMA SDK's AlertBanner: a BannerView that takes its ids directly.
package com.smaato.soma;

import android.content.Context;

public class AlertBanner extends BannerView {
    public AlertBanner(Context context) {
        super(context);
    }

    public void setPublisherId(int publisherId) {
        getAdSettings().setPublisherId(publisherId);
    }

    public void setAdSpaceId(int adSpaceId) {
        getAdSettings().setAdspaceId(adSpaceId);
    }

    public void setAlertBannerStateListener(AdListenerInterface stateListener) {
    }
}
