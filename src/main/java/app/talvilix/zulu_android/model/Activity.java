/*
 * Holds one program or content entry as plain strings and builds lists of them from a server
 * response. Both static parsers read a JSON array of objects into a new list, copying each key
 * through the setters. When the text is not an array, the paged parser instead reads a JSON object
 * whose keys are absolute positions, one page of ten at a time. isYoutube then classifies an entry
 * by its content_type. No parser throws: JSON errors are printed and whatever was collected before
 * the failure is returned.
 */
package app.talvilix.zulu_android.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity implements Serializable {
    /**
     * Every field is stored as the raw string the JSON gave, including counts and numbers such as
     * view_count, episode_no and duration. Nothing here converts or validates them.
     */
    private String program_id, content_id,season_wording, program_type, parent_program_id, program_slug, content_slug;
    private String view_count, episode_no, duration, parent_program_title, type, description, created_at, image_cover, video;
    private String created_at_human, content_type, youtube, title;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getParent_program_title() {
        return parent_program_title;
    }

    public void setParent_program_title(String parent_program_title) {
        this.parent_program_title = parent_program_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCreated_at_human() {
        return created_at_human;
    }

    public void setCreated_at_human(String created_at_human) {
        this.created_at_human = created_at_human;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true for any content_type that is present and is not "dailymotion", empty or the
     * literal text "null". So "youtube" or any other unknown value gives true, while a
     * content_type the parsers left null gives false.
     */
    public boolean isYoutube() {
        if(content_type != null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Parses a JSON array of entries. Every key except content_type, title and youtube is read
     * with getString, which throws when the key is absent. The throw leaves the loop, so if
     * element 3 of 5 lacks a field, only elements 0 to 2 are returned. Text that is not a JSON
     * array returns an empty list.
     */
    public static ArrayList<Activity> getActivitysFromJson(String response) {
        ArrayList<Activity> activities = new ArrayList<Activity>();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Activity activity = new Activity();
                activity.setProgram_id(obj.getString("program_id"));
                activity.setContent_id(obj.getString("content_id"));

                activity.setSeason_wording(obj.getString("season_wording"));
                activity.setProgram_type(obj.getString("program_type"));
                activity.setParent_program_id(obj.getString("parent_program_id"));
                activity.setProgram_slug(obj.getString("program_slug"));
                activity.setContent_slug(obj.getString("content_slug"));

                activity.setView_count(obj.getString("view_count"));
                activity.setEpisode_no(obj.getString("episode_no"));
                activity.setDuration(obj.getString("duration"));
                activity.setParent_program_title(obj.getString("parent_program_title"));

                activity.setType(obj.getString("type"));
                activity.setDescription(obj.getString("description"));
                activity.setCreated_at(obj.getString("created_at"));
                activity.setImage_cover(obj.getString("image_cover"));
                activity.setVideo(obj.getString("video"));
                activity.setCreated_at_human(obj.getString("created_at_human"));

                // A null or absent content_type leaves the field null, which isYoutube reads as
                // false.
                if(!obj.isNull("content_type")){
                    activity.setContent_type(obj.getString("content_type"));
                }

                // title and youtube start as empty strings, so callers get "" rather than null
                // when the key is null or absent.
                activity.setTitle("");
                if(!obj.isNull("title")){
                    activity.setTitle(obj.getString("title"));
                }

                activity.setYoutube("");
                if(!obj.isNull("youtube")){
                    activity.setYoutube(obj.getString("youtube"));
                }

                activities.add(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * Uses the same field mapping as the one-argument parser, plus a second path for object-shaped
     * responses; currentPage is used only on that path. This parser never sets title, so getTitle
     * returns null for entries built here.
     */
    public static ArrayList<Activity> getActivitysFromJson(String response, int currentPage) {
        ArrayList<Activity> activities = new ArrayList<Activity>();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Activity activity = new Activity();
                activity.setProgram_id(obj.getString("program_id"));
                activity.setContent_id(obj.getString("content_id"));

                activity.setSeason_wording(obj.getString("season_wording"));
                activity.setProgram_type(obj.getString("program_type"));
                activity.setParent_program_id(obj.getString("parent_program_id"));
                activity.setProgram_slug(obj.getString("program_slug"));
                activity.setContent_slug(obj.getString("content_slug"));

                activity.setView_count(obj.getString("view_count"));
                activity.setEpisode_no(obj.getString("episode_no"));
                activity.setDuration(obj.getString("duration"));
                activity.setParent_program_title(obj.getString("parent_program_title"));

                activity.setType(obj.getString("type"));
                activity.setDescription(obj.getString("description"));
                activity.setCreated_at(obj.getString("created_at"));
                activity.setImage_cover(obj.getString("image_cover"));
                activity.setVideo(obj.getString("video"));
                activity.setCreated_at_human(obj.getString("created_at_human"));

                if(!obj.isNull("content_type")){
                    activity.setContent_type(obj.getString("content_type"));
                }

                activity.setYoutube("");
                if(!obj.isNull("youtube")){
                    activity.setYoutube(obj.getString("youtube"));
                    // Debug log of each non-null youtube value; it does not affect the result.
                    Log.d("YOOOO", activity.getYoutube());
                }

                activities.add(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fallback: response is an object keyed by absolute index, read one page of 10
            try {
                // This also runs when the text was an array but one element lacked a field. The
                // array text is then not a JSON object, so this line throws and the entries parsed
                // before the failure are returned unchanged.
                JSONObject object = new JSONObject(response);
                // A page is fixed at ten entries, matching the multiplier used to build the keys
                // below.
                int max = 10;
                for(int i = 0; i < max; i++){
                    // Keys are decimal strings of the absolute index: for currentPage 2 the loop
                    // asks for "20" through "29". A missing key throws, so a final page holding
                    // only "20" to "24" returns those five entries and stops.
                    JSONObject obj = object.getJSONObject((currentPage*10) + i + "");
                    Activity activity = new Activity();
                    activity.setProgram_id(obj.getString("program_id"));
                    activity.setContent_id(obj.getString("content_id"));

                    activity.setSeason_wording(obj.getString("season_wording"));
                    activity.setProgram_type(obj.getString("program_type"));
                    activity.setParent_program_id(obj.getString("parent_program_id"));
                    activity.setProgram_slug(obj.getString("program_slug"));
                    activity.setContent_slug(obj.getString("content_slug"));

                    activity.setView_count(obj.getString("view_count"));
                    activity.setEpisode_no(obj.getString("episode_no"));
                    activity.setDuration(obj.getString("duration"));
                    activity.setParent_program_title(obj.getString("parent_program_title"));

                    activity.setType(obj.getString("type"));
                    activity.setDescription(obj.getString("description"));
                    activity.setCreated_at(obj.getString("created_at"));
                    activity.setImage_cover(obj.getString("image_cover"));
                    activity.setVideo(obj.getString("video"));
                    activity.setCreated_at_human(obj.getString("created_at_human"));

                    if(!obj.isNull("content_type")){
                        activity.setContent_type(obj.getString("content_type"));
                    }

                    activity.setYoutube("");
                    if(!obj.isNull("youtube")){
                        activity.setYoutube(obj.getString("youtube"));
                        Log.d("YOOOO", activity.getYoutube());
                    }

                    activities.add(activity);
                }

            } catch (JSONException e1) {
                // Ends the page early; entries added before the failure stay in the list.
                e1.printStackTrace();
            }
        }
        // The list is never null; it is empty when neither shape could be read.
        return activities;
    }
}
