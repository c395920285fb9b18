// Stand-in for the AdClient SDK's NativeAdHolder.
package com.nordenor.android.sdk.nativeads;

public class NativeAdHolder {
}
