/*
 * Fetches a banner for an ad zone the way ImageBannerTask does, but never shows or dismisses a
 * dialog; a dialog, when given, only serves to find the banner view. One constructor takes ready
 * views instead: lyt_img replaces the R.id.banner lookup, lytHut is hidden or shown along with the
 * banner, and btn_vote gets the same click action as the image. doInBackground walks the zone's
 * redirect chain into mapBanner. onPostExecute hides the views when there was no redirect, or
 * loads the final URL into target, whose callbacks show the bitmap and wire clicks to
 * ClickBannerTask.
 */
package app.talvilix.zulu_android.helper.adds;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.talvilix.zulu_android.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

public class ImageBannerTask2 extends AsyncTask<String, String, String> {

    /**
     * Only used to look up the banner view.
     */
    private Dialog dialog;
    private Activity activity;
    private ImageView imageBanner;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    private Button btn_vote;
    private HashMap<String,String> mapBanner;
    private String zoneId = "";
    /**
     * ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887, the side of the square the bitmap is fitted
     * into.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Set only by the five-argument constructor; when present it is used as the banner instead of
     * looking up R.id.banner in the activity.
     */
    private ImageView lyt_img;
    /**
     * Container hidden together with the banner when no ad is available and shown again when one
     * loads; null with the other constructors.
     */
    private FrameLayout lytHut;

    public ImageBannerTask2(Activity activity, Dialog dialog, String zoneId){
        this.activity = activity;
        this.dialog = dialog;
        this.zoneId = zoneId;

    }

    /**
     * Any of btn_vote, lyt_img and lyt_hut may be null; each use checks for null, and a null
     * lyt_img falls back to the activity lookup.
     */
    public ImageBannerTask2(Activity activity, Button btn_vote, ImageView lyt_img, FrameLayout lyt_hut,  String zoneId){
        this.activity = activity;
        this.zoneId = zoneId;
        this.lyt_img = lyt_img;
        this.lytHut =lyt_hut;
        this.btn_vote = btn_vote;
    }

    public ImageBannerTask2(Activity activity, String zoneId){
        this.activity = activity;
        this.zoneId = zoneId;

    }


    @Override
    protected String doInBackground(String... arg0) {
        // Stays null only if getImageUrl throws; it catches network errors itself and still
        // returns a map.
        String result = null;
        try{
            mapBanner = getImageUrl();
            result = "ok";
        }catch (Exception e){

        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if(dialog==null)
        {
            // A dialog takes precedence, then the passed image view, then the activity's
            // R.id.banner.
            imageBanner = lyt_img != null ? lyt_img : (ImageView) activity.findViewById(R.id.banner);
        }
        else
        {
            imageBanner = (ImageView) dialog.findViewById(R.id.banner);
        }

        // flag "0" means getImageUrl followed no redirect, so the banner and lytHut are hidden and
        // nothing is loaded.
        if (mapBanner.get("flag").equals("0")) {
            imageBanner.setVisibility(View.GONE);
            // Only the head-line row hands in the frame and the vote button.
            if (lytHut != null)
                lytHut.setVisibility(View.GONE);
        }
        else{
            imageBanner.setVisibility(View.VISIBLE);
            Log.d("URL BANNER", mapBanner.get("url_picture_banner"));
            // Picasso holds a Target only weakly; the banner view keeps this one alive.
            imageBanner.setTag(target);
            // The last redirect URL is loaded through BitmapTransform and fitted with centerInside
            // into an 887x887 square without cropping; the result arrives in target.
            Picasso.with(activity).load(mapBanner.get("url_picture_banner")).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(target);
        }
    }

    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            Log.d("FAILEDDDD", h + "   " + w);
            // A one-pixel-high or one-pixel-wide bitmap counts as an empty banner and hides both
            // the image and lytHut.
            if (h == 1 || w == 1) {
                imageBanner.setVisibility(View.GONE);
                if (lytHut != null)
                    lytHut.setVisibility(View.GONE);
            }
            else {
                imageBanner.setVisibility(View.VISIBLE);
                if (lytHut != null)
                    lytHut.setVisibility(View.VISIBLE);
                imageBanner.setImageBitmap(bitmap);

                // btn_vote, when given, starts the same ClickBannerTask as a tap on the image, and
                // both use this fetch's map.
                if (btn_vote != null) {
                    btn_vote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClickBannerTask(activity, mapBanner).execute();
                        }
                    });
                }

                imageBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ClickBannerTask(activity, mapBanner).execute();
                    }
                });

            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure only the image is hidden; lytHut keeps its current visibility.
            imageBanner.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Eight characters, each picked from the 36 digits and lowercase letters, form a new n value
     * per request, also stored as randomId.
     */
    private String randomIdBanner() {
        char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns randomId, url_picture_banner (the last URL reached), cookies (the Set-Cookie of the
     * last redirect, or null) and flag (the number of redirects as text).
     */
    private HashMap<String,String> getImageUrl(){
        String rd = randomIdBanner();
        String urlBanner = "http://ads.adserver.example/www/delivery/avw.php?zoneid="+zoneId+"&n="+rd;
        String cookie = null;
        int flag =0;
        HashMap<String, String> map = new HashMap<>();
        map.put("randomId", rd);

        try {
            // follow redirects by hand, counting them in flag
            while (true) {
                URL url = new URL(urlBanner);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.connect();
                int responseCode = conn.getResponseCode();

                // Example: the zone URL answers 302 to A, A answers 302 to B, and B answers 200;
                // flag ends at "2", url_picture_banner is B and cookies is A's Set-Cookie.
                if (responseCode >= 300 && responseCode < 400) {
                    flag++;
                    String redirectedUrl = conn.getHeaderField("Location");
                    String redirectedCookie = conn.getHeaderField("Set-Cookie");

                    Log.d("REDIRECTURL",  redirectedUrl);
                    if (null != redirectedUrl) {
                        urlBanner = redirectedUrl;
                        cookie = redirectedCookie;
                        // The code read again is still the 3xx, so the loop always moves on to the
                        // new Location; a 3xx without Location ends the walk.
                        if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){conn.disconnect(); continue;}
                    }
                }

                conn.disconnect();
                break;
            }
        }catch (Exception e){
            // An I/O error stops the walk, and the map still records the URL and redirect count
            // reached so far.
            e.printStackTrace();
        }


        map.put("url_picture_banner", urlBanner);
        map.put("cookies", cookie );
        map.put("flag", flag+"");



        return map;
    }
}
