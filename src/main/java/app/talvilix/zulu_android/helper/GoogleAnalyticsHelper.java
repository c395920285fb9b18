/*
 * Sends Google Analytics event hits through the default tracker of the application object, reached
 * via one lazily created shared helper.
 */
package app.talvilix.zulu_android.helper;

import android.content.Context;

import app.talvilix.zulu_android.ZuluAplication;

import com.google.android.gms.analytics.HitBuilders;

public class GoogleAnalyticsHelper {

    /**
     * Null until the first getInstance call; the helper holds no other state.
     */
    private static GoogleAnalyticsHelper instance = null;

    public static GoogleAnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalyticsHelper();
        }
        return instance;
    }

    /**
     * Builds one event hit from category, action and label and sends it straight away.
     */
    public void SendEventGoogleAnalytics(Context context, String category, String action, String label) {
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
