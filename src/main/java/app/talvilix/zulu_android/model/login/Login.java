/*
 * Models the login reply and parses it; the nested messages and data objects are handed on as raw
 * JSON text to Messages and to the login Data parser. messages starts as a new Messages rather
 * than null, so it can be read even when the reply carries none.
 */
package app.talvilix.zulu_android.model.login;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.talvilix.zulu_android.model.register.Messages;

/**
 * Login reply: {"status", "type": "success"|"failed"|other, "message"?, "messages"?: {"email",
 * "password"}, "data"?: {user}}. The field errors share the register reply's Messages.
 */
public class Login implements Serializable {
    private String status;
    private String type;
    private String message;
    private Messages messages = new Messages();
    private Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static Login getLoginFromJSON(String json) {
        Login login = new Login();
        try {
            JSONObject obj = new JSONObject(json);
            // status and type are required: if either is missing, parsing stops and message,
            // messages and data keep their defaults of null, the initial Messages and null.
            login.setStatus(obj.getString("status"));
            login.setType(obj.getString("type"));
            if (!obj.isNull("message")) login.setMessage(obj.getString("message"));
            // An absent key or a JSON null keeps the initial Messages in place.
            if (!obj.isNull("messages")) login.setMessages(Messages.getMessagesFromJson(obj.getString("messages")));
            if (!obj.isNull("data")) login.setData(Data.getLoginFromJson(obj.getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null, even when the text is not JSON.
        return login;
    }
}
