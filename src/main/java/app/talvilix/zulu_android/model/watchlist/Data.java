/*
 * Turns the JSON array of a watch-list or continue-watching page into a list of these objects,
 * which the rows then read. Two derived values serve the rows: getLine gives a progress fraction
 * from last_time and duration, and isYoutube picks the player from content_type. getDatasFromJson
 * is the only builder, and WatchList passes it the inner array text. Every value is kept as text,
 * as the reply gave it.
 */
package app.talvilix.zulu_android.model.watchlist;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watch-list or continue-watching item. Both lists share the content keys; the keys only one of
 * them sends (both_type, watchlist, duration, last_time, continue_watching_id) are optional.
 */
public class Data implements Serializable {
    /**
     * Numeric values such as season, episode_no, duration and last_time stay strings, and only
     * getLine parses any of them.
     */
    private String program_id, content_id, parent_program_id, program_slug, content_slug,
            parent_program_title, title, image_cover, episode_no, season, video_id, duration,
            last_time, continue_watching_id, both_type, watchlist, content_type, youtube;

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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * Watched part of the video, from 0 to 1: last_time over duration, both in seconds.
     */
    public float getLine() {
        // Works only on items that carried both keys, since Float.parseFloat throws on null. For
        // example, last_time "30" and duration "120" give 0.25. A duration of "0" gives Infinity,
        // or NaN when last_time is also "0".
        return Float.parseFloat(last_time) / Float.parseFloat(duration);
    }

    public String getContinue_watching_id() {
        return continue_watching_id;
    }

    public void setContinue_watching_id(String continue_watching_id) {
        this.continue_watching_id = continue_watching_id;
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
     * Same rule as the other content models: only null, "", "null" and "dailymotion" give false.
     */
    public boolean isYoutube() {
        // The comparisons are case-sensitive, so "youtube", "Dailymotion" and any other text give
        // true, and only the exact lowercase "dailymotion" is excluded.
        return (content_type != null && !content_type.equals("dailymotion") && !content_type.equals("") && !content_type.equals("null"));
    }

    /**
     * Expects a JSON array. Parsing stops at the first item missing a required key; the items
     * before it are kept.
     */
    public static ArrayList<Data> getDatasFromJson(String json) {
        // A new list is returned on every call and is never null. Text that is not a JSON array
        // throws at once and leaves the list empty.
        ArrayList<Data> datas = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                Data data = new Data();
                // An element that is not an object throws here, which ends the loop at that index.
                JSONObject obj = arr.getJSONObject(i);
                // Required keys start here. An absent key throws, while a JSON null comes back as
                // the text "null" and parsing goes on.
                data.setProgram_id(obj.getString("program_id"));
                data.setContent_id(obj.getString("content_id"));
                data.setParent_program_id(obj.getString("parent_program_id"));
                data.setProgram_slug(obj.getString("program_slug"));
                data.setContent_slug(obj.getString("content_slug"));
                data.setParent_program_title(obj.getString("parent_program_title"));
                data.setTitle(obj.getString("title"));
                data.setImage_cover(obj.getString("image_cover"));
                data.setEpisode_no(obj.getString("episode_no"));
                data.setSeason(obj.getString("season"));
                data.setVideo_id(obj.getString("video_id"));
                // Optional keys that are absent or null are skipped, so the field stays null. For
                // example, a watch-list item without duration makes getLine unusable for it.
                if (!obj.isNull("duration")) data.setDuration(obj.getString("duration"));
                if (!obj.isNull("last_time")) data.setLast_time(obj.getString("last_time"));
                if (!obj.isNull("continue_watching_id")) data.setContinue_watching_id(obj.getString("continue_watching_id"));
                if (!obj.isNull("both_type")) data.setBoth_type(obj.getString("both_type"));
                // A null watchlist makes the watch-list row show the remove icon.
                if (!obj.isNull("watchlist")) data.setWatchlist(obj.getString("watchlist"));
                // With no content_type the field stays null and isYoutube gives false.
                if (!obj.isNull("content_type")) data.setContent_type(obj.getString("content_type"));
                // The default of "" comes before the optional read, so getYoutube never returns
                // null for a parsed item.
                data.setYoutube("");
                if (!obj.isNull("youtube")) data.setYoutube(obj.getString("youtube"));
                // An item is added only after all of its required keys were read. For example, an
                // array of three whose second item lacks "title" returns a list with only the
                // first item.
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
