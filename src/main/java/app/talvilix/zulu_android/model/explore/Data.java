/*
 * Holds one explore entry and builds a list of them from JSON array text. getDataFromJson walks
 * the array in order and copies each object's keys into a new Data through the setters. Most keys
 * are read with getString and must be present. release_year, program_view, watchlist and exclusive
 * are copied only when present and not null. isExclusive reads back the exclusive value the parser
 * stored.
 */
package app.talvilix.zulu_android.model.explore;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data implements Serializable {
    private String program_id;
    private String content_id;
    private String season_wording;
    private String program_type;
    private String parent_program_id;
    private String program_slug;
    private String content_slug;
    private String season;
    private String release_year;
    private String program_view;
    private String parent_program_title;
    private String program_description;
    private String duration;
    private String view_count;
    private String both_id;
    private String title;
    private String image_cover;
    private String image_sprite;
    private String video_id;
    private String publication_date;
    private String watchlist;
    private String image_support;
    /**
     * Status text copied from the item; null when the JSON had no usable exclusive value.
     */
    private String exclusive;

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

    public String getImage_support() {
        return image_support;
    }

    public void setImage_support(String image_support) {
        this.image_support = image_support;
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
     * Compares case-sensitively against "ACTIVE": "ACTIVE" gives true, while "active" or
     * "INACTIVE" give false. A null value gives false instead of throwing.
     */
    public boolean isExclusive() {
        if( getExclusive() != null )
            return getExclusive().equals("ACTIVE");

        return false;
    }

    /**
     * Returns a list, never null. A missing required key or a non-object element throws
     * JSONException, which ends the loop. Items already added stay in the list, the item being
     * built is dropped, and later elements are never read. Unparsable text gives an empty list.
     */
    public static ArrayList<Data> getDataFromJson(String json){
        ArrayList<Data> datas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Items keep the array's order, one Data per element.
            for ( int n=0; n < jsonArray.length(); n++ ) {
                Data data = new Data();
                JSONObject obj = jsonArray.getJSONObject(n);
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

                // isNull is true both for an absent key and for a JSON null, so these fields stay
                // null rather than failing the whole item.
                if (!obj.isNull("release_year"))
                    data.setRelease_year(obj.getString("release_year"));

                if (!obj.isNull("program_view"))
                    data.setProgram_view(obj.getString("program_view"));

                // From here on the keys are required again; a missing view_count, both_id, title
                // or any key below ends parsing as described above.
                data.setView_count(obj.getString("view_count"));
                data.setBoth_id(obj.getString("both_id"));
                data.setTitle(obj.getString("title"));
                // The cover set here is replaced further down by the image_support step, so this
                // read only decides the stored value when image_support is absent.
                data.setImage_cover(obj.getString("image_cover"));
                data.setImage_sprite(obj.getString("image_sprite"));
                data.setVideo_id(obj.getString("video_id"));
                data.setPublication_date(obj.getString("publication_date"));

                // Cover choice: a non-null image_support wins. For example, image_support "b.jpg"
                // with image_cover "a.jpg" stores "b.jpg" as the cover; otherwise image_cover is
                // read again. This parser never calls setImage_support, so getImage_support
                // returns null for these items.
                if (!obj.isNull("image_support"))
                    data.setImage_cover(obj.getString("image_support"));
                else
                    data.setImage_cover(obj.getString("image_cover"));

                // watchlist and exclusive stay null when absent, which makes isExclusive false for
                // that item.
                if (!obj.isNull("watchlist"))
                    data.setWatchlist(obj.getString("watchlist"));

                if (!obj.isNull("exclusive"))
                    data.setExclusive(obj.getString("exclusive"));

                // Added only after every required key was read, so a failure never leaves a
                // half-filled item in the list.
                datas.add(data);
            }
        } catch (JSONException e) {
            // Only the stack trace is printed; the method still returns the items gathered before
            // the failure.
            e.printStackTrace();
        }

        return datas;
    }
}
