// Stand-in for the AdClient SDK's native ad renderer: there is never an ad to render.
package com.nordenor.android.sdk.nativeads;

public class AdClientNativeAdRenderer {
    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
    }

    public void setClientNativeAdImageListener(ClientNativeAdImageListener listener) {
    }

    public void setShowImagesAutomatically(boolean showImagesAutomatically) {
    }
}
