// Stand-in for the Smaato SOMA SDK's AdSettings: takes the ad ids and sizes, uses none of them.
package com.smaato.soma;

public class AdSettings {
    public void setAdDimension(AdDimension adDimension) {
    }

    public void setBannerWidth(int width) {
    }

    public void setBannerHeight(int height) {
    }

    public void setPublisherId(int publisherId) {
    }

    public void setAdspaceId(int adspaceId) {
    }

    public void setAdType(AdType adType) {
    }
}
