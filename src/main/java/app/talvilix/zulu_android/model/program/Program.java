/*
 * Builds a program's detail record, including its rating and genre names, from a JSON reply and
 * carries it as a Serializable object. The String overload parses the text and hands the
 * JSONObject to the second overload. That overload reads the "rating" key first and then the
 * nested "program" object. Parsing stops at the first missing key, but the object built so far is
 * still returned, so any field after that key stays null.
 */
package app.talvilix.zulu_android.model.program;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Program implements Serializable{
    private Rating rating;

    private String image_cover,
            image_support,
            parent_program_title,
            title,
            release_year,
            description,
            facebook,
            twitter,exclusive;

    private ArrayList<String> genres;

    private String season;

    public Program() {

    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Only the exact, case-sensitive text "ACTIVE" counts; null (no exclusive key) or any other
     * value gives false.
     */
    public boolean isExclusive() {
        return getExclusive()!=null && getExclusive().equals("ACTIVE");
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getImage_support() {
        return image_support;
    }

    public void setImage_support(String image_support) {
        this.image_support = image_support;
    }

    public String getParent_program_title() {
        return parent_program_title;
    }

    public void setParent_program_title(String parent_program_title) {
        this.parent_program_title = parent_program_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelease_year() {
        return release_year;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public void setGenres(ArrayList<String> genres) {
        this.genres = genres;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Returns null only when the text is not a JSON object; otherwise the result comes from the
     * JSONObject overload, which never returns null.
     */
    public static Program getProgramFromJson(String json){
        Program program=null;
        try {
            program = getProgramFromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return program;
    }

    public static Program getProgramFromJson(JSONObject json){
        Log.d("Programmmmmmmm", json.toString());
        Program program = new Program();
        try {
            // "rating" holds a nested object; getString yields its JSON text, which Rating then
            // parses again. It is read before "program", so a reply that lacks "program" still
            // carries a rating.
            program.setRating(Rating.getRatingFromJson(json.getString("rating")));

            JSONObject obj =json.getJSONObject("program");

            // exclusive is optional; when it is absent or JSON null the field stays null, and
            // isExclusive reports false.
            if(obj.isNull("exclusive")==false)
            program.setExclusive(obj.getString("exclusive"));

            program.setImage_cover(obj.getString("image_cover"));
            program.setImage_support(obj.getString("image_support"));
            program.setParent_program_title(obj.getString("parent_program_title"));
            program.setTitle(obj.getString("title"));
            program.setRelease_year(obj.getString("release_year"));

            // genres is an array of objects, and only each element's "name" is kept, in array
            // order. For example, [{"name":"Drama"},{"name":"Comedy"}] becomes ["Drama","Comedy"],
            // and an empty array gives an empty list.
            JSONArray arr=obj.getJSONArray("genres");
            ArrayList<String> genress=new ArrayList<>();
            for(int i=0;i<arr.length();i++){
                genress.add(arr.getJSONObject(i).getString("name"));
            }

            program.setGenres(genress);
            program.setDescription(obj.getString("description"));
            program.setFacebook(obj.getString("facebook"));
            program.setTwitter(obj.getString("twitter"));
            program.setSeason(obj.getString("season"));


        } catch (JSONException e) {
            // A failure leaves every field after the failing key null; for example, a missing
            // "description" still keeps the title and genres already set.
            e.printStackTrace();
        }
        return program;
    }

}
