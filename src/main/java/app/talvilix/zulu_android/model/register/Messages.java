package app.talvilix.zulu_android.model.register;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-field error texts of a login, register or profile reply. A field with no error stays null.
 */
public class Messages implements Serializable {
    private String email, password, name, birthDate;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public static Messages getMessagesFromJson(String json) {
        Messages messages = new Messages();
        try {
            JSONObject obj = new JSONObject(json);
            // isNull also covers an absent key, so JSON null and a missing field both give null.
            if (!obj.isNull("email")) messages.setEmail(obj.getString("email"));
            if (!obj.isNull("password")) messages.setPassword(obj.getString("password"));
            if (!obj.isNull("name")) messages.setName(obj.getString("name"));
            if (!obj.isNull("birthdate")) messages.setBirthDate(obj.getString("birthdate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }
}
