/*
 * Shows a paged, vertically scrolling list of explore items for one format, which is read from the
 * FORMAT argument and built into the base request URL. onCreateView finds the views, starts the
 * page-1 request and wires pull-to-refresh. When that first answer arrives, initAdapter builds the
 * adapter and attaches the scroll listener that loads later pages. The paths share the next-page
 * value URL_LOAD_MORE and the flag_load_more gate, which lets only one load-more request start at
 * a time. Each request overwrites the getAPI field, so it holds the latest request.
 */
package app.talvilix.zulu_android.fragment.home.explorer.explore_child;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.home.explore.explore_child.ExploreAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.explore.Explore;

import com.google.android.gms.analytics.HitBuilders;

public class ExploreFragment extends Fragment {
    private RecyclerView                        recyclerview_explore;
    private LinearLayoutManager                 layoutManager;
    private ExploreAdapter                      exploreAdapter;
    private ProgressBar                         loading2;
    private FrameLayout                         loading;
    private SwipeRefreshLayout                  swipe;

    /**
     * Base request URL without a query; page 1 adds ?page=1, and later pages append URL_LOAD_MORE
     * directly to it.
     */
    private String                              URL_;
    private String                              URL_LOAD_MORE;
    private Explore                             explore;

    private int                                 visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean                             userScrolled = true;
    /**
     * Set false when a load-more starts and true again by any successful answer, so a failed
     * load-more leaves paging stopped until a pull-to-refresh succeeds.
     */
    private boolean                             flag_load_more;

    private GetAPI                              getAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments that carry a FORMAT string, since
        // getArguments is read before anything else.
        URL_ = "https://api.videoapp.example/v2_1/explore/"+getArguments().getString("FORMAT")+"/ALL/ALL/CREATED_AT";
        View view = inflater.inflate(R.layout.fragment_explore_child, container, false);
        // initLayout runs first because the request callbacks and initAction use the views it
        // looks up.
        initLayout(view);
        getExplore(view);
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
     * Reloads page 1 into the existing adapter instead of building a new one, so the scroll
     * listener stays attached, and resets paging to the new answer's next page. On failure the old
     * list stays and isDone still stops both spinners.
     */
    private void refreshLayout(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_+"?page="+1);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                explore = Explore.getExploreFromJson(result);
                exploreAdapter.refresh(explore);
                flag_load_more = true;
                URL_LOAD_MORE = explore.getNext_page_url();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                swipe.setRefreshing(false);
                loading2.setVisibility(View.GONE);
            }
        });
    }

    private void initLayout(View v){
        recyclerview_explore = (RecyclerView)v.findViewById(R.id.recyclerview_explore);
        swipe = (SwipeRefreshLayout)v.findViewById(R.id.swipe);
        loading              = (FrameLayout)v.findViewById(R.id.loading);
        loading2             = (ProgressBar)v.findViewById(R.id.loading2);
    }

    /**
     * Runs once the first answer, or an empty Explore on failure, is in explore; attaching the
     * scroll listener here means paging can only start after an adapter exists.
     */
    private void initAdapter(View v){
        layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_explore.setLayoutManager(layoutManager);
        exploreAdapter  = new ExploreAdapter(explore, getActivity());
        recyclerview_explore.setAdapter(exploreAdapter);
        loadMore();
    }

    public void getExplore(final View view){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_+"?page="+1);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                explore = Explore.getExploreFromJson(result);
                initAdapter(view);
                flag_load_more = true;
                URL_LOAD_MORE = explore.getNext_page_url();
            }

            @Override
            public void isFailed(String reason) {
                explore = new Explore();
                initAdapter(view);
            }

            @Override
            public void isDone() {
                loading2.setVisibility(View.GONE);
            }
        });
    }

    private void loadMore(){
        recyclerview_explore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount    = layoutManager.getChildCount();
                totalItemCount      = layoutManager.getItemCount();
                pastVisiblesItems   = layoutManager.findFirstVisibleItemPosition();
                // True when the last item is on screen: with 5 visible children starting at
                // position 15 of 20 items, 5 + 15 == 20. Both flags are cleared before the request
                // so further onScrolled calls during the same drag do not start a second one.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount) && flag_load_more) {
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }
            }
        });
    }

    private void updateRecyclerView(){
        // A missing, empty or literal "null" next-page value means there is no further page;
        // skipping the request leaves flag_load_more false, so paging stops until a refresh
        // succeeds.
        if(URL_LOAD_MORE != null && !URL_LOAD_MORE.isEmpty() && !URL_LOAD_MORE.equals("null")) {
            loading.setVisibility(View.VISIBLE);
            getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_+URL_LOAD_MORE);
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    explore = Explore.getExploreFromJson(result);
                    flag_load_more = true;
                    URL_LOAD_MORE = explore.getNext_page_url();
                    // The adapter's loadMore receives only this page, because explore now holds
                    // just the latest answer.
                    exploreAdapter.loadMore(explore);
                }

                @Override
                public void isFailed(String reason) {

                }

                @Override
                public void isDone() {
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sends a screen view to the analytics tracker each time the fragment resumes, not only on
     * first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Explore");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

}
