/*
 * Describes one related-title entry as raw strings and parses JSON array text into a list of them.
 * getDataFromJson creates one object per array element. It reads a core set of keys as required
 * and six others (release_year, program_view, both_type, watchlist, content_type, youtube) only
 * when non-null. isYoutube derives the playback source from content_type, which the parser fills
 * only when present. MoreLikeThis passes its similar_title array text here.
 */
package app.talvilix.zulu_android.model.more_like;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data  implements Serializable {
    private String program_id;
    private String content_id;
    private String season_wording;
    private String program_type;
    private String parent_program_id;
    private String program_slug;
    private String content_slug;
    private String season;
    private String parent_program_title;
    private String duration;
    private String release_year;
    private String program_view;
    /**
     * program_description and created_at are not read by getDataFromJson, so on parsed items they
     * stay null until a setter is called.
     */
    private String program_description;
    private String view_count;
    private String both_id;
    private String title;
    private String image_cover;
    private String video_id;
    private String publication_date;
    private String created_at;
    private String both_type;
    private String watchlist;
    private String content_type;
    /**
     * Holds the youtube member's raw string; isYoutube does not look at it and decides from
     * content_type instead.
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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
     * Treats any content_type other than dailymotion as a YouTube item, except null, empty or the
     * text "null". For example, "youtube" or "other" give true and "dailymotion" gives false. An
     * item parsed without content_type keeps null and gives false. The comparison is
     * case-sensitive, so "Dailymotion" gives true.
     */
    public boolean isYoutube(){
        return (content_type!=null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null") );
    }
    /**
     * Expects the text of a JSON array, not an object, and returns items in array order. The first
     * JSONException, from malformed text or a missing required key, is printed and stops the loop,
     * so the list holds only the elements parsed before it. Invalid input gives an empty list,
     * never null.
     */
    public static ArrayList<Data> getDataFromJson(String json){
        // Logs the full input at debug level before parsing.
        Log.d("RESPONESSS",json);
        ArrayList<Data> datas=new ArrayList<>();
        try {
            JSONArray arr=new JSONArray(json);
            for (int i=0;i<arr.length();i++){
                Data data=new Data();
                JSONObject obj=arr.getJSONObject(i);
                // These getString calls are required keys: an element missing any of them throws
                // and ends parsing for all later elements too.
                data.setProgram_id(obj.getString("program_id"));
                data.setContent_id(obj.getString("content_id"));
                data.setSeason_wording(obj.getString("season_wording"));
                data.setProgram_type(obj.getString("program_type"));
                data.setParent_program_id(obj.getString("parent_program_id"));
                data.setProgram_slug(obj.getString("program_slug"));
                data.setContent_slug(obj.getString("content_slug"));
                data.setSeason(obj.getString("season"));
                data.setParent_program_title(obj.getString("parent_program_title"));
                data.setDuration(obj.getString("duration"));


                    // Optional keys use isNull, which is true for an absent key and for JSON null;
                    // the field is then left null instead of aborting the element.
                    if (!obj.isNull("release_year")){
                        data.setRelease_year(obj.getString("release_year"));
                    }

                if (!obj.isNull("program_view")){
                    data.setProgram_view(obj.getString("program_view"));
                }
                // view_count through publication_date are required again, so an element must carry
                // them even when the optional keys above are missing.
                data.setView_count(obj.getString("view_count"));
                data.setBoth_id(obj.getString("both_id"));
                data.setTitle(obj.getString("title"));
                data.setImage_cover(obj.getString("image_cover"));
                data.setVideo_id(obj.getString("video_id"));
                data.setPublication_date(obj.getString("publication_date"));
                if (!obj.isNull("both_type")){
                    data.setBoth_type(obj.getString("both_type"));
                }
                if (!obj.isNull("watchlist")){
                    data.setWatchlist(obj.getString("watchlist"));
                }

                // Logs each element's JSON text under a debug tag.
                Log.d("RESPONES",arr.getJSONObject(i).toString());
                // content_type stays null when absent, which isYoutube reads as not a YouTube
                // item.
                if (!obj.isNull("content_type")){
                    data.setContent_type(obj.getString("content_type"));
                }
                // Empty default first, so a missing or null youtube member leaves "" rather than
                // null.
                data.setYoutube("");
                if (!obj.isNull("youtube")){
                    data.setYoutube(obj.getString("youtube"));
                    Log.d("YOOOO",data.getYoutube());

                }
                // Added only after all reads succeed, so a partially filled item is never in the
                // list.
                datas.add(data);

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return datas;

    }
}
