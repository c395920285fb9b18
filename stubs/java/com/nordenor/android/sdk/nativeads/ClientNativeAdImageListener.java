// Stand-in for the AdClient SDK's native ad image listener.
package com.nordenor.android.sdk.nativeads;

import android.widget.ImageView;

public interface ClientNativeAdImageListener {
    void onNeedToShowImage(ImageView imageView, String imageUrl);

    void onShowImageSuccess(ImageView imageView, String imageUrl);

    void onShowImageFailed(ImageView imageView, String imageUrl, ImageDisplayError error);
}
