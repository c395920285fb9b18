package app.talvilix.zulu_android.interface_zulu;

/**
 * Callback that carries a message string and the isTranspo flag.
 */
public interface ShowWardingWatchListListener {
    void showMessage(String message, boolean isTranspo);
}
