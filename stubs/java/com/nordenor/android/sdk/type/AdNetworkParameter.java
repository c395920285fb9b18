// Stand-in for the AdClient SDK's AdNetworkParameter: keys of an ad network's settings.
package com.nordenor.android.sdk.type;

public enum AdNetworkParameter {
    PUBLISHER_ID, ADSPASE_ID
}
