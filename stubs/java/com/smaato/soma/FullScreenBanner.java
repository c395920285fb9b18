// Stand-in for the Smaato SOMA SDK's FullScreenBanner.
package com.smaato.soma;

import android.content.Context;

public class FullScreenBanner extends AlertBanner {
    public FullScreenBanner(Context context) {
        super(context);
    }
}
