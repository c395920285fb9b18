/*
 * Models one entry of a trailer list and builds a list of them from a JSON array string.
 * getDataFromJson reads each array element by key into a new Data through its setters, and
 * isYoutube classifies the result by content_type. It mirrors the search Data but reads "id" and
 * "description" and keeps no season, season term, release year or program view fields.
 */
package app.talvilix.zulu_android.model.trailer;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Serializable {
    /**
     * All values are Strings taken as text from the JSON element; only content_type and youtube
     * may be absent from the response.
     */
    private String id, title, image_cover, image_sprite, video_id, both_type, watchlist, content_type, youtube;
    private String view_count;
    private String episode_no;
    private String parent_program_title;
    private String duration;
    private String description;

    private String program_id,content_id,season_wording,program_type,
            parent_program_id,program_slug,content_slug;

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

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Returns true when content_type holds something other than "dailymotion", the empty string or
     * the literal text "null"; a field left null by the parser gives false. For example "youtube"
     * gives true and "dailymotion" gives false.
     */
    public boolean isYoutube(){
        return (content_type != null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null"));
    }

    /**
     * Converts a JSON array into Data objects in array order and always returns a list, which is
     * empty when the text is not an array. Unlike the search parser, it does not log the raw
     * input.
     */
    public static ArrayList<Data> getDataFromJson(String json){
        ArrayList<Data> datas = new ArrayList<Data>();
        try {
            JSONArray arr = new JSONArray(json);
            // Elements are processed strictly one after another; a failure on element i leaves
            // elements 0 to i-1 in the result.
            for(int i = 0; i < arr.length(); i++){
                Data data = new Data();
                JSONObject object = arr.getJSONObject(i);
                // Each getString call throws when its key is missing, so every one of these keys
                // is required in every element; numbers or booleans in the JSON are accepted and
                // kept as their text.
                data.setProgram_id(object.getString("program_id"));
                data.setContent_id(object.getString("content_id"));
                data.setSeason_wording(object.getString("season_wording"));
                data.setProgram_type(object.getString("program_type"));
                data.setParent_program_id(object.getString("parent_program_id"));
                data.setProgram_slug(object.getString("program_slug"));
                data.setContent_slug(object.getString("content_slug"));
                data.setParent_program_title(object.getString("parent_program_title"));
                data.setDuration(object.getString("duration"));
                data.setView_count(object.getString("view_count"));
                data.setEpisode_no(object.getString("episode_no"));
                data.setDescription(object.getString("description"));
                data.setId(object.getString("id"));
                data.setTitle(object.getString("title"));
                data.setImage_cover(object.getString("image_cover"));
                data.setImage_sprite(object.getString("image_sprite"));
                data.setVideo_id(object.getString("video_id"));
                data.setBoth_type(object.getString("both_type"));
                data.setWatchlist(object.getString("watchlist"));
                // Guarded with isNull, which covers both an absent key and a JSON null, so
                // content_type may stay null without failing the parse.
                if(!object.isNull("content_type")) data.setContent_type(object.getString("content_type"));
                // Defaults youtube to an empty string; it is overwritten only when the element
                // carries a non-null youtube value, which is also written to the debug log.
                data.setYoutube("");
                if(!object.isNull("youtube")) {
                    data.setYoutube(object.getString("youtube"));
                    Log.d("YOOOO",data.getYoutube());
                }
                // Added only once all required keys were read, so a partial element never enters
                // the list.
                datas.add(data);
            }
        } catch (JSONException e) {
            // The failure is printed rather than rethrown, leaving callers with whatever was
            // parsed so far.
            e.printStackTrace();
        }
        return datas;
    }
}
