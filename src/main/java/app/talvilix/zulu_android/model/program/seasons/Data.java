/*
 * Holds one season of a series and parses the season list from a JSON array; the values, episode
 * counts included, are kept as text.
 */
package app.talvilix.zulu_android.model.program.seasons;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One season: id is that season's program_id, content_counts its number of episodes.
 */
public class Data implements Serializable {
    private String id, season, content_counts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getContent_counts() {
        return content_counts;
    }

    public void setContent_counts(String content_counts) {
        this.content_counts = content_counts;
    }

    /**
     * Expects a bare JSON array. The first season missing id, season or content_counts ends
     * parsing, so only the seasons before it are returned; e.g. three seasons with the last
     * lacking content_counts give two. Text that is not an array returns an empty list, never
     * null.
     */
    public static ArrayList<Data> getDatasFromJson(String json) {
        ArrayList<Data> datas = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                Data data = new Data();
                JSONObject obj = arr.getJSONObject(i);
                data.setId(obj.getString("id"));
                data.setSeason(obj.getString("season"));
                data.setContent_counts(obj.getString("content_counts"));
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
