/*
 * Checks which activity launch() returns: MainActivity for a signed-out start, and HomeActivity
 * when signedIn() has run before launch().
 */
package app.talvilix.zulu_android;

import org.junit.Test;

import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.home.HomeActivity;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void signedOutStartShowsSignIn() throws Exception {
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void signedInStartShowsHome() throws Exception {
        signedIn();
        assertTrue(launch() instanceof HomeActivity);
    }
}
