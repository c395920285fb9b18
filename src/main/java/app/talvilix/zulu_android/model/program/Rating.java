/*
 * Holds a program's rating count and rate as text, parsed from a small JSON object; both start as
 * "0", so a failed or partial parse still yields values.
 */
package app.talvilix.zulu_android.model.program;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating implements Serializable{
    private String count="0",rate="0";

    public Rating() {
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRate() {

        // The text "nan" is shown as "-"; any other value is returned unchanged.
        if(rate.equals("nan")){
            return "-";
        }

        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public static Rating getRatingFromJson(String json){
        Rating rating = new Rating();
        try {
            JSONObject obj=new JSONObject(json);
            // count is read before rate, so when only rate is missing, count keeps the parsed
            // value and rate stays "0".
            rating.setCount(obj.getString("count"));
            rating.setRate(obj.getString("rate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rating;
    }
}
