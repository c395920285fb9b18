/*
 * Turns one comment-page response into a Data2. It reads the object under the "data" key and takes
 * the next-page link and a comment count from it. The "comment" value is passed as text to
 * Comment2.getCommentMainFromJson, which builds the list.
 */
package app.talvilix.zulu_android.model.comment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Data2 implements Serializable {
    private String next_page_url;
    private int total_main_comment;
    private ArrayList<Comment2> comments;

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public ArrayList<Comment2> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment2> comments) {
        this.comments = comments;
    }

    public int getTotal_main_comment() {
        return total_main_comment;
    }

    public void setTotal_main_comment(int total_main_comment) {
        this.total_main_comment = total_main_comment;
    }

    /**
     * Always returns a new object, never null. If any read throws JSONException, the trace is
     * printed and whatever was set before the failure stays. So a missing "comment" key leaves
     * comments null, and next_page_url stays null when the response has no next page.
     */
    public static Data2 getDataFromJson(String json) {
        final Data2 data = new Data2();
        try {
            JSONObject dataObj = new JSONObject(json).getJSONObject("data");
            // With no next page, the reply total is read into total_main_comment instead, or the
            // main total on the last page of main comments, so that field holds whichever count the
            // response carries.
            if (!dataObj.isNull("next_page_url")) {
                data.setNext_page_url(dataObj.getString("next_page_url"));
                data.setTotal_main_comment(dataObj.getInt("total_main_comment"));
            } else {
                data.setTotal_main_comment(dataObj.has("total_reply_comment") ? dataObj.getInt("total_reply_comment") : dataObj.getInt("total_main_comment"));
            }
            data.setComments(Comment2.getCommentMainFromJson(dataObj.getString("comment")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
