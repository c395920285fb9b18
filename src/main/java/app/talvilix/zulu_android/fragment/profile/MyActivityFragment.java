/*
 * Loads the user's activity log from the API when the view is created and shows it in a vertical
 * RecyclerView through MyActivityAdapter. It then loads further pages as the user scrolls to the
 * end. Each response's data.next_page_url is kept in URL_LOAD_MORE and appended to the endpoint
 * for the next request. flag_load_more and userScrolled gate those requests, so a new page is not
 * requested while one is pending. The scroll listener is attached only after the first page has
 * arrived.
 */
package app.talvilix.zulu_android.fragment.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.profile.MyActivityAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.Activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityFragment extends Fragment {

    private RecyclerView recyclerview;
    private GetAPI getAPI;
    private MyActivityAdapter myActivityAdapter;
    private LinearLayoutManager layoutManager;

    private int PAGINATE = 10;
    /**
     * Starts at 1 and goes up after each extra page is loaded; it is passed to the parser with
     * that page's items.
     */
    private int page = 1;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True when a page has been applied and no next-page request is pending; it is cleared before
     * a request and set again when that request succeeds.
     */
    private boolean flag_load_more;
    private String URL_LOAD_MORE;
    /**
     * Set again on each new drag and cleared when a load fires, so each further page needs a fresh
     * drag.
     */
    private boolean userScrolled = true;

    public MyActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_activity, container, false);
        // initLayout must run first, because the success callback of getMyActivity uses the
        // adapter and the RecyclerView.
        initLayout(view);
        getMyActivity();
        return view;
    }

    private void initLayout(View v) {
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // The adapter starts empty, and the first page replaces its contents through refresh.
        myActivityAdapter = new MyActivityAdapter(getActivity(), new ArrayList<Activity>());
        recyclerview.setAdapter(myActivityAdapter);
    }

    private void getMyActivity() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-app.example/v2_1/log-activity");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject dataJson = object.getJSONObject("data");
                    // A missing key makes getString throw JSONException, and the catch then skips
                    // the rest of this block. In that case the list stays empty and no scroll
                    // listener is attached.
                    URL_LOAD_MORE = dataJson.getString("next_page_url");

                    // The inner "data" holds the item array, which is handed to the parser as a
                    // string.
                    ArrayList<Activity> lists = Activity.getActivitysFromJson(dataJson.getString("data"));
                    myActivityAdapter.refresh(lists);
                    flag_load_more = true;

                    // This is the only place the listener is attached, so it is added once, after
                    // the first page.
                    loadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void loadMore() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the same value as RecyclerView's dragging state,
                // so the branch runs when the user starts a drag.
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

                // The end counts as reached only on exact equality. For example, 6 visible
                // children starting at position 14 of 20 items gives 6 + 14 = 20, and a load
                // fires.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount) && flag_load_more) {
                    // Both flags are cleared before the request, so further onScrolled calls
                    // during the same gesture do not start a second request.
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }
            }
        });
    }

    private void updateRecyclerView() {
        // Paging ends on an empty next link or a JSON null, which getString returns as the text
        // "null".
        if (URL_LOAD_MORE.isEmpty() || URL_LOAD_MORE != null && URL_LOAD_MORE.equals("null")) {
            return;
        }

        // The next link is appended directly to the base endpoint.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-app.example/v2_1/log-activity" + URL_LOAD_MORE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject dataJson = object.getJSONObject("data");
                    URL_LOAD_MORE = dataJson.getString("next_page_url");

                    ArrayList<Activity> lists = Activity.getActivitysFromJson(dataJson.getString("data"), page);
                    myActivityAdapter.loadMore(lists);

                    // Incremented only after a page has been parsed and added, and flag_load_more
                    // is set again so the next scroll to the end can load more.
                    page++;
                    flag_load_more = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

}
