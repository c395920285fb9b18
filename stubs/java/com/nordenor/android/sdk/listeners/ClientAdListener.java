// Stand-in for the AdClient SDK's ClientAdListener: the ad view's callbacks.
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

public interface ClientAdListener {
    void onReceivedAd(AbstractAdClientView adClientView);

    void onFailedToReceiveAd(AbstractAdClientView adClientView);

    void onShowAdScreen(AbstractAdClientView adClientView);

    void onLoadingAd(AbstractAdClientView adClientView, String message);

    void onClosedAd(AbstractAdClientView adClientView);
}
