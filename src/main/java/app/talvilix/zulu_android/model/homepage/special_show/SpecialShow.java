/*
 * Holds one homepage special-show entry as plain strings and builds a list of them from response
 * text. getSpecialShowsFromJson walks the response's data.specialshow array, creates one object
 * per element and copies each member into the matching field through its setter. Every field
 * except exclusive is read with getString, so each element must carry all of those keys. The
 * optional exclusive value feeds the isExclusive check. The class implements Serializable, so any
 * field added must also be serializable; today all fields are Strings.
 */
package app.talvilix.zulu_android.model.homepage.special_show;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All values, including counts, years and dates, are kept as the raw strings from the response, so
 * callers must parse numbers or dates themselves.
 */
public class SpecialShow implements Serializable {
    private String program_id;
    private String  content_id;
    private String  season_wording;
    private String  program_type;
    private String  both_type;
    private String  parent_program_id;
    private String  homepage_type;
    private String  program_slug;
    private String  content_slug;
    private String  episode_no;
    private String  season;
    private String  parent_program_title;
    private String  duration;
    private String  release_year;
    private String  program_view;
    private String  view_count;
    private String  facebook;
    private String  twitter;
    private String  instagram;
    private String  googleplus;
    private String  description;
    private String  both_id;
    private String  title;
    private String  image_cover;
    private String  image_support;
    private String  image_sprite;
    private String  video_id;
    private String  publication_date;
    /**
     * Copied as the response's raw string; unlike exclusive, no helper turns it into a flag.
     */
    private String  watchlist;
    private String  trailer_url;
    /**
     * Stays null unless the parsed element had a non-null exclusive member; isExclusive treats
     * null as not exclusive.
     */
    private String exclusive;

    public String getProgram_id() {
        return program_id;
    }

    public String getTrailer_url() {
        return trailer_url;
    }

    public void setTrailer_url(String trailer_url) {
        this.trailer_url = trailer_url;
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

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Returns true only for the exact, case-sensitive text ACTIVE. "ACTIVE" gives true, while
     * "active", "INACTIVE" or an unset null value give false. The null check comes first so an
     * item without the member never throws.
     */
    public boolean isExclusive() {
        return getExclusive() != null && getExclusive().equals("ACTIVE");
    }

    /**
     * Returns a new list in the array's order, one item per element. Parsing stops at the first
     * JSONException, whether from malformed text, a missing data or specialshow member, or an
     * element lacking one of the required keys. The exception is swallowed and the items built so
     * far are returned. For example, if the third of five elements lacks trailer_url, the result
     * holds only the first two. An unparsable response gives an empty list, never null.
     */
    public static ArrayList<SpecialShow> getSpecialShowsFromJson(String response){
        // Created before the try block so there is always a list to return, even when the very
        // first step fails.
        ArrayList<SpecialShow> specialShows=new ArrayList<>();
        try {
            // Navigates the fixed path data, then specialshow; the response must be an object
            // whose data member is an object holding a specialshow array.
            JSONArray arr = new JSONObject(response).getJSONObject("data").getJSONArray("specialshow");
            for (int i=0;i<arr.length();i++){
                // A fresh object per element, so items never share state. It is added only after
                // every required field has been read, so a half-filled item never reaches the
                // list.
                SpecialShow specialShow=new SpecialShow();
                JSONObject obj=arr.getJSONObject(i);
                // Each getString here is required: a missing key throws and ends the whole loop,
                // not just this element.
                specialShow.setProgram_id(obj.getString("program_id"));
                specialShow.setContent_id(obj.getString("content_id"));
                specialShow.setSeason_wording(obj.getString("season_wording"));
                specialShow.setProgram_type(obj.getString("program_type"));
                specialShow.setParent_program_id(obj.getString("parent_program_id"));
                specialShow.setProgram_slug(obj.getString("program_slug"));
                specialShow.setContent_slug(obj.getString("content_slug"));
                specialShow.setSeason(obj.getString("season"));
                specialShow.setEpisode_no(obj.getString("episode_no"));
                specialShow.setParent_program_title(obj.getString("parent_program_title"));
                specialShow.setDuration(obj.getString("duration"));
                specialShow.setRelease_year(obj.getString("release_year"));
                specialShow.setProgram_view(obj.getString("program_view"));
                specialShow.setView_count(obj.getString("view_count"));
                specialShow.setFacebook(obj.getString("facebook"));
                specialShow.setTwitter(obj.getString("twitter"));
                specialShow.setInstagram(obj.getString("instagram"));
                specialShow.setGoogleplus(obj.getString("googleplus"));
                specialShow.setDescription(obj.getString("description"));
                specialShow.setBoth_id(obj.getString("both_id"));
                specialShow.setTitle(obj.getString("title"));
                specialShow.setImage_cover(obj.getString("image_cover"));
                specialShow.setImage_sprite(obj.getString("image_sprite"));
                specialShow.setVideo_id(obj.getString("video_id"));
                specialShow.setPublication_date(obj.getString("publication_date"));
                specialShow.setTrailer_url(obj.getString("trailer_url"));
                specialShow.setImage_support(obj.getString("image_support"));
                specialShow.setHomepage_type(obj.getString("homepage_type"));
                specialShow.setBoth_type(obj.getString("both_type"));
                specialShow.setWatchlist(obj.getString("watchlist"));
                // exclusive is the only optional member. isNull is true both when the key is
                // absent and when it holds JSON null, and in either case the field is left null
                // instead of throwing.
                if (!obj.isNull("exclusive")){
                    specialShow.setExclusive(obj.getString("exclusive"));
                }
                specialShows.add(specialShow);
            }

        }catch (JSONException e){

        }
        // Reached both after a full loop and after a swallowed exception, so callers cannot tell a
        // complete list from a truncated one.
        return specialShows;
    }
}
