/*
 * Routes the user at launch. Without a stored login it opens sign-in at once. Otherwise it asks
 * the server to refresh the token, then opens home on success or sign-in on failure. Each route
 * starts one activity and finishes this one, so back never returns here.
 */
package app.talvilix.zulu_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.activity.home.HomeActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.utils.PreferencesUtil;

/**
 * Launcher. A signed-in user whose token still refreshes goes to HomeActivity; anyone else to
 * MainActivity (sign in / register).
 */
public class WelcomeActivity extends AppCompatActivity {
    private GetAPI getAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // When nothing is stored, no network call is made at all.
        if (!PreferencesUtil.getInstance(this).isLoggedIn()) {
            goTo(MainActivity.class);
            return;
        }
        // checkToken ignores the URL; it posts to its own refresh-token endpoint.
        getAPI = GetAPI.getInstance(this, GetAPI.POST, "");
        getAPI.checkToken(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                goTo(HomeActivity.class);
            }

            @Override
            public void isFailed(String reason) {
                goTo(MainActivity.class);
            }

            @Override
            public void isDone() {

            }
        });
    }

    private void goTo(Class<?> activity) {
        startActivity(new Intent(this, activity));
        finish();
    }
}
