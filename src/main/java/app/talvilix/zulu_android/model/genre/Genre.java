package app.talvilix.zulu_android.model.genre;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One genre cell of the preference screen; status is whether the user has chosen it.
 */
public class Genre implements Serializable {
    private String id, name;
    private boolean status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Reads the genre/ reply {"data": [{"id", "name"}, …]}; every genre starts unchosen.
     */
    public static ArrayList<Genre> getGenresFromJson(String json) {
        ArrayList<Genre> genres = new ArrayList<>();
        try {
            JSONArray arr = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Genre genre = new Genre();
                genre.setId(obj.getString("id"));
                genre.setName(obj.getString("name"));
                genres.add(genre);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return genres;
    }

    /**
     * Marks as chosen every genre whose id is in the get-genre reply {"data": [{"id"}, …]}.
     */
    public static ArrayList<Genre> setStatusGenres(ArrayList<Genre> genres, String json) {
        try {
            JSONArray arr = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                String id = arr.getJSONObject(i).getString("id");
                for (Genre genre : genres) {
                    if (genre.getId().equals(id)) genre.setStatus(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return genres;
    }

    /**
     * Ids of the chosen genres joined by commas, e.g. "1,4"; "" when none is chosen.
     */
    public static String getChoseGenre(ArrayList<Genre> genres) {
        String chose = "";
        for (Genre genre : genres) {
            if (genre.isStatus()) chose += (chose.isEmpty() ? "" : ",") + genre.getId();
        }
        return chose;
    }
}
