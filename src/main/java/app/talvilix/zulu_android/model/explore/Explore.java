/*
 * Holds one page of explore results and builds it from the server's reply; the item array is
 * handed as raw JSON text to this package's Data parser.
 */
package app.talvilix.zulu_android.model.explore;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of explore items: {"data": {"next_page_url": "?page=N" or null, "data": [item…]}}.
 */
public class Explore implements Serializable {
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

    public static Explore getExploreFromJson(String json) {
        Explore explore = new Explore();
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("data");
            // Read before the items, so a missing next_page_url makes the exception skip the items
            // and datas stays null; a missing "data" object leaves both fields null.
            explore.setNext_page_url(obj.getString("next_page_url"));
            explore.setDatas(Data.getDataFromJson(obj.getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return explore;
    }
}
