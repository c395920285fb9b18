/*
 * Callback that reports a clicked genre position and its isChosed flag to the implementer.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface ChoseGenreListener {
    void onClickGenre(int pos, boolean isChosed);
}
