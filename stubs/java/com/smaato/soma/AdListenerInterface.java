// Stand-in for the Smaato SOMA SDK's ad listeners: told when a load brings no ad.
package com.smaato.soma;

public interface AdListenerInterface {
    void onFailedToLoadAd();
}
