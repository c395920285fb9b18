/*
 * Drives the More menu and the screens behind it through Robolectric. Each test stores a session
 * in the app preferences, moves between screens by clicking views and taking the activity that
 * next returns, then waits with waitFor until the screen shows what the backend answered. Private
 * helpers build these paths (more, profile, editProfile, tab), read text and list rows, switch the
 * active network between Wi-Fi and mobile, and return a picture as an activity result through the
 * content resolver. Failures are produced by passing an endpoint name to unreachable or by
 * replacing tokens in the preferences. They are then checked through the latest toast and dialog.
 */
package app.talvilix.zulu_android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.desmond.squarecamera.CameraActivity;

import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.component.MaintananceActivity;
import app.talvilix.zulu_android.activity.detail.DetailVideoActivity;
import app.talvilix.zulu_android.activity.detail.DetailVideoDaylimotionActivity;
import app.talvilix.zulu_android.activity.live_tv.LiveTVActivity;
import app.talvilix.zulu_android.activity.more.child.AboutActivity;
import app.talvilix.zulu_android.activity.more.child.LiveTvActivity;
import app.talvilix.zulu_android.activity.more.child.MyProfile2Activity;
import app.talvilix.zulu_android.activity.more.child.MyProfileActivity;
import app.talvilix.zulu_android.activity.more.setting.EditProfileActivity;
import app.talvilix.zulu_android.component.ImageLinearLayout;
import app.talvilix.zulu_android.fragment.live_tv.LiveTvFragment;
import app.talvilix.zulu_android.fragment.live_tv.TvStreamingFragment;
import app.talvilix.zulu_android.fragment.profile.MyActivityFragment;
import app.talvilix.zulu_android.fragment.profile.MyWatchListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the More menu, profile, editing, live TV, channel list and static pages. */
public class MoreJobsTest extends AppTestBase {

    private static Activity more() throws Exception {
        // Opens the launch screen and taps its More icon. The activity that tap started is taken
        // from next.
        Activity home = launch();
        home.findViewById(R.id.img_more).performClick();
        return next(home);
    }

    /** The session a sign-in stores, for a seed user and its token. */
    private static void session(int id, String token) {
        // Writes the preferences directly instead of signing in through the UI. Id 61 stores a
        // picture path ending in "/img/u61.png", which does not contain the "/img/u61-" that
        // upload tests wait for. The refresh token is derived from the access token, so
        // "token-lina" becomes "refresh-lina".
        prefs().setLoggedIn(true);
        prefs().setUserId(String.valueOf(id));
        prefs().setProfile("http://api.streaming.example/img/u" + id + ".png");
        prefs().setUSER_TOKEN(token);
        prefs().setREFRESH_TOKEN(token.replace("token", "refresh"));
    }

    /** Seed user lina@mail.example (id 61): her profile, lists, password and genres change only here. */
    private static MyProfile2Activity profile() throws Exception {
        session(61, "token-lina");
        MyProfile2Activity profile = (MyProfile2Activity) click(more(), R.id.txt_my_profile);
        // Returns only after the profile request has filled the name, so callers can read the
        // loaded screen.
        waitFor("the user's name", () -> text(profile, R.id.txt_name).startsWith("Lina"));
        return profile;
    }

    private static EditProfileActivity editProfile() throws Exception {
        // The toolbar's right button opens the editor from the profile screen. In the editor the
        // same id is the save button used by save.
        return (EditProfileActivity) click(profile(), R.id.right_btn_toolbar);
    }

    private static View tab(EditProfileActivity edit, int position) {
        ViewPager pager = edit.findViewById(R.id.view_pager);
        // Idling after setCurrentItem lets the pager create and attach the page, so the fragment
        // returned has a view to search.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static void save(EditProfileActivity edit) {
        edit.findViewById(R.id.right_btn_toolbar).performClick();
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null" instead of throwing, so a
        // waitFor comparison simply stays false. trim removes edge whitespace, and this is why
        // expected resource strings are trimmed as well.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).trim();
    }

    private static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one. It is of type Wi-Fi when on is true
        // and mobile otherwise.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static int count(RecyclerView list) {
        // A list without an adapter yet counts as 0, so waits can start polling before any data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 480x800 layout makes the RecyclerView bind its first visible rows.
        // findViewHolderForAdapterPosition returns null for unbound positions, so asking for a row
        // outside that area throws a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Fragment page(FragmentActivity a, Class<?> type) {
        // Returns the first attached fragment of the given class. A missing page fails the test
        // with the class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks a source in the picture dialog (0 gallery, 1 camera) and hands back the picture it gives; returns what it opened. */
    private static Intent pickPicture(Activity profile, int source) throws Exception {
        profile.findViewById(R.id.img_profile).performClick();
        // The latest alert dialog is the picture dialog only because the tap on the picture opened
        // it just before.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent opened = shadowOf(profile).getNextStartedActivity();
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers an 8x8 PNG as the stream behind the content URI, so the app can decode the
        // returned picture. receiveResult then sends RESULT_OK with that URI, for the intent that
        // was opened, to the activity's onActivityResult.
        shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(opened, Activity.RESULT_OK, new Intent().setData(image));
        return opened;
    }

    /** The genre cells of the preference page, in the order of the genre list. */
    private static List<ImageLinearLayout> genres(View page) throws Exception {
        ViewGroup rows = page.findViewById(R.id.layout_parents);
        // The cells appear asynchronously, so the flattening waits for at least one row. Rows are
        // read in order, so two rows of three cells give indexes 0 to 5.
        waitFor("the genres", () -> rows.getChildCount() > 0);
        List<ImageLinearLayout> cells = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++)
                cells.add((ImageLinearLayout) ((ViewGroup) rows.getChildAt(i)).getChildAt(j));
        return cells;
    }

    private static boolean chosen(ImageLinearLayout cell) {
        // Reads only the view state: a hidden label means the cell is chosen. Preferences are not
        // consulted.
        return cell.getTxtView().getVisibility() == View.GONE;
    }

    @Test
    public void moreShowsLiveBannerAndSignOutOpensSignIn() throws Exception {
        session(1, "token-ana");
        Activity more = more();
        waitFor("the live banner", () -> more.findViewById(R.id.lyt_live_streaming).getVisibility() == View.VISIBLE);
        Activity signIn = click(more, R.id.txt_sign_out);
        assertTrue(signIn instanceof MainActivity);
        assertFalse(prefs().isLoggedIn());
        // Signing out must clear the stored token to the empty string, not only the logged-in
        // flag.
        assertEquals("", prefs().getUSER_TOKEN());
    }

    @Test
    public void playHdSwitchesOnlyOnWifi() throws Exception {
        session(1, "token-ana");
        wifi(true);
        Activity more = more();
        // On Wi-Fi the switch turns HD on. On mobile a second tap leaves it on and shows a toast
        // that mentions Wi-Fi.
        more.findViewById(R.id.img_switch).performClick();
        assertTrue(prefs().getPlayHdOn());
        wifi(false);
        more.findViewById(R.id.img_switch).performClick();
        assertTrue(prefs().getPlayHdOn());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Wi-Fi"));
        // HD is turned off only when More is opened again on mobile, so the check must follow this
        // call.
        more();
        assertFalse(prefs().getPlayHdOn());
    }

    @Test
    public void myProfileShowsUserActivityPagedAndWatchList() throws Exception {
        MyProfile2Activity profile = profile();
        RecyclerView activity = page(profile, MyActivityFragment.class).getView().findViewById(R.id.recyclerview);
        // Three rows in total mean the second page of activity has been added to the first.
        waitFor("two pages of activity", () -> count(activity) == 3);
        assertTrue(text(row(activity, 0), R.id.txt_title).endsWith(" city-beats"));
        ((ViewPager) profile.findViewById(R.id.view_pager_container)).setCurrentItem(1);
        // Switching to the second tab creates the watch list fragment. Idling attaches it before
        // page searches the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView watch = page(profile, MyWatchListFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor("the whole watch list", () -> count(watch) == 3);
        assertEquals("City Beats", text(row(watch, 0), R.id.txt_title));
    }

    @Test
    public void galleryPictureBecomesTheProfilePicture() throws Exception {
        // The gallery source must open ACTION_PICK. After the upload the stored picture path gains
        // the "u61-" form, and the stored user token is no longer the one the session began with.
        assertEquals(Intent.ACTION_PICK, pickPicture(profile(), 0).getAction());
        waitFor("the uploaded picture", () -> prefs().getProfile().contains("/img/u61-"));
        assertFalse(prefs().getUSER_TOKEN().equals("token-lina"));
    }

    @Test
    public void olderProfileScreenShowsUserWatchListAndUploads() throws Exception {
        session(61, "token-lina");
        // Built directly with the session already stored, rather than reached through the More
        // menu.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor("the user's name", () -> text(profile, R.id.txt_name).startsWith("Lina"));
        RecyclerView watch = profile.findViewById(R.id.recyclerview);
        waitFor("the watch list", () -> count(watch) > 0);
        pickPicture(profile, 0);
        waitFor("the uploaded picture", () -> prefs().getProfile().contains("/img/u61-"));
    }

    @Test
    public void editProfileSavesNameAndGender() throws Exception {
        EditProfileActivity edit = editProfile();
        View form = tab(edit, 0);
        ((TextView) form.findViewById(R.id.txt_full_name)).setText("Lina Hartono");
        // Picks male before saving, so the stored gender must read "MALE" afterwards.
        form.findViewById(R.id.lyt_male).performClick();
        save(edit);
        waitFor("the update", () -> toast().equals("Success Update."));
        assertEquals("Lina Hartono", prefs().getName());
        assertEquals("MALE", prefs().getGENDER());
    }

    @Test
    public void editProfileShowsTheErrorOfAnEmptyName() throws Exception {
        EditProfileActivity edit = editProfile();
        View form = tab(edit, 0);
        ((TextView) form.findViewById(R.id.txt_full_name)).setText("");
        save(edit);
        TextView error = form.findViewById(R.id.txt_full_name_error);
        // The error appears without a success toast, so the test waits on its visibility and then
        // reads its text.
        waitFor("the name error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("The name field is required.", error.getText().toString());
    }

    @Test
    public void aProfileThatCannotBeStoredSaysSo() throws Exception {
        EditProfileActivity edit = editProfile();
        // Made unreachable only after the editor has opened, so the profile load succeeds and only
        // the save request fails.
        unreachable("update-profile");
        save(edit);
        waitFor("the failure", () -> toast().equals(edit.getString(R.string.failed)));
    }

    @Test
    public void editPasswordChangesThePassword() throws Exception {
        EditProfileActivity edit = editProfile();
        View form = tab(edit, 1);
        ((TextView) form.findViewById(R.id.txt_old_password)).setText("secret123");
        ((TextView) form.findViewById(R.id.txt_password)).setText("secret456");
        ((TextView) form.findViewById(R.id.txt_password_confirm)).setText("secret456");
        save(edit);
        waitFor("the update", () -> toast().equals("Success Update."));
        // A successful change empties the old password field.
        assertEquals("", ((TextView) form.findViewById(R.id.txt_old_password)).getText().toString());
    }

    @Test
    public void editPasswordShowsWrongOldPasswordAndMismatch() throws Exception {
        EditProfileActivity edit = editProfile();
        View form = tab(edit, 1);
        ((TextView) form.findViewById(R.id.txt_old_password)).setText("not-my-password");
        ((TextView) form.findViewById(R.id.txt_password)).setText("secret789");
        ((TextView) form.findViewById(R.id.txt_password_confirm)).setText("secret780");
        save(edit);
        TextView old = form.findViewById(R.id.txt_old_password_error), mismatch = form.findViewById(R.id.txt_password_error);
        // One save must show both errors: the wrong old password and the confirmation that differs
        // by a single character.
        waitFor("the errors", () -> old.getVisibility() == View.VISIBLE);
        assertEquals("The password is incorrect.", old.getText().toString());
        assertEquals("The new password confirmation does not match.", mismatch.getText().toString());
    }

    @Test
    public void socialAccountHasNoPasswordPage() throws Exception {
        // Set before the editor opens, so its pages are built for a social account. There are then
        // two pages, and the second is Preference.
        prefs().setSOCIAL_MEDIA(true);
        EditProfileActivity edit = editProfile();
        ViewPager pager = edit.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Preference", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void preferenceSavesTheChosenGenres() throws Exception {
        EditProfileActivity edit = editProfile();
        List<ImageLinearLayout> cells = genres(tab(edit, 2));
        assertEquals(6, cells.size());
        // The seed user has six genres, and cell 1 starts chosen. Cell 5 is tapped only when not
        // yet chosen, so the save always includes it.
        assertTrue(chosen(cells.get(1)));
        if (!chosen(cells.get(5))) cells.get(5).getImgView().performClick();
        save(edit);
        waitFor("the update", () -> toast().equals(edit.getString(R.string.select_update_preference).trim()));
    }

    @Test
    public void preferenceWithoutGenresAsksForOne() throws Exception {
        EditProfileActivity edit = editProfile();
        // Unchooses every chosen cell. The toast is read without waitFor, so the message must
        // appear at once on save.
        for (ImageLinearLayout cell : genres(tab(edit, 2))) if (chosen(cell)) cell.getImgView().performClick();
        save(edit);
        assertEquals(edit.getString(R.string.select_at_least).trim(), toast());
    }

    @Test
    public void liveTvShowsCamerasChatAndBackLeavesFullScreenFirst() throws Exception {
        session(1, "token-ana");
        LiveTVActivity live = (LiveTVActivity) click(more(), R.id.txt_live_tv);
        RecyclerView channels = page(live, LiveTvFragment.class).getView().findViewById(R.id.recyclerview_live_tv);
        waitFor("the channel list", () -> count(channels) > 1);
        ((ViewPager) live.findViewById(R.id.view_pager)).setCurrentItem(1);
        View v = page(live, TvStreamingFragment.class).getView();
        waitFor("the stream title", () -> ((TextView) v.findViewById(R.id.txt_title)).getText().toString().equals("City Beats live"));
        waitFor("the live banner", () -> live.findViewById(R.id.lyt_live_streaming).getVisibility() == View.VISIBLE);
        WebView player = v.findViewById(R.id.web_view);
        // The player starts on the stream ending "/x7live01". Tapping the second option of the
        // only camera row switches it to "/x7live02".
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("/x7live01"));
        RecyclerView cameras = v.findViewById(R.id.recyclerview_camera);
        assertEquals(1, count(cameras));
        row(cameras, 0).findViewById(R.id.lyt_second).performClick();
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("/x7live02"));
        RecyclerView chat = v.findViewById(R.id.recyclerview_chat);
        waitFor("the chat", () -> count(chat) > 0);
        // Counted after the chat has loaded, so posting one comment must raise the count by
        // exactly one.
        int before = count(chat);
        ((TextView) v.findViewById(R.id.txt_comment)).setText("Hello from the test");
        v.findViewById(R.id.btn_comment).performClick();
        waitFor("the posted message", () -> count(chat) == before + 1);
        v.findViewById(R.id.img_full_screen).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.lyt_content).getVisibility());
        // The first back press only leaves full screen and shows the content again. The second
        // back press finishes the activity.
        live.onBackPressed();
        assertEquals(View.VISIBLE, v.findViewById(R.id.lyt_content).getVisibility());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void channelListOpensThePlayerOfItsType() throws Exception {
        session(1, "token-ana");
        LiveTvActivity channels = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
        RecyclerView list = channels.findViewById(R.id.recyclerview_live_tv);
        waitFor("the channels", () -> count(list) > 1);
        // Row 0 opens the video player activity and row 1 opens the other player, according to
        // each channel's type in the data.
        row(list, 0).findViewById(R.id.img_content).performClick();
        assertTrue(next(channels) instanceof DetailVideoDaylimotionActivity);
        row(list, 1).findViewById(R.id.img_content).performClick();
        assertTrue(next(channels) instanceof DetailVideoActivity);
    }

    @Test
    public void termsPrivacyAndAboutShowTheirPages() throws Exception {
        session(1, "token-ana");
        Activity more = more();
        Activity terms = click(more, R.id.txt_term_condition);
        // The terms and privacy screens use the same WebView id and load their HTML with
        // loadDataWithBaseURL. The privacy heading is in a separate text view.
        waitFor("the terms", () -> shadowOf((WebView) terms.findViewById(R.id.txt_term_condition)).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        Activity privacy = click(more, R.id.txt_privacy_policy);
        waitFor("the privacy policy", () -> shadowOf((WebView) privacy.findViewById(R.id.txt_term_condition)).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
        assertEquals("Privacy Policy", text(privacy, R.id.txt2_term_condition));
        Activity about = click(more, R.id.txt_about);
        assertTrue(about instanceof AboutActivity);
        assertEquals("version 2.2.3", text(about, R.id.txt_version));
    }

    @Test
    public void maintenanceScreenShowsItsText() {
        Activity maintenance = Robolectric.buildActivity(MaintananceActivity.class).setup().get();
        // The maintenance layout has no ids here, so the first child of the content view is read.
        TextView content = (TextView) ((ViewGroup) maintenance.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getText().toString().contains("maintenance"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndEachPageStillOpens() throws Exception {
        session(1, "token-ana");
        Activity more = more();
        waitFor("the live banner", () -> more.findViewById(R.id.lyt_live_streaming).getVisibility() == View.VISIBLE);
        // Replaced after More has loaded, so the next requests carry an expired token. Both pages
        // must still load, and the stored token must change afterwards.
        prefs().setUSER_TOKEN("token-ana-expired");
        Activity terms = click(more, R.id.txt_term_condition);
        Activity privacy = click(more, R.id.txt_privacy_policy);
        waitFor("the terms", () -> shadowOf((WebView) terms.findViewById(R.id.txt_term_condition)).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        waitFor("the privacy policy", () -> shadowOf((WebView) privacy.findViewById(R.id.txt_term_condition)).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
        assertFalse(prefs().getUSER_TOKEN().equals("token-ana-expired"));
    }

    @Test
    public void profileShowsTheServersPictureAndTheCameraAsksForItsPermission() throws Exception {
        session(61, "token-lina");
        Activity more = more();
        // The stored picture path points at nothing, so a non-default drawable can only come from
        // the picture the profile request supplies.
        prefs().setProfile("http://api.streaming.example/v2_1/no-such-picture");
        MyProfile2Activity profile = (MyProfile2Activity) click(more, R.id.txt_my_profile);
        ImageView picture = profile.findViewById(R.id.img_profile);
        // Picasso hands its results over in timed batches.
        waitFor("the server's picture", () -> {
            // Each poll moves the main looper clock forward by 250 ms, so that timed batches are
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.ico_profile;
        });

        picture.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Choosing the camera asks for permission first. Only after the grant and
        // onRequestPermissionsResult with the recorded request code must the camera screen start.
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(profile).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureThatCannotBeStoredEndsWithAMessage() throws Exception {
        MyProfile2Activity profile = profile();
        // Taken away in turn: the upload, then (with a refresh token the backend does not know) nothing, then the refresh.
        String[] endpoints = {"update-profile-picture", null, "refresh-token"};
        int[] messages = {R.string.failed, R.string.expired, R.string.failed};
        for (int i = 0; i < endpoints.length; i++) {
            // Cleared each round, so a toast from an earlier round cannot satisfy the wait.
            ShadowToast.reset();
            if (endpoints[i] != null) unreachable(endpoints[i]);
            else prefs().setREFRESH_TOKEN("refresh-gone");
            pickPicture(profile, 0);
            String message = profile.getString(messages[i]);
            waitFor("the message " + message, () -> message.equals(toast()));
            // In every case the latest dialog must be closed once the message has shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
