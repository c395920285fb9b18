// Stand-in for SquareCamera's CameraActivity: there is no camera here, so it returns no picture.
package com.desmond.squarecamera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
