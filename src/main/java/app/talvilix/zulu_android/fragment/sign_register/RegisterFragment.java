/*
 * Registration screen that collects email, password and its confirmation, full name, birth date
 * and gender, posts them to a register endpoint and reacts to the status the server returns.
 * onCreateView builds the connectivity helper, binds the views, wires the listeners and fetches
 * the analytics tracker. Tapping next checks connectivity and then sends the form. The success
 * callback parses the reply into a Register, and setValidation either stores the user id and
 * tokens and opens the follow-up screens, or shows the server's per-field messages. The gender
 * flag and the birth-date Calendar are shared between their listeners and the methods that read
 * them.
 */
package app.talvilix.zulu_android.fragment.sign_register;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.sign_register.PreferenceActivity;
import app.talvilix.zulu_android.activity.sign_register.VerificationRegisterActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.register.Register;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.GlobalUtil;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegisterFragment extends Fragment {

    //========== VIEWS ================
    private EditText txt_email_address,txt_password,txt_password_confirm,txt_full_name,txt_birth_date;
    private TextView txt_email_address_error,txt_password_error,txt_full_name_error,txt_birth_date_error,txt_password_error_confirm;
    private LinearLayout lyt_male,lyt_female;
    private ImageView img_male,img_female;
    private Button btn_next;

    //TRACKER
    private Tracker tracker;


    /**
     * Created once in initLayout and shown for every submission; it is closed either by isFailed
     * or at the end of setValidation, so each request path must reach one of those.
     */
    private Dialog loading;

    /**
     * Compared with Register.getStatus(): SUCCESS stores the session and navigates, INACTIVE puts
     * the server message under the email field, and any other status shows the per-field messages.
     */
    private static final String INACTIVE = "INACTIVE";
    private static final String SUCCESS = "SUCCESS";
    private Register register;
    /**
     * sex is true for male and starts as male, so an untouched form sends "MALE" through getSex.
     * onClik becomes true once a request is sent and is reset at the start of setValidation.
     */
    private boolean sex = true,onClik;

    private ImageButton img_show_pass,img_show_pass_conf;

    //================= CALENDER ===============
    private Calendar myCalendar = Calendar.getInstance();
    GlobalUtil globalUtil;
    private boolean checkConnection;
    private int internetConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used, and the helper must exist before the next button can be
        // tapped, because goToActivity calls checkConnectivity on it.
        globalUtil = new GlobalUtil(getActivity().getApplicationContext());
        // attachToRoot is false because the returned view is attached by the fragment framework
        // itself.
        View v = inflater.inflate(R.layout.fragment_register,container,false);
        // Views are bound before initAction runs, since every listener set there dereferences
        // these fields.
        initLayout(v);
        initAction();
        initTracker();
        return v;
    }

    private void initTracker(){
        tracker = ZuluAplication.getInstance().getDefaultTracker();
    }

    private void initLayout(View v) {
        btn_next = (Button)v.findViewById(R.id.btn_next);

        txt_email_address = (EditText)v.findViewById(R.id.txt_email_address);
        txt_password = (EditText)v.findViewById(R.id.txt_password);
        // Both password fields start hidden, matching the initial state of their eye-button flags.
        // The typeface is set after the input type, which would switch the font to monospace.
        txt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txt_password.setTypeface(Typeface.DEFAULT);
        txt_password_confirm = (EditText) v.findViewById(R.id.txt_password_confirm);
        txt_password_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txt_password_confirm.setTypeface(Typeface.DEFAULT);
        txt_full_name = (EditText)v.findViewById(R.id.txt_full_name);
        txt_birth_date = (EditText)v.findViewById(R.id.txt_birth_date);
        txt_email_address_error = (TextView)v.findViewById(R.id.txt_email_address_error);
        txt_password_error = (TextView)v.findViewById(R.id.txt_password_error);
        txt_full_name_error = (TextView)v.findViewById(R.id.txt_full_name_error);
        txt_birth_date_error = (TextView)v.findViewById(R.id.txt_birth_date_error);
        txt_password_error_confirm = (TextView)v.findViewById(R.id.txt_password_error_confirm);
        lyt_male = (LinearLayout)v.findViewById(R.id.lyt_male);
        lyt_female = (LinearLayout)v.findViewById(R.id.lyt_female);
        img_male = (ImageView)v.findViewById(R.id.img_male);
        img_female = (ImageView)v.findViewById(R.id.img_female);
        onClik = false;
        // A fresh Register keeps the field non-null before the first server reply replaces it.
        register = new Register();
        loading = Tools.loading(getActivity());

        img_show_pass = (ImageButton)v.findViewById(R.id.img_show_pass);
        img_show_pass_conf = (ImageButton)v.findViewById(R.id.img_show_pass_conf);
    }

    private void initAction(){
        // Removing the transformation method shows the button label exactly as written, dropping
        // the default all-caps transformation that Buttons apply.
        btn_next.setTransformationMethod(null);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(v);
            }
        });
        datePickerForBirthDay();
        lyt_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting male swaps the two images so the chosen layout shows group_2 and the
                // other shows group_21; the female listener mirrors this.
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

        img_show_pass.setOnClickListener(new View.OnClickListener() {
            // Per-listener flag: true means the password is currently hidden, matching the input
            // type set in initLayout, and each tap flips it.
            private boolean touch = true;
            @Override
            public void onClick(View v) {
                if(touch){
                    txt_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass.setImageResource(R.mipmap.group_6);
                }else{
                    txt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    touch = true;
                    img_show_pass.setImageResource(R.mipmap.group_6_inactive);
                }
                // setInputType can switch the font and move the cursor, so the default typeface is
                // restored and the cursor is put back at the end. For example, with 8 characters
                // typed, pos is 8 and the cursor sits after the last one.
                txt_password.setTypeface(Typeface.DEFAULT);
                int pos = txt_password.getText().length();
                txt_password.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.image_click));
            }
        });

        img_show_pass_conf.setOnClickListener(new View.OnClickListener() {
            // Same toggle as the password field, with its own flag, so the two fields are shown or
            // hidden independently.
            private boolean touch = true;
            @Override
            public void onClick(View v) {
                if(touch){
                    txt_password_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6);
                }else{
                    txt_password_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    touch = true;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6_inactive);
                }
                txt_password_confirm.setTypeface(Typeface.DEFAULT);
                int pos = txt_password_confirm.getText().length();
                txt_password_confirm.setSelection(pos);

                v.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.image_click));
            }
        });
    }

    private void goToActivity(View v){

        // Without connectivity nothing happens: no request is sent and no message is shown.
        if(globalUtil.checkConnectivity()){
            PostDataRegister();
            // The analytics event is sent after PostDataRegister returns, so it is recorded even
            // if the request later fails.
            GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(),"Register","Tab_Register","Button_register");
            onClik = true;
        }




    }


    private void datePickerForBirthDay(){
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; March
                // arrives as 2.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        txt_birth_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hide the keyboard before showing the date picker
                ((InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The dialog opens on the date held in myCalendar, which is today until a date has
                // been picked.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps ASCII digits whatever the device locale, so 5 March 1990 becomes
        // "1990-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);


        txt_birth_date.setText(sdf.format(myCalendar.getTime()));
    }


    private String getSex(){
        return sex ? "MALE" : "FEMALE";
    }


    private void PostDataRegister() {
        // Shown before the request starts so the user cannot resubmit behind it.
        loading.show();
        GetAPI getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST, "https://api.service.example/v2_1/register");
        // Field values are read at submit time and sent without local checks; validation is left
        // to the server, whose messages setValidation displays.
        getAPI.addPair("email",txt_email_address.getText().toString());
        getAPI.addPair("password",txt_password.getText().toString());
        getAPI.addPair("password_confirmation",txt_password_confirm.getText().toString());
        getAPI.addPair("name",txt_full_name.getText().toString());
        getAPI.addPair("birthdate",txt_birth_date.getText().toString());
        getAPI.addPair("gender",getSex());
        getAPI.addPair("register_from","ANDROID");
        getAPI.execute(new GetAPIListener() {


            @Override
            public void isSuccess(String result) {
                // Replaces the fragment's register field, which setValidation then reads.
                register = Register.getRegisterFromJson(result);
                setValidation();
                Log.d("Response",register.getStatus());
            }

            @Override
            public void isFailed(String reason) {
                // On failure only the dialog is closed; no error text is shown and the entered
                // values stay.
                loading.dismiss();
            }

            @Override
            public void isDone() {

            }
        });

    }

    private void setValidation() {
        onClik = false;
        // getStatus() is dereferenced directly, so a reply parsed without a status would throw
        // here.
        if(register.getStatus().equals(SUCCESS)){
            onClik = true;
            txt_email_address_error.setVisibility(View.GONE);
            txt_password_error.setVisibility(View.GONE);
            txt_full_name_error.setVisibility(View.GONE);
            txt_birth_date_error.setVisibility(View.GONE);
            // The inputs are cleared only after success, so a rejected form keeps what the user
            // typed.
            txt_email_address.setText("");
            txt_password.setText("");
            txt_password_confirm.setText("");
            txt_full_name.setText("");
            txt_birth_date.setText("");

            // The id and both tokens come from the response data and are stored before navigation,
            // so the screens opened next can read them.
            PreferencesUtil.getInstance(getActivity()).setUserId(register.getData().getId());
            PreferencesUtil.getInstance(getActivity()).setUSER_TOKEN(register.getData().getUser_token());
            PreferencesUtil.getInstance(getActivity()).setREFRESH_TOKEN(register.getData().getRefresh_token());

            goToSignIn();
        }else{
            if (register.getStatus().equals(INACTIVE)){
                txt_email_address_error.setText(register.getMessage());
                txt_email_address_error.setVisibility(View.VISIBLE);
            }else{
                // Each field message is hidden when null and shown otherwise, which also clears
                // errors left over from an earlier attempt.
                if(register.getMessages().getEmail()==null){
                    txt_email_address_error.setVisibility(View.GONE);
                }else{
                    txt_email_address_error.setText(register.getMessages().getEmail());
                    txt_email_address_error.setVisibility(View.VISIBLE);
                }



                if(register.getMessages().getPassword()==null){
                    txt_password_error.setVisibility(View.GONE);
                }else{
                    txt_password_error.setText(register.getMessages().getPassword());
                    txt_password_error.setVisibility(View.VISIBLE);
                }

                if(register.getMessages().getName()==null){
                    txt_full_name_error.setVisibility(View.GONE);
                }else {
                    txt_full_name_error.setText(register.getMessages().getName());
                    txt_full_name_error.setVisibility(View.VISIBLE);
                }

                if(register.getMessages().getBirthDate()==null){
                    txt_birth_date_error.setVisibility(View.GONE);
                }else {
                    txt_birth_date_error.setText(register.getMessages().getBirthDate());
                    txt_birth_date_error.setVisibility(View.VISIBLE);
                }
            }

        }
        // Reached by every status branch, so the loading dialog closes whether registration
        // succeeded or was rejected.
        loading.dismiss();
    }

    private void goToSignIn(){
        // Records a "register/new" screen view before the follow-up screens open.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("register/new");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // The verification activity and then the preference activity are started one after the
        // other, and the host's pager is then moved to item 0. The cast requires the fragment to
        // be hosted by MainActivity.
        goToVerificationRegisterActivity();

        goToUserGenre();
        ((MainActivity)getActivity()).setCurentItemHomePager(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "Register" screen view on every resume, including returns from the activities
        // started after success.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Register");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    private void goToVerificationRegisterActivity(){
        Intent i = new Intent(getActivity(), VerificationRegisterActivity.class);
        startActivity(i);

    }

    private void goToUserGenre() {
        Intent i = new Intent(getActivity(), PreferenceActivity.class);
        startActivity(i);
    }
}
