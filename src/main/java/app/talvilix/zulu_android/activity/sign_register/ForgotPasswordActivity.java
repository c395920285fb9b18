/*
 * Lets a user ask the server to send a password-reset email, then closes the screen. onCreate sets
 * up the toolbar, the views and the send button in that order. The button posts the typed email
 * and shows a loading dialog during the request. It then reads the JSON status to either close
 * with a toast or show an error under the field. Toolbar back, system back, success and network
 * failure all exit through finishAction. That method stores the typed email in preferences before
 * finishing with a slide animation.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    private final String TITLE = "Forgot Password"; //Title
    /**
     * Shown under the field only when the server's status is neither SUCCESS nor FAILED; a FAILED
     * reply shows the server's own message instead.
     */
    private String ERROR = "Please enter a valid email address"; //Error for invalid email
    private Toolbar toolbar; //Custom Toolbar
    private EditText txt_email; //Email input field
    /**
     * Error label below the email field, hidden again on a SUCCESS reply.
     */
    private TextView txt_email_error;
    private Button btn_send; //Button for sent to server
    private GetAPI getAPI; //For connect API Server
    /**
     * Created once in initLayout and reused for every send: shown when a request starts and
     * dismissed in isDone.
     */
    private Dialog loading; //Loading before finish connect

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initToolbar();
        // initLayout must run before initAction, which sets a listener on btn_send.
        initLayout();
        initAction();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ForgotPasswordActivity.this, R.anim.image_click));
                finishAction();
            }
        });

        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE rather than GONE, so the unused button still keeps its space in the toolbar
        // layout.
        right_btn_toolbar.setVisibility(View.INVISIBLE);

        TextView txt = (TextView) findViewById(R.id.txt_title);
        txt.setText(TITLE);
    }

    private void initLayout() {
        txt_email = (EditText) findViewById(R.id.txt_email);
        btn_send = (Button) findViewById(R.id.btn_send);
        txt_email_error = (TextView) findViewById(R.id.txt_email_error);
        loading = Tools.loading(this);
    }

    private void initAction() {
        // Clearing the transformation method shows the button label as written rather than through
        // the theme's all-caps transform.
        btn_send.setTransformationMethod(null);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
    }

    private void forgotPassword() {
        loading.show();
        // A fresh request is set up on every tap, and the email is sent as typed; whether it is
        // valid is judged only from the server's reply.
        getAPI = GetAPI.getInstance(this, GetAPI.POST, "https://api.streaming-app.example/v2_1/send-forgot-password");
        getAPI.addPair("email", txt_email.getText().toString());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    // A reply that is not JSON, or that has no status key, throws JSONException,
                    // which is only logged, so the screen stays open with the error label
                    // unchanged.
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("status").equals("SUCCESS")) {
                        txt_email_error.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordActivity.this, "      Check Your Email Please", Toast.LENGTH_LONG).show();
                        finishAction();
                    } else if (obj.getString("status").equals("FAILED")) {
                        txt_email_error.setVisibility(View.VISIBLE);
                        txt_email_error.setText(obj.getString("message"));
                    } else {
                        txt_email_error.setVisibility(View.VISIBLE);
                        txt_email_error.setText(ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String reason) {
                // A request failure also closes the screen after the toast, returning the user to
                // the previous screen.
                Toast.makeText(ForgotPasswordActivity.this, "      Failed!", Toast.LENGTH_LONG).show();
                finishAction();
            }

            @Override
            public void isDone() {
                // The loading dialog is dismissed only here, not in isSuccess or isFailed.
                loading.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through finishAction, so the typed email is saved and the
        // custom exit animation plays instead of the default one.
        finishAction();
    }

    private void finishAction() {
        // Stores the field's current text on every exit, even when it is empty or was never sent.
        PreferencesUtil.getInstance(this).setEMAIL_FORGOT(txt_email.getText().toString());
        finish();
        // Must follow finish() to replace the default close animation with the slide-right pair.
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName(TITLE);
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
