/*
 * Wraps the "data" array of one reply as a list built by Data.getDataFromJson of this package. The
 * reply is parsed, its "data" value is taken as text and passed on. If the reply is not an object
 * or has no "data", the exception is printed and datas stays null.
 */
package app.talvilix.zulu_android.model.trailer;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trailers or clips of a program: {"data": [item…]}.
 */
public class Trailer implements Serializable {
    private ArrayList<Data> datas;

    public ArrayList<Data> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Data> datas) {
        this.datas = datas;
    }

    public static Trailer getTrailerListFromJson(String json) {
        Trailer trailer = new Trailer();
        try {
            trailer.setDatas(Data.getDataFromJson(new JSONObject(json).getString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trailer;
    }
}
