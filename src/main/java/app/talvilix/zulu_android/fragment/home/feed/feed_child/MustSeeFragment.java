/*
 * Shows a vertical list of newly released items, with pull-to-refresh, from one endpoint used for
 * both the first load and refreshes. initLayout finds the views and installs an empty placeholder
 * adapter. getMustSee loads the list and builds the real adapter, and initAction wires refreshes
 * that reuse it. mustSees and mustSeeAdapter are shared by these paths.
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
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.must_see.MustSee;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class MustSeeFragment extends Fragment {
    private RecyclerView                        recyclerview_must_see;
    private MustSeeAdapter                      mustSeeAdapter;
    private ProgressBar                         loading;
    private SwipeRefreshLayout                  swipe;

    private GetAPI                              getAPI;
    private ArrayList<MustSee>                  mustSees;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_must_see, container, false);
        initLayout(view);
        getMustSee();
        initAction();
        return view;
    }

    private void initLayout(View v){
        recyclerview_must_see = (RecyclerView)v.findViewById(R.id.recyclerview_must_see);
        swipe = (SwipeRefreshLayout)v.findViewById(R.id.swipe);
        // Runs before loading is looked up; it sets the layout manager and an empty adapter so the
        // list can lay out while the first request is pending.
        initLayoutParam(v);
        loading = (ProgressBar)v.findViewById(R.id.loading);
    }

    private void initAction(){
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();
            }
        });
    }

    /**
     * Success updates the current adapter in place; a failed refresh instead replaces the adapter
     * with one over an empty list, so the items shown before are cleared.
     */
    public void refreshLayout(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/homepage/newrelease");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                mustSees = MustSee.getDataFromJson(result);
                mustSeeAdapter.refresh(mustSees);
            }

            @Override
            public void isFailed(String reason) {
                mustSees = new ArrayList<>();
                initAdapter();
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new adapter on each call, both after the first load and after any failed request,
     * and notifyDataSetChanged redraws it.
     */
    private void initAdapter(){
        mustSeeAdapter = new MustSeeAdapter(getActivity(), mustSees);
        recyclerview_must_see.setAdapter(mustSeeAdapter);
        mustSeeAdapter.notifyDataSetChanged();
    }

    private void initLayoutParam(View v){
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_must_see.setLayoutManager(layoutManager);
        recyclerview_must_see.setAdapter(new MustSeeAdapter(getActivity(), new ArrayList<MustSee>()));
    }

    public void getMustSee(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/homepage/newrelease");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                mustSees = MustSee.getDataFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                // An empty list still creates mustSeeAdapter, so a later refresh has an adapter to
                // update.
                mustSees = new ArrayList<>();
                initAdapter();
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports this screen to the analytics tracker on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Must See");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
