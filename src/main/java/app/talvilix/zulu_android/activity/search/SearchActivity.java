/*
 * Runs a live content search with paged results through a Volley queue. Each text change cancels
 * every queued request and sends a new first-page query. Its response shows the total, stores
 * next_page_url in URL_LOAD_MORE and replaces the adapter's contents. Scrolling to the last row
 * fetches URL_LOAD_MORE and appends it, gated by userScrolled and flag_load_more. A response whose
 * status is EXPIRED_TOKEN triggers refreshToken, which stores new tokens and replays the
 * first-page or next-page request. A timed banner also reports watch-list messages.
 */
package app.talvilix.zulu_android.activity.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.search.SearchAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.model.search.Search;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.URL;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    private TextView txt_search;
    private RecyclerView recyclerview_search;
    private ImageView img_close;
    private ImageView img_search;
    private SearchAdapter searchAdapter;
    /**
     * The three segments are joined in this order before the encoded query, each ending in a slash
     * so they concatenate into a path.
     */
    private final String LIMIT = "10/";
    private final String TYPE = "CONTENT/";
    private final String SORT = "TITLE/";
    private final String RESULT_FOR = " results for  ";
    private TextView txt_result;
    private TextView txt_result_search;
    private RequestQueue queue;
    private int totalItemCount;
    /**
     * Gate for paging: false until a search succeeds, cleared when a page request starts and set
     * again on success or error. After the last page, updateRecyclerView sends nothing and it
     * stays false until the next search succeeds.
     */
    private boolean flag_load_more;
    private FrameLayout loading;
    /**
     * Next page URL from the latest response; null, empty or the literal text "null" all mean
     * there is no further page.
     */
    private String URL_LOAD_MORE;
    /**
     * Holds the URL-encoded query, which also goes into the analytics screen name.
     */
    private String search;

    private LinearLayout lyt_add_to_your_list;
    private ImageView img_add_to_your_list;
    private TextView txt_add_to_your_list;
    private CountDownTimer timerTitle;


    private int pastVisiblesItems, visibleItemCount;
    /**
     * Starts true so the first scroll that reaches the end can load a page even without a
     * touch-drag event.
     */
    private boolean userScrolled = true;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_pop_down, R.anim.anim_push_down);
        setContentView(R.layout.activity_search);
        // initLayout must come first since every later step uses the views. initPostApi must run
        // before any text change, because afterTextChanged uses queue.
        initLayout();
        initAction();
        initPostApi();
        initAdapter();
        initShowWarding();
    }

    private void initShowWarding() {
        WatchListAction.getInstance4(this).setShowWardingWatchListListener(new ShowWardingWatchListListener() {
            @Override
            public void showMessage(String message, boolean bool_message) {
                Log.d("TITTLTTLTLTLTLTLT", message);
                showWarding(message, bool_message);
            }
        });
        // Total time and tick interval are both TIME_UPDATE_WATCH_LIST, so onTick does nothing
        // useful and onFinish hides the banner once that time has passed.
        timerTitle = new CountDownTimer(URL.TIME_UPDATE_WATCH_LIST, URL.TIME_UPDATE_WATCH_LIST) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                lyt_add_to_your_list.setVisibility(View.GONE);
            }
        };
    }

    private void showWarding(String message, boolean bool_message) {
        lyt_add_to_your_list.setVisibility(View.VISIBLE);
        Log.d("TITTLTTLTLTLTLTLT", "" + bool_message);
        // true selects the added-to-list colour and icon, false the removed-from-list ones; the
        // message text is set the same way for both.
        if(bool_message){
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_add_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_checklist);
        }else{
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_remove_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_remove_list);
        }
        txt_add_to_your_list.setText(message);
        timerTitle.start();
    }


    private void initPostApi() {
        queue = Volley.newRequestQueue(this);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_search.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(this);
        recyclerview_search.setAdapter(searchAdapter);
        loadMore();
    }

    private void loadMore() {
        recyclerview_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This AbsListView constant has the same value as RecyclerView's dragging state,
                // so userScrolled is set again only when the user drags the list by touch.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Fires when the last row is visible. For example, with 10 items loaded, first
                // visible position 6 and 4 rows on screen, 6 + 4 = 10. Both gates are cleared
                // before the request, so further scroll events cannot send a duplicate.
                if(userScrolled && visibleItemCount + pastVisiblesItems == totalItemCount && flag_load_more){
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }

            }
        });
    }

    private void updateRecyclerView() {
        // With no next page, nothing is sent, the spinner stays hidden and flag_load_more stays
        // false.
        if (URL_LOAD_MORE != null && !URL_LOAD_MORE.isEmpty() && !URL_LOAD_MORE.equals("null")) {
            loading.setVisibility(View.VISIBLE);
            JsonObjectRequest getSearch = new JsonObjectRequest(Request.Method.GET, URL_LOAD_MORE, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // isNull is checked first because getString throws on a missing
                                // key. On an expired token, the same page is retried after the
                                // refresh and the spinner stays visible until then.
                                if(response.isNull("status") == false && response.getString("status").equals("EXPIRED_TOKEN")){
                                    refreshToken(true);
                                    Log.d("Search_RESPONSE", response.toString());
                                }else{
                                    Search search = Search.getSearchFromJson(response);
                                    Log.d("Search", search.getNext_page_url()+ " --------- " + response.toString());
                                    URL_LOAD_MORE = search.getNext_page_url();
                                    // loadMore appends to the current results, while update in
                                    // searchContent replaces them.
                                    searchAdapter.loadMore(search);
                                    flag_load_more = true;
                                    loading.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error response", "Error: " + error.getMessage());
                    // Re-enabling on error lets the next scroll to the bottom retry the same
                    // URL_LOAD_MORE.
                    flag_load_more = true;
                    loading.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The token is read when the request is sent, so a request replayed after
                    // refreshToken carries the new token.
                    headers.put("Access-Token", PreferencesUtil.getInstance(SearchActivity.this).getUSER_TOKEN());
                    return headers;
                }
            };
            // Timeout is the shared base plus two seconds, with one retry and a backoff multiplier
            // of 1.0, so the retry uses the same timeout.
            getSearch.setRetryPolicy(new DefaultRetryPolicy(URL.MY_SOCKET_TIMEOUT_MS + 2000, 1, 1.0f));
            queue.add(getSearch);
        }
    }

    private void initAction() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent();
            }
        });

        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filter returning true cancels every request in the queue, including pending
                // page loads and token refreshes. Volley then delivers no callbacks for them, so
                // only the newest query's results reach the list.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                // Runs on every edit, including when the text becomes empty, in which case the
                // query segment of the URL is empty.
                searchContent();
            }
        });
    }

    private void initLayout() {
        txt_search = (TextView) findViewById(R.id.txt_search);
        recyclerview_search = (RecyclerView) findViewById(R.id.recyclerview_search);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_search = (ImageView) findViewById(R.id.img_search);
        txt_result = (TextView) findViewById(R.id.txt_result);
        txt_result_search = (TextView) findViewById(R.id.txt_result_search);
        loading = (FrameLayout) findViewById(R.id.loading);
        txt_search.setTypeface(null, Typeface.ITALIC);
        txt_result_search.setTypeface(null, Typeface.ITALIC);

        lyt_add_to_your_list = (LinearLayout) findViewById(R.id.lyt_add_to_your_list);
        img_add_to_your_list = (ImageView) findViewById(R.id.img_add_to_your_list);
        txt_add_to_your_list = (TextView) findViewById(R.id.txt_add_to_your_list);
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    private void finishAction() {
        // Called after finish so the slide-up exit mirrors the slide-down entry set in onCreate.
        finish();
        overridePendingTransition(R.anim.anim_pop_up, R.anim.anim_push_up);
    }

    private void searchContent() {
        loading.setVisibility(View.VISIBLE);
        // Encoding keeps spaces and symbols valid in a path segment; for example, "tom & jerry"
        // becomes "tom+%26+jerry".
        search = URLEncoder.encode(txt_search.getText().toString());
        Log.d("data search", search);

        JsonObjectRequest getSearch = new JsonObjectRequest(Request.Method.GET, "https://api.streaming.example/v2_1/search/" + LIMIT + TYPE + SORT + search, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.isNull("status") == false && response.getString("status").equals("EXPIRED_TOKEN")){
                                refreshToken(false);
                                Log.d("Search_RESPONSE", response.toString());
                            }else{
                                Search search = Search.getSearchFromJson(response);
                                Log.d("Search_RESPONSE", search.getNext_page_url()+ " --------- " + response.toString());
                                URL_LOAD_MORE = search.getNext_page_url();
                                // The count goes in txt_result, and the raw, unencoded query is
                                // shown separately in txt_result_search.
                                txt_result.setText(search.getTotal() + RESULT_FOR);
                                txt_result_search.setText(txt_search.getText().toString());
                                flag_load_more = true;
                                searchAdapter.update(search);
                                loading.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        /** Send Google Analytic */
                        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Search Result/" + search);
                        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error response", "Error: " + error.getMessage());
                loading.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Access-Token", PreferencesUtil.getInstance(SearchActivity.this).getUSER_TOKEN());
                return headers;
            }
        };
        getSearch.setRetryPolicy(new DefaultRetryPolicy(URL.MY_SOCKET_TIMEOUT_MS+2000, 1, 1.0f));
        queue.add(getSearch);
    }

    private void refreshToken(final boolean loadmore) {
        // Clearing the queue first means no request still carrying the old token completes while
        // the refresh is in flight.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Request a string response from the provided URL.
        StringRequest request = new StringRequest(GetAPI.POST, "https://api.streaming.example/v2_1/refresh-token",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Both tokens are read from the "data" object and stored before the
                            // replay, so the replayed request's getHeaders picks up the new user
                            // token.
                            JSONObject obj = new JSONObject(result).getJSONObject("data");
                            PreferencesUtil.getInstance(SearchActivity.this).setUSER_TOKEN(obj.getString("user_token"));
                            PreferencesUtil.getInstance(SearchActivity.this).setREFRESH_TOKEN(obj.getString("refresh_token"));
                            // loadmore tells which request hit the expired token: true replays the
                            // next-page load, false reruns the first-page search.
                            if(loadmore){
                                updateRecyclerView();
                            }else{
                                searchContent();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The old, expired user token is still sent as the header, while the refresh token
                // goes in the body.
                headers.put("Access-Token", PreferencesUtil.getInstance(SearchActivity.this).getUSER_TOKEN());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("refresh_token", PreferencesUtil.getInstance(SearchActivity.this).getREFRESH_TOKEN());
                return params;
            }
        };
        // Uses the base timeout without the extra two seconds given to the search requests.
        request.setRetryPolicy(new DefaultRetryPolicy(URL.MY_SOCKET_TIMEOUT_MS, 1, 1.0f));

        // Add the request to the RequestQueue.
        queue.add(request);
    }


    @Override
    protected void onResume() {
        super.onResume();
        /** Send Google Analytic */
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Search Result/");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
