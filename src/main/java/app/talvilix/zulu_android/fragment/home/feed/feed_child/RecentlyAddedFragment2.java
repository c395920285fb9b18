/*
 * Shows recently added entries as a list that grows while the user scrolls, one GET request per
 * page, with page 1 loaded on start. The fragment itself is the swipe listener. A refresh empties
 * the adapter, loads page 1 again and puts in a new scroll listener, which restarts the page
 * count. Successful responses are appended to a single RecentlyAddedAdapter2. A failed response
 * replaces that adapter with a new, empty one. Each request is sent only when globalUtil reports a
 * connection.
 */
package app.talvilix.zulu_android.fragment.home.feed.feed_child;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.home.feed.feed_child.RecentlyAddedAdapter2;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.recently_add.RecentlyAdded;
import app.talvilix.zulu_android.utils.GlobalUtil;
import app.talvilix.zulu_android.utils.OnScrollExtended;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class RecentlyAddedFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private GetAPI getAPI;
    private ArrayList<RecentlyAdded> recentlyAddeds;
    /**
     * Created empty by initAdapter before any request. Pages are then appended to it through
     * addItems.
     */
    private RecentlyAddedAdapter2 recentlyAddedAdapter;
    private RecyclerView recyclerview_recently_added;
    private LinearLayoutManager layoutManager;
    private ProgressBar loading;
    /**
     * Page number for the next scroll request. It starts at 1 to match the first request in
     * initAction.
     */
    private int pageCount = 1;
    private SwipeRefreshLayout swipe;
    /**
     * Built in onCreateView from the application context. It is used to check connectivity before
     * each request and each refresh.
     */
    GlobalUtil globalUtil;

    public RecentlyAddedFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initAction, because getRecentlyAdd checks connectivity through it.
        globalUtil = new GlobalUtil(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.fragment_recently_added2, container, false);
        initLayout(view);
        initAction(view);
        return view;
    }

    private void initLayout(View v) {
        recyclerview_recently_added = (RecyclerView) v.findViewById(R.id.recyclerview_recently_added);
        layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_recently_added.setLayoutManager(layoutManager);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        loading = (ProgressBar) v.findViewById(R.id.loading);
    }

    private void initAction(View view) {
        // The adapter has to exist before the first request, since a successful response calls
        // addItems on it.
        initAdapter();
        getRecentlyAdd(pageCount);
        // The layout manager comes from initLayout. setupScroll casts it to LinearLayoutManager,
        // which holds because initLayout set one.
        recyclerview_recently_added.addOnScrollListener(setupScroll(recyclerview_recently_added.getLayoutManager(), view));
        swipe.setOnRefreshListener(this);
    }

    private RecyclerView.OnScrollListener setupScroll(final RecyclerView.LayoutManager layoutManager, final View view) {
        return new OnScrollExtended((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Worked example: current_page 1 gives pageCount 2, so page 2 is fetched;
                // current_page 2 gives pageCount 3, so no request is sent.
                pageCount = current_page+1;
                // only page 2 is loaded by scrolling
                if(pageCount!=1){
                    if(pageCount<3){
                        getRecentlyAdd(pageCount);
                    }
                }
            }
        };
    }

    private void initAdapter() {
        recentlyAddedAdapter = new RecentlyAddedAdapter2(getActivity());
        recyclerview_recently_added.setAdapter(recentlyAddedAdapter);
    }

    public void getRecentlyAdd(final int pagecount) {
        // The page number is appended as a query parameter, so page 2 gives a request ending in
        // page=2.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/recently-add?page="+pagecount);
        // When offline, no request is sent and no callback runs. The progress bar and swipe
        // spinner are left as they are.
        if(globalUtil.checkConnectivity()) {
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    recentlyAddeds = RecentlyAdded.getRecentlyAddedsFromJson(result);
                    // isActivated reads the view's activated state; the swipe layout is enabled
                    // whenever that state is false.
                    if(!swipe.isActivated()){
                        swipe.setEnabled(true);
                    }
                    // Appends the new page after the items already shown, instead of replacing
                    // them.
                    recentlyAddedAdapter.addItems(recentlyAddeds);
                }

                @Override
                public void isFailed(String reason) {
                    recentlyAddeds = new ArrayList<RecentlyAdded>();
                    // A new adapter replaces the old one, so entries from earlier pages are no
                    // longer shown after a failure.
                    initAdapter();
                }

                @Override
                public void isDone() {
                    loading.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Recently Added");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onRefresh() {
        // The old entries are removed first, so page 1 from the new request is not added after
        // them.
        recentlyAddedAdapter.removeAll();
        if(globalUtil.checkConnectivity()) {
            getRecentlyAdd(1);
        }else{
            // With no request sent, nothing would reach isDone, so the spinner is stopped here.
            swipe.setRefreshing(false);
        }
        // A fresh OnScrollExtended replaces the old one so that page counting starts again from the
        // top, and each page is asked for once.
        recyclerview_recently_added.clearOnScrollListeners();
        recyclerview_recently_added.addOnScrollListener(setupScroll(recyclerview_recently_added.getLayoutManager(), getView()));
    }

}
