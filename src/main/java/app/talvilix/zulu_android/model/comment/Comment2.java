/*
 * Represents one comment with its author, vote and counts, and parses a JSON array into a flat
 * list in which each comment carries at most its first reply. getCommentMainFromJson walks the
 * array and hands each object to getComment, which copies the fields and reformats the date
 * through getDate. Unlike Comment, parsing assigns no level or display flags, so level stays 0 and
 * show_Child stays false.
 */
package app.talvilix.zulu_android.model.comment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment2 implements Serializable {
    private String comment_id;
    private String vote;
    private boolean reported;
    private String content;
    private String user_id;
    private String profile_picture;
    private String name;
    private String created_date;
    private int total_like;
    private int total_dislike;
    private int total_reply;
    /**
     * Parsing never assigns level, so it keeps the default 0 unless setLevel is called.
     */
    private int level;

    private boolean show_Child;
    /**
     * Holds only the first element of the reply array; later replies are not read.
     */
    private Comment2 comment_child;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public int getTotal_dislike() {
        return total_dislike;
    }

    public void setTotal_dislike(int total_dislike) {
        this.total_dislike = total_dislike;
    }

    public int getTotal_reply() {
        return total_reply;
    }

    public void setTotal_reply(int total_reply) {
        this.total_reply = total_reply;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isShow_Child() {
        return show_Child;
    }

    public void setShow_Child(boolean show_Child) {
        this.show_Child = show_Child;
    }

    public Comment2 getComment_child() {
        return comment_child;
    }

    public void setComment_child(Comment2 comment_child) {
        this.comment_child = comment_child;
    }

    /**
     * Each array element must be a JSON object: a non-object element throws out of the loop and
     * returns the comments gathered so far. A missing field inside an element does not stop the
     * loop, because getComment handles that itself.
     */
    public static ArrayList<Comment2> getCommentMainFromJson(String response) {
        ArrayList<Comment2> comments = new ArrayList<Comment2>();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                Comment2 comment = getComment(arr.getJSONObject(i));
                // The child is read only when reply is present, not null and non-empty, so an
                // empty array leaves comment_child null instead of failing on index 0.
                if(!arr.getJSONObject(i).isNull("reply") && arr.getJSONObject(i).getJSONArray("reply").length() > 0){
                    comment.setComment_child(getComment(arr.getJSONObject(i).getJSONArray("reply").getJSONObject(0)));
                }
                comments.add(comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    /**
     * Fills the fields in order and stops at the first missing or ill-typed key, but still returns
     * the comment. If name is absent, comment_id through profile_picture are set and the rest keep
     * their defaults (null strings, zero counts), and the caller cannot tell this from a complete
     * comment.
     */
    private static Comment2 getComment(JSONObject obj){
        Comment2 comment = new Comment2();
        try {
            comment.setComment_id(obj.getString("comment_id"));
            comment.setVote(obj.getString("vote"));
            comment.setReported(obj.getBoolean("reported"));
            comment.setContent(obj.getString("content"));
            comment.setUser_id(obj.getString("user_id"));
            comment.setProfile_picture(obj.getString("profile_picture"));
            comment.setName(obj.getString("name"));
            comment.setCreated_date(getDate(obj.getString("created_date")));
            comment.setTotal_like(obj.getInt("total_like"));
            comment.setTotal_dislike(obj.getInt("total_dislike"));
            comment.setTotal_reply(obj.getInt("total_reply"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comment;
    }

    /**
     * Same conversion as in Comment: a dashed day-month-year date goes in, and the full month
     * name, day and year come out. Null, empty, "null" or unparseable text returns an empty
     * string.
     */
    private static String getDate(String aDate){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        if(aDate != null && !aDate.isEmpty() && !aDate.equals("null")){
            try {
                Date date1 = sdf.parse(aDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM dd, yyyy");
                return sdf1.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
