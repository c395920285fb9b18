/*
 * Sends form-style Volley requests through one shared instance and, when a reply reports an
 * expired token, refreshes the token and sends the request again. getInstance creates the instance
 * on first use, and each call then sets the method, the URL and a new empty parameter map; addPair
 * fills that map and execute turns it into a StringRequest on queue. An EXPIRED_TOKEN status
 * passes the caller's listener to refreshToken, which starts a refresh on queue2 only if none is
 * pending and stores the new tokens in PreferencesUtil; refreshed then resends or fails every
 * waiting request. checkToken runs the same refresh directly for one caller. Calls go getInstance,
 * then addPair, then execute, since getInstance resets the parameters.
 */
package app.talvilix.zulu_android.helper.rest_api;

import android.content.Context;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.URL;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAPI {

    private RequestQueue queue;
    /**
     * Carries the refresh-token requests from refreshToken and checkToken; clear cancels it
     * together with queue.
     */
    private RequestQueue queue2;
    /**
     * Used only as a flag: it holds queue2 while a refreshToken request is pending, and refreshed
     * empties it.
     */
    private ArrayList<RequestQueue> queues;
    /**
     * Listeners of requests that hit EXPIRED_TOKEN, kept until the pending refresh answers.
     */
    private ArrayList<GetAPIListener> waiting;
    /**
     * Volley method code, GET (0) or POST (1), matching Volley's Request.Method values.
     */
    private int REQUEST;
    private String URL_2;
    private Map<String, String> params;
    /**
     * Built once when the instance is created, but getHeaders rebuilds it on each send so that the
     * latest stored token is used.
     */
    private HashMap<String, String> headers;
    public Context context;
    private int MY_SOCKET_TIMEOUT_MS = URL.MY_SOCKET_TIMEOUT_MS;

    private static GetAPI instance = null;
    public static int POST = 1;
    public static int GET = 0;

    /**
     * Cancels every request on both queues and drops the instance, so the next getInstance builds
     * new queues; Volley delivers no callbacks for cancelled requests.
     */
    public static void clear(){
        RequestQueue.RequestFilter all = new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        };
        instance.queue.cancelAll(all);
        instance.queue2.cancelAll(all);
        instance = null;
    }
    /**
     * Only the first call's context is kept; later calls just reset REQUEST, the parameter map and
     * the URL, so pairs added but not yet executed are dropped.
     */
    public static GetAPI getInstance(Context context, int REQUEST, String URL){
        if(instance == null){
            instance = new GetAPI();
            instance.initInstance(context);
            instance.setHeaders(context);
        }

        instance.setREQUEST(REQUEST);
        instance.setParams(context);
        instance.setURL(URL);
        return instance;
    }

    private void initInstance(Context context){
        queue = Volley.newRequestQueue(context);
        queue2 = Volley.newRequestQueue(context);
        queues = new ArrayList<>();
        waiting = new ArrayList<>();
        this.context = context;
    }

    private void setREQUEST(int REQUEST){
        this.REQUEST = REQUEST;
    }

    private void setParams(Context context){

        params = new HashMap<>();
    }

    private void setURL(String URL){
        URL_2 = URL;
    }

    private void setHeaders(Context context){
        headers = new HashMap<>();
        headers.put("Access-Token", PreferencesUtil.getInstance(context).getUSER_TOKEN());
    }

    /**
     * Adds to the map created by the latest getInstance; a repeated key keeps the last value.
     */
    public void addPair(String key, String value){

        params.put(key, value);
    }

    /**
     * Builds one StringRequest from the captured method, URL and parameters, and reports to the
     * listener through isSuccess or isFailed followed by isDone, except on an expired token, where
     * the listener waits for the refresh and the resent request.
     */
    public void execute(final GetAPIListener getAPIListener){

        // keep this call's request, the shared instance may get new ones before it is sent or retried
        final Map<String, String> params = this.params;
        final int REQUEST = this.REQUEST;
        final String URL_2 = this.URL_2;

        StringRequest strReq = new StringRequest(REQUEST, URL_2,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A reply starting with "[" is passed on as success without parsing,
                        // because it is an array and has no status field.
                        if(response.startsWith("[")){
                            getAPIListener.isSuccess(response);
                            getAPIListener.isDone();
                            return;
                        }
                        try {

                            JSONObject obj = new JSONObject(response);

                            // A reply without status, or with any status other than EXPIRED_TOKEN,
                            // counts as success and is passed on as received.
                            if(!obj.isNull("status")){
                                if(obj.getString("status").equals("EXPIRED_TOKEN")){
                                    // sent again once the refresh has stored the new token
                                    refreshToken(new GetAPIListener() {
                                        @Override
                                        public void isSuccess(String s) {
                                            // execute reads its request from the fields, so they
                                            // are set back to this call's values before the
                                            // resend, replacing what the shared instance held;
                                            // isDone is left to the resent request. Example: a
                                            // POST answered with {"status":"EXPIRED_TOKEN"} goes
                                            // out again after a good refresh, carrying the new
                                            // token, and its reply reaches the original listener.
                                            GetAPI.this.REQUEST = REQUEST;
                                            GetAPI.this.URL_2 = URL_2;
                                            GetAPI.this.params = params;
                                            execute(getAPIListener);
                                        }

                                        @Override
                                        public void isFailed(String s) {
                                            getAPIListener.isFailed(s);
                                        }

                                        @Override
                                        public void isDone() {
                                            getAPIListener.isDone();
                                        }
                                    });
                                }else{
                                    getAPIListener.isSuccess(response);
                                    getAPIListener.isDone();
                                }
                            }else {
                                getAPIListener.isSuccess(response);
                                getAPIListener.isDone();
                            }
                        } catch (JSONException e) {
                            // Any reply that is neither an array nor a JSON object fails with the
                            // parser's message.
                            e.printStackTrace();
                            getAPIListener.isFailed(e.getMessage());
                            getAPIListener.isDone();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error!=null){
                    getAPIListener.isFailed("ERORRRRR : "+error.getMessage());
                }
                else{
                    getAPIListener.isFailed("No Reason");
                }

                getAPIListener.isDone();

            }

        }) {            @Override
            public Map<String, String> getHeaders() {
                // Read from PreferencesUtil at send time, so a request resent after a refresh
                // carries the new token.
                headers = new HashMap<>();
                headers.put("Access-Token", PreferencesUtil.getInstance(context).getUSER_TOKEN());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Returns the map captured when execute ran rather than the field, so a later
                // getInstance cannot change what this request sends.
                return params;
            }

        };

        // Uses the timeout from URL.MY_SOCKET_TIMEOUT_MS with Volley's default retry count and
        // backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(strReq);
    }

    /**
     * Queues the listener, and sends one refresh request only when none is pending; its reply goes
     * to refreshed, which answers every queued listener at once.
     */
    private void refreshToken(final GetAPIListener getAPIListener){
        // every request that expires while the refresh runs waits for its outcome
        waiting.add(getAPIListener);
        // An empty list means no refresh is out, so this call sends one. Example: requests A and B
        // both expire; A's call sends the refresh, B's only joins waiting, and the single reply
        // releases both.
        if(queues.size() == 0){

            StringRequest strReq = new StringRequest(POST, "https://api.backend.example/v2_1/refresh-token",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {


                                JSONObject obj = new JSONObject(response);
                                // The tokens are stored before refreshed runs, so the resent
                                // requests read the new Access-Token in getHeaders.
                                if(!obj.isNull("data")){
                                    JSONObject data = obj.getJSONObject("data");
                                    PreferencesUtil.getInstance(context).setUSER_TOKEN(data.getString("user_token"));
                                    PreferencesUtil.getInstance(context).setREFRESH_TOKEN(data.getString("refresh_token"));
                                    refreshed(null);
                                }else{
                                    // A reply without data fails every waiting request with the
                                    // expired message.
                                    refreshed(context.getString(R.string.expired));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                refreshed(e.getMessage());
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(error!=null){
                        refreshed("ERORRRRR : "+error.getMessage());
                    }
                    else{
                        refreshed("No Reason");
                    }

                }

            }){
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // Sent with the current, expired Access-Token, while the stored refresh token
                    // goes in the body.
                    headers.put("Access-Token", PreferencesUtil.getInstance(context).getUSER_TOKEN());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("refresh_token", PreferencesUtil.getInstance(context).getREFRESH_TOKEN());
                    return params;
                }

            };

            // Allows a single retry for the refresh instead of the default count.
            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue2.add(strReq);
            // Marks the refresh as pending until refreshed clears the list.
            queues.add(queue2);
        }
    }

    /** Sends the waiting requests again after a refresh (reason null), or fails each with the reason. */
    private void refreshed(String reason){
        // The flag is cleared and the list copied before any listener runs, so a request that
        // expires again after its resend starts a new refresh and joins a new list.
        queues.clear();
        ArrayList<GetAPIListener> listeners = new ArrayList<>(waiting);
        waiting.clear();
        for(GetAPIListener listener : listeners){
            if(reason == null){
                // For a waiting request this only triggers the resend in execute's wrapper; its
                // isDone comes later, from the resent request.
                listener.isSuccess("Success");
            }else{
                listener.isFailed(reason);
                listener.isDone();
            }
        }
    }

    /**
     * Runs one refresh for the caller directly, outside waiting and queues, so it does not merge
     * with a refresh started by refreshToken; the caller gets isSuccess or isFailed, then isDone.
     */
    public void checkToken(final GetAPIListener getAPIListener){

        // When the stored refresh token is empty, it fails at once without a network call.
        if(PreferencesUtil.getInstance(context).getREFRESH_TOKEN().equals("")){
            getAPIListener.isFailed(context.getString(R.string.no_token));
            getAPIListener.isDone();
        }else{
            StringRequest strReq = new StringRequest(POST, "https://api.backend.example/v2_1/refresh-token",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject obj = new JSONObject(response);
                                if(!obj.isNull("data")){
                                    JSONObject data = obj.getJSONObject("data");
                                    PreferencesUtil.getInstance(context).setUSER_TOKEN(data.getString("user_token"));
                                    PreferencesUtil.getInstance(context).setREFRESH_TOKEN(data.getString("refresh_token"));
                                    getAPIListener.isSuccess("Success");
                                }else{
                                    // The expired message is also shown as a short Toast before
                                    // the listener is told.
                                    String text = context.getString(R.string.expired);
                                    int duration = Toast.LENGTH_SHORT;

                                    Toast toast = Toast.makeText(context, text, duration);
                                    toast.show();

                                    getAPIListener.isFailed(context.getString(R.string.expired));
                                }

                                getAPIListener.isDone();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getAPIListener.isFailed(e.getMessage());
                                getAPIListener.isDone();
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(error!=null){
                        getAPIListener.isFailed("ERORRRRR : "+error.getMessage());
                    }
                    else{
                        getAPIListener.isFailed("No Reason");
                    }
                    getAPIListener.isDone();

                }

            }){
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Access-Token", PreferencesUtil.getInstance(context).getUSER_TOKEN());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("refresh_token", PreferencesUtil.getInstance(context).getREFRESH_TOKEN());
                    return params;
                }

            };

            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue2.add(strReq);
        }
    }
}
