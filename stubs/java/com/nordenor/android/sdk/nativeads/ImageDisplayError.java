// Stand-in for the AdClient SDK's ImageDisplayError.
package com.nordenor.android.sdk.nativeads;

public class ImageDisplayError {
}
