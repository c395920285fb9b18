/*
 * Wraps one page of a comment response. It reads the "data" object for the next page link and a
 * total, then parses the "comment" array through Comment at a level chosen by which total is
 * present. getDataFromJsonLevel3 skips the totals and always parses at LEVEL_3. Errors are printed
 * and the partly filled Data is returned.
 */
package app.talvilix.zulu_android.model.comment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Serializable {
    private int total_main_comment;
    private int total_reply_comment;
    private String next_page_url;

    private ArrayList<Comment> comments;

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public int getTotal_main_comment() {
        return total_main_comment;
    }

    public void setTotal_main_comment(int total_main_comment) {
        this.total_main_comment = total_main_comment;
    }

    public int getTotal_reply_comment() {
        return total_reply_comment;
    }

    public void setTotal_reply_comment(int total_reply_comment) {
        this.total_reply_comment = total_reply_comment;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public static Data getDataFromJson(String response) {
        Data data = new Data();
        try {
            JSONObject dataObj = new JSONObject(response).getJSONObject("data");

            // next_page_url stays null when the key is null or absent.
            if(!dataObj.isNull("next_page_url")){
                data.setNext_page_url(dataObj.getString("next_page_url"));
            }

            // The total key picks the level: total_main_comment parses top-level comments and
            // total_reply_comment parses LEVEL_2. If both are present, the second parse replaces
            // the first list; if neither is, comments stays null.
            if(!dataObj.isNull("total_main_comment")){
                data.setTotal_main_comment(dataObj.getInt("total_main_comment"));
                // getString returns the array as JSON text, which Comment then parses again.
                data.setComments(Comment.getCommentMainFromJson(dataObj.getString("comment"), Comment.LEVEL_1));
            }

            if(!dataObj.isNull("total_reply_comment")){
                data.setTotal_reply_comment(dataObj.getInt("total_reply_comment"));
                data.setComments(Comment.getCommentMainFromJson(dataObj.getString("comment"), Comment.LEVEL_2));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Data getDataFromJsonLevel3(String response){
        Data data = new Data();
        try {
            JSONObject dataObj = new JSONObject(response).getJSONObject("data");
            // Requires a "comment" key; without it, comments stays null.
            data.setComments(Comment.getCommentMainFromJson(dataObj.getString("comment"), Comment.LEVEL_3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
