// Stand-in for the AdClient SDK's ParamsType: keys of an ad configuration.
package com.nordenor.android.sdk.type;

public enum ParamsType {
    KEY, ADTYPE, AD_SERVER_URL, VIEW_BACKGROUND, TEXT_ALIGN, REFRESH_INTERVAL, CUSTOM
}
