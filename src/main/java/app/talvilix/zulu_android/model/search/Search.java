package app.talvilix.zulu_android.model.search;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of search results: {"data": {"total", "next_page_url": full URL or null, "data": [item…]}}.
 */
public class Search implements Serializable {
    private String total;
    private String next_page_url;
    private ArrayList<Data> datas;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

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

    /**
     * Takes the reply already parsed by Volley; a missing key is left to the caller's catch.
     */
    public static Search getSearchFromJson(JSONObject response) throws JSONException {
        Search search = new Search();
        JSONObject obj = response.getJSONObject("data");
        search.setTotal(obj.getString("total"));
        search.setNext_page_url(obj.getString("next_page_url"));
        search.setDatas(Data.getDatasFromJson(obj.getString("data")));
        return search;
    }
}
