/*
 * Holds the signed-in user and builds it from a user JSON object; Login passes the text of its
 * data key to getLoginFromJson. Required keys are read first and optional ones after, each
 * optional key guarded by an isNull check.
 */
package app.talvilix.zulu_android.model.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed-in user from the login, activation and reset-password replies.
 */
public class Data implements Serializable {
    private String id, name, email, phone_number, gender, profilePicture, created_at, user_token,
            refresh_token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Expects the user object. id, name, profile_picture and created_at are required; the
     * activation and reset replies carry no tokens, so the other keys are optional and stay null.
     */
    public static Data getLoginFromJson(String json) {
        Data data = new Data();
        try {
            JSONObject obj = new JSONObject(json);
            // If any of the four required keys is missing, the exception skips every line after
            // it, so e.g. a reply without created_at leaves email, phone, gender and both tokens
            // null even when they are present.
            data.setId(obj.getString("id"));
            data.setName(obj.getString("name"));
            // The JSON key is profile_picture although the field is profilePicture.
            data.setProfilePicture(obj.getString("profile_picture"));
            data.setCreated_at(obj.getString("created_at"));
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // leaves the field null instead of throwing.
            if (!obj.isNull("email")) data.setEmail(obj.getString("email"));
            if (!obj.isNull("phone_number")) data.setPhone_number(obj.getString("phone_number"));
            if (!obj.isNull("gender")) data.setGender(obj.getString("gender"));
            // Only the login reply fills the tokens; anything reading them from an activation or
            // reset user must handle null.
            if (!obj.isNull("user_token")) data.setUser_token(obj.getString("user_token"));
            if (!obj.isNull("refresh_token")) data.setRefresh_token(obj.getString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null: text that is not a JSON object returns a Data with every field null.
        return data;
    }
}
