/*
 * Holds one page of live TV stream entries plus the URL of the next page, both filled from a
 * response object by getStreamFromJson.
 */
package app.talvilix.zulu_android.model.livetv;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Stream implements Serializable {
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
    public static Stream getStreamFromJson(String json){
       Stream stream=new Stream();
        try {
            JSONObject obj=new JSONObject(json);
            stream.setNext_page_url(obj.getString("next_page_url"));
            // If next_page_url or data is missing, the exception is printed and datas stays null.
            // A failure at data still keeps the next_page_url already set.
            stream.setDatas(Data.getDatasFromJson(obj.getString("data")));
        }catch (JSONException e){
            e.printStackTrace();
        }
       return stream;
    }
}
