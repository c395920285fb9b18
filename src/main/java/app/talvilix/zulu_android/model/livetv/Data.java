/*
 * Holds the TV channels and parses them from a JSON array into Data objects with an image, a
 * resource and a type.
 */
package app.talvilix.zulu_android.model.livetv;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One TV channel: resource is the video id or URL, type "dailymotion" or another player.
 */
public class Data implements Serializable {
    private String image, resource, type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Expects a bare JSON array of channel objects. A channel missing any of the three keys stops
     * the loop, so only the channels before it are returned; e.g. five channels with the fourth
     * lacking type give three. Text that is not an array returns an empty list, never null.
     */
    public static ArrayList<Data> getDatasFromJson(String json) {
        ArrayList<Data> datas = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                Data data = new Data();
                JSONObject obj = arr.getJSONObject(i);
                data.setImage(obj.getString("image"));
                data.setResource(obj.getString("resource"));
                data.setType(obj.getString("type"));
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
