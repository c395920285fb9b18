/*
 * Represents one episode in a program's episode list and builds the whole list from a JSON array.
 * getDatasFromJson walks the array in order, fills a new Data for each element through the
 * setters, and appends it only after every required key has been read. The first element that
 * fails stops the walk, and the list built so far is returned; the method never returns null.
 * isYoutube chooses the player kind from content_type alone.
 */
package app.talvilix.zulu_android.model.program.episode;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Serializable{
    /**
     * Every field is a String and stays null until it is set; getString gives numbers as text, so
     * an episode_no of 3 is stored as "3".
     */
    private String program_id,
            content_id,
            season_wording,
            program_type,
            parent_program_id,
            program_slug,
            content_slug,
            season,
            parent_program_title,
            duration,
            view_count,
            episode_no,
            description,
            id,title,image_cover,image_sprite,
            video_id,
            publication_date,
            both_type,
            watchlist, content_type,youtube;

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
     * Returns true for any content_type other than null, the empty string, "dailymotion" or the
     * literal text "null", with the null test first so equals is never called on null. For
     * example, "youtube" gives true, and an element without a content_type key gives false. The
     * youtube field plays no part.
     */
    public boolean isYoutube(){

        if(content_type==null || content_type.equals("dailymotion") || content_type.equals("") || content_type.equals("null")){
            return false;
        }

        return true;
    }

    /**
     * Returns an empty list, not null, when the text is not a JSON array or when the array is
     * empty.
     */
    public static ArrayList<Data> getDatasFromJson(String json){
        Log.d("JsonEpisode", json);
        ArrayList<Data> datas=new ArrayList<>();

        try {
            // The reply must be a top-level array, and each element must be an object with all the
            // keys read below, except content_type and youtube.
            JSONArray arr=new JSONArray(json);
            for(int i=0;i<arr.length();i++){
                Data data =new Data();
                // getJSONObject throws if an element is not an object, which ends the loop in the
                // same way as a missing key.
                JSONObject obj=arr.getJSONObject(i);
                // An absent key here throws and leaves this element out; elements already added
                // remain in the list.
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

                data.setView_count(obj.getString("view_count"));
                data.setEpisode_no(obj.getString("episode_no"));
                data.setDescription(obj.getString("description"));
                data.setId(obj.getString("id"));

                data.setTitle(obj.getString("title"));
                data.setImage_cover(obj.getString("image_cover"));
                data.setImage_sprite(obj.getString("image_sprite"));
                data.setVideo_id(obj.getString("video_id"));

                data.setPublication_date(obj.getString("publication_date"));
                data.setBoth_type(obj.getString("both_type"));
                data.setWatchlist(obj.getString("watchlist"));
                // content_type is set only when it is present and not JSON null; otherwise it
                // stays null and isYoutube returns false.
                if(!obj.isNull("content_type"))
                data.setContent_type(obj.getString("content_type"));


                // youtube starts as the empty string, so it is never null on a returned element; a
                // present, non-null value replaces it.
                data.setYoutube("");
                if(!obj.isNull("youtube")) {
                    data.setYoutube(obj.getString("youtube"));
                    Log.d("YOOOO",data.getYoutube());
                }

                // The element is added only after all reads succeed, so a half-filled element
                // never enters the list.
                datas.add(data);
            }

        } catch (JSONException e) {
            // The catch sits outside the loop, so one bad element drops itself and every later
            // element. For example, with five elements where the third lacks "watchlist", two are
            // returned.
            e.printStackTrace();
        }

        return datas;
    }
}
