/*
 * Parses a home-page JSON payload into a list of flat items whose fields are all strings, and lets
 * the rest of the app read each item through getters and two yes/no checks. getDataFromJson is the
 * only entry point. It reads the data object, walks its newrelease array in order, and builds one
 * item per element through the setters. It returns whatever it collected before any parse error.
 * Instances share no state with each other, and nothing depends on the order in which the getters
 * are called.
 */
package app.talvilix.zulu_android.model.homepage.must_see;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String that starts as null. The parser fills some keys unconditionally and
 * others only when the key holds a non-null JSON value, so getters of the second group can return
 * null on parsed items.
 */
public class MustSee implements Serializable{
    /**
     * On items built by getDataFromJson, title, both_id, image_cover, image_sprite,
     * publication_date, video_id, description and view_count are never null, because getString
     * throws rather than return null. The social-link fields and release_year stay null when their
     * key is absent or JSON null.
     */
    private String title;
    private String both_id;
    private String image_cover;
    private String image_sprite;
    private String publication_date;
    private String video_id;
    private String description;
    private String facebook;
    private String twitter;
    private String instagram;
    private String googleplus;
    private String view_count;
    private String release_year;

    /**
     * content_id, duration and program_id are required keys in the parser, while content_type is
     * optional and may remain null.
     */
    private String content_id;
    private String content_type;
    private String duration;
    private String program_id;

    private String both_type;
    private String watchlist;
    private String trending;
    private String program_type;

    /**
     * The parser sets this to the empty string before checking the optional key, so it is never
     * null after parsing; isYoutube does not read it.
     */
    private String youtube;

    private String content_slug;
    private String program_slug;
    private String season_wording;
    private String parent_program_id;
    private String episode_no;
    private String parent_program_title;
    private String season;
    private String image_support;
    private String homepage_type;
    private String trailer_url;

    /**
     * Only the exact, case-sensitive text ACTIVE counts as exclusive in isExclusive.
     */
    private String exclusive;

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Checks null first, so an absent or JSON-null exclusive key gives false instead of a
     * NullPointerException; "active" in lower case also gives false.
     */
    public boolean isExclusive() {
        return (getExclusive() != null && getExclusive().equals("ACTIVE"));
    }

    public String getTrailer_url() {
        return trailer_url;
    }

    public void setTrailer_url(String trailer_url) {
        this.trailer_url = trailer_url;
    }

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

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getImage_support() {
        return image_support;
    }

    public void setImage_support(String image_support) {
        this.image_support = image_support;
    }

    public String getHomepage_type() {
        return homepage_type;
    }

    public void setHomepage_type(String homepage_type) {
        this.homepage_type = homepage_type;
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

    /**
     * Declared after its accessors; field order in a Java class has no effect on them. Left null
     * when the key is absent or JSON null.
     */
    private String program_view;

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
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

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getGoogleplus() {
        return googleplus;
    }

    public void setGoogleplus(String googleplus) {
        this.googleplus = googleplus;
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

    public String getTrending() {
        return trending;
    }

    public void setTrending(String trending) {
        this.trending = trending;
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
     * Decides from content_type, not from the youtube field. It returns true unless content_type
     * is null, empty, the literal text "null", or exactly "dailymotion". For example, "abc" gives
     * true, and an item whose JSON had no content_type key keeps the field null and gives false.
     */
    public boolean isYoutube() {
        return content_type != null && !content_type.equals("dailymotion")
                && !content_type.equals("")
                && !content_type.equals("null");
    }


    /**
     * Never returns null and never lets a JSONException escape. Malformed input, a missing data
     * object or a missing newrelease array all yield an empty list. Items keep the order of the
     * JSON array.
     */
    public static ArrayList<MustSee> getDataFromJson(String jsonString) {

        ArrayList<MustSee> itemList = new ArrayList<>();

        try {
            // Expected shape: an object with data, holding an array newrelease of item objects;
            // any other top-level keys are ignored.
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject dataObject = mainObject.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("newrelease");
            // Each element must itself be a JSON object; otherwise getJSONObject throws and the
            // catch below ends the loop.
            for(int i=0;i<dataArray.length(); i++){
                MustSee mustSee = new MustSee();
                JSONObject jsonObject = dataArray.getJSONObject(i);

                // Guarded keys: isNull is true both for a missing key and for an explicit JSON
                // null, so in either case the setter is skipped and the field stays null.
                if(!jsonObject.isNull("trailer_url")){
                    mustSee.setTrailer_url(jsonObject.getString("trailer_url"));
                }

                if(!jsonObject.isNull("exclusive")){
                    mustSee.setExclusive(jsonObject.getString("exclusive"));
                }

                // Required keys: getString throws JSONException when a key is missing, which
                // abandons this item and every later one. For example, with five elements where
                // the third lacks season, the result holds only the first two items.
                mustSee.setProgram_id(jsonObject.getString("program_id"));
                mustSee.setContent_id(jsonObject.getString("content_id"));
                mustSee.setSeason_wording(jsonObject.getString("season_wording"));
                mustSee.setProgram_type(jsonObject.getString("program_type"));
                mustSee.setParent_program_id(jsonObject.getString("parent_program_id"));
                mustSee.setProgram_slug(jsonObject.getString("program_slug"));
                mustSee.setContent_slug(jsonObject.getString("content_slug"));
                mustSee.setEpisode_no(jsonObject.getString("episode_no"));
                mustSee.setSeason(jsonObject.getString("season"));

                if(!jsonObject.isNull("image_support")){
                    mustSee.setImage_support(jsonObject.getString("image_support"));
                }

                if(!jsonObject.isNull("trending")){
                    mustSee.setTrending(jsonObject.getString("trending"));
                }

                if(!jsonObject.isNull("homepage_type")){
                    mustSee.setHomepage_type(jsonObject.getString("homepage_type"));
                }

                mustSee.setParent_program_title(jsonObject.getString("parent_program_title"));

                mustSee.setDuration(jsonObject.getString("duration"));

                if(!jsonObject.isNull("release_year")){
                    mustSee.setRelease_year(jsonObject.getString("release_year"));
                }

                if(!jsonObject.isNull("program_view")){
                    mustSee.setProgram_view(jsonObject.getString("program_view"));
                }

                mustSee.setView_count(jsonObject.getString("view_count"));

                if(!jsonObject.isNull("facebook")){
                    mustSee.setFacebook(jsonObject.getString("facebook"));
                }

                if(!jsonObject.isNull("twitter")){
                    mustSee.setTwitter(jsonObject.getString("twitter"));
                }

                if(!jsonObject.isNull("instagram")){
                    mustSee.setInstagram(jsonObject.getString("instagram"));
                }

                if(!jsonObject.isNull("googleplus")){
                    mustSee.setGoogleplus(jsonObject.getString("googleplus"));
                }

                mustSee.setDescription(jsonObject.getString("description"));
                mustSee.setBoth_id(jsonObject.getString("both_id"));
                mustSee.setTitle(jsonObject.getString("title"));
                mustSee.setImage_cover(jsonObject.getString("image_cover"));
                mustSee.setImage_sprite(jsonObject.getString("image_sprite"));
                mustSee.setVideo_id(jsonObject.getString("video_id"));
                mustSee.setPublication_date(jsonObject.getString("publication_date"));

                if(!jsonObject.isNull("both_type")){
                    mustSee.setBoth_type(jsonObject.getString("both_type"));
                }

                if(!jsonObject.isNull("watchlist")){
                    mustSee.setWatchlist(jsonObject.getString("watchlist"));
                }

                if(!jsonObject.isNull("content_type")){
                    mustSee.setContent_type(jsonObject.getString("content_type"));
                }
                // Default written before the optional read, so an absent or null youtube key still
                // leaves a non-null empty string.
                mustSee.setYoutube("");
                if(!jsonObject.isNull("youtube")){
                    mustSee.setYoutube(jsonObject.getString("youtube"));
                    // Runs only when a youtube value was present.
                    Log.d("YOOOO", mustSee.getYoutube());
                }

                // Reached only after every required key has been read, so a partly filled item
                // never enters the list.
                itemList.add(mustSee);
            }
        } catch (JSONException e) {
            // A single catch wraps the whole loop: the first failure stops parsing, the stack
            // trace is printed rather than rethrown, and the items already collected are still
            // returned.
            e.printStackTrace();
        }

        return itemList;
    }
}
