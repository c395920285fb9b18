/*
 * Holds the cameras of a live stream and parses them from a JSON array into Data objects with a
 * title, an image and a source.
 */
package app.talvilix.zulu_android.model.live_Streaming;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One camera of a live stream; source is what the player plays.
 */
public class Data implements Serializable {
    private String title, image, source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Expects a bare JSON array. The first camera missing a key ends parsing: those before it are
     * kept, it and those after are dropped, e.g. three cameras with the second lacking image give
     * a list of one. Input that is not an array gives an empty list, never null.
     */
    public static ArrayList<Data> getDatasFromJson(String json) {
        ArrayList<Data> datas = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                Data data = new Data();
                JSONObject obj = arr.getJSONObject(i);
                data.setTitle(obj.getString("title"));
                data.setImage(obj.getString("image"));
                data.setSource(obj.getString("source"));
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
