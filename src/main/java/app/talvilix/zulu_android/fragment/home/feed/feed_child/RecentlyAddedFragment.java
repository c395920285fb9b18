/*
 * Shows a vertical list of recently added entries from one GET request, with pull-to-refresh
 * sending the same request again. onCreateView looks up the views, starts the load, then attaches
 * the swipe listener. No adapter is set on the list until the first callback. That callback
 * creates a RecentlyAddedAdapter, with an empty list if the request failed. Later swipes call
 * refresh on that adapter. The progress bar is hidden when either request is done, and the spinner
 * is stopped after a refresh.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.RecentlyAddedAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.recently_add.RecentlyAdded;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class RecentlyAddedFragment extends Fragment {

    private GetAPI getAPI;
    /**
     * Replaced by each successful callback, and by an empty list when the first load fails.
     */
    private ArrayList<RecentlyAdded> recentlyAddeds;
    /**
     * Created only in initAdapter, from a callback of the first request.
     */
    private RecentlyAddedAdapter recentlyAddedAdapter;
    private RecyclerView recyclerview_recently_added;
    private ProgressBar loading;
    private SwipeRefreshLayout swipe;

    public RecentlyAddedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_recently_added, container, false);

        // initLayout must come first, since the request callbacks use loading and
        // recyclerview_recently_added.
        initLayout(view);
        getRecentlyAdd(view);
        initAction();
        return view;
    }

    private void initLayout(View v) {
        recyclerview_recently_added = (RecyclerView) v.findViewById(R.id.recyclerview_recently_added);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list has a layout manager but no adapter until getRecentlyAdd answers.
        recyclerview_recently_added.setLayoutManager(layoutManager);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        loading = (ProgressBar) v.findViewById(R.id.loading);
    }

    private void initAction() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();
            }
        });
    }

    /**
     * Wraps the current recentlyAddeds in a new adapter and sets it on the list. The view argument
     * is not read.
     */
    private void initAdapter(View v) {
        recentlyAddedAdapter = new RecentlyAddedAdapter(getActivity(), recentlyAddeds);
        recyclerview_recently_added.setAdapter(recentlyAddedAdapter);
    }

    /**
     * First load. Success and failure both end in initAdapter, so the list always gets an adapter,
     * possibly an empty one.
     */
    public void getRecentlyAdd(final View view) {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/trending-content/5");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                recentlyAddeds = RecentlyAdded.getRecentlyAddedsFromJson(result);
                initAdapter(view);
            }

            @Override
            public void isFailed(String reason) {
                recentlyAddeds = new ArrayList<RecentlyAdded>();
                initAdapter(view);
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set first, so the screen view hit built next is sent under it.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Recently Added");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Refresh path. Success hands the new list to the existing adapter, which the first load is
     * expected to have created.
     */
    public void refreshLayout() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/trending-content/5");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                recentlyAddeds = RecentlyAdded.getRecentlyAddedsFromJson(result);
                recentlyAddedAdapter.refresh(recentlyAddeds);
            }

            // On failure nothing changes: the entries already shown stay, and only isDone runs its
            // cleanup.
            @Override
            public void isFailed(String reason) {
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
                // Stops the pull-to-refresh spinner so the gesture can be used again.
                swipe.setRefreshing(false);
            }
        });
    }


}
