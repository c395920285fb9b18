/*
 * Shows the user's watch list in a vertical RecyclerView and pages through it as the user scrolls
 * to the end. The first request asks for PAGINATE items, and its next_page_url is stored for later
 * requests. When the first page has more than 4 entries, the list jumps to the fifth row shortly
 * after loading. After a failed next-page request, paging is re-armed, so the same page is
 * requested again on the next scroll to the end.
 */
package app.talvilix.zulu_android.fragment.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.profile.WatchListAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.watchlist.WatchList;

public class MyWatchListFragment extends Fragment {

    private RecyclerView recyclerview;
    private GetAPI getAPI;
    private WatchListAdapter watchListAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * The page size of 10 is sent as a path segment in both the first request and every next-page
     * request.
     */
    private int PAGINATE = 10;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean flag_load_more;
    /**
     * URL_LOAD_MORE holds the next link from the latest response and is null until the first page
     * arrives.
     */
    private String URL_LOAD_MORE, URL_;
    /**
     * Set again on each new drag and cleared when a load fires, so each further page needs a fresh
     * drag.
     */
    private boolean userScrolled = true;

    public MyWatchListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_watch_list, container, false);
        // initLayout must run before getWatchList, because the callback uses the adapter and the
        // RecyclerView.
        initLayout(view);
        getWatchList();
        return view;
    }

    private void initLayout(View v) {
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // The adapter starts with an empty WatchList, and refresh replaces it with the first page.
        watchListAdapter = new WatchListAdapter(getActivity(), new WatchList());
        recyclerview.setAdapter(watchListAdapter);
    }

    private void getWatchList() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-app.example/v2_1/get-watch-list/" + PAGINATE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                WatchList watch = WatchList.getWatchListFromJson(result);
                watchListAdapter.refresh(watch);
                URL_LOAD_MORE = watch.getNext_page_url();
                flag_load_more = true;

                // Only lists with 5 or more entries jump; position 4 is the fifth row. The jump is
                // posted 200 ms later, after this callback and the adapter refresh have finished.
                if (watch.getDatas().size() > 4) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerview.scrollToPosition(4);
                        }
                    }, 200);
                }

                // The scroll listener is attached once, here, after the first page has arrived.
                loadMore();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void loadMore(){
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

                // The end counts as reached only on exact equality. For example, 5 visible
                // children from position 15 of 20 items gives 5 + 15 = 20, and a load fires.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount) && flag_load_more) {
                    // Both flags are cleared before the request, so later onScrolled calls in the
                    // same gesture do not request the page twice.
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }
            }
        });
    }

    private void updateRecyclerView() {
        // A missing or empty next link, or the text "null", ends paging.
        if (URL_LOAD_MORE == null || URL_LOAD_MORE.isEmpty() || URL_LOAD_MORE.equals("null")) {
            return;
        }

        // The next link is appended after the page-size segment, so the request path ends in "10"
        // followed by that link.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-app.example/v2_1/get-watch-list/" + PAGINATE + URL_LOAD_MORE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                WatchList watch = WatchList.getWatchListFromJson(result);
                // loadMore appends the new items to those already shown, while refresh replaces
                // them.
                watchListAdapter.loadMore(watch);
                // Each page replaces the next link.
                URL_LOAD_MORE = watch.getNext_page_url();
                flag_load_more = true;
            }

            @Override
            public void isFailed(String reason) {
                // The same page is asked for again on the next scroll to the end.
                flag_load_more = true;
            }

            @Override
            public void isDone() {

            }
        });
    }
}
