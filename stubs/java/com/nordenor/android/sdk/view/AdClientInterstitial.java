// Stand-in for the AdClient SDK's interstitial: an empty view that never holds an ad.
package com.nordenor.android.sdk.view;

import android.content.Context;

public class AdClientInterstitial extends AbstractAdClientView {
    public AdClientInterstitial(Context context) {
        super(context);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
