// Stand-in for the AdClient SDK's native ad binder: takes the layout and asset bindings, uses none of them.
package com.nordenor.android.sdk.nativeads;

public class AdClientNativeAdBinder {
    public AdClientNativeAdBinder(int layoutId) {
    }

    public void bindTextAsset(String asset, int viewId) {
    }

    public void bindImageAsset(String asset, int viewId) {
    }
}
