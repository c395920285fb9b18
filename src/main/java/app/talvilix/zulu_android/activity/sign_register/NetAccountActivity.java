/*
 * Signs a user in with an email and password against the login endpoint and hands the raw server
 * reply back to the caller as an activity result. initLayout finds the fields, the show/hide
 * password toggle and the close button, and initAction then wires them. The forgot-password and
 * register links open account web pages through ACTION_VIEW. A login reply whose status is not
 * INVALID_DATA finishes the activity with RESULT_OK and the JSON string under the "result" extra.
 * The caller therefore has to start this screen for a result to receive the reply.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.activity.home.HomeActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.utils.GlobalUtil;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAccountActivity extends AppCompatActivity {
    private TextView txt_forgot_password;
    private TextView sign_net_account;
    private TextView get_net_account;
    private EditText txt_email;
    private EditText txt_password;
    private ImageView img_close;
    private ImageView img_show_password;
    private GetAPI getAPI; //For connect API Server
    /**
     * Used only to check connectivity before the login request is sent.
     */
    GlobalUtil globalUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account);
        initLayout();
        initAction();
    }

    private void initLayout() {
        // Created first, so it exists before any click can reach goToSignPassword.
        globalUtil = new GlobalUtil(getApplicationContext());
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_password = (EditText) findViewById(R.id.txt_password);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
        img_show_password = (ImageView) findViewById(R.id.txt_show_password);
        sign_net_account = (TextView) findViewById(R.id.sign_net_account);
        get_net_account = (TextView) findViewById(R.id.get_net_account);
        txt_password.setTypeface(Typeface.DEFAULT);
        // Combines TYPE_CLASS_TEXT with the password variation so the field starts masked,
        // matching the toggle's touch flag, which starts true.
        txt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        img_close = (ImageView) findViewById(R.id.img_close);
    }

    private void initAction() {
        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForgotPassword();
            }
        });
        img_show_password.setOnClickListener(new View.OnClickListener() {
            // True while the password is masked; each tap flips the flag and the field's input
            // type together.
            private boolean touch = true;

            @Override
            public void onClick(View v) {
                if (touch) {
                    txt_password.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_CLASS_TEXT);
                    touch = false;
                } else {
                    txt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                }

                // Places the cursor after the last character, for example index 8 for an
                // 8-character password, so typing continues at the end after the switch.
                int pos = txt_password.getText().length();
                txt_password.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(NetAccountActivity.this, R.anim.image_click));
            }
        });
        sign_net_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSignPassword();
            }
        });
        get_net_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewAccount();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });
    }

    private void goToForgotPassword() {
        openLink("https://account.media-portal.example/forget");
    }

    private void goToSignPassword() {
        {
            // The request is built on every tap but sent only when the device reports a
            // connection; otherwise the tap has no visible effect.
            getAPI = GetAPI.getInstance(this,
                    GetAPI.POST, "https://api.streaming-app.example/v2_1/login-netaccount");
            getAPI.addPair("email", txt_email.getText().toString());
            getAPI.addPair("password", txt_password.getText().toString());
            if (globalUtil.checkConnectivity()) {
                getAPI.execute(new GetAPIListener() {
                    @Override
                    public void isSuccess(String result) {
                        Intent returnIntent = new Intent();

                        // A reply that is not JSON, or that lacks a status, is silently ignored,
                        // so the screen stays open with no message.
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Any status other than INVALID_DATA counts as a login, including
                            // other error statuses, and the whole reply string is returned for the
                            // caller to interpret.
                            if (!obj.getString("status").equals("INVALID_DATA")) {
                                returnIntent.putExtra("result", result);
                                setResult(RESULT_OK, returnIntent);
                                // Finishing delivers RESULT_OK and the reply to the activity that
                                // started this one for a result.
                                finish();
                            } else {
                                CharSequence text = "     Invalid email or password.";
                                int duration = Toast.LENGTH_SHORT;
                                Toast toast = Toast.makeText(NetAccountActivity.this, text, duration);
                                toast.show();
                            }

                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void isFailed(String reason) {

                    }

                    @Override
                    public void isDone() {
                    }
                });
            }
        }
    }

    private void goToHomeActivity() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        PreferencesUtil.getInstance(this).setLoggedIn(true);
    }

    private void getNewAccount() {
        openLink("https://account.media-portal.example/register");
    }

    private void openLink(String url) {
        // Opens the page in whichever installed app handles ACTION_VIEW for the URL; startActivity
        // throws ActivityNotFoundException if no app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED and no extras.
     */
    private void finishAction() {
        finish();
    }
}
