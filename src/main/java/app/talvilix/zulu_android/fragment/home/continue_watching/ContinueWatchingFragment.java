/*
 * Shows the user's continue-watching list in a paged vertical RecyclerView with pull-to-refresh.
 * `onCreateView` looks up the views and then requests the first page of NUM items; the adapter and
 * scroll listener are built only when that request answers, on success or failure. Scrolling to
 * the last row fetches `URL_LOAD_MORE` and appends the result. A swipe refresh or the adapter's
 * refresh callback fetches the first page again and replaces the adapter data, which relies on
 * `init` having already built the adapter. `flag_load_more` and `URL_LOAD_MORE` are shared by all
 * three request paths and keep at most one next-page request going at a time.
 */
package app.talvilix.zulu_android.fragment.home.continue_watching;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.home.continue_watching.ContinueWatchingAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.RefreshLayoutListener;
import app.talvilix.zulu_android.model.watchlist.WatchList;

import com.google.android.gms.analytics.HitBuilders;

public class ContinueWatchingFragment extends Fragment {

    private WatchList watchList;
    /**
     * Page size sent as the last URL path segment, e.g. `.../get-continue-watching/10`.
     */
    private int NUM = 10;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerview_continue_watching;
    private ContinueWatchingAdapter continueWatchingAdapter;
    /**
     * True while another page may be requested; cleared when a page request starts and set again
     * when it answers.
     */
    private boolean flag_load_more;
    /**
     * Next-page link from the latest response; null, empty or the text "null" means there is no
     * further page.
     */
    private String URL_LOAD_MORE;
    /**
     * Recomputed on every scroll event from the layout manager.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Starts true, so reaching the end of the list can load a page even before the user has
     * dragged.
     */
    private boolean userScrolled = true;
    //lyt
    private LinearLayout lyt_empty;
    private GetAPI getAPI;
    private FrameLayout loading;
    private SwipeRefreshLayout swipeRefreshContinueWatching;
    public ContinueWatchingFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_continue_watching, container, false);
        // The views must be looked up first because the request callbacks use `lyt_empty` and the
        // swipe layout.
        initLayout(view);
        initGetJson(view);
        initAction();
        return view;
    }

    private void initAction() {
        swipeRefreshContinueWatching.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();

            }
        });
    }

    private void refreshLayout() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-service.example/v2_1/get-continue-watching/"+NUM);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                watchList = WatchList.getWatchListFromJson(result);
                // The empty-state layout shows only when the returned page has no items.
                if (watchList.getDatas().size()>0)
                    lyt_empty.setVisibility(View.GONE);
                else
                    lyt_empty.setVisibility(View.VISIBLE);
                URL_LOAD_MORE = watchList.getNext_page_url();
                Log.d("URLLLLLLLL", String.valueOf(watchList.getNext_page_url()));
                // Paging starts again from the new first page.
                flag_load_more = true;
                // Replaces the data in the adapter already built by `init` instead of creating a
                // new adapter.
                continueWatchingAdapter.refreshLayout(watchList);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // Stops the pull-to-refresh spinner once the request has finished.
                swipeRefreshContinueWatching.setRefreshing(false);
            }
        });
    }

    private void initGetJson(View view) {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-service.example/v2_1/get-continue-watching/"+NUM);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                watchList = WatchList.getWatchListFromJson(result);
                if (watchList.getDatas().size()>0)
                    lyt_empty.setVisibility(View.GONE);
                else
                    lyt_empty.setVisibility(View.VISIBLE);
                URL_LOAD_MORE = watchList.getNext_page_url();
                // Paging is enabled only after a successful first page. After a failure this stays
                // false, so scrolling requests no more until a refresh succeeds.
                flag_load_more = true;
                // The list is set up only after the first answer, so the adapter is created with
                // real data.
                init(view);
            }

            @Override
            public void isFailed(String reason) {
                // On failure an empty list still gets an adapter; `URL_LOAD_MORE` stays unset, so
                // no next page can be fetched.
                watchList = new WatchList();
                init(view);
            }

            @Override
            public void isDone() {
                swipeRefreshContinueWatching.setRefreshing(false);
            }
        });
    }

    private void initLayout(View v) {
        recyclerview_continue_watching = (RecyclerView) v.findViewById(R.id.recyclerview_continue_watching);
        swipeRefreshContinueWatching = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshContinueWatching);
        lyt_empty = (LinearLayout) v.findViewById(R.id.lyt_empty);
        loading = (FrameLayout) v.findViewById(R.id.loading);
    }

    private void init(View v) {
        // The later casts in the scroll listener depend on this being a LinearLayoutManager.
        layoutManager = new LinearLayoutManager(v.getContext());
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_continue_watching.setLayoutManager(layoutManager);
        continueWatchingAdapter = new ContinueWatchingAdapter(getActivity(), watchList);
        recyclerview_continue_watching.setAdapter(continueWatchingAdapter);
        // Lets the adapter ask the fragment to reload the first page.
        continueWatchingAdapter.setRefreshLayoutListener(new RefreshLayoutListener() {
            @Override
            public void refreshLayout() {
                ContinueWatchingFragment.this.refreshLayout();
            }
        });
        loadMore();
    }
    private void loadMore() {

        recyclerview_continue_watching.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the same value as RecyclerView's dragging state,
                // so the flag is set when the user drags the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                pastVisiblesItems = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

                // load the next page once the last item is visible
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    if (flag_load_more) {
                        // Clearing both flags stops the same fling from starting more requests
                        // before this one answers.
                        userScrolled = false;
                        flag_load_more = false;
                        updateRecyclerView();
                    }
                }
            }
        });
    }
    private void updateRecyclerView() {
        // With no next-page link nothing is requested and `flag_load_more` stays false, so paging
        // stops until a refresh supplies a new link.
        if (URL_LOAD_MORE != null && !URL_LOAD_MORE.isEmpty() && !URL_LOAD_MORE.equals("null")) {
            loading.setVisibility(View.VISIBLE);
            getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_LOAD_MORE);
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    WatchList _watchList = WatchList.getWatchListFromJson(result);
                    URL_LOAD_MORE = _watchList.getNext_page_url();
                    // Appends the new page after the rows already shown.
                    continueWatchingAdapter.loadMore(_watchList);
                    flag_load_more = true;
                }

                @Override
                public void isFailed(String reason) {
                    // The same page is asked for again on the next scroll to the end.
                    flag_load_more = true;
                }

                @Override
                public void isDone() {
                    // Hides the bottom loading indicator that was shown when the request started.
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view to the app's Google Analytics tracker each time the fragment
        // resumes.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Continue Watching");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
