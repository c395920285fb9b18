// Stand-in for the Smaato SOMA SDK's Video interstitial: its load ends in "no ad", so there is nothing to show.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;

public class Video extends BannerView {
    public Video(Context context) {
        super(context);
    }

    public void setVastAdListener(AdListenerInterface listener) {
        addAdListener(listener);
    }

    public void show() {
    }
}
