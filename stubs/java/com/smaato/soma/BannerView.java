// Stand-in for the Smaato SOMA SDK's BannerView: an empty view whose every load ends in "no ad" on the main thread.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.soma.internal.requests.settings.UserSettings;

/**
 * Only the last listener passed to addAdListener is kept; state listeners, location, auto-reload
 * and destroy are ignored, whereas the Smaato SDK acts on them.
 */
public class BannerView extends FrameLayout {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private AdListenerInterface adListener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void addAdListener(AdListenerInterface adListener) {
        this.adListener = adListener;
    }

    public void setBannerStateListener(AdListenerInterface stateListener) {
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onFailedToLoadAd();
            }
        });
    }

    public void destroy() {
    }
}
