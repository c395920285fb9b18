/*
 * Models one entry of a search result and turns a JSON array of such entries into a list.
 * getDatasFromJson builds one Data per array element by reading each field by key through the
 * setters, and isYoutube then classifies the entry by its content_type. The class is Serializable,
 * and all its fields are Strings holding the text read from the response.
 */
package app.talvilix.zulu_android.model.search;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Serializable {
    /**
     * Names match the JSON keys read in getDatasFromJson; content_type and youtube are the only
     * ones read conditionally, and the rest must be present in every element.
     */
    private String both_id, title, image_cover, image_sprite, video_id, both_type, watchlist, content_type, youtube;
    private String view_count;
    private String episode_no;
    private String program_view;
    private String parent_program_title;
    private String release_year;
    private String duration;
    private String program_description;
    private String program_id,content_id,season_term,
            program_slug,content_slug,
            parent_program_id,program_type,season_wording,season;

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSeason_wording() {
        return season_wording;
    }

    public void setSeason_wording(String season_wording) {
        this.season_wording = season_wording;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getParent_program_id() {
        return parent_program_id;
    }

    public void setParent_program_id(String parent_program_id) {
        this.parent_program_id = parent_program_id;
    }

    public String getSeason_term() {
        return season_term;
    }

    public void setSeason_term(String season_term) {
        this.season_term = season_term;
    }

    public String getProgram_slug() {
        return program_slug;
    }

    public void setProgram_slug(String program_slug) {
        this.program_slug = program_slug;
    }

    public String getContent_slug() {
        return content_slug;
    }

    public void setContent_slug(String content_slug) {
        this.content_slug = content_slug;
    }

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRelease_year() {
        return release_year;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public String getProgram_view() {
        return program_view;
    }

    public void setProgram_view(String program_view) {
        this.program_view = program_view;
    }

    public String getParent_program_title() {
        return parent_program_title;
    }

    public void setParent_program_title(String parent_program_title) {
        this.parent_program_title = parent_program_title;
    }

    public String getProgram_description() {
        return program_description;
    }

    public void setProgram_description(String program_description) {
        this.program_description = program_description;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getBoth_id() {
        return both_id;
    }

    public void setBoth_id(String both_id) {
        this.both_id = both_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getImage_sprite() {
        return image_sprite;
    }

    public void setImage_sprite(String image_sprite) {
        this.image_sprite = image_sprite;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getBoth_type() {
        return both_type;
    }

    public void setBoth_type(String both_type) {
        this.both_type = both_type;
    }

    public String getWatchlist() {
        return watchlist;
    }

    public void setWatchlist(String watchlist) {
        this.watchlist = watchlist;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * True for any content_type that is set and is not "dailymotion", empty or the text "null";
     * for example "youtube" gives true and "dailymotion" gives false. An entry whose content_type
     * was JSON null or absent keeps the field null and gives false. The youtube field plays no
     * part in the result.
     */
    public boolean isYoutube(){
        return (content_type != null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null"));
    }


    /**
     * Parses a JSON array string into Data objects in array order; it never returns null, and on a
     * parse failure it returns the entries completed before the failure, possibly none.
     */
    public static ArrayList<Data> getDatasFromJson(String json){
        // Writes the whole raw response to the debug log before parsing.
        Log.d("Json Search", json);
        ArrayList<Data> datas = new ArrayList<Data>();
        try {
            // Throws JSONException, and so yields an empty list, when the text is not a top-level
            // array, for example an object wrapping the results.
            JSONArray arr = new JSONArray(json);
            for(int i = 0; i < arr.length(); i++){

                Data data = new Data();
                JSONObject object = arr.getJSONObject(i);
                // getString throws when a key is missing, so one element lacking any of these keys
                // ends the whole loop: earlier elements stay in the list, while this one and all
                // later ones are dropped. Non-string values such as numbers are stored as their
                // text.
                data.setProgram_id(object.getString("program_id"));
                data.setContent_id(object.getString("content_id"));
                data.setSeason_wording(object.getString("season_wording"));
                data.setProgram_type(object.getString("program_type"));
                data.setParent_program_id(object.getString("parent_program_id"));
                data.setSeason_term(object.getString("season_term"));
                data.setProgram_slug(object.getString("program_slug"));
                data.setContent_slug(object.getString("content_slug"));
                data.setEpisode_no(object.getString("episode_no"));
                data.setDuration(object.getString("duration"));
                data.setRelease_year(object.getString("release_year"));
                data.setProgram_view(object.getString("program_view"));
                data.setParent_program_title(object.getString("parent_program_title"));
                data.setProgram_description(object.getString("program_description"));
                data.setSeason(object.getString("season"));
                data.setView_count(object.getString("view_count"));
                data.setBoth_id(object.getString("both_id"));
                data.setTitle(object.getString("title"));
                data.setImage_cover(object.getString("image_cover"));
                data.setImage_sprite(object.getString("image_sprite"));
                data.setVideo_id(object.getString("video_id"));
                data.setBoth_type(object.getString("both_type"));
                data.setWatchlist(object.getString("watchlist"));

                // isNull is true both for a missing key and for JSON null, so in either case
                // content_type stays null instead of failing the parse, and isYoutube then returns
                // false.
                if(!object.isNull("content_type")) data.setContent_type(object.getString("content_type"));
                // Reset to empty first so youtube is never null after parsing, even when the key
                // is missing or null.
                data.setYoutube("");
                if(!object.isNull("youtube")) {
                    data.setYoutube(object.getString("youtube"));
                    Log.d("YOOOO",data.getYoutube());
                }
                // Reached only after every required key was read, so the list never holds a
                // half-filled entry.
                datas.add(data);
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed; callers cannot tell a failed parse from a
            // short result.
            e.printStackTrace();
        }
        return datas;
    }
}
