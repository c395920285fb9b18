// Stand-in for the Smaato SOMA SDK's Interstitial: its load ends in "no ad", so there is nothing to show.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;

public class Interstitial extends BannerView {
    public Interstitial(Context context) {
        super(context);
    }

    public void setInterstitialAdListener(AdListenerInterface listener) {
        addAdListener(listener);
    }

    public void show() {
    }
}
