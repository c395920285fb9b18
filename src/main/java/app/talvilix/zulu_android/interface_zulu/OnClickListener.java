/*
 * Single callback that reports the position of a clicked item to its implementer.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface OnClickListener {
    void onClickItemListener(int position);
}
