/*
 * Holds one similar-title video item as string fields and turns a JSON array into a list of such
 * items. getSimilarTitlesFromJson expects the response itself to be a top-level array. It fills
 * one instance per element through the setters and returns the list. isYoutube then classifies an
 * item from its parsed content_type. Unlike the RecentlyAdded parser, this one reads both_type,
 * release_year, program_view and view_count from the JSON, and it turns a null episode number into
 * "0".
 */
package app.talvilix.zulu_android.model.homepage.similar_title_for_you;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String fields, so a whole item can be written and restored through Java
 * serialization without extra handling.
 */
public class SimilarTitleForYou  implements Serializable {
    private String program_id;
    private String content_id;
    private String parent_program_id;
    private String program_slug;
    private String content_slug;
    private String duration;
    private String description;
    private String both_id;
    private String title;
    private String image_cover;
    private String image_sprite;
    private String video_id;
    private String publication_date;
    private String watchlist;
    /**
     * Read from each JSON element, so unlike in RecentlyAdded it can differ from item to item.
     */
    private String both_type;
    /**
     * May stay null after parsing when the JSON value is null or absent; isYoutube then returns
     * false.
     */
    private String content_type;
    private String program_type;
    private String season_wording;
    private String season;
    private String episode_no;
    private String parent_program_title;
    private String release_year;
    private String program_view;
    private String view_count;
    /**
     * Never null after parsing, since the parser stores the empty string before reading the
     * optional value.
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

    // Any set content type other than "dailymotion" counts as a YouTube video
    public boolean isYoutube(){
        // The null test runs first and guards each equals call; for example "dailymotion", "" and
        // "null" give false, while "youtube" gives true.
        return this.content_type != null && !this.content_type.equals("dailymotion") && !this.content_type.equals("") && !this.content_type.equals("null");
    }

    /**
     * Required keys are read with getString, and a missing one throws JSONException; only
     * episode_no, content_type and youtube are optional. The catch sits outside the loop, so one
     * bad element ends parsing and the list keeps the items already added. For example, a failure
     * on the second element returns one item, and an empty array returns an empty list.
     */
    public static ArrayList<SimilarTitleForYou> getSimilarTitlesFromJson(String json) {
        ArrayList<SimilarTitleForYou> similarTitles = new ArrayList<>();
        try {
            // The whole input must be a JSON array; an object wrapper such as {"data": [...]}
            // throws here and yields an empty list.
            JSONArray jsonArray = new JSONArray(json);

            // Runs only after the array parsed, so input that is not valid JSON is never logged
            // here.
            Log.d("DATAAAAAASIMIIIII", json);
            for(int i = 0; i < jsonArray.length(); i++){
                SimilarTitleForYou similarTitle = new SimilarTitleForYou();
                JSONObject object = jsonArray.getJSONObject(i);
                similarTitle.setProgram_id(object.getString("program_id"));
                similarTitle.setContent_id(object.getString("content_id"));
                similarTitle.setSeason_wording(object.getString("season_wording"));
                similarTitle.setProgram_type(object.getString("program_type"));
                similarTitle.setParent_program_id(object.getString("parent_program_id"));
                similarTitle.setProgram_slug(object.getString("program_slug"));
                similarTitle.setContent_slug(object.getString("content_slug"));
                similarTitle.setSeason(object.getString("season"));
                // A null or absent episode_no becomes the text "0" instead of null: {"episode_no":
                // null} reads back "0", while {"episode_no": "4"} reads back "4".
                if(object.isNull("episode_no")){
                    similarTitle.setEpisode_no("0");
                }else{
                    similarTitle.setEpisode_no(object.getString("episode_no"));
                }
                similarTitle.setParent_program_title(object.getString("parent_program_title"));
                similarTitle.setDuration(object.getString("duration"));
                // release_year, program_view and view_count are required here, so an absent one
                // throws and stops the parse of every later element.
                similarTitle.setRelease_year(object.getString("release_year"));
                similarTitle.setProgram_view(object.getString("program_view"));
                similarTitle.setView_count(object.getString("view_count"));
                similarTitle.setBoth_id(object.getString("both_id"));
                similarTitle.setTitle(object.getString("title"));
                similarTitle.setImage_cover(object.getString("image_cover"));
                similarTitle.setImage_sprite(object.getString("image_sprite"));
                similarTitle.setVideo_id(object.getString("video_id"));
                similarTitle.setPublication_date(object.getString("publication_date"));
                similarTitle.setWatchlist(object.getString("watchlist"));
                similarTitle.setBoth_type(object.getString("both_type"));
                if(!object.isNull("content_type")){
                    similarTitle.setContent_type(object.getString("content_type"));
                }
                // Set before the optional read, so an absent or null youtube value leaves an empty
                // string rather than null.
                similarTitle.setYoutube("");
                if(!object.isNull("youtube")){
                    similarTitle.setYoutube(object.getString("youtube"));
                    Log.d("YOOOO", similarTitle.getYoutube());
                }
                // Reached only after every required key was read, so a partly filled item never
                // enters the list.
                similarTitles.add(similarTitle);
            }
        } catch (JSONException e) {
            // Logs at debug level and falls through to the return, so the caller gets no
            // exception, only a shorter or empty list.
            Log.d("DATASIMI", e.getMessage());
        }
        return similarTitles;
    }
}
