package com.nordenor.android.sdk.networks;

import android.content.Context;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.NativeAdHolder;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.InterstitialAdView;
import com.nordenor.android.sdk.view.ProvidedAdView;

/**
 * This interface should be implemented by classes which will be able to 
 * initiate ad providers ad requests: mediation feature. 
 */
public interface AdProvider {
	/**
	 * One method per ad kind: banner, interstitial and native. Each returns the view or holder
	 * that wraps the provider's ad.
	 */
	ProvidedAdView loadAd(AbstractAdClientView adClientView, final boolean refresh);
	InterstitialAdView loadInterstitial(Context context, AbstractAdClientView adClientView);
	NativeAdHolder loadNativeAd(AdClientNativeAd adClientNativeAd);
}
