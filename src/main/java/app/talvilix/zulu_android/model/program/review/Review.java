/*
 * Holds one program review and parses a page of reviews from a JSON array; every value, the rating
 * and the like count included, is kept as text.
 */
package app.talvilix.zulu_android.model.program.review;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One review of a program. line is not from the server: it caches the review's text line count,
 * -1 until the row has been laid out.
 */
public class Review implements Serializable {
    private String review_no, name, profile_picture, rate, text, total_review_vote_like, vote;
    /**
     * Starting at -1 lets a reader tell a review not yet measured from one measured at 0 lines.
     */
    private int line = -1;

    public String getReview_no() {
        return review_no;
    }

    public void setReview_no(String review_no) {
        this.review_no = review_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTotal_review_vote_like() {
        return total_review_vote_like;
    }

    public void setTotal_review_vote_like(String total_review_vote_like) {
        this.total_review_vote_like = total_review_vote_like;
    }

    /**
     * "liked" when the user likes this review.
     */
    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    /**
     * Expects a JSON array. Parsing stops at the first review missing a key; the ones before it
     * are kept.
     */
    public static ArrayList<Review> getReviewFromJson(String json) {
        // Created before parsing so a failure still returns a list, never null; text that is not
        // an array gives an empty one.
        ArrayList<Review> reviews = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // Each new review starts with line -1, so no cached count carries over from an
                // earlier load.
                Review review = new Review();
                JSONObject obj = arr.getJSONObject(i);
                review.setReview_no(obj.getString("review_no"));
                review.setName(obj.getString("name"));
                review.setProfile_picture(obj.getString("profile_picture"));
                review.setRate(obj.getString("rate"));
                review.setText(obj.getString("text"));
                review.setTotal_review_vote_like(obj.getString("total_review_vote_like"));
                // vote is required like every other key: a review without it ends parsing as well.
                review.setVote(obj.getString("vote"));
                // Added only after all seven keys were read, so a review that fails partway is not
                // in the list; e.g. four reviews with the third lacking rate give two.
                reviews.add(review);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reviews;
    }
}
