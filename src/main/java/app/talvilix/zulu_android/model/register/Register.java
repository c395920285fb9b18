package app.talvilix.zulu_android.model.register;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of register, register-social-media, get-user and update-profile:
 * {"status", "message"?, "messages"?: {field: text}, "data"?: {user}}.
 */
public class Register implements Serializable {
    private String status;
    private String message;
    /**
     * Empty by default, so a reply without "messages" hides every field error.
     */
    private Messages messages = new Messages();
    private Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * "data" is read before "status" because the get-user reply is only read for its data.
     */
    public static Register getRegisterFromJson(String json) {
        Register register = new Register();
        try {
            JSONObject obj = new JSONObject(json);
            if (!obj.isNull("data")) register.setData(Data.getDataFromJson(obj.getString("data")));
            if (!obj.isNull("messages")) register.setMessages(Messages.getMessagesFromJson(obj.getString("messages")));
            if (!obj.isNull("message")) register.setMessage(obj.getString("message"));
            register.setStatus(obj.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return register;
    }
}
