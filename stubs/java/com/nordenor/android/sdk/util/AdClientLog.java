// Stand-in for the AdClient SDK's AdClientLog: logs to logcat.
package com.nordenor.android.sdk.util;

import android.util.Log;

public class AdClientLog {
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
