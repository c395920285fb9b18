/*
 * Adapts the Smaato SDK to the mediation layer. The constructor reads the publisher id, the
 * adspace id and an interstitial variant from the server JSON. getProvidedView builds a sized
 * BannerView, applies background and custom parameters, and starts loading it.
 * getProvidedInterstitial hands the same ids to the chosen InterstitialType constant. Load results
 * reach the client view through listener objects built around adClientView, and the returned
 * wrappers give the caller the Smaato view to place or show.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.nordenor.android.sdk.listeners.AlertBannerListener;
import com.nordenor.android.sdk.listeners.BannerListener;
import com.nordenor.android.sdk.listeners.InterstitialListener;
import com.nordenor.android.sdk.listeners.VastAdListener;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.InterstitialAdView;
import com.nordenor.android.sdk.view.ProvidedAdView;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AlertBanner;
import com.smaato.soma.BannerView;
import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.FullScreenBanner;
import com.smaato.soma.ToasterBanner;
import com.smaato.soma.exception.UnknownStringGenderValue;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.video.Video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Ad Network adapter. Encapsulates the Smaato SDK logic */
public class SmaatoSupport extends AdNetworkAdapter {
    private static final String TAG = SmaatoSupport.class.getSimpleName();

    /**
     * Refilled on every getProvidedView call; an AdType with no entry here gets no banner.
     */
    private final Map<AdType, AdDimension> smaatoMappings = new HashMap<AdType, AdDimension>();

    /**
     * Both ids come from JSON strings via Integer.parseInt, so a non-numeric value makes the
     * constructor throw NumberFormatException.
     */
    private final int publisherId;
    private final int adspaseId;
    /**
     * Set only in the constructor; it selects which Smaato format getProvidedInterstitial loads.
     */
    private InterstitialType interstitialType;

    public SmaatoSupport(AdNetwork adNetwork, JSONObject jsonResponse) throws JSONException {
        super(adNetwork);
        this.publisherId = Integer.parseInt(getAdNetworkParameter(jsonResponse, AdNetworkParameter.PUBLISHER_ID));
        this.adspaseId = Integer.parseInt(getAdNetworkParameter(jsonResponse, AdNetworkParameter.ADSPASE_ID));
        // The key is optional and defaults to INTERSTITIAL; a present value must match a constant
        // name exactly, or valueOf throws IllegalArgumentException.
        this.interstitialType = InterstitialType.valueOf(optAdNetworkParameter(jsonResponse, "SMAATO_INTERSTITIAL_TYPE", InterstitialType.INTERSTITIAL.name()));
    }

    /**
     * optString returns defaultValue when the key is absent.
     */
    private static String optAdNetworkParameter(JSONObject jsonResponse, String name, String defaultValue) throws JSONException {
        return jsonResponse.optString(name, defaultValue);
    }

    /**
     * Reads the VIEW_BACKGROUND entry as a color int. A missing entry gives Color.BLACK. A
     * non-Integer value or a null map raises an exception that is swallowed, leaving bgColor null,
     * so those cases also give Color.BLACK.
     */
    private static int getBackgroundColor(Map<ParamsType, Object> paramsMap) {
        Integer bgColor = null;
        try {
            bgColor = (Integer) paramsMap.get(ParamsType.VIEW_BACKGROUND);
        } catch (Exception e) {
        }
        return bgColor == null ? Color.BLACK : bgColor;
    }

    /**
     * Each entry is handled in its own CrashReportTemplate execution. Keys and values pass through
     * String.valueOf, so a null key or value arrives as the text "null".
     */
    private static void setCustomParams(final BannerView banner, Map<?, ?> customParamMap) {
        for (final Map.Entry<?, ?> entry : customParamMap.entrySet()) {
            new CrashReportTemplate<Void>() {
                @Override
                public Void process() throws Exception {
                    setCustomParam(banner, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Keys match case-insensitively and unknown keys are ignored. Values are parsed per key, so
     * malformed input throws from here. For example, backgroundColor "FF0000" becomes "#FF0000"
     * and parses to red, and age "abc" throws NumberFormatException.
     */
    private static void setCustomParam(BannerView banner, String key, String value) throws UnknownStringGenderValue {
        if (key.equalsIgnoreCase("backgroundColor"))
            banner.setBackgroundColor(Color.parseColor("#" + value));
        else if (key.equalsIgnoreCase("locationUpdateEnabled"))
            banner.setLocationUpdateEnabled(Boolean.parseBoolean(value));
        else if (key.equalsIgnoreCase("keywordList"))
            banner.getUserSettings().setKeywordList(value);
        else if (key.equalsIgnoreCase("searchQuery"))
            banner.getUserSettings().setSearchQuery(value);
        else if (key.equalsIgnoreCase("age"))
            banner.getUserSettings().setAge(Integer.parseInt(value));
        else if (key.equalsIgnoreCase("gender"))
            banner.getUserSettings().setUserGender(UserSettings.Gender.getValueForString(value));
        else if (key.equalsIgnoreCase("region"))
            banner.getUserSettings().setRegion(value);
        else if (key.equalsIgnoreCase("city"))
            banner.getUserSettings().setCity(value);
        else if (key.equalsIgnoreCase("latitude"))
            banner.getUserSettings().setLatitude(Double.parseDouble(value));
        else if (key.equalsIgnoreCase("longitude"))
            banner.getUserSettings().setLongitude(Double.parseDouble(value));
        else if (key.equalsIgnoreCase("userProfileEnabled"))
            banner.getUserSettings().setuserProfileEnabled(Boolean.parseBoolean(value));
    }

    @Override public ProvidedAdView getProvidedView(final Context context, AdType adType,
                                                       final AbstractAdClientView adClientView, boolean refresh) throws Exception {
        ProvidedAdView providedView = null;
        smaatoMappings.put(AdType.BANNER_320X50, AdDimension.DEFAULT);
        smaatoMappings.put(AdType.BANNER_300X250, AdDimension.MEDIUMRECTANGLE);
        // 468x60 has no Smaato dimension constant, so NOT_SET is used and the exact size is set
        // below.
        smaatoMappings.put(AdType.BANNER_468X60, AdDimension.NOT_SET);
        smaatoMappings.put(AdType.BANNER_728X90, AdDimension.LEADERBOARD);
        smaatoMappings.put(AdType.BANNER_120X600, AdDimension.SKYSCRAPER);
        AdDimension adDimension = smaatoMappings.get(adType);
        // An unsupported format is only logged, and the method returns null.
        if (adDimension == null) {
            AdClientLog.e("AdClientSDK", "Smaato doesn't support specified format.", null);
        }
        else {
            final BannerView banner = new BannerView(context);
            banner.getAdSettings().setAdDimension(adDimension);
            if (adDimension == AdDimension.NOT_SET) {
                banner.getAdSettings().setBannerHeight(adType.getHeight());
                banner.getAdSettings().setBannerWidth(adType.getWidth());
            }
            // The view is centred and sized to the format's width and height. For BANNER_320X50,
            // that gives LayoutParams(320, 50), which Android reads as pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adType.getWidth(), adType.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            banner.setLayoutParams(params);
            banner.getAdSettings().setPublisherId(publisherId);
            banner.getAdSettings().setAdspaceId(adspaseId);
            banner.getAdSettings().setAdType(com.smaato.soma.AdType.ALL);
            // Applied before the custom parameters, so a backgroundColor custom parameter
            // overrides this color.
            banner.setBackgroundColor(getBackgroundColor(adClientView.getParamParser().getParamsMap()));
            // The banner does not reload on its own; another banner needs another getProvidedView
            // call.
            banner.setAutoReloadEnabled(false);

            setCustomParams(banner, adClientView.getParamParser().getCustomParamMap());

            // One BannerListener serves as both the ad listener and the banner state listener, and
            // it reports to adClientView.
            BannerListener listener = new BannerListener(adClientView);
            banner.addAdListener(listener);
            banner.setBannerStateListener(listener);
            // Loading starts before the wrapper is returned; the outcome arrives later through the
            // listener, not through the return value.
            banner.asyncLoadNewBanner();

            // The wrapper's destroy forwards to the Smaato banner so its resources are released
            // with the mediated view.
            providedView = new ProvidedAdView(banner) {
                @Override
                public void destroy() {
                    if (banner != null)
                        banner.destroy();
                }
            };

        }
        return providedView;
    }

    @Override public InterstitialAdView getProvidedInterstitial(Context context, AbstractAdClientView adClientView) throws Exception {
        // All format-specific setup lives in the enum constant chosen in the constructor.
        return interstitialType.start(context, adClientView, publisherId, adspaseId);
    }

    /**
     * Each constant creates one Smaato format, sets the ids, attaches listeners, starts an
     * asynchronous load and returns an InterstitialAdView wrapper at once.
     */
    public enum InterstitialType {
        /** Fullscreen Smaato interstitial, shown on demand. */
        INTERSTITIAL {
            // Interstitial events go to an InterstitialListener. showAd is overridden to call
            // interstitial.show(), so the ad is displayed only when the caller asks.
            @Override public InterstitialAdView start(Context context, final AbstractAdClientView adClientView, int publisherId, int adSpaseId) throws Exception {
                final Interstitial interstitial = new Interstitial(context);
                final InterstitialListener listener = new InterstitialListener(adClientView);
                interstitial.setInterstitialAdListener(listener);
                interstitial.getAdSettings().setPublisherId(publisherId);
                interstitial.getAdSettings().setAdspaceId(adSpaseId);
                interstitial.asyncLoadNewBanner();
                // The same listener instance registered above is used as the fallback in showAd
                // when there is no interstitial to show.
                return new InterstitialAdView(interstitial){
                    @Override public void showAd() {
                        if (interstitial != null)
                            interstitial.show();
                        else
                            listener.onFailedToReceiveAd(adClientView);
                    }
                };
            }
        },
        /** Smaato alert banner. */
        ALERT_BANNER {
            // An ad listener (BannerListener) and a state listener (AlertBannerListener) both
            // report to adClientView. The wrapper does not override showAd.
            @Override public InterstitialAdView start(Context context, AbstractAdClientView adClientView, int publisherId, int adSpasetId) throws Exception {
                AlertBanner alertBanner = new AlertBanner(context);
                alertBanner.setPublisherId(publisherId);
                alertBanner.setAdSpaceId(adSpasetId);
                alertBanner.addAdListener(new BannerListener(adClientView));
                alertBanner.setAlertBannerStateListener(new AlertBannerListener(adClientView));
                alertBanner.asyncLoadNewBanner();
                return new InterstitialAdView(alertBanner);
            }
        },
        /** Smaato fullscreen banner. */
        FULL_SCREEN_BANNER {
            // Wired like ALERT_BANNER: a BannerListener for ad events and an AlertBannerListener
            // passed to setAlertBannerStateListener for state changes.
            @Override public InterstitialAdView start(Context context, AbstractAdClientView adClientView, int publisherId, int adSpasetId) throws Exception {
                FullScreenBanner fullScreenBanner = new FullScreenBanner(context);
                fullScreenBanner.setPublisherId(publisherId);
                fullScreenBanner.setAdSpaceId(adSpasetId);
                fullScreenBanner.addAdListener(new BannerListener(adClientView));
                fullScreenBanner.setAlertBannerStateListener(new AlertBannerListener(adClientView));
                fullScreenBanner.asyncLoadNewBanner();
                return new InterstitialAdView(fullScreenBanner);
            }
        },
        /** Toast-like Smaato banner attached to the activity's content view. The context must be an Activity. */
        TOASTER_BANNER {
            @Override public InterstitialAdView start(Context context, AbstractAdClientView adClientView, int publisherId, int adSpasetId) throws Exception {
                // The cast throws ClassCastException when context is not an Activity. The banner
                // is attached to the activity's android.R.id.content view.
                ToasterBanner toasterBanner = new ToasterBanner(context, ((Activity)context).findViewById(android.R.id.content));
                // As in getProvidedView, one listener instance covers both ad and state callbacks.
                BannerListener clientSmaatoListener = new BannerListener(adClientView);
                toasterBanner.addAdListener(clientSmaatoListener);
                toasterBanner.setBannerStateListener(clientSmaatoListener);
                toasterBanner.getAdSettings().setPublisherId(publisherId);
                toasterBanner.getAdSettings().setAdspaceId(adSpasetId);
                toasterBanner.asyncLoadNewBanner();
                return new InterstitialAdView(toasterBanner);
            }
        },
        /** Smaato video interstitial, shown on demand. */
        VIDEO {
            // Video events go to a VastAdListener rather than the banner listeners. showAd calls
            // video.show(), so playback waits for the caller.
            @Override public InterstitialAdView start(Context context, final AbstractAdClientView adClientView, int publisherId, int adSpasetId) throws Exception {
                final Video video = new Video(context);
                video.getAdSettings().setPublisherId(publisherId);
                video.getAdSettings().setAdspaceId(adSpasetId);
                final VastAdListener vastAdListener = new VastAdListener(adClientView);
                video.setVastAdListener(vastAdListener);
                video.asyncLoadNewBanner();
                // The same VastAdListener instance registered above is used as the fallback in
                // showAd when there is no video to show.
                return new InterstitialAdView(video){
                    @Override public void showAd() {
                        if (video != null)
                            video.show();
                        else
                            vastAdListener.onFailedToReceiveAd(adClientView);
                    }
                };
            }
        };

        /**
         * Implementations must start the load and return without waiting for it; any setup failure
         * propagates to getProvidedInterstitial's caller as an Exception.
         */
        public abstract InterstitialAdView start(Context context, AbstractAdClientView adClientView, int publisherId, int adSpaseId) throws Exception;
    }
}
