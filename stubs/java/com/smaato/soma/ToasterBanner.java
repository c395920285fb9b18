// Stand-in for the Smaato SOMA SDK's ToasterBanner.
package com.smaato.soma;

import android.content.Context;
import android.view.View;

public class ToasterBanner extends BannerView {
    public ToasterBanner(Context context, View parent) {
        super(context);
    }
}
