/*
 * Shows the clips of a program in a list, using an endpoint built from the stored program id and
 * the filter values. An empty result shows an empty layout instead of the list. The filter icon
 * opens ClipsOnEpisodeActivity for a result, and the VALUE it returns replaces EPISODE and reloads
 * the list. The list and the empty view are both sized to the screen height less 133 dp. initData
 * fills the header from the image, title and rating that ProgramAboutFragment saved in
 * PreferencesUtil.
 */
package app.talvilix.zulu_android.fragment.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.program.clips.ClipsOnEpisodeActivity;
import app.talvilix.zulu_android.adapter.program.clips.ProgramClipsAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.trailer.Trailer;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

public class ProgramClipsFragment extends Fragment {

    private GetAPI getAPI;
    private RecyclerView recyclerview_list_trailer;
    private ProgramClipsAdapter programClipsAdapter;

    private ImageView img_content, img_filter;
    private TextView txt_title, txt_rating;
    private ProgressBar loading;
    private LinearLayout lyt_empty;

    /**
     * These are the season, "by" and limit segments of the request path. Only EPISODE changes,
     * through the filter result; TYPE and LIMIT stay fixed here.
     */
    private String EPISODE = "ALL", TYPE = "ALL", LIMIT = "50";
    /**
     * This request code is compared in onActivityResult to recognise the filter result.
     */
    private static int CLIPS = 21;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program_clips, container, false);
        initLayout(view);
        getClips();
        return view;
    }

    private void initLayout(View v) {
        img_content = (ImageView) v.findViewById(R.id.img_content);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_rating = (TextView) v.findViewById(R.id.txt_rating);
        recyclerview_list_trailer = (RecyclerView) v.findViewById(R.id.recyclerview_list_trailer);
        img_filter = (ImageView) v.findViewById(R.id.img_filter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_list_trailer.setLayoutManager(layoutManager);
        loading = (ProgressBar) v.findViewById(R.id.loading);

        lyt_empty = (LinearLayout) v.findViewById(R.id.lyt_empty);

        // If Tools returns 399 px for 133 dp on a 1920 px screen, the list gets a height of 1521
        // px. The empty view below gets the same height.
        recyclerview_list_trailer.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) -
                Tools.convertDpToPixel(133, getActivity());

        lyt_empty.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) -
                Tools.convertDpToPixel(133, getActivity());


        // On every ACTION_MOVE the RecyclerView asks its parent chain not to intercept, so an
        // enclosing container does not take over the drag. Returning false leaves the RecyclerView
        // to handle the touch itself.
        recyclerview_list_trailer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        });

        // The adapter starts with an empty Trailer, and each load replaces it through refresh.
        programClipsAdapter = new ProgramClipsAdapter(new Trailer(), getActivity());
        recyclerview_list_trailer.setAdapter(programClipsAdapter);

        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });
    }

    private void goToFilter() {
        Intent i = new Intent(getActivity(), ClipsOnEpisodeActivity.class);
        // The result comes back through onActivityResult under the CLIPS request code.
        startActivityForResult(i, CLIPS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code changes the filter; cancelling leaves the
        // current list as it is.
        if (requestCode == CLIPS && resultCode == Activity.RESULT_OK) {
            EPISODE = data.getStringExtra("VALUE");
            getClips();
        }
    }

    /**
     * With program id 7 and the default values, the path ends in 7/ALL/ALL/50.
     */
    private String urlClipse() {

        // get-content-clip-episode/{program_id}/{options_season}/{options_by}/{limit}

        return "https://api.video-app.example/v2_1/get-content-clip-episode/" + PreferencesUtil.getInstance(getActivity()).getProgramId() + "/" + EPISODE + "/" + TYPE + "/" + LIMIT;
    }

    public void getClips() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, urlClipse());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Trailer trailer = Trailer.getTrailerListFromJson(result);
                // A response with no clips swaps the list for the empty layout; otherwise the list
                // is shown again, which matters after a filter change.
                if (trailer.getDatas().size() <= 0){
                    lyt_empty.setVisibility(View.VISIBLE);
                    recyclerview_list_trailer.setVisibility(View.GONE);
                } else {
                    lyt_empty.setVisibility(View.GONE);
                    recyclerview_list_trailer.setVisibility(View.VISIBLE);
                }

                // Runs in both cases, so an empty result also clears clips left from an earlier
                // filter.
                programClipsAdapter.refresh(trailer);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // The spinner is hidden here rather than in isSuccess.
                loading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reads the values saved by ProgramAboutFragment. An empty stored image is replaced with a
     * fixed address because Picasso rejects an empty path, and the error image is then shown.
     */
    public void initData() {
        Picasso.with(ZuluAplication.getInstance()).load(PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE().isEmpty() ? "https://placeholder.example" : PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1)
                .into(img_content);
        txt_title.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_TITLE());
        txt_rating.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_RATING());
    }
}
