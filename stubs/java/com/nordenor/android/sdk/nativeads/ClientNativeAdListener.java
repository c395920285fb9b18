// Stand-in for the AdClient SDK's native ad listener.
package com.nordenor.android.sdk.nativeads;

public interface ClientNativeAdListener {
    void onReceivedAd(AdClientNativeAd nativeAd);

    void onFailedToReceiveAd(AdClientNativeAd nativeAd);

    void onClickedAd(AdClientNativeAd nativeAd);

    void onLoadingAd(AdClientNativeAd nativeAd, String message);
}
