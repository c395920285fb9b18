/*
 * Holds one episode record that is parsed from a server reply and passed around as a Serializable
 * object. getNextEpisodeFromJson is the only builder here. It reads the object under the top-level
 * "data" key into the string fields through the setters, and it returns null when a required key
 * is missing or the text is not valid JSON. Every value is kept as a String, numeric ones
 * included. isYoutube chooses the player kind from content_type alone, so its answer depends on
 * how the parser filled that field.
 */
package app.talvilix.zulu_android.model.next_episode;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NextEpisode implements Serializable {

    /**
     * Every field is a String and stays null until it is set; Android's org.json getString turns
     * numbers into text, so a duration of 120 is stored as "120".
     */
    private String id,
            program_id,
            parent_program_id,
            title,
            image_cover,
            image_sprite,
            video,
            episode_no,
            season_wording,
            program_type,
            program_slug,
            content_id,
            content_slug,
            parent_program_title,
            duration,
            view_count,
            content_type,
            youtube,
            publication_date;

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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    public String getPublication_date() {
        return publication_date;
    }

    public void setPublication_date(String publication_date) {
        this.publication_date = publication_date;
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
     * Returns true for any content_type except null, the empty string, "dailymotion" or the
     * literal text "null". The null test runs first, so equals is never called on null. For
     * example, "youtube" gives true, "dailymotion" gives false, and a reply with no content_type
     * key gives false. The youtube field is not consulted.
     */
    public boolean isYoutube(){

        if(content_type==null || content_type.equals("dailymotion") || content_type.equals("") || content_type.equals("null")){
            return false;
        }

        return true;
    }

    /**
     * Returns a fully built NextEpisode, or null when parsing fails, so callers must check the
     * result for null.
     */
    public static NextEpisode getNextEpisodeFromJson(String response){
        NextEpisode nextEpisode =new NextEpisode();

        try {
            // The episode sits under "data"; a reply without that key, or text that is not a JSON
            // object, throws here and the method returns null.
            JSONObject obj = new JSONObject(response).getJSONObject("data");
            // Each getString throws if its key is absent, and that abandons the whole object, so
            // every key read this way is required.
            nextEpisode.setProgram_id(obj.getString("program_id"));
            nextEpisode.setContent_id(obj.getString("content_id"));
            nextEpisode.setSeason_wording(obj.getString("season_wording"));
            nextEpisode.setProgram_type(obj.getString("program_type"));

            nextEpisode.setParent_program_id(obj.getString("parent_program_id"));
            nextEpisode.setProgram_slug(obj.getString("program_slug"));
            nextEpisode.setContent_slug(obj.getString("content_slug"));

            nextEpisode.setParent_program_title(obj.getString("parent_program_title"));
            nextEpisode.setDuration(obj.getString("duration"));
            nextEpisode.setView_count(obj.getString("view_count"));

            nextEpisode.setId(obj.getString("id"));
            nextEpisode.setTitle(obj.getString("title"));
            nextEpisode.setImage_cover(obj.getString("image_cover"));
            nextEpisode.setImage_sprite(obj.getString("image_sprite"));

            nextEpisode.setVideo(obj.getString("video"));
            nextEpisode.setEpisode_no(obj.getString("episode_no"));

            // content_type is optional: when it is absent or JSON null the field stays null, and
            // isYoutube then returns false.
            if(!obj.isNull("content_type"))
            nextEpisode.setContent_type(obj.getString("content_type"));

            // youtube is set to the empty string first, so it is never null after a successful
            // parse; the key's value replaces it only when the key is present and not JSON null.
            nextEpisode.setYoutube("");
            if(!obj.isNull("youtube")) {
                nextEpisode.setYoutube(obj.getString("youtube"));
                Log.d("YOOOO", nextEpisode.getYoutube());
            }



        } catch (JSONException e) {
            // A missing required key or bad JSON discards the partly filled object, and the method
            // returns null instead of it.
            nextEpisode = null;
            e.printStackTrace();
        }
        // publication_date is not among the keys read, so it stays null on the returned object.
        return nextEpisode;
    }
}
