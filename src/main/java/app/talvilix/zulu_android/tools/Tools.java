/*
 * Static helpers for screens: a non-cancelable loading dialog in the default or dark theme,
 * network and display queries, and a formatter from seconds to a clock string.
 */
package app.talvilix.zulu_android.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    public static Dialog loading(Context context) {
        // Theme 0 makes ProgressDialog use the default dialog theme of the context.
        return progress(context, 0);
    }

    public static Dialog loadingBlack(Context context) {
        return progress(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    }

    private static Dialog progress(Context context, int theme) {
        ProgressDialog dialog = new ProgressDialog(context, theme);
        dialog.setMessage("Loading...");
        // Back and outside touches cannot close the dialog, so only a dismiss from code closes it.
        // It is returned without being shown.
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean checkWIFI(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives false when there is no active network, and also when the connected network is
        // mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int convertDpToPixel(float dp, Context context) {
        // For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenResolutionWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenResolutionHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String convertSecondsToHMmSs(long seconds) {
        // For example, 3725 gives "1:02:05". Hours are neither padded nor capped, so 90000 gives
        // "25:00:00".
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
