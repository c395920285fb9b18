/*
 * Single access point to one private SharedPreferences file, built from the application context so
 * that no activity is held by the static instance. Typed getters and setters cover the session,
 * the profile, the current program, the player and the ads. Strings read as "" when unset and
 * booleans as false, so callers test emptiness rather than null. logout clears every key at once,
 * player and ad settings included.
 */
package app.talvilix.zulu_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    /**
     * Created by the first getInstance call. Later calls return the same object and ignore their
     * context.
     */
    private static PreferencesUtil instance = null;
    private SharedPreferences preferences;

    private PreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zulu_preferences", Context.MODE_PRIVATE);
    }

    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    private String get(String key) {
        // A missing key gives "", never null. For example, getUSER_TOKEN() is "" before sign-in.
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void logout() {
        // Clears the whole file, so FIRST_ADDS returns to its default of 1 and PLAY_HD_ON to
        // false, just like the session keys.
        preferences.edit().clear().apply();
    }

    // session
    public String getUSER_TOKEN() {
        return get("USER_TOKEN");
    }

    public void setUSER_TOKEN(String USER_TOKEN) {
        put("USER_TOKEN", USER_TOKEN);
    }

    public String getREFRESH_TOKEN() {
        return get("REFRESH_TOKEN");
    }

    public void setREFRESH_TOKEN(String REFRESH_TOKEN) {
        put("REFRESH_TOKEN", REFRESH_TOKEN);
    }

    public String getUserId() {
        return get("USER_ID");
    }

    public void setUserId(String userId) {
        put("USER_ID", userId);
    }

    public boolean isLoggedIn() {
        // Stays false until setLoggedIn(true) and again after logout.
        return preferences.getBoolean("LOGGED_IN", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        put("LOGGED_IN", loggedIn);
    }

    public boolean isSocialMedia() {
        return preferences.getBoolean("SOCIAL_MEDIA", false);
    }

    public void setSOCIAL_MEDIA(boolean SOCIAL_MEDIA) {
        put("SOCIAL_MEDIA", SOCIAL_MEDIA);
    }

    // profile
    public String getName() {
        return get("NAME");
    }

    public void setName(String name) {
        put("NAME", name);
    }

    public String getEMAIL() {
        return get("EMAIL");
    }

    public void setEMAIL(String EMAIL) {
        put("EMAIL", EMAIL);
    }

    public void setEMAIL_FORGOT(String EMAIL_FORGOT) {
        // Written under its own key, apart from EMAIL, so it does not change the signed-in
        // address.
        put("EMAIL_FORGOT", EMAIL_FORGOT);
    }

    public String getPHONE() {
        return get("PHONE");
    }

    public void setPHONE(String PHONE) {
        put("PHONE", PHONE);
    }

    public String getGENDER() {
        return get("GENDER");
    }

    public void setGENDER(String GENDER) {
        put("GENDER", GENDER);
    }

    public String getBIRTHDATE() {
        return get("BIRTHDATE");
    }

    public void setBIRTHDATE(String BIRTHDATE) {
        put("BIRTHDATE", BIRTHDATE);
    }

    public String getProfile() {
        // The profile value is stored as text like every other string here.
        return get("PROFILE");
    }

    public void setProfile(String profile) {
        put("PROFILE", profile);
    }

    public String getMemberSince() {
        return get("MEMBER_SINCE");
    }

    public void setMemberSince(String memberSince) {
        put("MEMBER_SINCE", memberSince);
    }

    // current program
    public String getProgramId() {
        return get("PROGRAM_ID");
    }

    public void setProgramId(String programId) {
        put("PROGRAM_ID", programId);
    }

    public String getPROGRAM_ID_PARENT() {
        return get("PROGRAM_ID_PARENT");
    }

    public void setPROGRAM_ID_PARENT(String PROGRAM_ID_PARENT) {
        put("PROGRAM_ID_PARENT", PROGRAM_ID_PARENT);
    }

    public String getPROGRAM_TITLE() {
        return get("PROGRAM_TITLE");
    }

    public void setPROGRAM_TITLE(String PROGRAM_TITLE) {
        put("PROGRAM_TITLE", PROGRAM_TITLE);
    }

    public String getPROGRAM_IMAGE() {
        return get("PROGRAM_IMAGE");
    }

    public void setPROGRAM_IMAGE(String PROGRAM_IMAGE) {
        put("PROGRAM_IMAGE", PROGRAM_IMAGE);
    }

    public String getPROGRAM_RATING() {
        return get("PROGRAM_RATING");
    }

    public void setPROGRAM_RATING(String PROGRAM_RATING) {
        put("PROGRAM_RATING", PROGRAM_RATING);
    }

    public boolean isExclusive() {
        // Defaults to false when the current program never set it.
        return preferences.getBoolean("IS_EXCLUSIVE", false);
    }

    public void setIS_EXCLUSIVE(boolean IS_EXCLUSIVE) {
        put("IS_EXCLUSIVE", IS_EXCLUSIVE);
    }

    // player
    public boolean getPlayHdOn() {
        return preferences.getBoolean("PLAY_HD_ON", false);
    }

    public void setPlayHdOn(boolean playHdOn) {
        put("PLAY_HD_ON", playHdOn);
    }

    /** Quality name handed to the Dailymotion player. */
    public String getPlayHdOnData() {
        // For example, with PLAY_HD_ON unset this gives "380", and after setPlayHdOn(true) it
        // gives "720".
        return getPlayHdOn() ? "720" : "380";
    }

    public String getID_VIDEO() {
        return get("ID_VIDEO");
    }

    public void setID_VIDEO(String ID_VIDEO) {
        put("ID_VIDEO", ID_VIDEO);
    }

    // ads: the program banner is fetched while this is 1 and stops once it is 2
    public int getFIRST_ADDS() {
        // Defaults to 1, so a fresh install or a logout starts with the banner fetch enabled.
        return preferences.getInt("FIRST_ADDS", 1);
    }

    public void setFIRST_ADDS(int FIRST_ADDS) {
        // Uses putInt directly, since put has only String and boolean overloads. Reading this key
        // as another type would throw ClassCastException.
        preferences.edit().putInt("FIRST_ADDS", FIRST_ADDS).apply();
    }
}
