/*
 * Shows a vertical list of titles from the personal recommendation endpoint, fetched when the view
 * is created and again on pull-to-refresh. initLayoutParam puts an empty SimilarTitleForYouAdapter
 * on the list right away. The first response, or a failure, then replaces it with a new adapter
 * built by initAdapter over the similarTitleForYous field. A successful refresh passes the new
 * list to the current adapter's refresh, while a failed refresh leaves the list as it was. Both
 * requests hide the progress bar when done, and the refresh also stops the swipe spinner. onResume
 * logs a screen view to the analytics tracker.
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
import app.talvilix.zulu_android.adapter.home.feed.feed_child.SimilarTitleForYouAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.homepage.similar_title_for_you.SimilarTitleForYou;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class SimilarTitleForYouFragment extends Fragment {
    private RecyclerView recyclerview_similar_title_for_you;
    /**
     * Set only by initAdapter. The placeholder made in initLayoutParam is never kept in this
     * field.
     */
    private SimilarTitleForYouAdapter similarTitleForYouAdapter;
    private GetAPI getAPI;
    private ProgressBar loading;
    /**
     * Replaced by each successful callback, and by an empty list when the first load fails.
     */
    private ArrayList<SimilarTitleForYou> similarTitleForYous;
    private SwipeRefreshLayout swipe;





    public SimilarTitleForYouFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_similar_title_for_you, container, false);
        // initLayout must run before the request, since its callbacks use the recycler view and
        // progress bar.
        initLayout(view);
        getSimilarTitleForYou();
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
     * Sends the same request as getSimilarTitleForYou, but on success it refreshes the current
     * adapter instead of creating one.
     */
    public void refreshLayout() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/get-recommendation-personal");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                similarTitleForYous = SimilarTitleForYou.getSimilarTitlesFromJson(result);
                similarTitleForYouAdapter.refresh(similarTitleForYous);
            }

            // On failure the titles already shown are kept, and isDone still stops the spinner.
            @Override
            public void isFailed(String reason) {
            }

            @Override
            public void isDone() {
                swipe.setRefreshing(false);
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initLayout(View v) {
        recyclerview_similar_title_for_you = (RecyclerView) v.findViewById(R.id.recyclerview_similar_title_for_you);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        // This needs recyclerview_similar_title_for_you from the line before it.
        initLayoutParam(v);
        loading = (ProgressBar) v.findViewById(R.id.loading);
    }

    private void initAdapter() {
        // The adapter wraps whatever list the callback has just stored. After a failure that is an
        // empty list.
        similarTitleForYouAdapter = new SimilarTitleForYouAdapter(getActivity(), similarTitleForYous);
        recyclerview_similar_title_for_you.setAdapter(similarTitleForYouAdapter);
        // The adapter was only just attached, so this makes the list draw all its rows again.
        similarTitleForYouAdapter.notifyDataSetChanged();
    }

    private void initLayoutParam(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_similar_title_for_you.setLayoutManager(layoutManager);

        // empty adapter until the first response arrives
        recyclerview_similar_title_for_you.setAdapter(new SimilarTitleForYouAdapter(getActivity(), new ArrayList<SimilarTitleForYou>()));
    }

    public void getSimilarTitleForYou() {
        // First load. Both success and failure end in initAdapter, so the placeholder is always
        // replaced.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.media-app.example/v2_1/get-recommendation-personal");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                similarTitleForYous = SimilarTitleForYou.getSimilarTitlesFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                similarTitleForYous = new ArrayList<SimilarTitleForYou>();
                initAdapter();
            }

            @Override
            public void isDone() {
                // Only the progress bar is hidden here, because no swipe spinner runs during the
                // first load.
                loading.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is set before the hit is sent, so the screen view is logged under it.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Home Zulu/Feed/Similar Titles For You");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

}
