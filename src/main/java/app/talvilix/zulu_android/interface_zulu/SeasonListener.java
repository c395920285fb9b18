/*
 * Single callback that passes an int position to the implementer's doSomeThing method.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface SeasonListener {
    void doSomeThing(int pos);
}
