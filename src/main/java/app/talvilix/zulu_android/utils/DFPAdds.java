/*
 * Process-wide flag that starts false; any class can read or set it.
 */
package app.talvilix.zulu_android.utils;

public class DFPAdds {
    public static boolean ALREADY_SHOWED = false;
}
