/*
 * Parses one page of the watch list or of continue watching. The reply's "data" object gives the
 * next-page link, and its inner "data" array text goes to Data.getDatasFromJson for the items. On
 * invalid JSON or a missing "data" object, both fields stay null and the object is still returned.
 */
package app.talvilix.zulu_android.model.watchlist;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of the watch list or of continue watching: {"data": {"next_page_url", "data": [item…]}}.
 */
public class WatchList implements Serializable {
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

    public static WatchList getWatchListFromJson(String json) {
        WatchList watchList = new WatchList();
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("data");
            // getString returns a JSON null as the text "null", so on the last page this field
            // holds "null" rather than a Java null.
            watchList.setNext_page_url(obj.getString("next_page_url"));
            // Errors inside the item array are caught within getDatasFromJson and never reach this
            // catch, so a bad item shortens the list but keeps next_page_url.
            watchList.setDatas(Data.getDatasFromJson(obj.getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return watchList;
    }
}
