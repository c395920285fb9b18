/*
 * Wraps the similar-title list from a more-like-this response. getMoreLikeThisFromJson reads
 * data.similar_title as text and lets Data.getDataFromJson parse it as an array.
 */
package app.talvilix.zulu_android.model.more_like;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreLikeThis implements Serializable {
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
    public static MoreLikeThis getMoreLikeThisFromJson(String response){
        MoreLikeThis moreLikeThis=new MoreLikeThis();
        try {
            // next_page_url is never filled here. If data or similar_title is missing, the
            // exception is printed and datas stays null.
            moreLikeThis.setDatas(Data.getDataFromJson(new JSONObject(response).getJSONObject("data").getString("similar_title")));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return moreLikeThis;
    }
}
