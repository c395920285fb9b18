/*
 * Shows the favorite-genre screen and reports a screen view to the app's analytics tracker each
 * time the screen resumes. Its send button opens WelcomeActivity. onCreate inflates the layout,
 * looks up the views, computes a cell width, and then wires the button, so the button must be
 * found before its listener is attached.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.WelcomeActivity;
import app.talvilix.zulu_android.tools.Tools;

import com.google.android.gms.analytics.HitBuilders;

public class FavoriteGenreActivity extends Activity {
    private Button btn_send;
    private LinearLayout lyt_selected;
    private static int SIZE = 7;
    private int sizeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_genre);
        // Runs before initAction, which dereferences btn_send and would throw a
        // NullPointerException if the field were still unset.
        initLayout();
        initSelected();
        initAction();
    }

    /*
         * Initialized Selected Layout
         * Each cell is a third of the screen width, minus margins
         */
    private void initSelected() {
        // Example: a 1080-pixel-wide screen gives (1080 - 80) / 3 = 333 pixels per cell, because
        // integer division drops the remainder.
        sizeLayout = (Tools.getScreenResolutionWidth(this) - 80) / 3;
        for (int i = 0; i < SIZE; i++) {}
    }

    private void initLayout() {
        lyt_selected = (LinearLayout) findViewById(R.id.lyt_selected);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    private void initAction() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWelcomeActivity();
            }
        });
    }

    private void goToWelcomeActivity() {
        // WelcomeActivity is started on top and this activity is not finished, so pressing back
        // returns here.
        Intent i = new Intent(this, WelcomeActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is set on the shared tracker before the hit is sent, so the view is
        // recorded under this name once per resume.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Favorite Genre Activity Screen");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
