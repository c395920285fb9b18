/*
 * Shows a change-password form with three masked fields, each with an eye button that switches its
 * field between masked and plain text. When the host calls updatPassword, the three values are
 * sent to the password endpoint. onCreateView binds the views in initLayout before initAction
 * attaches the toggle listeners, which use those fields. A successful request passes the JSON
 * reply to setValidation, which either shows the server's first error message under the matching
 * field or clears the form and shows a toast. Nothing on screen changes when the request fails or
 * the reply is not valid JSON.
 */
package app.talvilix.zulu_android.fragment.more;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordFragment extends Fragment {

    /**
     * Input fields in this order: current password, new password, confirmation. All three start
     * masked.
     */
    private EditText txt_old_password, txt_password, txt_password_confirm;

    /**
     * Error labels under the fields. setValidation hides and fills the ones for the current and
     * the new password.
     */
    private TextView txt_old_password_error, txt_password_error, txt_password_error_confirm;

    /**
     * Eye buttons. Each one switches the field next to it through its own listener.
     */
    private ImageButton img_show_old_pass, img_show_pass, img_show_pass_conf;

    /**
     * Holds the request built by updatPassword. Each call replaces it.
     */
    private GetAPI getAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_edit_password, container, false);

        initLayout(view);
        initAction();
        return view;
    }

    private void initAction() {

        // Each toggle keeps its own touch flag, so the three fields switch independently. touch
        // being true means the field is masked now, so the first tap reveals it.
        img_show_old_pass.setOnClickListener(new View.OnClickListener() {

            private boolean touch = true;

            @Override
            public void onClick(View v) {
                if(touch) {
                    // The plain text class without the password variation shows the characters,
                    // and the active eye icon marks the revealed state.
                    txt_old_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_old_pass.setImageResource(R.mipmap.group_6);
                } else {
                    // Restores masking by combining the password variation with the text class.
                    txt_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                    img_show_old_pass.setImageResource(R.mipmap.group_6_inactive);
                }
                // The password input type switches the font to monospace; the form's font is kept.
                txt_old_password.setTypeface(Typeface.DEFAULT);
                // Changing the input type can move the caret, so it is put back after the last
                // character. For an eight-character entry the selection goes to 8.
                int pos = txt_old_password.getText().length();
                txt_old_password.setSelection(pos);
                // Plays the click animation on the tapped button.
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.image_click));
            }
        });
        // Same toggle as above, for the new password field.
        img_show_pass.setOnClickListener(new View.OnClickListener() {

            private boolean touch = true;

            @Override
            public void onClick(View v) {
                if(touch) {
                    txt_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass.setImageResource(R.mipmap.group_6);
                } else {
                    txt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                    img_show_pass.setImageResource(R.mipmap.group_6_inactive);
                }
                // The password input type switches the font to monospace; the form's font is kept.
                txt_password.setTypeface(Typeface.DEFAULT);
                int pos = txt_password.getText().length();
                txt_password.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.image_click));
            }
        });

        // Same toggle, for the confirmation field.
        img_show_pass_conf.setOnClickListener(new View.OnClickListener() {

            private boolean touch = true;

            @Override
            public void onClick(View v) {
                if(touch) {
                    txt_password_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6);
                } else {
                    txt_password_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6_inactive);
                }
                // The password input type switches the font to monospace; the form's font is kept.
                txt_password_confirm.setTypeface(Typeface.DEFAULT);
                int pos = txt_password_confirm.getText().length();
                txt_password_confirm.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.image_click));
            }
        });
    }

    /**
     * Looks up every view in the inflated layout. If an id is missing, findViewById returns null
     * and the next call on that view throws.
     */
    private void initLayout(View v) {

        txt_old_password = (EditText) v.findViewById(R.id.txt_old_password);
        // All three fields start masked, which matches the touch flags that also start as true.
        txt_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // The typeface is set explicitly, after the input type, so the font stays the same when
        // the toggle switches between masked and plain input types.
        txt_old_password.setTypeface(Typeface.DEFAULT);

        txt_password = (EditText) v.findViewById(R.id.txt_password);
        txt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txt_password.setTypeface(Typeface.DEFAULT);

        txt_password_confirm = (EditText) v.findViewById(R.id.txt_password_confirm);
        txt_password_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txt_password_confirm.setTypeface(Typeface.DEFAULT);

        txt_old_password_error = (TextView) v.findViewById(R.id.txt_old_password_error);

        txt_password_error = (TextView) v.findViewById(R.id.txt_password_error);

        txt_password_error_confirm = (TextView) v.findViewById(R.id.txt_password_error_confirm);

        img_show_old_pass = (ImageButton) v.findViewById(R.id.img_show_old_pass);

        img_show_pass = (ImageButton) v.findViewById(R.id.img_show_pass);

        img_show_pass_conf = (ImageButton) v.findViewById(R.id.img_show_pass_conf);

    }

    /*
      API SECTION
     */

    public void updatPassword() {

        // Builds a POST with four form pairs: the stored user id, the current password, and both
        // entries of the new password.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST, "https://api.streaming.example/v2_1/update-password");
        getAPI.addPair("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
        getAPI.addPair("password", txt_old_password.getText().toString());
        getAPI.addPair("new_password", txt_password.getText().toString());
        getAPI.addPair("new_password_confirmation", txt_password_confirm.getText().toString());

        // The listener runs after the reply arrives. Only isSuccess acts, so a failed request
        // leaves the form as it was.
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                setValidation(result);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });

        // Logs the stored user id under the tag user_id once the request has been started.
        Log.d("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
    }

    /**
     * Expects a JSON object with a type field. The value failed means that message holds one array
     * of strings per rejected field.
     */
    private void setValidation(String response) {
        // Both error labels are hidden first, so a message from an earlier attempt does not stay
        // visible once that field passes.
        txt_old_password_error.setVisibility(View.GONE);
        txt_password_error.setVisibility(View.GONE);
        try {
            JSONObject obj = new JSONObject(response);
            if(obj.getString("type").equals("failed")) {
                JSONObject messages = obj.getJSONObject("message");
                // isNull is also true when the key is absent, so a field with no error is skipped.
                // Only the first message in a field's array is shown.
                if(!messages.isNull("password")) {
                    txt_old_password_error.setText(messages.getJSONArray("password").getString(0));
                    txt_old_password_error.setVisibility(View.VISIBLE);
                }
                if(!messages.isNull("new_password")) {
                    txt_password_error.setText(messages.getJSONArray("new_password").getString(0));
                    txt_password_error.setVisibility(View.VISIBLE);
                }

            }else{
                // Any type other than failed counts as success: the three fields are cleared and a
                // short toast confirms the update.
                txt_password.setText("");
                txt_old_password.setText("");
                txt_password_confirm.setText("");
                CharSequence text = "   Success Update.";
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(getActivity(), text, duration);
                toast.show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks type or message, ends here with the error
            // labels left hidden.
            e.printStackTrace();
        }
    }
}
