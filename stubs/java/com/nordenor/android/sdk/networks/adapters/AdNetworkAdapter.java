// Stand-in for the AdClient SDK's AdNetworkAdapter: base of the adapters that load one network's ads.
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.InterstitialAdView;
import com.nordenor.android.sdk.view.ProvidedAdView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdNetworkAdapter {
    protected AdNetworkAdapter(AdNetwork adNetwork) {
    }

    protected String getAdNetworkParameter(JSONObject jsonResponse, AdNetworkParameter parameter) throws JSONException {
        return jsonResponse.getString(parameter.name());
    }

    public abstract ProvidedAdView getProvidedView(Context context, AdType adType, AbstractAdClientView adClientView, boolean refresh) throws Exception;

    public abstract InterstitialAdView getProvidedInterstitial(Context context, AbstractAdClientView adClientView) throws Exception;
}
