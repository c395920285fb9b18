/*
 * An empty class with no members, state or behaviour.
 */
package app.talvilix.zulu_android.fragment;

public class Fragment {
}
