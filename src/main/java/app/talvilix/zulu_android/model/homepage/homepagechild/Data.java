/*
 * Holds one home-page entry as String fields and builds lists of entries from a JSON array text.
 * getDataFromJson makes one Data per array element and fills it through the setters. Some keys are
 * required and throw when absent. The others are guarded with isNull and are either left null or
 * given a default text. isExclusive and isYoutube derive true or false from the exclusive and
 * content_type fields.
 */
package app.talvilix.zulu_android.model.homepage.homepagechild;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, so any numeric value in the JSON reaches callers as text and must be
 * parsed by them.
 */
public class Data implements Serializable {
    private String exclusive;
    private String program_id;
    private String content_id;
    private String season_wording;
    private String program_type;
    private String parent_program_id;
    private String program_slug;
    private String content_slug;
    private String episode_no;
    private String season;
    private String image_support;
    private String bls_image_cover;
    private String bls_image_support;
    private String bls_url_or_title;
    private String trending;
    private String homepage_type;
    private String parent_program_title;
    private String duration;
    private String release_year;
    private String program_view;
    private String view_count;
    private String facebook;
    private String twitter;
    private String instagram;
    private String googleplus;
    private String description;
    private String both_id;
    private String title;
    private String image_cover;
    private String image_sprite;
    private String video_id;
    private String publication_date;
    private String both_type;
    private String watchlist;
    private String content_type;
    private String youtube;
    private String trailer_url;

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Case-sensitive exact match: ACTIVE gives true, while active or a null field gives false. The
     * null test comes first so equals is never called on null.
     */
    public boolean isExclusive(){
        return getExclusive() != null && getExclusive().equals("ACTIVE");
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

    public String getBls_image_cover() {
        return bls_image_cover;
    }

    public void setBls_image_cover(String bls_image_cover) {
        this.bls_image_cover = bls_image_cover;
    }

    public String getBls_image_support() {
        return bls_image_support;
    }

    public void setBls_image_support(String bls_image_support) {
        this.bls_image_support = bls_image_support;
    }

    public String getBls_url_or_title() {
        return bls_url_or_title;
    }

    public void setBls_url_or_title(String bls_url_or_title) {
        this.bls_url_or_title = bls_url_or_title;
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
     * True for any non-null content_type other than dailymotion, the empty string and the literal
     * text null. For example youtube gives true, while a missing content_type, which
     * getDataFromJson leaves null, gives false. The youtube field itself is not consulted.
     */
    public boolean isYoutube(){
        return (getContent_type() != null && (!getContent_type().equals("dailymotion") && (!getContent_type().equals("") && !getContent_type().equals("null")) ));
    }

    /**
     * Returns an empty list, not null, when json is null. Otherwise it parses json as a JSON array
     * and appends one Data per element in array order.
     */
    public static ArrayList<Data> getDataFromJson(String json){
        ArrayList<Data> datas = new ArrayList<>();
        if (json == null)
            return datas;
        try {
            // If json is not a valid JSON array, the JSONException is thrown here and the returned
            // list stays empty.
            JSONArray arr = new JSONArray(json);
            // The try wraps the whole loop, so the first failing element stops parsing. With three
            // elements where the second lacks program_id, the result holds only the first.
            for (int i = 0; i < arr.length(); i++){
                Data data  = new Data();
                JSONObject obj = arr.getJSONObject(i);

                //exclussive
                if (!obj.isNull("exclusive"))
                    data.setExclusive(obj.getString("exclusive"));

                //for trailer URL
                if (!obj.isNull("trailer_url"))
                    data.setTrailer_url(obj.getString("trailer_url"));

                // Required keys are read without an isNull check: program_id here, and likewise
                // season_wording, program_type, parent_program_id, program_slug, season,
                // parent_program_title, view_count, both_id, title, image_cover and
                // publication_date. Any one missing throws JSONException.
                data.setProgram_id(obj.getString("program_id"));

                //ini tambahan buat id content
                data.setContent_id("");
                // The default is set first so that a missing key and a JSON null both end as an
                // empty string, since isNull is true in either case.
                if (!obj.isNull("content_id"))
                    data.setContent_id(obj.getString("content_id"));

                data.setSeason_wording(obj.getString("season_wording"));
                data.setProgram_type(obj.getString("program_type"));
                data.setParent_program_id(obj.getString("parent_program_id"));
                data.setProgram_slug(obj.getString("program_slug"));

                // Same default-then-override pattern: content_slug falls back to an empty string.
                data.setContent_slug("");
                if (!obj.isNull("content_slug"))
                    data.setContent_slug(obj.getString("content_slug"));

                // Unlike content_id and content_slug, the fallback here is the four-letter text
                // null rather than an empty string or a Java null, so readers must compare against
                // that text.
                data.setEpisode_no("null");
                if (!obj.isNull("episode_no"))
                    data.setEpisode_no(obj.getString("episode_no"));

                data.setSeason(obj.getString("season"));
                if (!obj.isNull("image_support"))
                    data.setImage_support(obj.getString("image_support"));
                // The JSON keys use the bls_img_ prefix while the fields use bls_image_, so
                // renaming either side must keep this mapping.
                if (!obj.isNull("bls_img_cover"))
                    data.setBls_image_cover(obj.getString("bls_img_cover"));
                if (!obj.isNull("bls_img_support"))
                    data.setBls_image_support(obj.getString("bls_img_support"));
                if (!obj.isNull("bls_url_or_title"))
                    data.setBls_url_or_title(obj.getString("bls_url_or_title"));

                if (!obj.isNull("trending"))
                    data.setTrending(obj.getString("trending"));
                if (!obj.isNull("homepage_type"))
                    data.setHomepage_type(obj.getString("homepage_type"));
                data.setParent_program_title(obj.getString("parent_program_title"));
                if (!obj.isNull("duration"))
                    data.setDuration(obj.getString("duration"));
                if (!obj.isNull("release_year"))
                    data.setRelease_year(obj.getString("release_year"));
                if (!obj.isNull("program_view"))
                    data.setProgram_view(obj.getString("program_view"));
                data.setView_count(obj.getString("view_count"));
                if (!obj.isNull("facebook"))
                    data.setFacebook(obj.getString("facebook"));
                if (!obj.isNull("twitter"))
                    data.setTwitter(obj.getString("twitter"));
                if (!obj.isNull("instagram"))
                    data.setInstagram(obj.getString("instagram"));
                if (!obj.isNull("googleplus"))
                    data.setGoogleplus(obj.getString("googleplus"));
                if (!obj.isNull("description"))
                    data.setDescription(obj.getString("description"));
                data.setBoth_id(obj.getString("both_id"));
                data.setTitle(obj.getString("title"));
                data.setImage_cover(obj.getString("image_cover"));
                if (!obj.isNull("image_sprite"))
                    data.setImage_sprite(obj.getString("image_sprite"));
                if (!obj.isNull("video_id"))
                    data.setVideo_id(obj.getString("video_id"));
                data.setPublication_date(obj.getString("publication_date"));
                if (!obj.isNull("both_type"))
                    data.setBoth_type(obj.getString("both_type"));
                if (!obj.isNull("watchlist"))
                    data.setWatchlist(obj.getString("watchlist"));

                // Left as Java null, not defaulted, when absent, which isYoutube reads as false.
                if (!obj.isNull("content_type"))
                    data.setContent_type(obj.getString("content_type"));

                // Empty when the key is absent or null; otherwise the value is also written to the
                // debug log.
                data.setYoutube("");
                if (!obj.isNull("youtube")) {
                    data.setYoutube(obj.getString("youtube"));
                    Log.d("YOOOO", data.getYoutube());
                }


                // Added only after every required key has been read, so a failing element never
                // enters the list half-filled.
                datas.add(data);
            }
        } catch (JSONException e) {
            // The error is printed and swallowed, and the elements parsed before the failure are
            // still returned.
            e.printStackTrace();
        }
        return datas;
    }
}
