/*
 * Holds one page of a program's episodes and builds it from the server's reply; the episode array
 * is handed as raw JSON text to this package's Data parser.
 */
package app.talvilix.zulu_android.model.program.episode;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of a program's episodes: {"data": {"next_page_url": full URL or null, "data": [episode…]}}.
 */
public class Episode implements Serializable {
    private String next_page_url;
    private ArrayList<Data> datas;

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public ArrayList<Data> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Data> datas) {
        this.datas = datas;
    }

    public static Episode getEpisodeFromJson(String json) {
        Episode episode = new Episode();
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("data");
            // Read before the episodes, so a missing next_page_url makes the exception skip them
            // and datas stays null; a missing "data" object leaves both fields null.
            episode.setNext_page_url(obj.getString("next_page_url"));
            episode.setDatas(Data.getDatasFromJson(obj.getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return episode;
    }
}
