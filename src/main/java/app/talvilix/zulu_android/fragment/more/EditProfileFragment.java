/*
 * Shows the user's profile form, prefilled from stored preferences. The user picks a gender by
 * tapping one of two rows and a birth date from a date picker. When the host calls updateProfile,
 * the name, birth date, gender and phone number are posted. The sex flag is the one gender state
 * shared by initData, the two row listeners and getSex, which turns it into the MALE or FEMALE
 * value sent to the server. A successful reply is parsed into a Register model, and setValidation
 * then either shows per-field errors or copies the returned data back into preferences.
 */
package app.talvilix.zulu_android.fragment.more;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.register.Register;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditProfileFragment extends Fragment {

    /**
     * true means male. Both gender images and the submitted gender value come from this flag.
     */
    private boolean sex = true;

    /**
     * Status value that marks a successful update in the parsed reply.
     */
    private static final String SUCCESS = "SUCCESS";

    private EditText txt_email_address, txt_full_name, txt_birth_date, txt_phone;

    private TextView txt_email_address_error, txt_full_name_error, txt_birth_date_error, txt_phone_error;

    private LinearLayout lyt_male, lyt_female;

    private ImageView img_male, img_female;

    /**
     * Backs the date picker. It starts at the current date and is never loaded from the stored
     * birth date, so the picker opens on today until the user picks a date.
     */
    private Calendar myCalendar = Calendar.getInstance();

    private boolean onClik;

    /**
     * The instance created in initLayout is replaced by the parsed reply on each successful
     * request.
     */
    private Register register;

    private Dialog loading;


    private GetAPI getAPI;


    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // initLayout binds the views before initAction and initData use them. initData runs last,
        // so the stored gender overrides the default male value of sex.
        initLayout(view);
        initAction();
        initData();

        return view;
    }

    private void initData() {
        txt_email_address.setText(PreferencesUtil.getInstance(getActivity()).getEMAIL());
        txt_full_name.setText(PreferencesUtil.getInstance(getActivity()).getName());
        txt_birth_date.setText(PreferencesUtil.getInstance(getActivity()).getBIRTHDATE());
        txt_phone.setText(PreferencesUtil.getInstance(getActivity()).getPHONE());
        // Only the exact string MALE selects male. Any other stored value, including FEMALE,
        // selects female. group_2 is the selected image and group_21 the unselected one.
        if (PreferencesUtil.getInstance(getActivity()).getGENDER().equals("MALE")) {
            sex = true;
            img_male.setImageResource(R.mipmap.group_2);
            img_female.setImageResource(R.mipmap.group_21);
        } else {
            sex = false;
            img_male.setImageResource(R.mipmap.group_21);
            img_female.setImageResource(R.mipmap.group_2);
        }
    }

    private void initLayout(View v) {
        txt_email_address = (EditText) v.findViewById(R.id.txt_email_address);
        txt_full_name = (EditText) v.findViewById(R.id.txt_full_name);
        txt_birth_date = (EditText) v.findViewById(R.id.txt_birth_date);
        txt_phone = (EditText) v.findViewById(R.id.txt_phone);
        txt_email_address_error = (TextView) v.findViewById(R.id.txt_email_address_error);
        txt_full_name_error = (TextView) v.findViewById(R.id.txt_full_name_error);
        txt_birth_date_error = (TextView) v.findViewById(R.id.txt_birth_date_error);
        txt_phone_error = (TextView) v.findViewById(R.id.txt_phone_error);
        lyt_male = (LinearLayout) v.findViewById(R.id.lyt_male);
        lyt_female = (LinearLayout) v.findViewById(R.id.lyt_female);
        img_male = (ImageView) v.findViewById(R.id.img_male);
        img_female = (ImageView) v.findViewById(R.id.img_female);
        onClik = false;
        register = new Register();
        // This dialog is dismissed at the end of setValidation, or when the request fails.
        loading = Tools.loading(getActivity());
    }

    private void initAction() {

        datePickerForBirthDay();

        // Tapping either row sets the flag and swaps the two images. Nothing is sent until
        // updateProfile is called.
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

    private void datePickerForBirthDay() {
        //===========DatePicker===========
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        txt_birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any soft keyboard the tap on the text field opened, before the picker is
                // shown.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Opens on the last picked date, or on today the first time.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
    }


    private void updateLabel() {

        // Locale.US keeps the digits and separators the same whatever the device language. The
        // result is a four-digit year, a two-digit month and a two-digit day joined by dashes, and
        // updateProfile sends this text as birthdate.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txt_birth_date.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Maps the flag to the gender string the server receives.
     */
    private String getSex() {
        if (sex) {
            return "MALE";
        } else {
            return "FEMALE";
        }
    }

    /*
    API SECTION
     */

    private void setValidation() {
        // Reset here so that onClik ends up true only after a successful update.
        onClik = false;

        // Any status other than exactly SUCCESS is treated as a validation failure, and
        // getMessages must then return non-null.
        if (!register.getStatus().equals(SUCCESS)) {
            // Each label shows the server's message for its field or is hidden when that field had
            // none, so labels left from an earlier attempt are refreshed.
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

            onClik = true;
            txt_email_address_error.setVisibility(View.GONE);
            txt_full_name_error.setVisibility(View.GONE);
            txt_birth_date_error.setVisibility(View.GONE);

            // Preferences take the data the server returned, not the form text, so the next
            // initData shows the server's values. The email is neither sent nor stored here.
            PreferencesUtil.getInstance(getActivity()).setName(register.getData().getName());
            PreferencesUtil.getInstance(getActivity()).setPHONE(register.getData().getPhone_number());
            PreferencesUtil.getInstance(getActivity()).setGENDER(register.getData().getGender());
            PreferencesUtil.getInstance(getActivity()).setBIRTHDATE(register.getData().getBirthDate());


            CharSequence text = "   Success Update.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getActivity(), text, duration);
            toast.show();
        }

        // Reached on both outcomes of a parsed reply. isFailed closes the dialog itself.
        loading.dismiss();
    }

    public void updateProfile() {

        // POSTs the stored user id plus four form values. The email field is displayed but is not
        // part of the request.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST, "https://api.streaming.example/v2_1/update-profile");
        getAPI.addPair("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
        getAPI.addPair("name", txt_full_name.getText().toString());
        getAPI.addPair("birthdate", txt_birth_date.getText().toString());
        getAPI.addPair("gender", getSex());
        getAPI.addPair("phone_number", txt_phone.getText().toString());

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // getRegisterFromJson must return a model with a status for setValidation to read.
                register = Register.getRegisterFromJson(result);
                setValidation();
            }

            @Override
            public void isFailed(String reason) {
                // A failed request closes the loading dialog and shows the failed string as a
                // toast. The error labels keep their current state.
                loading.dismiss();
                Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isDone() {

            }
        });

        // Logs each submitted value under its field name.
        Log.d("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
        Log.d("name", txt_full_name.getText().toString());
        Log.d("birthdate", txt_birth_date.getText().toString());
        Log.d("gender", getSex());
        Log.d("phone_number", txt_phone.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, a screen view is sent to the app's default analytics
        // tracker under the screen name Register.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Register");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }
}
