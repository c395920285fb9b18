/*
 * Shows up to ten recommended programs under a header of the current program's image, title and
 * rating read from preferences. initLayout builds the list with an empty adapter so the
 * RecyclerView has something to bind before data arrives. getProgram then fetches the
 * recommendations, refreshes the adapter and only then fills the header. The image comes from the
 * value ProgramEpisodeFragment clears on creation and sets once its program loads.
 */
package app.talvilix.zulu_android.fragment.program;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.program.more_like.ProgramMoreLikeThisAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.more_like.MoreLikeThis;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProgramMoreLikeThisFragment extends Fragment {

    private ImageView img_content;
    private TextView txt_title;
    private TextView txt_rating;
    private ProgressBar loading;
    private RecyclerView recyclerview_list_more_like_this;
    private ProgramMoreLikeThisAdapter programMoreLikeThisAdapter;
    private GetAPI getAPI;
    private String PAGINATION = "10/";

    public ProgramMoreLikeThisFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_more_like_this, container, false);

        initLayout(view);
        getProgram();

        return view;
    }

    private void initLayout(View v) {
        img_content = (ImageView)v.findViewById(R.id.img_content);
        txt_title = (TextView)v.findViewById(R.id.txt_title);
        txt_rating = (TextView)v.findViewById(R.id.txt_rating);
        loading = (ProgressBar)v.findViewById(R.id.loading);
        recyclerview_list_more_like_this = (RecyclerView)v.findViewById(R.id.recyclerview_list_more_like_this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_list_more_like_this.setLayoutManager(layoutManager);
        // The list height is the screen height minus the pixel value Tools gives for 133 dp.
        recyclerview_list_more_like_this.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) - Tools.convertDpToPixel(133, getActivity());
        recyclerview_list_more_like_this.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // During a drag, the parent is told not to intercept, so the gesture
                        // scrolls this list; returning false leaves normal handling to the
                        // RecyclerView.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The empty MoreLikeThis lets the adapter be attached at once; refresh swaps in the real
        // data later.
        programMoreLikeThisAdapter = new ProgramMoreLikeThisAdapter(getActivity(), new MoreLikeThis());
        recyclerview_list_more_like_this.setAdapter(programMoreLikeThisAdapter);
    }

    public void getProgram() {
        // The trailing 10 in the path is the number of recommendations requested.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/get-recommendation-mobile/10");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                MoreLikeThis moreLikeThis = MoreLikeThis.getMoreLikeThisFromJson(result);
                programMoreLikeThisAdapter.refresh(moreLikeThis);

                // The header is filled only after a successful response, so on failure it keeps
                // its layout defaults.
                initData();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                // Runs on success or failure, so the spinner never stays up once the request ends.
                loading.setVisibility(View.GONE);
            }
        });
    }

    public void initData() {
        // Picasso rejects an empty path, so a fixed placeholder URL is used while the episode
        // fragment has not yet stored an image.
        Picasso.with(ZuluAplication.getInstance())
                .load(PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE().isEmpty() ? "https://placeholder.example" : PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1)
                .into(img_content);

        // Title and rating are read from preferences rather than fetched, so they show whatever
        // was last saved under those keys.
        txt_title.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_TITLE());
        txt_rating.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_RATING());
    }
}
