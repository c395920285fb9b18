// Stand-in for the AdClient SDK's ProvidedAdView: wraps a network's banner view.
package com.nordenor.android.sdk.view;

import android.view.View;

public class ProvidedAdView {
    public ProvidedAdView(View bannerView) {
    }

    public void destroy() {
    }
}
