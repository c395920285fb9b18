/*
 * Robolectric tests that drive the sign-in, registration, genre, social-media, net-account,
 * password-reset and activation screens through their views. Each test launches a screen, fills
 * fields by view id, clicks, waits with waitFor for the asynchronous answer, and then asserts on
 * the next started activity, the stored preferences, or the backend user record read through
 * Backend by reflection. Addresses made with System.nanoTime keep new registrations apart from the
 * seeded accounts and from each other. E-mailed links are opened through the manifest's intent
 * filters rather than by naming an activity class.
 */
package app.talvilix.zulu_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.WelcomeActivity;
import app.talvilix.zulu_android.activity.home.HomeActivity;
import app.talvilix.zulu_android.activity.sign_register.FavoriteGenreActivity;
import app.talvilix.zulu_android.activity.sign_register.ForgotPasswordActivity;
import app.talvilix.zulu_android.activity.sign_register.PreferenceActivity;
import app.talvilix.zulu_android.activity.sign_register.ResetPasswordActivity;
import app.talvilix.zulu_android.activity.sign_register.VerificationActivity;
import app.talvilix.zulu_android.activity.sign_register.VerificationRegisterActivity;
import app.talvilix.zulu_android.activity.sign_register.socialmedia.RegisterSocialMediaActivity;
import app.talvilix.zulu_android.component.ImageLinearLayout;
import app.talvilix.zulu_android.fragment.sign_register.RegisterFragment;
import app.talvilix.zulu_android.fragment.sign_register.SignInFragment;
import backend.Backend;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the account jobs, from the sign-in page (or the e-mailed links) on, against the backend stand-in. */
public class AccountJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- 2. sign in

    @Test
    public void signInOpensHomeWithTheSessionStored() throws Exception {
        Activity main = launch();
        signIn(main, "gita@mail.example", "secret123");
        // peekNextStartedActivity only looks at the started activity without taking it, so
        // next(main) on the following line can still read it.
        waitFor("home", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(next(main) instanceof HomeActivity);
        assertTrue(prefs().isLoggedIn());
        assertEquals("gita@mail.example", prefs().getEMAIL());
        // Only non-emptiness is checked, because the backend issues the token value, and
        // PreferencesUtil returns "" for a token that was never stored.
        assertFalse(prefs().getUSER_TOKEN().isEmpty());
    }

    @Test
    public void signInWithAWrongPasswordShowsItsError() throws Exception {
        Activity main = launch();
        View page = signIn(main, "gita@mail.example", "wrong-pass");
        // The field error shows only after the reply's messages are applied, so the test waits for
        // the view to become visible before reading its text.
        waitFor("the error", () -> page.findViewById(R.id.txt_password_error).getVisibility() == View.VISIBLE);
        assertEquals("The password is incorrect.", text(page, R.id.txt_password_error));
        // A rejected password must leave LOGGED_IN at its default of false.
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void signInToAnInactiveAccountOpensTheVerificationNotice() throws Exception {
        Activity main = launch();
        View page = signIn(main, "budi@mail.example", "secret123");
        // An inactive account still gets an answer: a notice screen is started, and the e-mail
        // field also shows the reply's error.
        waitFor("the notice", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity notice = next(main);
        assertTrue(notice instanceof VerificationRegisterActivity);
        // Text is read from the notice's content root, because text() searches a View, not an
        // Activity.
        assertEquals("You already registered", text(notice.findViewById(android.R.id.content), R.id.title));
        assertTrue(text(page, R.id.txt_email_error).startsWith("This email is inactive"));
    }

    @Test
    public void aSignInAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        // The latch returned for "login" holds back the backend's answer. A count of 1 seen below
        // means the request has arrived and is waiting to be released.
        CountDownLatch answer = held("login");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(screen.get(), "gita@mail.example", "secret123");
        waitFor("the sign-in to reach the backend", () -> answer.getCount() == 1);
        // The screen is destroyed before the answer is released. In the other order the answer
        // would reach a live screen and start home.
        screen.pause().stop().destroy();
        answer.countDown();
        settle();
        // After settle has run the released answer, no activity may have been started from the
        // dead screen.
        assertNull(shadowOf(screen.get()).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- 3. register

    @Test
    public void registerOpensTheNoticeAndGenresAndGoesBackToSignIn() throws Exception {
        Activity main = launch();
        // A fresh address makes registration succeed on every run, whatever accounts the backend
        // already holds.
        String email = fresh("reg");
        assertTrue(register(main, email, "Rina Register") instanceof PreferenceActivity);
        // Registering starts two screens: register returns the genre screen, and this line reads
        // the other one, the verification notice.
        assertEquals(VerificationRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After registering, the pager is back on page 0, the sign-in page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The backend's numeric id is compared as text, because PreferencesUtil keeps the user id
        // as a string.
        assertEquals(String.valueOf(backendUser(email).getInt("id")), prefs().getUserId());
        // A new account stays INACTIVE until its activation link is opened, as the activation
        // tests do.
        assertEquals("INACTIVE", backendUser(email).getString("status"));
    }

    @Test
    public void registerWithAUsedEmailAndNoNameShowsTheirErrors() throws Exception {
        Activity main = launch();
        // A taken address and an empty name come back as two field errors in one reply.
        View page = registerForm(main, "gita@mail.example", "");
        click(page, R.id.btn_next);
        // Waiting for the name error is enough, since both errors come from the same reply.
        waitFor("the errors", () -> page.findViewById(R.id.txt_full_name_error).getVisibility() == View.VISIBLE);
        assertEquals("The email has already been taken.", text(page, R.id.txt_email_address_error));
        assertEquals("The name field is required.", text(page, R.id.txt_full_name_error));
        // A rejected registration must start no screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- 4. genres

    @Test
    public void tickedGenresAreStored() throws Exception {
        String email = fresh("genre");
        Activity genres = register(launch(), email, "Gina Genre");
        ViewGroup grid = genres.findViewById(R.id.layout_parents);
        // Genre cells arrive asynchronously, so the grid is empty until the answer fills it.
        waitFor("the genres", () -> grid.getChildCount() > 0);
        // Cells 0 and 2 are both in the first row. The stored ids [1,3] show that each id is one
        // more than its cell index.
        cell(grid, 0).getImgView().performClick();
        cell(grid, 2).getImgView().performClick();
        click(genres.findViewById(android.R.id.content), R.id.btn_done);
        waitFor("the screen to close", genres::isFinishing);
        // The JSONArray text is compared as a whole, so both the order and the format matter:
        // "[1,3]", not "[3,1]".
        assertEquals("[1,3]", backendUser(email).getJSONArray("genres").toString());
    }

    @Test
    public void noGenreTickedShowsTheToast() throws Exception {
        Activity genres = register(launch(), fresh("none"), "Nina None");
        ViewGroup grid = genres.findViewById(R.id.layout_parents);
        waitFor("the genres", () -> grid.getChildCount() > 0);
        // No wait is needed: the empty choice is refused at the click with a toast, and the screen
        // stays open.
        click(genres.findViewById(android.R.id.content), R.id.btn_done);
        assertEquals("Please select at least one genre", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(genres.isFinishing());
    }

    @Test
    public void favoriteGenreSendOpensWelcome() throws Exception {
        // The screen is built on its own, with no sign-in before it.
        Activity favorite = Robolectric.buildActivity(FavoriteGenreActivity.class).setup().get();
        click(favorite.findViewById(android.R.id.content), R.id.btn_send);
        assertTrue(next(favorite) instanceof WelcomeActivity);
    }

    // ---------------------------------------------------------------- 5. Facebook

    @Test
    public void facebookHandOffSignsAnExistingUserIn() throws Exception {
        Activity main = launch();
        // The social id and address belong to a seeded account, so the form's account check finds
        // the user and opens home.
        Activity form = facebookHandOff(main, "{\"id\":\"1000000001\",\"name\":\"Citra Dewi\",\"email\":\"citra@mail.example\",\"gender\":\"female\"}");
        // The home start comes from the registration form, not from main, which has already
        // finished.
        waitFor("home", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(next(form) instanceof HomeActivity);
        assertTrue(prefs().isLoggedIn());
        assertEquals("citra@mail.example", prefs().getEMAIL());
    }

    @Test
    public void facebookHandOffRegistersANewUser() throws Exception {
        Activity main = launch();
        String email = fresh("fb");
        // A nanoTime social id and a fresh address make the account check find nobody, so the form
        // waits for the user to fill it in.
        Activity form = facebookHandOff(main, "{\"id\":\"" + System.nanoTime() + "\",\"name\":\"Fina Facebook\",\"email\":\"" + email + "\",\"gender\":\"female\",\"birthday\":\"05/17/1990\"}");
        assertEquals("Fina Facebook", text(form.findViewById(android.R.id.content), R.id.txt_full_name));
        // The Facebook birthday appears on the form in the same MM/dd/yyyy text it came in.
        assertEquals("05/17/1990", text(form.findViewById(android.R.id.content), R.id.txt_birth_date));
        completeSocialForm(form, null);
        assertEquals("FACEBOOK", backendUser(email).getString("social_type"));
        assertEquals("FEMALE", backendUser(email).getString("gender"));
        // Stored as 1990-05-17: "05/17/1990" is rewritten as year-month-day, and "female" becomes
        // FEMALE in the check before.
        assertEquals("1990-05-17", backendUser(email).getString("birthdate"));
    }

    // ---------------------------------------------------------------- 6. Twitter

    @Test
    public void twitterHandOffRegistersANewUser() throws Exception {
        Activity main = launch();
        String email = fresh("tw");
        ((SignInFragment) page(main, SignInFragment.class)).RegisterTwitter(new Result<>(new TwitterSession(System.nanoTime(), "tina_twitter")));
        assertTrue(main.isFinishing());
        Activity form = next(main);
        // The screen name becomes the full name. No address comes with it, so completeSocialForm
        // types a fresh one.
        assertEquals("tina_twitter", text(form.findViewById(android.R.id.content), R.id.txt_full_name));
        completeSocialForm(form, email);
        assertEquals("TWITTER", backendUser(email).getString("social_type"));
    }

    // ---------------------------------------------------------------- 7. net account

    @Test
    public void netAccountWithAWrongPasswordShowsTheToast() throws Exception {
        // A wrong password is reported by a toast, not by a field error.
        Activity net = netAccount(launch(), "eka@net.example", "wrong-pass");
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast().trim());
        // The net-account screen stays open after a failure.
        assertFalse(net.isFinishing());
    }

    @Test
    public void netAccountOpensTheFilledInRegistration() throws Exception {
        Activity main = launch();
        Activity net = netAccount(main, "eka@net.example", "netpass1");
        // On success the net-account screen finishes with a result instead of starting a screen.
        waitFor("the result", net::isFinishing);
        ShadowActivity shadow = shadowOf(net);
        // Robolectric does not deliver results between activities on its own, so the test passes
        // the result to main, which then starts the form.
        shadowOf(main).receiveResult(net.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Activity form = next(main);
        assertTrue(form instanceof RegisterSocialMediaActivity);
        View root = form.findViewById(android.R.id.content);
        assertEquals("eka@net.example", text(root, R.id.txt_email_address));
        assertEquals("Eka Saputra", text(root, R.id.txt_full_name));
        // The birth date from the net account arrives already in year-month-day form.
        assertEquals("1992-08-17", text(root, R.id.txt_birth_date));
    }

    @Test
    public void aFemaleNetAccountRegistersAsFemale() throws Exception {
        Activity main = launch();
        Activity net = netAccount(main, "nia@net.example", "netpass2");
        waitFor("the result", net::isFinishing);
        shadowOf(main).receiveResult(net.getIntent(), shadowOf(net).getResultCode(), shadowOf(net).getResultIntent());
        completeSocialForm(next(main), null);
        // The net account's gender is carried through the form into the backend as FEMALE.
        assertEquals("FEMALE", backendUser("nia@net.example").getString("gender"));
    }

    // ---------------------------------------------------------------- 8. forgot and reset password

    @Test
    public void forgotPasswordThenResetFromTheLinkLeadsToWelcome() throws Exception {
        Activity main = launch();
        click(page(main, SignInFragment.class).getView(), R.id.txt_forgot);
        Activity forgot = next(main);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        type(forgot.findViewById(android.R.id.content), R.id.txt_email, "hadi@mail.example");
        click(forgot.findViewById(android.R.id.content), R.id.btn_send);
        // The screen finishes once the mail request succeeds, and the toast confirms it.
        waitFor("the mail", forgot::isFinishing);
        assertEquals("Check Your Email Please", ShadowToast.getTextOfLatestToast().trim());

        // The link ends in the account's forgot_key, read from the backend record, as the e-mail
        // would carry it.
        Activity reset = link("http://video-portal.example/forgot-password/" + backendUser("hadi@mail.example").getString("forgot_key"));
        assertTrue(reset instanceof ResetPasswordActivity);
        View root = reset.findViewById(android.R.id.content);
        type(root, R.id.txt_new_password, "newsecret1");
        type(root, R.id.txt_new_password_retype, "newsecret1");
        click(root, R.id.btn_done);
        waitFor("welcome", () -> shadowOf(reset).peekNextStartedActivity() != null);
        assertTrue(next(reset) instanceof WelcomeActivity);
        // The backend record holds the new password exactly as it was typed.
        assertEquals("newsecret1", backendUser("hadi@mail.example").getString("password"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsItsError() throws Exception {
        Activity main = launch();
        click(page(main, SignInFragment.class).getView(), R.id.txt_forgot);
        View root = next(main).findViewById(android.R.id.content);
        // A fresh address is certain to be unknown to the backend.
        type(root, R.id.txt_email, fresh("nobody"));
        click(root, R.id.btn_send);
        waitFor("the error", () -> root.findViewById(R.id.txt_email_error).getVisibility() == View.VISIBLE);
        assertEquals("We can't find a user with that e-mail address.", text(root, R.id.txt_email_error));
    }

    @Test
    public void resetWithAMismatchedConfirmationShowsItsError() throws Exception {
        // The key in this link belongs to a seeded account, so only the mismatched confirmation
        // makes the reset fail.
        Activity reset = link("http://video-portal.example/forgot-password/reset-dimas");
        View root = reset.findViewById(android.R.id.content);
        type(root, R.id.txt_new_password, "newsecret1");
        type(root, R.id.txt_new_password_retype, "newsecret2");
        click(root, R.id.btn_done);
        waitFor("the error", () -> root.findViewById(R.id.txt_password_error).getVisibility() == View.VISIBLE);
        assertEquals("The new password confirmation does not match.", text(root, R.id.txt_password_error));
        // A failed reset must start no screen.
        assertNull(shadowOf(reset).peekNextStartedActivity());
    }

    @Test
    public void aResetLinkWithoutItsKeyStillOpens() throws Exception {
        // The manifest filter also matches the path without a key, so the reset screen still
        // opens.
        assertTrue(link("http://video-portal.example/forgot-password") instanceof ResetPasswordActivity);
    }

    // ---------------------------------------------------------------- 9. activation

    @Test
    public void activationFromTheLinkShowsThePanelThenWelcome() throws Exception {
        Activity verification = link("http://video-portal.example/activation/activate-fajar");
        assertTrue(verification instanceof VerificationActivity);
        View panel = verification.findViewById(R.id.lyt_verivication);
        // The panel appears only after the backend answers, and by then the account is ACTIVE and
        // the session is stored.
        waitFor("the panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals("ACTIVE", backendUser("fajar@mail.example").getString("status"));
        assertTrue(prefs().isLoggedIn());
        click(verification.findViewById(android.R.id.content), R.id.done);
        assertTrue(next(verification) instanceof WelcomeActivity);
    }

    @Test
    public void activationWithAnUnknownIdOpensSignIn() throws Exception {
        Activity verification = link("http://video-portal.example/activation/no-such-key");
        waitFor("sign in", () -> shadowOf(verification).peekNextStartedActivity() != null);
        // An unknown activation key sends the user to the sign-in screen.
        assertTrue(next(verification) instanceof MainActivity);
    }

    // ---------------------------------------------------------------- helpers

    private static String fresh(String who) {
        // For example, "reg" gives "reg" followed by the nanoTime digits and "@mail.example". Each
        // call differs within a run.
        return who + System.nanoTime() + "@mail.example";
    }

    private static JSONObject backendUser(String email) throws Exception {
        // byEmail is a private static method of Backend, reached by reflection, and invoked with a
        // null target because it is static.
        Method byEmail = Backend.class.getDeclaredMethod("byEmail", String.class);
        byEmail.setAccessible(true);
        // The read holds the lock on Backend.class, so it cannot interleave with other code
        // synchronized on that class. The record is re-parsed from its text, so the test works on
        // its own copy.
        synchronized (Backend.class) {
            return new JSONObject(byEmail.invoke(null, email).toString());
        }
    }

    private static Fragment page(Activity main, Class<?> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        // A page that is not found fails the test with its class name instead of a
        // NullPointerException.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View signIn(Activity main, String email, String password) {
        // The page is returned, so callers can wait for and read field errors on it.
        View page = page(main, SignInFragment.class).getView();
        type(page, R.id.txt_email, email);
        type(page, R.id.txt_password_, password);
        click(page, R.id.btn_sign_in);
        return page;
    }

    private static View registerForm(Activity main, String email, String name) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        View page = page(main, RegisterFragment.class).getView();
        type(page, R.id.txt_email_address, email);
        type(page, R.id.txt_password, "secret123");
        type(page, R.id.txt_password_confirm, "secret123");
        type(page, R.id.txt_full_name, name);
        // The password, its confirmation and the birth date are fixed valid values, so only the
        // address and the name can cause field errors.
        type(page, R.id.txt_birth_date, "1999-09-19");
        return page;
    }

    /** Registers a new account from the register page and returns the screen it opens on top (the genres). */
    private static Activity register(Activity main, String email, String name) throws Exception {
        click(registerForm(main, email, name), R.id.btn_next);
        // The register click is answered asynchronously, so the test waits until main starts a
        // screen before taking it.
        waitFor("the registration", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    private static ImageLinearLayout cell(ViewGroup grid, int i) {
        // The grid holds rows of three: index i is row i / 3, column i % 3. For example, i = 2 is
        // row 0, column 2, and i = 4 is row 1, column 1.
        return (ImageLinearLayout) ((ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3);
    }

    /** What SignInFragment's Facebook callback does with the Graph "me" answer: hand it to the registration screen. */
    private static Activity facebookHandOff(Activity main, String me) throws Exception {
        Method handOff = SignInFragment.class.getDeclaredMethod("goToRegisterSocialMedia", String.class, String.class);
        handOff.setAccessible(true);
        // Calls the private hand-off with the Graph JSON text and the social type "FACEBOOK". Main
        // finishes and the form it started is returned.
        handOff.invoke(page(main, SignInFragment.class), me, "FACEBOOK");
        assertTrue(main.isFinishing());
        return next(main);
    }

    /** Waits for the account check, fills in what is still empty and registers: home opens with the genres on top. */
    private static void completeSocialForm(Activity form, String email) throws Exception {
        // The loading dialog of the account check counts as done once the latest dialog is no
        // longer showing.
        waitFor("the account check", () -> !ShadowDialog.getLatestDialog().isShowing());
        View root = form.findViewById(android.R.id.content);
        // A null address keeps whatever the form was filled with.
        if (email != null) type(root, R.id.txt_email_address, email);
        // A birth date that is already filled, such as the one from Facebook, is kept, and only an
        // empty field gets a fixed date.
        if (text(root, R.id.txt_birth_date).isEmpty()) type(root, R.id.txt_birth_date, "1998-08-18");
        click(root, R.id.btn_next);
        waitFor("the registration", form::isFinishing);
        assertTrue(next(form) instanceof PreferenceActivity);
        // Registering starts two screens: next(form) takes the genres, and this line reads the
        // other one, home.
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().isLoggedIn());
    }

    private static Activity netAccount(Activity main, String email, String password) throws Exception {
        click(page(main, SignInFragment.class).getView(), R.id.btn_net_account);
        Activity net = next(main);
        View root = net.findViewById(android.R.id.content);
        type(root, R.id.txt_email, email);
        type(root, R.id.txt_password, password);
        // Signs in on the net-account screen and returns it, so callers can wait for its toast or
        // for it to finish.
        click(root, R.id.sign_net_account);
        return net;
    }

    /** Opens an e-mailed link as the system would: a VIEW intent resolved through the manifest's filters. */
    private static Activity link(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The package manager resolves the VIEW intent through the manifest filters, just as a
        // tapped link would.
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs the work the screen posted, so callers see its first state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }
}
