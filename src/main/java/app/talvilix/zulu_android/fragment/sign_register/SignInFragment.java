/*
 * Drives the sign-in screen, which offers email/password, Facebook, Twitter and a separate "net
 * account" login. onCreateView finds the views, prepares the interstitial ad and the Facebook
 * callback manager, then wires the click and SDK listeners. An email/password attempt goes from
 * PostDataLogin to setValidation, which either shows field errors, stores the session and opens
 * HomeActivity, or opens the verification screen. Social and net-account logins hand their data to
 * RegisterSocialMediaActivity, and onActivityResult routes results back to whichever flow started
 * them.
 */
package app.talvilix.zulu_android.fragment.sign_register;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.home.HomeActivity;
import app.talvilix.zulu_android.activity.sign_register.ForgotPasswordActivity;
import app.talvilix.zulu_android.activity.sign_register.NetAccountActivity;
import app.talvilix.zulu_android.activity.sign_register.VerificationRegisterActivity;
import app.talvilix.zulu_android.activity.sign_register.socialmedia.RegisterSocialMediaActivity;
import app.talvilix.zulu_android.component.TwitterLoginButtonCustom;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.login.Login;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.GlobalUtil;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Arrays;

import org.json.JSONObject;

public class SignInFragment extends Fragment {

    private static final String MESSAGE = "This email inactive";
    private static String NETACCOUNT = "NETACCOUNT";
    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";
    private static final String TWITTER = "TWITTER";
    private static final String FACEBOOK = "FACEBOOK";
    /**
     * Request code that onActivityResult uses to tell a NetAccountActivity result apart from
     * Facebook or Twitter results.
     */
    private int NET_ACCOUNT = 12;
    GlobalUtil globalUtil;

    private LinearLayout zRoot;
    private LoginButton login_button;
    private Dialog loading;
    private TextView txt_forgot, txt_email_error, txt_password_error;
    private EditText txt_email, txt_password;
    private GetAPI getAPI;
    private Button btn_sign_in, btn_net_account;
    private CallbackManager callbackManager;
    private TwitterLoginButtonCustom login_button_twitter;
    private Login login;
    private ImageButton img_show_pass;

    private PublisherInterstitialAd mPublisherInterstitialAd;

    public void initDFPAds(){
        // Creates the interstitial that loadDFPAds fills later; this must run before
        // initDFPAdsListener, which attaches its listener to this object.
        mPublisherInterstitialAd = new PublisherInterstitialAd(getActivity());
        mPublisherInterstitialAd.setAdUnitId("YOUR_DFP_AD_UNIT_ID");
    }

    public void loadDFPAds(){
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd.loadAd(publisherAdRequest);
    }

    public void initDFPAdsListener(){
        mPublisherInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it finishes loading, and loading is only requested
                // after a successful email/password login.
                mPublisherInterstitialAd.show();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout for this fragment
        globalUtil = new GlobalUtil(getActivity().getApplicationContext());

        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);

        // The order matters: initLayout must find the views before initAction attaches listeners
        // to them, and initFacebook must create the callback manager before loginFacebook
        // registers with it.
        initLayout(view);

        initDFPAds();
        initDFPAdsListener();

        initFacebook();

        initAction();

        return view;
    }

    private void initLayout(View v) {

        txt_forgot = (TextView)v.findViewById(R.id.txt_forgot);
        txt_email = (EditText) v.findViewById(R.id.txt_email);

        txt_password = (EditText) v.findViewById(R.id.txt_password_);
        // The typeface and the hidden-password input type are set here, so the field starts
        // masked, matching the toggle flag that starts as true in initAction.
        txt_password.setTypeface(Typeface.DEFAULT);
        txt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        txt_email_error = (TextView) v.findViewById(R.id.txt_email_error);
        txt_password_error = (TextView) v.findViewById(R.id.txt_password_error);

        btn_sign_in = (Button) v.findViewById(R.id.btn_sign_in);

        login_button = (LoginButton) v.findViewById(R.id.login_button);

        login_button_twitter = (TwitterLoginButtonCustom) v.findViewById(R.id.login_button_twitter);

        // A single loading dialog is reused across attempts; it is shown in PostDataLogin and
        // dismissed in setValidation or isFailed.
        loading = Tools.loading(getActivity());

        btn_net_account = (Button) v.findViewById(R.id.btn_net_account);

        img_show_pass = (ImageButton) v.findViewById(R.id.img_show_pass);
    }

    private void initAction() {

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForgotActivity(v);
            }
        });

        // Clearing the transformation method removes the button's default all-caps transformation,
        // so its label appears exactly as written.
        btn_sign_in.setTransformationMethod(null);
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without connectivity the click does nothing and no request is built.
                if(globalUtil.checkConnectivity())
                    PostDataLogin();
            }
        });

        loginFacebook();

        loginTwitter();

        btn_net_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(
                        getActivity(), "Sign_in", "Tab_Sign_in", "Button_netAccount");
                loginNetAccount(v);
            }
        });
        // action untuk show / hide password
        img_show_pass.setOnClickListener(new View.OnClickListener() {
            // Each state of this flag belongs to this one listener instance; true means the
            // password is currently masked, so the first click reveals it.
            private boolean touch = true;
            @Override
            public void onClick(View v) {
                if (touch) {
                    txt_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass.setImageResource(R.mipmap.group_6);
                } else {
                    txt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    touch = true;
                    img_show_pass.setImageResource(R.mipmap.group_6_inactive);
                }
                // Changing the input type moves the cursor, so it is set back to the end of the
                // current text, for example position 8 for an 8-character password.
                int pos = txt_password.getText().length();
                txt_password.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.image_click));
            }
        });
    }

    private void loginNetAccount(View v) {
        Intent i = new Intent(v.getContext(), NetAccountActivity.class);
        // Started for a result, so that the account data comes back through onActivityResult under
        // request code NET_ACCOUNT.
        startActivityForResult(i,NET_ACCOUNT);
    }

    private void goToForgotActivity(View v) {
        GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(
                getActivity(), "Sign_in", "Tab_Sign_in", "Forgot_Password");
        Intent i = new Intent(v.getContext(), ForgotPasswordActivity.class);
        startActivity(i);
    }

    /** metod buat kirim ke getAPI dan terima data dari web service*/
    private void PostDataLogin() {
        GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(
                getActivity(), "Sign_in", "Tab_Sign_in", "Button_Sign_In");
        // The dialog stays up until a response arrives; it is dismissed only in setValidation or
        // isFailed.
        loading.show();
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST,
                "https://api.streaming.example/v2_1/login");
        // The credentials are sent as form pairs, read from the fields at the moment of the click.
        getAPI.addPair("email", txt_email.getText().toString());
        getAPI.addPair("password", txt_password.getText().toString());
        // Connectivity is checked again here; execute is only called when it passes.
        if (globalUtil.checkConnectivity()) {
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                        // The user may have left the sign-in screen while the request ran.
                        if (!isAdded()) {
                            return;
                        }
                        // The response JSON is parsed into the login field, which setValidation
                        // and goToHomeActivity then read.
                        login = Login.getLoginFromJSON(result);
                        Log.d("Response", login.getStatus());
                        setValidation();

                }

                @Override
                public void isFailed(String reason) {
                    loading.dismiss();
                    // Connectivity is checked again, so the failure is logged only when the device
                    // is still online.
                    if (globalUtil.checkConnectivity()) {
                        Log.i("Login status :", " Failed");
                    }
                }

                @Override
                public void isDone() {

                }
            });
        }
    }

    // Buat callback manager untuk login facebook
    private void initFacebook(){
        // The manager collects the Facebook login result that onActivityResult forwards to it; it
        // must exist before loginFacebook registers with it.
        callbackManager = CallbackManager.Factory.create();
    }

    // Masuk ke facebook
    private void loginFacebook() {
        // The email and birthday permissions are requested so that the profile request below can
        // return those fields.
        login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        // Binding the button to this fragment sends the login activity's result to this fragment's
        // onActivityResult rather than only to the host activity.
        login_button.setFragment(this);
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login, a second asynchronous profile request fetches the fields in the
                // parameters bundle below, id,name,email,gender,birthday; registration only
                // proceeds when that request returns an object.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                // A failed profile request gives no object: reported as onError does.
                                if (object == null) {
                                    Log.d("Error", String.valueOf(response.getError()));
                                    return;
                                }
                                Log.v("SignInFragment", object.toString());
                                // The raw profile JSON string is passed on as the "data" extra,
                                // tagged with the FACEBOOK type.
                                goToRegisterSocialMedia(object.toString(), FACEBOOK);
                                GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(
                                        getActivity(), "Sign_in", "Tab_Sign_in", "Button_Facebook");
                                ZuluAplication.getInstance().getDefaultTracker().setScreenName("Sign_in/via_Facebook");
                                ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("Cancel", "Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("Error", e.getMessage());
            }
        });
    }

    // Masuk ke twitter
    private void loginTwitter() {
        login_button_twitter.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.d("Twitter Log In", "Lewat");
                // Only a successful Twitter login continues; the failure callback is empty.
                RegisterTwitter(result);
            }

            @Override
            public void failure(TwitterException e) {

            }
        });
    }

    public void RegisterTwitter(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        String username = session.getUserName();
        // The numeric Twitter user id is passed on as a string, for example 12345 becomes "12345".
        String id_twitter = String.valueOf(session.getUserId());
        GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(
                getActivity(), "Sign_in", "Tab_Sign_in", "Button_Twitter");
        goToRegisterSocialMedia(username, id_twitter, TWITTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHECK APAKAH HASIL DARI ACTIVITY MASUK AKUN NET
        if (requestCode == NET_ACCOUNT){
            if (resultCode == Activity.RESULT_OK){
                // Only RESULT_OK is read, and the "result" extra is forwarded as the "data" extra
                // with type NETACCOUNT.
                String result = data.getStringExtra("result");
                goToRegisterSocialMedia(result,NETACCOUNT);
            }
        } else {
            // Both SDK handlers receive every other result; each is left to act on the request
            // codes of its own login flow.
            login_button_twitter.onActivityResult(requestCode,resultCode,data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setValidation(){
        // getType() is compared against "failed" and "success"; any other value falls to the final
        // branch.
        if (login.getType().equals(FAILED)) {
            // Each field message is handled separately. For example, an email message "not
            // registered" with a null password message shows only the email error and hides the
            // password error.
            if (login.getMessages().getEmail() == null) {
                txt_email_error.setVisibility(View.GONE);
            } else {
                txt_email_error.setText(login.getMessages().getEmail());
                txt_email_error.setVisibility(View.VISIBLE);
            }
            if (login.getMessages().getPassword() == null) {
                txt_password_error.setVisibility(View.GONE);
            } else {
                txt_password_error.setText(login.getMessages().getPassword());
                txt_password_error.setVisibility(View.VISIBLE);
            }
        } else if (login.getType().equals(SUCCESS)) {
            txt_email_error.setVisibility(View.GONE);
            txt_password_error.setVisibility(View.GONE);
            // Requesting the ad triggers onAdLoaded, which shows the ad once it loads.
            loadDFPAds();
            goToHomeActivity();
        } else {
            // Any type other than "failed" or "success" opens the verification screen and shows
            // the server's top-level message under the email field.
            goToVerificationRegisterActivity();
            if (login.getMessage() == null) {
                txt_email_error.setVisibility(View.GONE);
            } else {
                txt_email_error.setText(login.getMessage());
                txt_email_error.setVisibility(View.VISIBLE);
            }
        }
        // Reached on every branch, so the dialog shown by PostDataLogin closes once a response has
        // been parsed.
        loading.dismiss();
    }

    /**
     * Used by Facebook and net-account logins, which pass one string as the "data" extra. The host
     * activity is finished, so Back does not return to sign-in.
     */
    private void goToRegisterSocialMedia(String data, String type){
        Intent i = new Intent(getActivity(), RegisterSocialMediaActivity.class);
        i.putExtra("data", data);
        i.putExtra("type", type);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Used by Twitter login, which sends the name and id as separate extras instead of one data
     * string. The host activity is finished here as well.
     */
    private void goToRegisterSocialMedia(String name, String id, String type){
        Intent i = new Intent(getActivity(), RegisterSocialMediaActivity.class);
        i.putExtra("name", name);
        i.putExtra("id_twitter", id);
        i.putExtra("type", type);
        startActivity(i);
        getActivity().finish();
    }

    private void goToHomeActivity(){
        // Records the member-id login as its own screen view in analytics before leaving for the
        // home screen.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Sign_in/Member_id");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        Intent i = new Intent(getActivity(), HomeActivity.class);

        // Marks the session as logged in and copies the profile and both tokens from
        // login.getData(), which must be non-null on a "success" response.
        PreferencesUtil.getInstance(getActivity()).setLoggedIn(true);
        PreferencesUtil.getInstance(getActivity()).setUserId(String.valueOf(login.getData().getId()));
        PreferencesUtil.getInstance(getActivity()).setName(login.getData().getName());
        PreferencesUtil.getInstance(getActivity()).setEMAIL(login.getData().getEmail());
        PreferencesUtil.getInstance(getActivity()).setPHONE(login.getData().getPhone_number());
        PreferencesUtil.getInstance(getActivity()).setGENDER(login.getData().getGender());
        PreferencesUtil.getInstance(getActivity()).setProfile(login.getData().getProfilePicture());
        PreferencesUtil.getInstance(getActivity()).setMemberSince(login.getData().getCreated_at());
        // False marks this session as an email/password login rather than a social-media one.
        PreferencesUtil.getInstance(getActivity()).setSOCIAL_MEDIA(false);

        PreferencesUtil.getInstance(getActivity()).setUSER_TOKEN(login.getData().getUser_token());
        PreferencesUtil.getInstance(getActivity()).setREFRESH_TOKEN(login.getData().getRefresh_token());

        Log.d("JSONNNNNNNNNN", login.getData().getCreated_at());
        startActivity(i);
        // Finishing the host activity removes sign-in from the back stack once HomeActivity
        // starts.
        getActivity().finish();
    }

    private void goToVerificationRegisterActivity(){
        Intent i = new Intent(getActivity(), VerificationRegisterActivity.class);
        i.putExtra("title", "You already registered");
        // The host activity is not finished here, so the sign-in screen stays under the
        // verification screen with its error text set.
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a fresh "Sign In" screen view every time the fragment resumes, including when the
        // user returns from the forgot-password screen.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Sign In");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
