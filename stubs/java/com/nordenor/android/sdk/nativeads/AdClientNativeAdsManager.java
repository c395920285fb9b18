// Stand-in for the AdClient SDK's native ads manager: requests nothing; every load ends in "no ad" on the main thread.
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordenor.android.sdk.type.ParamsType;

import java.util.HashMap;

public class AdClientNativeAdsManager {
    private ClientNativeAdListener listener;

    public AdClientNativeAdsManager(Context context, HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
    }

    public void setClientNativeAdListener(ClientNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadNativeAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailedToReceiveAd(new AdClientNativeAd());
            }
        });
    }
}
