/*
 * Shows a vertical list of special shows, fetched by a GET request when the view is created and
 * again on pull-to-refresh. The first response builds a SpecialShowAdapter; after a failure it is
 * built over an empty list. A refresh that succeeds passes the new list to that adapter's refresh,
 * and one that fails leaves the shown items as they are. The progress bar is hidden after each
 * request, and the refresh also stops the swipe spinner. onResume sends a screen view hit to the
 * analytics tracker.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.SpecialShowAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.special_show.SpecialShow;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class SpecialShowFragment extends Fragment {

    private GetAPI getAPI;
    /**
     * Replaced by each successful response, and by an empty list when the first load fails.
     */
    private ArrayList<SpecialShow> specialShows;
    /**
     * Created only in initAdapter, from a callback of the first request.
     */
    private SpecialShowAdapter specialShowAdapter;
    private RecyclerView recyclerview_special_show;
    private ProgressBar loading;
    private SwipeRefreshLayout swipe;

    public SpecialShowFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_special_show, container, false);
        initLayout(view);
        // Needs the views from initLayout.
        getSpecialShow(view);
        // The swipe listener is added after the first request has been started.
        initAction();
        return view;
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
     * Refresh path. It keeps the current adapter and passes the new list to its refresh instead of
     * creating a new one.
     */
    public void refreshLayout() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/homepage/specialshow");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                specialShows = SpecialShow.getSpecialShowsFromJson(result);
                specialShowAdapter.refresh(specialShows);
            }

            // A failed refresh leaves the current list unchanged; only isDone runs its cleanup.
            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
                // Stops the spinner that the swipe gesture started.
                swipe.setRefreshing(false);

            }
        });
    }

    private void initLayout(View v) {
        recyclerview_special_show = (RecyclerView) v.findViewById(R.id.recyclerview_special_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // No adapter is set here, so the list stays empty until getSpecialShow answers.
        recyclerview_special_show.setLayoutManager(layoutManager);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        loading = (ProgressBar) v.findViewById(R.id.loading);
    }

    private void initAdapter(View v) {
        // The constructor takes the list first and the activity second. The view argument of this
        // method is not read.
        specialShowAdapter = new SpecialShowAdapter(specialShows, getActivity());
        recyclerview_special_show.setAdapter(specialShowAdapter);
    }

    public void getSpecialShow(final View view) {
        // First load. Success and failure both end in initAdapter, so the list always gets an
        // adapter.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/homepage/specialshow");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                specialShows = SpecialShow.getSpecialShowsFromJson(result);
                initAdapter(view);
            }

            @Override
            public void isFailed(String reason) {
                specialShows = new ArrayList<SpecialShow>();
                initAdapter(view);
            }

            @Override
            public void isDone() {
                // Only the progress bar is hidden, since no swipe spinner runs during the first
                // load.
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is set first, so the screen view hit sent next is logged under it.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Special Show");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
