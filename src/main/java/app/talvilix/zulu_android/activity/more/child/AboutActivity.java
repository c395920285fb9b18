/*
 * Shows a fixed about screen. onCreate inflates the layout and sets up the toolbar, then writes a
 * hard-coded version label into the text view. The toolbar's left image closes the screen, and its
 * right image is hidden.
 */
package app.talvilix.zulu_android.activity.more.child;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;

public class AboutActivity extends AppCompatActivity {

    /**
     * initToolbar shows this as the toolbar title.
     */
    private final String TITLE = "ABOUT";

    private Toolbar toolbar;

    private TextView txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initToolbar();

        // This lookup must come after setContentView, because findViewById searches the inflated
        // layout.
        txt_version = (TextView) findViewById(R.id.txt_version);

        txt_version.setText("version 2.2.3");
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Uses the same background color resource as the profile screen's toolbar.
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_my_profile));
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click animation starts, and then the activity finishes at once. No exit
                // transition is set here.
                v.startAnimation(AnimationUtils.loadAnimation(AboutActivity.this, R.anim.image_click));
                finishAction();
            }
        });

        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE hides the image but keeps its space in the toolbar layout.
        right_btn_toolbar.setVisibility(View.INVISIBLE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
        txt_title.setGravity(Gravity.CENTER);
    }

    private void finishAction() {
        finish();
    }
}
