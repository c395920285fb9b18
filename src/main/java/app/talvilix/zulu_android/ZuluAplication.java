package app.talvilix.zulu_android;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * App singleton: the Context handed to Picasso and the owner of the analytics tracker.
 */
public class ZuluAplication extends Application {
    private static ZuluAplication instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Without the SDK's merged init provider, LoginButton and LoginManager need this first.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static ZuluAplication getInstance() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        return tracker;
    }
}
