/*
 * Keeps a context and reports whether any active network is connected. Unlike Tools.checkWIFI, any
 * network type counts. It gives false when there is no active network.
 */
package app.talvilix.zulu_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalUtil {

    private Context context;

    public GlobalUtil(Context context) {
        this.context = context;
    }

    public boolean checkConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
