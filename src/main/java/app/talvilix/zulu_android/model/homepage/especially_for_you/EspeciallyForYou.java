/*
 * Holds one home-page recommendation item and builds a list of them from JSON array text.
 * getEspeciallyFromJson logs the raw input, then copies each array object's keys through the
 * setters in array order. Nearly every key is required, with fallbacks only for episode_no,
 * content_type and youtube. isYoutube later classifies an item from the stored content_type alone.
 */
package app.talvilix.zulu_android.model.homepage.especially_for_you;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EspeciallyForYou implements Serializable {
    private String program_id;
    private String content_id;
    private String season_wording;
    private String program_type;
    private String parent_program_id;
    private String program_slug;
    private String content_slug;
    private String season;
    private String episode_no;
    private String parent_program_title;
    private String duration;
    private String description;
    private String release_year;
    private String program_view;
    private String view_count;
    private String both_id;
    private String title;
    private String image_cover;
    private String image_sprite;
    private String video_id;
    private String publication_date;
    private String watchlist;
    private String both_type;
    /**
     * Null when the JSON lacks the key or holds null; isYoutube treats that as false.
     */
    private String content_type;
    /**
     * Never null on parsed items: it starts as "" and is replaced only by a non-null JSON value.
     */
    private String youtube;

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

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    public String getParent_program_title() {
        return parent_program_title;
    }

    public void setParent_program_title(String parent_program_title) {
        this.parent_program_title = parent_program_title;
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

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getPublication_date() {
        return publication_date;
    }

    public void setPublication_date(String publication_date) {
        this.publication_date = publication_date;
    }

    public String getWatchlist() {
        return watchlist;
    }

    public void setWatchlist(String watchlist) {
        this.watchlist = watchlist;
    }

    public String getBoth_type() {
        return both_type;
    }

    public void setBoth_type(String both_type) {
        this.both_type = both_type;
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
     * True only when content_type is set and differs from "dailymotion", "" and the text "null".
     * For example, "youtube" or any other value gives true, and an absent key gives false. The
     * youtube field is not consulted.
     */
    public boolean isYoutube(){
        return content_type != null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null");
    }

    /**
     * Returns a list, never null. Any JSONException ends the loop and is logged by its message; it
     * can come from unparsable text, a non-object element or a missing required key. Earlier items
     * stay, the current one is dropped and the rest are skipped.
     */
    public static ArrayList<EspeciallyForYou> getEspeciallyFromJson(String json){
        ArrayList<EspeciallyForYou> especiallyForYous = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Writes the whole input to the debug log on every call, before any element is read.
            Log.d("DATAAAAAASIMIIIII", json);
            for ( int n=0; n < jsonArray.length(); n++ ) {
                EspeciallyForYou especiallyForYou = new EspeciallyForYou();
                JSONObject obj = jsonArray.getJSONObject(n);
                // program_id through season are required; getString throws JSONException when one
                // of these keys is missing.
                especiallyForYou.setProgram_id(obj.getString("program_id"));
                especiallyForYou.setContent_id(obj.getString("content_id"));
                especiallyForYou.setSeason_wording(obj.getString("season_wording"));
                especiallyForYou.setProgram_type(obj.getString("program_type"));
                especiallyForYou.setParent_program_id(obj.getString("parent_program_id"));
                especiallyForYou.setProgram_slug(obj.getString("program_slug"));
                especiallyForYou.setContent_slug(obj.getString("content_slug"));
                especiallyForYou.setSeason(obj.getString("season"));
                // A null or absent episode_no becomes "0", so callers always get a string. For
                // example, {"episode_no":null} stores "0" and {"episode_no":"7"} stores "7".
                especiallyForYou.setEpisode_no(obj.isNull("episode_no") ? "0" : obj.getString("episode_no"));
                especiallyForYou.setParent_program_title(obj.getString("parent_program_title"));
                especiallyForYou.setDuration(obj.getString("duration"));
                // release_year and program_view are required here, so an item missing either one
                // ends parsing, even though the explore parser treats both as optional.
                especiallyForYou.setRelease_year(obj.getString("release_year"));
                especiallyForYou.setProgram_view(obj.getString("program_view"));
                especiallyForYou.setView_count(obj.getString("view_count"));
                especiallyForYou.setBoth_id(obj.getString("both_id"));
                especiallyForYou.setTitle(obj.getString("title"));
                especiallyForYou.setImage_cover(obj.getString("image_cover"));
                especiallyForYou.setImage_sprite(obj.getString("image_sprite"));
                especiallyForYou.setVideo_id(obj.getString("video_id"));
                especiallyForYou.setPublication_date(obj.getString("publication_date"));
                // watchlist and both_type must be present; a missing one ends parsing.
                especiallyForYou.setWatchlist(obj.getString("watchlist"));
                especiallyForYou.setBoth_type(obj.getString("both_type"));

                // content_type is the only input isYoutube reads, so leaving it null here makes
                // isYoutube false.
                if (!obj.isNull("content_type"))
                    especiallyForYou.setContent_type(obj.getString("content_type"));

                // Reset to "" before the check so getYoutube never returns null for a parsed item,
                // even when the key is absent.
                especiallyForYou.setYoutube("");
                if (!obj.isNull("youtube")) {
                    especiallyForYou.setYoutube(obj.getString("youtube"));
                    // Logs each non-null youtube value as it is stored.
                    Log.d("YOOOO", especiallyForYou.getYoutube());
                }

                // Added only after every required key was read, so a failure never leaves a
                // half-filled item in the list.
                especiallyForYous.add(especiallyForYou);
            }

        } catch (JSONException e) {
            // Only the message is logged; the items gathered before the failure are still
            // returned.
            Log.d("DATASIMI", e.getMessage());
        }

        return especiallyForYous;
    }
}
