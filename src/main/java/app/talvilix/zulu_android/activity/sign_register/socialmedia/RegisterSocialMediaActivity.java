/*
 * Runs the sign-up screen shown after a social-media login. It prefills email, name, birth date
 * and gender from the launching intent, then asks the server whether that social account is
 * already registered; if not, the user can finish registration. onCreate must call initLayout,
 * initAction, getData and isCheckRegister in that order: the prefill needs the views, and the
 * check reads the id, type and email field that getData fills. The loading dialog opened in
 * initLayout stays up until a request callback dismisses it or the screen moves on. A SUCCESS
 * registration or an EXIST check writes the returned profile and tokens to PreferencesUtil before
 * HomeActivity opens.
 */
package app.talvilix.zulu_android.activity.sign_register.socialmedia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.home.HomeActivity;
import app.talvilix.zulu_android.activity.sign_register.PreferenceActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.register.Register;
import app.talvilix.zulu_android.model.register.social_media.SocialMedia;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSocialMediaActivity extends AppCompatActivity {

    private Button btn_next;

    // layout
    private EditText txt_email_address;
    private EditText txt_full_name;
    private EditText txt_birth_date;

    // error layout
    private TextView txt_email_address_error;
    private TextView txt_full_name_error;
    private TextView txt_birth_date_error;

    private LinearLayout lyt_male;
    private LinearLayout lyt_female;

    private ImageView img_male;
    private ImageView img_female;

    /**
     * true stands for MALE and false for FEMALE, as getSex maps it; it starts as male until a
     * prefill or a tap changes it.
     */
    private boolean sex = true;
    private Register register;
    private SocialMedia socialMedia;

    /**
     * Social account id, sent as social_media_id on registration and placed in the check URL path.
     */
    private String id;

    /**
     * Status from the check request meaning the account is already registered.
     */
    private static String EXIST = "EXIST";
    /**
     * FACEBOOK, TWITTER and NETACCOUNT are matched against the intent's "type" extra and then sent
     * to the server as the account type.
     */
    private static String FACEBOOK = "FACEBOOK";
    private static String TWITTER = "TWITTER";
    private static String NETACCOUNT = "NETACCOUNT";

    private Dialog dialog;
    private GetAPI getAPI;

    /**
     * Holds the last picked birth date and seeds the picker, so it opens on today until a date is
     * chosen.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Registration status that means the account was created.
     */
    private final String SUCCESS = "SUCCESS";
    /**
     * Left null when there are no extras or the "type" extra matches none of the three constants.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_social_media);

        // The social-media flag is set on every creation, even if the check later finds an
        // existing account.
        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setSOCIAL_MEDIA(true);

        initLayout();
        initAction();
        getData();
        isCheckRegister();
        Log.d("ID Social Media", id);
    }

    /**
     * Picks the prefill routine from the "type" extra; when extras exist, a "type" extra is
     * expected, because its value is compared directly.
     */
    private void getData() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.getString("type").equals(FACEBOOK)){
                isFacebook(extras.getString("data"));
                type = FACEBOOK;
            } else if(extras.getString("type").equals(TWITTER)){
                type = TWITTER;
                isTwitter(extras);
            } else if(extras.getString("type").equals(NETACCOUNT)){
                type = NETACCOUNT;
                isNetAccount(extras.getString("data"));
            }
        }
    }

    /**
     * Expects the fields inside a nested "data" object. getString throws on a missing key, and the
     * catch then skips every later step; a missing "gender" leaves id at "" and the name empty.
     */
    private void isNetAccount(String data_) {
        try {
            JSONObject obj = new JSONObject(data_);
            JSONObject data = obj.getJSONObject("data");
            txt_email_address.setText(data.getString("email"));
            txt_birth_date.setText(data.getString("birthdate"));

            // The match is case-sensitive on "MALE"; any other value selects female.
            if(data.getString("gender").equals("MALE")){
                // group_2 marks the chosen option and group_21 the other one, the same pairing the
                // tap handlers in initAction use.
                img_male.setImageResource(R.mipmap.group_2);
                img_female.setImageResource(R.mipmap.group_21);
            } else {
                sex = false;
                img_male.setImageResource(R.mipmap.group_21);
                img_female.setImageResource(R.mipmap.group_2);
            }

            id = data.getString("social_media_id");
            txt_full_name.setText(data.getString("name"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a flat JSON object. The id is read first, so a missing "id" jumps to the catch before
     * any field is filled, while the other keys are skipped one by one when absent or JSON null.
     */
    private void isFacebook(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            id = obj.getString("id");
            if(!obj.isNull("email"))
                txt_email_address.setText(obj.getString("email"));
            if(!obj.isNull("name"))
                txt_full_name.setText(obj.getString("name"));
            if(!obj.isNull("birthday"))
                txt_birth_date.setText(obj.getString("birthday"));
            if(!obj.isNull("gender")) {
                // Unlike the net-account branch, this compares against lowercase "male".
                if (obj.getString("gender").equals("male")) {
                    img_male.setImageResource(R.mipmap.group_2);
                    img_female.setImageResource(R.mipmap.group_21);
                } else {
                    sex = false;
                    img_male.setImageResource(R.mipmap.group_21);
                    img_female.setImageResource(R.mipmap.group_2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads plain extras, not JSON. Both icons show the unselected image, so no gender looks
     * chosen, yet sex stays true and MALE is sent unless the user taps one.
     */
    private void isTwitter(Bundle extras) {
        id = extras.getString("id_twitter");
        txt_full_name.setText(extras.getString("name"));
        img_male.setImageResource(R.mipmap.group_21);
        img_female.setImageResource(R.mipmap.group_21);
    }

    /**
     * Must run before getData and isCheckRegister, which write to and read from these views.
     */
    private void initLayout() {
        btn_next = (Button) findViewById(R.id.btn_next);

        // Data Register
        txt_email_address = (EditText) findViewById(R.id.txt_email_address);
        txt_full_name = (EditText) findViewById(R.id.txt_full_name);
        txt_birth_date = (EditText) findViewById(R.id.txt_birth_date);

        txt_email_address_error = (TextView) findViewById(R.id.txt_email_address_error);
        txt_full_name_error = (TextView) findViewById(R.id.txt_full_name_error);
        txt_birth_date_error = (TextView) findViewById(R.id.txt_birth_date_error);

        lyt_male = (LinearLayout) findViewById(R.id.lyt_male);
        lyt_female = (LinearLayout) findViewById(R.id.lyt_female);

        img_male = (ImageView) findViewById(R.id.img_male);
        img_female = (ImageView) findViewById(R.id.img_female);

        //loading
        dialog = Tools.loadingBlack(RegisterSocialMediaActivity.this);
        // Shown here so it covers the prefill and the account check; the check's callbacks dismiss
        // it.
        dialog.show();

        // Register
        register = new Register();
        // Starts id as an empty string, so it is not null when no prefill branch sets it.
        id = "";
    }

    private void initAction() {
        // Submit registration
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDataRegister();
            }
        });

        // Datepicker action
        datePickerForBirthDay();

        // Action sex
        lyt_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = true;
                img_male.setImageResource(R.mipmap.group_2);
                img_female.setImageResource(R.mipmap.group_21);
            }
        });

        lyt_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = false;
                img_male.setImageResource(R.mipmap.group_21);
                img_female.setImageResource(R.mipmap.group_2);
            }
        });
    }

    /**
     * Lets the birth date be picked from a dialog instead of typed.
     */
    private void datePickerForBirthDay() {
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        txt_birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard that the tap on the EditText would raise, since the date
                // comes from the picker.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Opens on myCalendar's date, so reopening starts from the last pick.
                new DatePickerDialog(RegisterSocialMediaActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Writes the picked date as yyyy-MM-dd; 5 March 1990 becomes "1990-03-05". Locale.US keeps the
     * digits ASCII on any device locale.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txt_birth_date.setText(sdf.format(myCalendar.getTime()));
    }

    private String getSex() {
        return sex ? "MALE" : "FEMALE";
    }

    /**
     * Function to Register User
     */
    private void PostDataRegister() {
        dialog.show();
        String url = "https://api.streaming.example/v2_1/register-social-media";
        // The getAPI field is replaced on each call, and the check request uses the same field.
        getAPI = GetAPI.getInstance(RegisterSocialMediaActivity.this, GetAPI.POST, url);
        // Pass value here
        getAPI.addPair("email", txt_email_address.getText().toString());
        getAPI.addPair("birthdate", txt_birth_date.getText().toString());
        getAPI.addPair("gender", getSex());
        // Avatar and profile picture are always sent as fixed default paths; the form offers no
        // image choice.
        getAPI.addPair("avatar", "uploads/img/default_avatar.jpg");
        getAPI.addPair("profile_picture", "uploads/img/default_profile_picture.jpg");
        getAPI.addPair("social_media_id", id);
        getAPI.addPair("type", type);
        getAPI.addPair("name", txt_full_name.getText().toString());
        getAPI.addPair("register_from", "ANDROID");

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                register = Register.getRegisterFromJson(result);
                setValidation();
            }

            @Override
            public void isFailed(String reason) {
                dialog.dismiss();
            }

            @Override
            public void isDone() {

            }
        });

    }

    /**
     * On failure, each error label shows the server's message for its field, or is hidden when
     * that message is null, so errors from an earlier attempt disappear. On success, the profile
     * and tokens from the reply are saved before navigating.
     */
    private void setValidation() {
        if (!register.getStatus().equals(SUCCESS)) {
            if (register.getMessages().getEmail() == null) {
                txt_email_address_error.setVisibility(View.GONE);
            } else {
                txt_email_address_error.setText(register.getMessages().getEmail());
                txt_email_address_error.setVisibility(View.VISIBLE);
            }

            if (register.getMessages().getName() == null) {
                txt_full_name_error.setVisibility(View.GONE);
            } else {
                txt_full_name_error.setText(register.getMessages().getName());
                txt_full_name_error.setVisibility(View.VISIBLE);
            }

            if (register.getMessages().getBirthDate() == null) {
                txt_birth_date_error.setVisibility(View.GONE);
            } else {
                txt_birth_date_error.setText(register.getMessages().getBirthDate());
                txt_birth_date_error.setVisibility(View.VISIBLE);
            }

        } else {
            txt_email_address_error.setVisibility(View.GONE);
            txt_full_name_error.setVisibility(View.GONE);
            txt_birth_date_error.setVisibility(View.GONE);
            // The id is turned into a string before it is stored.
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setUserId(String.valueOf(register.getData().getId()));
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setName(register.getData().getName());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setEMAIL(register.getData().getEmail());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setGENDER(register.getData().getGender());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setBIRTHDATE(register.getData().getBirthDate());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setProfile(register.getData().getProfile_picture());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setMemberSince(register.getData().getCreated_at());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setUSER_TOKEN(register.getData().getUser_token());
            PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setREFRESH_TOKEN(register.getData().getRefresh_token());
            goToHomeActivity();
            // PreferenceActivity is started after HomeActivity, so it opens above it, and this
            // screen is then finished.
            goToUserGenre();
            finishAction();
        }

        // Runs on both branches, so the dialog never outlives this method.
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginManager.getInstance().logOut();
        Intent i = new Intent(RegisterSocialMediaActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Marks the user logged in, but leaves this activity open; each caller finishes it afterwards.
     */
    private void goToHomeActivity() {
        Intent i = new Intent(RegisterSocialMediaActivity.this, HomeActivity.class);
        startActivity(i);
        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setLoggedIn(true);
        Log.d("UserIDDDDD", PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).getUserId());
    }

    private void finishAction() {
        finish();
    }

    /**
     * Asks the server whether this type and id already have an account. EXIST stores the returned
     * profile and goes home, while EMPTY or any other status just drops the dialog and leaves the
     * form for registration.
     */
    public void isCheckRegister() {
        String email;
        try {
            email = URLEncoder.encode(txt_email_address.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            email = txt_email_address.getText().toString();
        }
        // type and id come from getData, so this call must follow it.
        String url = "https://api.streaming.example/v2_1/check-social-media/" + type + "/" + id + "?email=" + email;
        getAPI = GetAPI.getInstance(RegisterSocialMediaActivity.this, GetAPI.GET, url);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                socialMedia = SocialMedia.getSocialMediaFromJson(result);
                if (!socialMedia.getStatus().equals("EMPTY")) {
                    if (socialMedia.getStatus().equals(EXIST)) {
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setUserId(socialMedia.getData().getId());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setName(socialMedia.getData().getName());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setBIRTHDATE(socialMedia.getData().getBirthdate());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setEMAIL(socialMedia.getData().getEmail());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setGENDER(socialMedia.getData().getGender());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setProfile(socialMedia.getData().getProfile_picture());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setMemberSince(socialMedia.getData().getCreated_at());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setUSER_TOKEN(socialMedia.getData().getUser_token());
                        PreferencesUtil.getInstance(RegisterSocialMediaActivity.this).setREFRESH_TOKEN(socialMedia.getData().getRefresh_token());
                        goToHomeActivity();
                        finishAction();
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void isFailed(String reason) {
                dialog.dismiss();
            }

            @Override
            public void isDone() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Register Social Activity Screen");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Opens the preference screen after a new registration; the EXIST path in isCheckRegister
     * skips it.
     */
    private void goToUserGenre() {
        Intent i = new Intent(RegisterSocialMediaActivity.this, PreferenceActivity.class);
        startActivity(i);
    }
}
