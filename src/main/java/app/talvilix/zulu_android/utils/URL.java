/*
 * Shared timing constants; MY_SOCKET_TIMEOUT_MS is ten seconds, counted in milliseconds.
 */
package app.talvilix.zulu_android.utils;

public class URL {
    public static final int MY_SOCKET_TIMEOUT_MS = 10000;
    public static final long TIME_UPDATE_WATCH_LIST = 3000;
}
