/*
 * Lists live TV streams page by page in a RecyclerView. onCreate builds the toolbar and finds the
 * views, then getDataStream fetches the first page. On success, the next-page URL is kept in
 * URL_LOAD_MORE, and initAdapter creates the layout manager, the adapter and the scroll listener.
 * When the user scrolls to the last item, updateRecyclerView fetches the stored URL and appends
 * that page through the adapter. flag_load_more lets only one such request run at a time.
 */
package app.talvilix.zulu_android.activity.more.child;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.more.LiveTvAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.livetv.Stream;

import com.google.android.gms.analytics.HitBuilders;

public class LiveTvActivity extends AppCompatActivity {

    private final String TITLE = "Live TV";

    private Toolbar toolbar;

    private RecyclerView recyclerview_live_tv;

    private FrameLayout loading;

    private LiveTvAdapter liveTvAdapter;

    /**
     * The scroll listener refills these from the layout manager on every scroll event and compares
     * them to detect the end of the list.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    private GetAPI getAPI;

    /**
     * Holds the next page's address from the latest response. Null, empty or the literal text
     * "null" means there are no more pages.
     */
    private String URL_LOAD_MORE;

    /**
     * initAdapter sets this once the first page is shown. It is cleared before each load-more
     * request and set again when that request succeeds or fails, so at most one request runs at a
     * time.
     */
    private boolean flag_load_more;

    private LinearLayoutManager layoutManager;

    /**
     * Starts true, so the first time the end is reached a load can start without a fresh touch.
     * After each load it stays false until a touch scroll sets it again.
     */
    private boolean userScrolled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        // Slide-in transition; finishAction plays the matching slide-out.
        overridePendingTransition(R.anim.anim_pop_left, R.anim.anim_push_left);

        initToolbar();
        initLayout();

        getDataStream();
    }

    private void getDataStream(){
        getAPI = GetAPI.getInstance(LiveTvActivity.this, GetAPI.GET, "https://api.streaming.example/v2_1/stream");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Stream stream = Stream.getStreamFromJson(result);

                // Stored before initAdapter so that the first end-of-list load already has a URL
                // to fetch.
                URL_LOAD_MORE = stream.getNext_page_url();

                initAdapter(stream);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void initAdapter(Stream stream){
        // Kept in a field because the scroll listener reads its child, item and first-visible
        // counts.
        layoutManager = new LinearLayoutManager(this);
        recyclerview_live_tv.setLayoutManager(layoutManager);
        liveTvAdapter = new LiveTvAdapter(LiveTvActivity.this, stream);
        recyclerview_live_tv.setAdapter(liveTvAdapter);
        flag_load_more = true;
        // Only attaches the scroll listener. Nothing more is fetched until the user reaches the
        // end of the list.
        loadMore();
    }

    private void initLayout(){
        recyclerview_live_tv = (RecyclerView) findViewById(R.id.recyclerview_live_tv);

        loading = (FrameLayout) findViewById(R.id.loading);
    }

    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(LiveTvActivity.this, R.anim.image_click));
                finishAction();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.right_btn_toolbar);
        imageView.setVisibility(View.INVISIBLE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    /**
     * The toolbar's left image and the back key both use this, so every exit plays the right-side
     * transition.
     */
    private void finishAction(){
        finish();
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    private void loadMore() {
        recyclerview_live_tv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A finger drag sets userScrolled again. The touch-scroll constant has the value
                // 1, the same value RecyclerView uses for its dragging state.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    userScrolled = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Example: with 5 children visible, the first visible at position 15 and 20 items
                // in all, 5 + 15 == 20, so the next page is requested.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount && flag_load_more) {
                    // Both flags are cleared before the request, so scroll events that arrive
                    // while it runs do not start another.
                    userScrolled = false;
                    flag_load_more = false;

                    updateRecyclerView();
                }
            }
        });
    }

    private void updateRecyclerView(){
        // The literal text "null" counts as a missing URL. With no valid URL nothing is requested,
        // and flag_load_more stays false, so no further loads start.
        if(URL_LOAD_MORE != null && !URL_LOAD_MORE.isEmpty() && !URL_LOAD_MORE.equals("null")){
            // Shows the loading overlay; the isDone callback hides it.
            loading.setVisibility(View.VISIBLE);
            getAPI = GetAPI.getInstance(LiveTvActivity.this, GetAPI.GET, URL_LOAD_MORE);
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    Stream stream = Stream.getStreamFromJson(result);

                    // Replaced with each page's own next URL, so a last page without one ends
                    // paging.
                    URL_LOAD_MORE = stream.getNext_page_url();

                    liveTvAdapter.loadMore(stream);
                    // Set again only after the adapter has received the new items.
                    flag_load_more = true;
                }

                @Override
                public void isFailed(String reason) {
                    // Also set again on failure, so the next scroll to the end retries the same
                    // URL.
                    flag_load_more = true;
                }

                @Override
                public void isDone() {
                    // The overlay is hidden here rather than in isSuccess or isFailed.
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen name is set before the screen-view hit is sent, and both happen on every
        // resume.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("More/Live TV");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
