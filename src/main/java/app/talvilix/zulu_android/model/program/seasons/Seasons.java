/*
 * Wraps the season list of a series and builds it from the reply's data key.
 */
package app.talvilix.zulu_android.model.program.seasons;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seasons of a series: {"data": [{"id", "season", "content_counts"}, …]}.
 */
public class Seasons implements Serializable {
    private ArrayList<Data> datas;

    public ArrayList<Data> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Data> datas) {
        this.datas = datas;
    }

    public static Seasons getSeasonsFromJson(String json) {
        Seasons seasons = new Seasons();
        try {
            // The array is passed on as text and parsed again by Data; a missing data key skips
            // that call and leaves datas null rather than empty.
            seasons.setDatas(Data.getDatasFromJson(new JSONObject(json).getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seasons;
    }
}
