/*
 * Shows a vertical list of recommended items from one endpoint, with pull-to-refresh. onCreateView
 * finds the views and installs an empty placeholder adapter, starts the first request, then wires
 * the refresh listener. The first answer builds a new adapter, while later refreshes pass the new
 * list into that same adapter. The especiallyForYous list and the adapter are shared between these
 * paths.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.EspeciallyForYouAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.especially_for_you.EspeciallyForYou;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class EspeciallyForYouFragment extends Fragment {
    private RecyclerView                        recyclerview_especially_for_you;
    private EspeciallyForYouAdapter             especiallyForYouAdapter;
    private ProgressBar                         loading;
    private SwipeRefreshLayout                  swipe;

    private GetAPI                              getAPI;
    /**
     * Holds the latest parsed list, or an empty list after a failed first load.
     */
    private ArrayList<EspeciallyForYou>         especiallyForYous;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_especially_for_you, container, false);
        initLayout(view);
        getEspeciallyForYou();
        initAction();
        return view;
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
     * Updates the adapter built by initAdapter in place; a failed refresh keeps the list already
     * shown, and isDone clears both the progress bar and the swipe spinner either way.
     */
    public void refreshLayout(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/get-recommendation-item");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                especiallyForYous = EspeciallyForYou.getEspeciallyFromJson(result);
                especiallyForYouAdapter.refresh(especiallyForYous);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
        });
    }

    private void initLayout(View v){
        recyclerview_especially_for_you = (RecyclerView)v.findViewById(R.id.recyclerview_especially_for_you);
        swipe = (SwipeRefreshLayout)v.findViewById(R.id.swipe);
        // Runs before loading is looked up; it sets the layout manager and an empty adapter so the
        // RecyclerView has something to lay out while the first request is pending.
        initLayoutParam(v);
        loading = (ProgressBar)v.findViewById(R.id.loading);
    }

    /**
     * Replaces the placeholder with an adapter over the fetched list; only the first load calls
     * this, so later refreshes go through the adapter's refresh instead.
     */
    private void initAdapter(){
        especiallyForYouAdapter = new EspeciallyForYouAdapter(getActivity(), especiallyForYous);
        recyclerview_especially_for_you.setAdapter(especiallyForYouAdapter);
        especiallyForYouAdapter.notifyDataSetChanged();
    }

    private void initLayoutParam(View v){
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_especially_for_you.setLayoutManager(layoutManager);
        recyclerview_especially_for_you.setAdapter(new EspeciallyForYouAdapter(getActivity(), new ArrayList<EspeciallyForYou>()));
    }

    public void getEspeciallyForYou(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/get-recommendation-item");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                especiallyForYous = EspeciallyForYou.getEspeciallyFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                // On failure an empty list is still given to a real adapter, so
                // especiallyForYouAdapter is set for later refreshes.
                especiallyForYous = new ArrayList<>();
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
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Especially For You");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
