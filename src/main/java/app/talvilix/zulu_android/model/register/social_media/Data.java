/*
 * Holds one user record from a social-media check and fills it from the text of a JSON object.
 * getDataFromJson reads nine keys in a fixed order, and every key is required. A missing key stops
 * the reading: that field and every field after it stay null, and the partly filled object is
 * still returned. SocialMedia builds this object from the "data" value of its reply.
 */
package app.talvilix.zulu_android.model.register.social_media;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User already registered with a social media account. Every key is required.
 */
public class Data implements Serializable {
    private String id, name, birthdate, email, gender, profile_picture, created_at, user_token,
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

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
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

    public static Data getDataFromJson(String json) {
        Data data = new Data();
        try {
            // Text that is not a JSON object throws here, before any setter runs, so every field
            // stays null and the caller still gets an object rather than null.
            JSONObject obj = new JSONObject(json);
            // getString returns a JSON null as the text "null" instead of throwing, so only an
            // absent key stops the parsing. For example, "gender": null stores "null", and the
            // keys after it are still read.
            data.setId(obj.getString("id"));
            data.setName(obj.getString("name"));
            data.setBirthdate(obj.getString("birthdate"));
            data.setEmail(obj.getString("email"));
            data.setGender(obj.getString("gender"));
            data.setProfile_picture(obj.getString("profile_picture"));
            data.setCreated_at(obj.getString("created_at"));
            data.setUser_token(obj.getString("user_token"));
            data.setRefresh_token(obj.getString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
