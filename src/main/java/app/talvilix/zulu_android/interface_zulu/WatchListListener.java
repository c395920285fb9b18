/*
 * Callbacks that pass an action string, or signal a true or a false outcome without data.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface WatchListListener {
    void doShomeThing(String action);
    void isTrue();
    void isFalse();
}
