/*
 * Lets the user pick which episode's clips to show and hands that choice back to the activity that
 * opened it. onCreate inflates the layout, sets up the toolbar, looks up the three input views,
 * then attaches their click handlers, so initAction relies on initLayout having filled the fields.
 * Both choices end in returnValueCLips, which sets RESULT_OK with a "VALUE" extra and finishes,
 * while the toolbar back icon finishes with no result.
 */
package app.talvilix.zulu_android.activity.program.clips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;

public class ClipsOnEpisodeActivity extends AppCompatActivity {

    private final String TITLE = "Clips On Episodes";

    /*Toolbar*/
    private Toolbar toolbar;

    /*layout*/
    private TextView txt_all_episode;
    private TextView txt_enter;
    private EditText txt_episode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clips_on_episode);

        initToolbar();
        initLayout();
        // Must run after initLayout, otherwise the fields that receive listeners are still null.
        initAction();
    }

    /*Toolbar*/

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ClipsOnEpisodeActivity.this, R.anim.image_click));
                // Closing here sets no result, so the opener gets the Activity default of
                // RESULT_CANCELED with no data.
                finishAction();
            }
        });


        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        right_btn_toolbar.setVisibility(View.INVISIBLE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }
    /*End Toolbar*/


    /*layout*/

    private void initLayout() {
        txt_all_episode = (TextView) findViewById(R.id.txt_all_episode);
        txt_enter = (TextView) findViewById(R.id.txt_enter);
        txt_episode = (EditText) findViewById(R.id.txt_episode);
    }
    /*END layout*/

    /*Action*/
    private void initAction() {
        txt_all_episode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal "ALL" is returned in place of an episode number to mean every
                // episode.
                returnValueCLips("ALL");
            }
        });

        txt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is passed on unchecked, so an empty field returns "" and
                // non-numeric text is returned as typed.
                String result = txt_episode.getText().toString();
                returnValueCLips(result);
            }
        });
    }


    private void finishAction() {
        finish();
    }

    private void returnValueCLips(String value){
        Intent returnIntent = new Intent();
        // The choice travels under the "VALUE" key; setResult comes before finish so the result is
        // in place when the activity closes.
        returnIntent.putExtra("VALUE",value);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
    /*End Action*/
}
