/*
 * Holds one page of reviews parsed from a JSON response: the total count, the next page link, the
 * average rating and the review list. getReviewsFromJson reads these from the response's "data"
 * object and passes the "review" value, as JSON text, to Review.getReviewFromJson.
 */
package app.talvilix.zulu_android.model.program.review;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Reviews implements Serializable {
    /**
     * Starts as "0", so a parse that fails before the count is read still reports zero.
     */
    private String total_review="0";
    private String next_page_url;
    private String avg_rate;
    private ArrayList<Review> reviews;

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public String getAvg_rate() {
        return avg_rate;
    }

    public void setAvg_rate(String avg_rate) {
        this.avg_rate = avg_rate;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * Never returns null: on a JSONException, such as a missing key, the trace is printed and the
     * fields set before it are kept.
     */
    public static Reviews getReviewsFromJson(String response){
        Reviews reviews = new Reviews();
        try {
            JSONObject object = new JSONObject(response);
            object = object.getJSONObject("data");
            reviews.setTotal_review(object.getString("total_review"));
            reviews.setNext_page_url(object.getString("next_page_url"));
            reviews.setAvg_rate(object.getString("avg_rate"));
            reviews.setReviews(Review.getReviewFromJson(object.getString("review")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reviews;
    }
}
