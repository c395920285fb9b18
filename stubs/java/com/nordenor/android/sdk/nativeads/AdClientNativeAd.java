// Stand-in for the AdClient SDK's native ad: never loaded, with no view and no image to show.
package com.nordenor.android.sdk.nativeads;

import android.view.View;
import android.widget.ImageView;

public class AdClientNativeAd {
    public static void displayImage(ImageView imageView, String imageUrl, ClientNativeAdImageListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public View getView() {
        return null;
    }
}
