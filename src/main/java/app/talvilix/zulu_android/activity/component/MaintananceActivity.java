/*
 * Shows a static screen from the activity_maintanance layout when the activity is created, and
 * keeps no state.
 */
package app.talvilix.zulu_android.activity.component;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.talvilix.zulu_android.R;

public class MaintananceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintanance);
    }
}
