/*
 * Parses a home-page response object into a code, type, status and three lists of Data. Each
 * list's JSON text is taken out of the nested data object and handed to Data.getDataFromJson.
 * Parsing stops at the first JSONException, and fields not yet reached keep their defaults.
 */
package app.talvilix.zulu_android.model.homepage.homepagechild;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePage implements Serializable
{

    private int code;
    private String type;
    private String status;
    /**
     * These three lists stay null if parsing fails before they are set.
     */
    private ArrayList<Data> headlines;
    private ArrayList<Data> trendingnow;
    private ArrayList<Data> newrelease;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Data> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(ArrayList<Data> headlines) {
        this.headlines = headlines;
    }

    public ArrayList<Data> getTrendingnow() {
        return trendingnow;
    }

    public void setTrendingnow(ArrayList<Data> trendingnow) {
        this.trendingnow = trendingnow;
    }

    public ArrayList<Data> getNewrelease() {
        return newrelease;
    }

    public void setNewrelease(ArrayList<Data> newrelease) {
        this.newrelease = newrelease;
    }

    /**
     * Fields are set in the order code, type, status, then the three lists. With no data object,
     * code, type and status are kept and all three lists remain null.
     */
    public static HomePage getHomePageFromJson(String response){
        HomePage homePage = new HomePage();
        try {
            JSONObject obj = new JSONObject(response);
            homePage.setCode(obj.getInt("code"));
            homePage.setType(obj.getString("type"));
            homePage.setStatus(obj.getString("status"));

            JSONObject data = obj.getJSONObject("data");
            // This log call also reads headline, so a missing headline key throws here before any
            // list is set.
            Log.d("Head Line", data.getString("headline"));
            // getString returns the nested array as JSON text, which getDataFromJson parses again.
            // The keys especially and similar_title feed trendingnow and newrelease, so the JSON
            // names differ from the field names.
            homePage.setHeadlines(Data.getDataFromJson(data.getString("headline")));
            homePage.setTrendingnow(Data.getDataFromJson(data.getString("especially")));
            homePage.setNewrelease(Data.getDataFromJson(data.getString("similar_title")));

        } catch (JSONException e) {
            // Swallowed after printing. The partly filled HomePage is still returned, never null.
            e.printStackTrace();
        }
        return homePage;
    }
}
