/*
 * Holds a user from the register, get-user and update-profile replies and builds it from a user
 * JSON object. Unlike the login model, every key has its own isNull check, so one absent key never
 * stops the others from being read.
 */
package app.talvilix.zulu_android.model.register;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User of a register, get-user or update-profile reply. Each reply carries its own subset of the
 * keys, so every key is optional and an absent one stays null.
 */
public class Data implements Serializable {
    /**
     * birthDate exists only in this model; the login user has no birth date field.
     */
    private String id, name, email, gender, birthDate, profile_picture, phone_number, created_at,
            user_token, refresh_token;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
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
            JSONObject obj = new JSONObject(json);
            // isNull is true for an absent key and for a JSON null alike, so neither case reaches
            // getString and throws.
            if (!obj.isNull("id")) data.setId(obj.getString("id"));
            if (!obj.isNull("name")) data.setName(obj.getString("name"));
            if (!obj.isNull("email")) data.setEmail(obj.getString("email"));
            if (!obj.isNull("gender")) data.setGender(obj.getString("gender"));
            // The JSON key is lowercase birthdate while the field is birthDate.
            if (!obj.isNull("birthdate")) data.setBirthDate(obj.getString("birthdate"));
            if (!obj.isNull("profile_picture")) data.setProfile_picture(obj.getString("profile_picture"));
            if (!obj.isNull("phone_number")) data.setPhone_number(obj.getString("phone_number"));
            if (!obj.isNull("created_at")) data.setCreated_at(obj.getString("created_at"));
            if (!obj.isNull("user_token")) data.setUser_token(obj.getString("user_token"));
            if (!obj.isNull("refresh_token")) data.setRefresh_token(obj.getString("refresh_token"));
        } catch (JSONException e) {
            // Reached when the text is not a JSON object; every field then stays null.
            e.printStackTrace();
        }
        // Never null; e.g. the reply {"name":"A","email":null} yields name A, with email and every
        // other field null.
        return data;
    }
}
