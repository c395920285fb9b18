/*
 * Shows the home feed as one vertical list built from a single HomePage object, with
 * pull-to-refresh. initLayout sets the layout manager and an empty placeholder adapter.
 * getHomeFeeds then loads the feed and swaps in a real adapter, and later refreshes pass the new
 * HomePage to that adapter. The adapter receives the fragment manager along with the activity.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.HomeAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.homepagechild.HomePage;

import com.google.android.gms.analytics.HitBuilders;

public class HomeFragment extends Fragment {
    private RecyclerView                        recyclerview_home;
    private HomePage                            homePage;
    private HomeAdapter                         homeAdapter;
    private ProgressBar                         loading;
    private GetAPI                              getAPI;
    private SwipeRefreshLayout                  swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initLayout(view);
        // initPostApi only forwards to getHomeFeeds; initLayout must run before it because the
        // callbacks touch swipe and loading.
        initPostApi(view);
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
     * Refresh keeps the current adapter and hands it the new HomePage; on failure nothing on
     * screen changes, while isDone still hides the progress bar and stops the swipe spinner.
     */
    private void refreshLayout(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/homefeeds");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                homePage     = HomePage.getHomePageFromJson(result);
                homeAdapter.refresh(homePage);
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

    private void initPostApi(View view){
        getHomeFeeds(view);
    }

    public void getHomeFeeds(View view){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.videoapp.example/v2_1/homefeeds");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                homePage = HomePage.getHomePageFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                // On failure both spinners are stopped and an empty HomePage is shown, so
                // homeAdapter exists for later refreshes; initAdapter and isDone hide the same
                // views again, which leaves them hidden.
                loading.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                homePage = new HomePage();
                initAdapter();
            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initLayout(View v){
        recyclerview_home       = (RecyclerView)v.findViewById(R.id.recyclerview_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_home.setLayoutManager(layoutManager);
        swipe = (SwipeRefreshLayout)v.findViewById(R.id.swipe);
        // initLayoutParam needs recyclerview_home from above and installs an adapter over an empty
        // HomePage so the list can lay out before the first answer.
        initLayoutParam(v);
        loading                 = (ProgressBar)v.findViewById(R.id.loading);
    }

    private void initLayoutParam(View v){
        recyclerview_home.setAdapter(new HomeAdapter(new HomePage(), getActivity(), getFragmentManager()));
    }

    /**
     * Builds a fresh adapter for the first load and also ends any swipe refresh and hides the
     * progress bar, so both clear here without waiting for isDone.
     */
    private void initAdapter(){
        homeAdapter             = new HomeAdapter(homePage, getActivity(), getFragmentManager());
        recyclerview_home.setAdapter(homeAdapter);
        homeAdapter.notifyDataSetChanged();
        swipe.setRefreshing(false);

        loading.setVisibility(View.GONE);
    }

    /**
     * Reports the feed screen to the analytics tracker each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
