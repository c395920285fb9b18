/*
 * The request runs on a background thread and the browser is opened back on the main thread.
 * mapBanner must hold randomId and cookies; the cookies go out as the Cookie header. The activity
 * is kept only to start BrowserActivity with the redirect target as its url extra.
 */
package app.talvilix.zulu_android.helper.adds;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import app.talvilix.zulu_android.activity.BrowserActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** Asks the ad server's click URL for the banner shown under randomId and opens where it redirects. */
public class ClickBannerTask extends AsyncTask<String, String, String> {

    private Activity activity;
    private HashMap<String,String> mapBanner;

    public ClickBannerTask(Activity activity, HashMap<String,String> mapBanner){
        this.activity = activity;
        this.mapBanner = mapBanner;
    }

    @Override
    protected String doInBackground(String... arg0) {
        String location = null;
        try {
            URL url = new URL("http://ads.adserver.example/www/delivery/ck.php?n=" + mapBanner.get("randomId"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Redirects are turned off so the Location header of the first reply can be read
            // instead of the target's content being fetched.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Cookie", mapBanner.get("cookies"));
            conn.connect();
            // Null when the reply has no Location header; any exception above also leaves it null.
            location = conn.getHeaderField("Location");
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result, from an error or a reply without a redirect, opens nothing.
        if (result != null) {
            Intent i = new Intent(activity, BrowserActivity.class);
            i.putExtra("url", result);
            activity.startActivity(i);
        }
    }
}
