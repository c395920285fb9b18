package app.talvilix.zulu_android.interface_zulu;

/**
 * Callback that carries a message string and the added flag (true for an addition, false for a removal).
 */
public interface ShowWardingWatchListListener {
    void showMessage(String message, boolean added);
}
