/*
 * Parses the check-social-media reply into a status and an optional user. The status is read
 * first. Then "data", when present and not null, is passed as text to Data.getDataFromJson. A
 * reply without "status" throws before "data" is looked at, so both fields stay null, and invalid
 * JSON gives the same empty object rather than null.
 */
package app.talvilix.zulu_android.model.register.social_media;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * check-social-media reply: {"status": "EMPTY"|"EXIST", "data": {user} or null}.
 */
public class SocialMedia implements Serializable {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static SocialMedia getSocialMediaFromJson(String json) {
        SocialMedia socialMedia = new SocialMedia();
        try {
            JSONObject obj = new JSONObject(json);
            socialMedia.setStatus(obj.getString("status"));
            // For example, {"status":"EMPTY","data":null} gives status "EMPTY" and data null,
            // while an "EXIST" reply with a user object fills data.
            if (!obj.isNull("data")) socialMedia.setData(Data.getDataFromJson(obj.getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return socialMedia;
    }
}
