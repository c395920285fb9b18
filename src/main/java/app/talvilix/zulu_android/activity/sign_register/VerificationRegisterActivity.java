/*
 * Shows a confirmation screen whose Done text closes it. The screen takes an optional "title"
 * extra to replace the layout's heading.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.talvilix.zulu_android.R;

public class VerificationRegisterActivity extends AppCompatActivity {

    /** Widget */
    private TextView done;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_register);
        initLayout();
        initAction();
    }

    private void initAction(){
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only finishes this activity, with no result returned and no next screen
                // started.
                finish();
            }
        });
    }

    private void initLayout(){
        done = (TextView)findViewById(R.id.done);
        title = (TextView)findViewById(R.id.title);
        // When the "title" extra is present it replaces the heading; without it, the layout's own
        // text stays.
        if (getIntent().hasExtra("title"))
            title.setText(getIntent().getStringExtra("title"));
    }
}
