/*
 * Shows a vertical list of must-see entries, loaded by a GET request when the view is created and
 * fetched again on pull-to-refresh. The request callbacks write the mustSees field and then either
 * build a new MustSeeAdapter2 (the first load, or any failure) or pass the list to the current
 * adapter's refresh (a refresh that succeeds). isDone hides the progress bar on both paths, and on
 * the refresh path it also stops the swipe spinner. onResume reports a screen view to the
 * analytics tracker each time the fragment resumes.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.MustSeeAdapter;
import app.talvilix.zulu_android.adapter.home.feed.feed_child.MustSeeAdapter2;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.must_see.MustSee2;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class MustSeeFragment2 extends Fragment {

    private RecyclerView recyclerview_must_see;
    /**
     * Set only by initAdapter, so it stays unset until the first request has answered. Before
     * that, the list shows a placeholder of a different adapter class.
     */
    private MustSeeAdapter2 mustSeeAdapter;
    private GetAPI getAPI;
    private ProgressBar loading;
    /**
     * Each callback replaces this list rather than changing it; after a failure it is a new empty
     * list.
     */
    private ArrayList<MustSee2> mustSees;
    private SwipeRefreshLayout swipe;

    public MustSeeFragment2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_must_see2, container, false);
        // initLayout has to run before getMustSee, because the request callbacks use the recycler
        // view and progress bar that it looks up.
        initLayout(view);
        getMustSee();
        initAction();
        return view;
    }

    private void initLayout(View v) {
        recyclerview_must_see = (RecyclerView) v.findViewById(R.id.recyclerview_must_see);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        // This call depends on recyclerview_must_see being found on the line above.
        initLayoutParam(v);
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
     * Sends the same request as getMustSee. On success it keeps the current adapter and calls its
     * refresh. On failure it builds a new adapter over an empty list, so a failed pull leaves the
     * screen empty.
     */
    public void refreshLayout() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/homepage/mustsee");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                mustSees = MustSee2.getDataFromJson(result);
                mustSeeAdapter.refresh(mustSees);
            }

            @Override
            public void isFailed(String reason) {
                mustSees = new ArrayList<MustSee2>();
                initAdapter();
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
                // Ends the spinner that the swipe gesture started; otherwise it would keep turning
                // after the reload.
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a fresh adapter over whatever mustSees holds now and swaps it into the list,
     * replacing the placeholder or an earlier adapter.
     */
    private void initAdapter() {
        mustSeeAdapter = new MustSeeAdapter2(getActivity(), mustSees);
        recyclerview_must_see.setAdapter(mustSeeAdapter);
        mustSeeAdapter.notifyDataSetChanged();
    }

    private void initLayoutParam(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_must_see.setLayoutManager(layoutManager);

        // empty adapter until the first response arrives
        recyclerview_must_see.setAdapter(new MustSeeAdapter(getActivity(), new ArrayList<>()));
    }

    public void getMustSee() {
        // Initial load. Unlike refreshLayout, success always builds a new adapter, because none
        // exists yet.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/homepage/mustsee");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                mustSees = MustSee2.getDataFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                mustSees = new ArrayList<MustSee2>();
                initAdapter();
            }

            @Override
            public void isDone() {
                // This path only hides the progress bar, since no swipe spinner is running during
                // the first load.
                loading.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set before the hit is built, so the view hit sent next carries this
        // name.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Must See");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

}
