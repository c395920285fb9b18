/*
 * Fetches one banner for an ad zone and shows it in an ImageView, optionally inside a dialog.
 * doInBackground walks the zone's redirect chain off the main thread and keeps the resulting map
 * in mapBanner. onPostExecute then finds the banner view and either hides it, when no redirect
 * happened, or has Picasso load the final URL into target. target's callbacks use the bitmap's
 * size to decide whether to show the image, attach a click that starts ClickBannerTask with the
 * same map, and open the dialog.
 */
package app.talvilix.zulu_android.helper.adds;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

public class ImageBannerTask extends AsyncTask<String, String, String> {

    /**
     * Null when built with the two-argument constructor; the banner is then looked up in activity
     * and nothing is dismissed.
     */
    private Dialog dialog;
    private Activity activity;
    private ImageView imageBanner;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    private HashMap<String,String> mapBanner;
    private String zoneId = "";
    /**
     * Side of the square Picasso resizes to: ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887, about
     * the pixel count of the 1024x768 bound.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    public ImageBannerTask(Activity activity, Dialog dialog, String zoneId){
        this.activity = activity;
        this.dialog = dialog;
        this.zoneId = zoneId;

    }

    public ImageBannerTask(Activity activity, String zoneId){
        this.activity = activity;
        this.zoneId = zoneId;

    }


    @Override
    protected String doInBackground(String... arg0) {
        // Stays null only if getImageUrl throws; it catches network errors itself, so a fetch that
        // fails before any redirect still yields "ok" with flag "0".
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

        // The same R.id.banner id is resolved in the dialog when one was given, otherwise in the
        // activity's layout.
        if(dialog == null) {
            imageBanner = (ImageView) activity.findViewById(R.id.banner);
        }else {
            imageBanner = (ImageView) dialog.findViewById(R.id.banner);
        }
        if (result != null || mapBanner != null) {
            // flag counts the redirects followed in getImageUrl; "0" means the zone URL answered
            // without redirecting, which is handled as no banner.
            if (mapBanner.get("flag").equals("0")) {
                imageBanner.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                imageBanner.setVisibility(View.VISIBLE);
                // FIRST_ADDS moves from 0 to 1 to 2 on successive banners and keeps any other
                // value, such as -1, which onBitmapLoaded reads before opening the dialog.
                if(PreferencesUtil.getInstance(activity).getFIRST_ADDS() == 0){
                    PreferencesUtil.getInstance(activity).setFIRST_ADDS(1);
                }else if(PreferencesUtil.getInstance(activity).getFIRST_ADDS() == 1){
                    PreferencesUtil.getInstance(activity).setFIRST_ADDS(2);
                }
                // Picasso holds a Target only weakly; the banner view keeps this one alive.
                imageBanner.setTag(target);
                // The final redirect URL is loaded through BitmapTransform and resized with
                // centerInside to fit within an 887x887 square, keeping its aspect ratio; the
                // bitmap arrives in target.
                Picasso.with(activity).load(mapBanner.get("url_picture_banner")).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size)
                        .centerInside()
                        .into(target);
            }
        }else{
            imageBanner.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Created with the task; Picasso calls it on the main thread, after onPostExecute has set
     * imageBanner and mapBanner.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            Log.d("revive ads intersial :", h + "   " + w);
            // A bitmap one pixel high or wide is treated as an empty banner: the view is hidden
            // and the dialog, if any, is closed.
            if (h == 1 || w == 1) {
                imageBanner.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                imageBanner.setVisibility(View.VISIBLE);
                imageBanner.setImageBitmap(bitmap);
                imageBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click starts a new ClickBannerTask with the map from this fetch.
                        new ClickBannerTask(activity, mapBanner).execute();
                    }
                });
                // The dialog opens only once the image is in place and FIRST_ADDS is not -1; any
                // exception from show, as when dialog is null, is swallowed.
                if(PreferencesUtil.getInstance(activity).getFIRST_ADDS() != -1){ try{dialog.show();}catch (Exception e){}}
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A load failure hides only the view; unlike the one-pixel case it leaves the dialog
            // as it is.
            imageBanner.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Eight characters, each drawn from the 36 digits and lowercase letters, give a new n value
     * for every zone request; the value is also kept in the map as randomId.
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
     * last redirect, or null) and flag (the redirect count as text).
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
                // Redirects are handled by the loop so that each hop's Location and Set-Cookie can
                // be read and counted.
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.connect();
                int responseCode = conn.getResponseCode();
                Log.d("REDIRECTURL",  "responsecode intertial : " +responseCode);

                // Example: the zone URL answers 302 to A and A answers 200; the first pass sets
                // flag to 1 and urlBanner to A, and the second pass breaks, giving flag "1" and
                // url_picture_banner A.
                if (responseCode >= 300 && responseCode < 400) {
                    flag++;
                    String redirectedUrl = conn.getHeaderField("Location");
                    String redirectedCookie = conn.getHeaderField("Set-Cookie");
                    if (null != redirectedUrl) {
                        urlBanner = redirectedUrl;
                        cookie = redirectedCookie;
                        // After a 3xx the response code is still that 3xx, so this continues the
                        // loop with the new URL; a 3xx without Location falls through and ends it.
                        if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){conn.disconnect(); continue;}
                    }
                }

                conn.disconnect();
                break;
            }
        }catch (Exception e){
            // An I/O error ends the walk, and the map is still filled with the URL and count
            // reached so far.
            e.printStackTrace();
        }


        map.put("url_picture_banner", urlBanner);
        map.put("cookies", cookie );
        map.put("flag", flag+"");

        return map;
    }
}
