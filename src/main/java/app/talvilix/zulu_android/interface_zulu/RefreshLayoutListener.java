/*
 * Callback with no arguments, fired through refreshLayout, that carries no data.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface RefreshLayoutListener {
    void refreshLayout();
}
