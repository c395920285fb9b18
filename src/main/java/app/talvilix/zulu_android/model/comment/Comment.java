/*
 * Represents one comment with its author, vote, counts and display state, and turns a JSON array
 * of comments into a list tagged with a nesting level. getCommentMainFromJson copies each object's
 * fields and attaches at most one reply as a LEVEL_2 child. It sets showLine so a top-level list
 * draws a line under every comment, while a nested list draws one only under its last comment.
 * getDate reformats the date strings, and Data calls the parser once per response.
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

public class Comment implements Serializable {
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
     * Values stored in level: 0, 1 and 2 for the three depths the parser is called with by its
     * caller.
     */
    public static final int LEVEL_1 = 0;
    public static final int LEVEL_2 = 1;
    public static final int LEVEL_3 = 2;
    private int level;

    /**
     * The parser always starts show_Child as false; only setShow_Child changes it.
     */
    private boolean show_Child;
    /**
     * A single child slot, not a list; see the reply loop for which reply ends up here.
     */
    private Comment comment_child;

    /**
     * The parser chooses showLine from the level and from the comment's position in the list.
     */
    private boolean showLine;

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

    public Comment getComment_child() {
        return comment_child;
    }

    public void setComment_child(Comment comment_child) {
        this.comment_child = comment_child;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    /**
     * Parses every element of the array in order and gives each the caller's level. A missing
     * required key or a non-integer count throws out of the loop, so later elements are dropped
     * and the last-line step is skipped. Text that is not an array gives an empty list.
     */
    public static ArrayList<Comment> getCommentMainFromJson(String response, int level) {
        ArrayList<Comment> comments = new ArrayList<Comment>();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                Comment comment = new Comment();
                JSONObject obj = arr.getJSONObject(i);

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
                comment.setLevel(level);
                comment.setShow_Child(false);

                // Top-level comments each get a line; nested ones start without one, and only the
                // last is switched on below.
                if(level != LEVEL_1){
                    comment.setShowLine(false);
                }else{
                    comment.setShowLine(true);
                }

                // A null or absent reply key leaves comment_child null.
                if(!obj.isNull("reply")){
                    JSONArray arr2 = obj.getJSONArray("reply");
                    for (int j = 0; j < arr2.length(); j++) {
                        Comment comment2 = new Comment();
                        JSONObject obj2 = arr2.getJSONObject(j);
                        comment2.setComment_id(obj2.getString("comment_id"));
                        comment2.setVote(obj2.getString("vote"));
                        comment2.setReported(obj2.getBoolean("reported"));
                        comment2.setContent(obj2.getString("content"));
                        comment2.setUser_id(obj2.getString("user_id"));
                        comment2.setProfile_picture(obj2.getString("profile_picture"));
                        comment2.setName(obj2.getString("name"));
                        comment2.setCreated_date(getDate(obj2.getString("created_date")));
                        comment2.setTotal_like(obj2.getInt("total_like"));
                        comment2.setTotal_dislike(obj2.getInt("total_dislike"));
                        comment2.setTotal_reply(obj2.getInt("total_reply"));
                        // Children are tagged LEVEL_2 whatever level the parent has, and their
                        // showLine and show_Child stay false.
                        comment2.setLevel(LEVEL_2);
                        // This runs once per reply and each call replaces the previous child, so
                        // with three replies only the third is kept.
                        comment.setComment_child(comment2);
                    }
                }
                comments.add(comment);
            }
            // Nested levels only draw the line under their last comment
            if(level != LEVEL_1 && arr.length() > 0){
                // Reaching here means no element threw, so the list holds exactly arr.length()
                // comments and this index is the last one. With 4 nested comments, only index 3
                // keeps showLine true.
                comments.get(arr.length() - 1).setShowLine(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    /**
     * Reads the date as day, month and year joined by dashes, and rewrites it as the full month
     * name, two-digit day and four-digit year, with month names in the default locale. Null,
     * empty, the literal "null" and text that does not parse all give an empty string.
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
