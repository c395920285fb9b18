/*
 * Parses a live-streaming response into a title, a comment on/off flag and a list of camera Data
 * entries, filled from the data member by getLiveStrimingFromJson.
 */
package app.talvilix.zulu_android.model.live_Streaming;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStriming implements Serializable {
    private String title;
    private ArrayList<Data> datas;
    private boolean isComment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Data> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Data> datas) {
        this.datas = datas;
    }
    public static LiveStriming getLiveStrimingFromJson(String json){
        LiveStriming liveStriming=new LiveStriming();
        try {
            JSONObject root=new JSONObject(json);
            ArrayList<Data> datas=new ArrayList<>();
            // A data member whose string form is "null" skips all parsing, leaving title null,
            // isComment false and datas an empty list.
            if (!root.getString("data").equals("null")){
                JSONObject obj=root.getJSONObject("data");
                liveStriming.setTitle(obj.getString("title"));

                // Only the exact text ACTIVE enables comments; any other value sets false.
                if (obj.getString("comment").equals("ACTIVE")){
                    liveStriming.setComment(true);

                }else {
                    liveStriming.setComment(false);

                }
                datas.addAll(Data.getDatasFromJson(obj.getString("cameras")));

            }
            // Runs only if nothing above threw. After a JSONException datas stays null, so callers
            // must check for null as well as empty.
            liveStriming.setDatas(datas);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return liveStriming;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }
}
