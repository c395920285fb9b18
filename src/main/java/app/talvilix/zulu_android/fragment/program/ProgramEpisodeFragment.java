/*
 * Shows one program's header (badge, image, title, rating, season) and a paged list of its
 * episodes in a RecyclerView. onCreateView clears the stored program image, captures the parent
 * id, sets up the list and its scroll listeners, then fires two independent requests: getProgram
 * fills the header and getEpisode builds the adapter and enables paging. The paging scroll
 * listener is attached before any adapter exists but stays idle until flag_load_more is set by the
 * first episode response. Each later page is fetched from URL_LOAD_MORE and appended to the
 * adapter. Tapping the season label opens SeasonActivity, and a RESULT_OK back asks the host
 * ProgramActivity to refresh.
 */
package app.talvilix.zulu_android.fragment.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.activity.program.season.SeasonActivity;
import app.talvilix.zulu_android.adapter.program.episode.ProgramEpisodeAdapter;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.program.Program;
import app.talvilix.zulu_android.model.program.episode.Episode;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.daimajia.swipe.util.Attributes;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProgramEpisodeFragment extends Fragment {

    private LinearLayoutManager layoutManager;
    private FrameLayout loading;
    private ProgramEpisodeAdapter programEpisodeAdapter;
    private Program program;
    private TextView txt_exclusive;
    private ImageView img_content;
    private RecyclerView recyclerview_list_episode;
    private TextView txt_season;
    private TextView txt_title;
    private TextView txt_rating;
    private GetAPI getAPI;
    private ProgressBar loading2;
    /**
     * Parent id read at creation, written back to preferences after a season is chosen in
     * SeasonActivity.
     */
    private String parent_id;
    /**
     * Paging gate: false until the first page arrives, cleared while a page request is in flight,
     * set again on each successful page.
     */
    private boolean flag_load_more;
    /**
     * Next-page URL from the last response; null, empty or the text "null" all mean there are no
     * more pages.
     */
    private String URL_LOAD_MORE;
    private Episode episode;
    private int pastVisiblesItems,visibleItemCount,totalItemCount;
    /**
     * Starts true so the first reach-the-end can page; after each fetch it needs a new drag to
     * become true again.
     */
    private boolean userScrolled = true;
    /**
     * Page size placed in the episode URL path.
     */
    private String limit = "10";

    public ProgramEpisodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_episode, container, false);

        // Cleared so ProgramMoreLikeThisFragment falls back to its placeholder until getProgram
        // stores this program's image.
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_IMAGE("");

        parent_id = PreferencesUtil.getInstance(getActivity()).getPROGRAM_ID_PARENT();

        initLayout(view);
        init(view);
        initAction();

        getProgram();
        getEpisode();

        return view;
    }

    private void initLayout(View v) {
        txt_exclusive = (TextView) v.findViewById(R.id.txt_exclusive);
        img_content = (ImageView) v.findViewById(R.id.img_content);
        recyclerview_list_episode = (RecyclerView) v.findViewById(R.id.recyclerview_list_episode);
        txt_season = (TextView) v.findViewById(R.id.txt_season);
        txt_title = (TextView) v.findViewById(R.id.txt_title);

        // The list height is the screen height minus the pixel value Tools gives for 137 dp, e.g.
        // 1920 − 411 = 1509 px.
        recyclerview_list_episode.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) - Tools.convertDpToPixel(137, getActivity());
        loading2 = (ProgressBar) v.findViewById(R.id.loading2);

        txt_rating = (TextView) v.findViewById(R.id.txt_rating);

        loading = (FrameLayout) v.findViewById(R.id.loading);
    }

    private void initAction() {
        recyclerview_list_episode.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // During a drag, the parent is told not to steal the gesture, so vertical
                        // moves scroll the list instead of the enclosing container.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Returning false never claims the event, so the RecyclerView still scrolls and
                // dispatches clicks normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void goToSeasonActivity() {
        // Uses program, so this is only safe once getProgram has succeeded; the only caller is the
        // season click listener set in initData.
        GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(),program.getTitle(),"Tab_Episode","choose_season");

        Intent i = new Intent(getActivity(), SeasonActivity.class);
        // Request code 1 matches the check in onActivityResult.
        getActivity().startActivityForResult(i,1);
    }

    private void init(View v) {
        layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_list_episode.setLayoutManager(layoutManager);

        // Registers the paging listener now; it does nothing until getEpisode sets flag_load_more.
        loadMore();
    }

    public void getProgram() {
        // Both requests share the getAPI field; getEpisode overwrites this reference right after,
        // so the field only holds the most recent request.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/program/" + PreferencesUtil.getInstance(getActivity()).getProgramId() + "?page=1");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                program = Program.getProgramFromJson(result);
                initData();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // Runs after success or failure; failures are ignored, so the header keeps its
                // layout defaults.
                loading2.setVisibility(View.GONE);
            }
        });
    }

    public void getEpisode(){
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/get-episode/"+limit+"/"+PreferencesUtil.getInstance(getActivity()).getProgramId()+"?page=1");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                episode=Episode.getEpisodeFromJson(result);
                initDataEpisode();

                flag_load_more = true;
                // Paging turns on only after the adapter exists, so updateRecyclerView can always
                // append to it.
                URL_LOAD_MORE = episode.getNext_page_url();

                // The screen name needs a first episode, so an empty first page sends no screen
                // view.
                if (episode.getDatas().size()>0) {
                    ZuluAplication.getInstance().getDefaultTracker().setScreenName(episode.getDatas().get(0).getParent_program_title()+"/Episode/Season " + episode.getDatas().get(0).getSeason());
                    ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
                }

            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // Both requests hide loading2, so it disappears when whichever finishes first is
                // done.
                loading2.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {

        if (program.isExclusive())
            txt_exclusive.setVisibility(View.VISIBLE);
        else
            txt_exclusive.setVisibility(View.GONE);

        Picasso.with(ZuluAplication.getInstance())
                .load(program.getImage_support())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1)
                .into(img_content);

        // Stored for ProgramMoreLikeThisFragment, which shows this image in its header.
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_IMAGE(program.getImage_support());

        txt_title.setText(program.getParent_program_title());
        // E.g. rate 4.5 with count 12 shows "4.5 (12 rating)".
        txt_rating.setText(program.getRating().getRate()+" ("+program.getRating().getCount()+" rating)");
        txt_season.setText("Season "+program.getSeason());
        // A missing season may come through as an empty string or the literal "null", and either
        // case hides the label.
        if (program.getSeason().isEmpty() || program.getSeason().equals("null"))
            txt_season.setVisibility(View.GONE);

        txt_season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSeasonActivity();

            }
        });
    }

    public void initDataEpisode(){
        programEpisodeAdapter = new ProgramEpisodeAdapter(episode,getActivity());
        // In the swipe library, Single mode allows only one row to be swiped open at a time.
        programEpisodeAdapter.setMode(Attributes.Mode.Single);
        recyclerview_list_episode.setAdapter(programEpisodeAdapter);
        recyclerview_list_episode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1){
            // The host is cast to ProgramActivity, so this fragment must live in that activity;
            // the parent id is restored after the refresh call.
            if (resultCode==Activity.RESULT_OK){
                ((ProgramActivity)getActivity()).refreshLayoutProgramEpisode();
                PreferencesUtil.getInstance(getActivity()).setPROGRAM_ID_PARENT(parent_id);
            }
        }
    }

    private void loadMore(){
        recyclerview_list_episode.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant has the same value, 1, as RecyclerView's dragging
                // state, so this fires when the user starts a drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    userScrolled = true;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                //here we find child count, items in the layout and the position of visible views.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // True when the last item is on screen: e.g. 10 items, first visible at 4 and 6
                // visible gives 4 + 6 == 10 and triggers a fetch.
                if (userScrolled && (visibleItemCount + pastVisiblesItems)  == totalItemCount && flag_load_more)
                {
                    userScrolled = false;
                    // Clearing both flags keeps further scroll callbacks from starting duplicate
                    // requests while this one runs.
                    flag_load_more = false;
                    updateRecyclerView();
                }
            }
        });
    }

    private void updateRecyclerView(){
        // With no next page, flag_load_more stays false, so paging stops for the rest of this
        // view.
        if (URL_LOAD_MORE==null || URL_LOAD_MORE.isEmpty() || URL_LOAD_MORE.equals("null"))
            return;

        loading.setVisibility(View.VISIBLE);

        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_LOAD_MORE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // episode now holds only the new page; the adapter keeps the accumulated list.
                episode = Episode.getEpisodeFromJson(result);

                flag_load_more = true;
                URL_LOAD_MORE = episode.getNext_page_url();

                programEpisodeAdapter.loadMore(episode);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // Hidden on failure too; flag_load_more is not reset on failure, so no more pages
                // are fetched.
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
