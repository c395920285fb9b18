/*
 * Shows the current program's trailers in a vertical list under a header of image, title, rating
 * and an exclusive badge. onCreateView first runs initLayout, which finds the views, sets the list
 * height and attaches an empty adapter. It then calls getTrailer, which requests the trailer list
 * for the stored program id and passes the parsed result to the adapter's refresh. A failure shows
 * a toast instead, and either outcome hides the spinner. initData fills the header from
 * preferences and can only run once initLayout has assigned the views.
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
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.program.trailer.ProgramTrailerAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.trailer.Trailer;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

public class ProgramTrailerFragment extends Fragment {

    private TextView txt_title, txt_rating, txt_exclusive;
    private ImageView img_content;
    private ProgressBar loading;
    private RecyclerView recyclerview_list_trailer;
    private GetAPI getAPI;
    private ProgramTrailerAdapter programTrailerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_program_trailer, container, false);
        initLayout(view);
        getTrailer();
        return view;
    }

    private void initLayout(View v) {

        txt_exclusive = v.findViewById(R.id.txt_exclusive);
        img_content = v.findViewById(R.id.img_content);
        txt_title = v.findViewById(R.id.txt_title);
        txt_rating = v.findViewById(R.id.txt_rating);

        recyclerview_list_trailer = v.findViewById(R.id.recyclerview_list_trailer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_list_trailer.setLayoutManager(layoutManager);

        loading = v.findViewById(R.id.loading);

        // Fixed height of the screen height less 133dp converted to pixels, so the list scrolls
        // inside that area rather than growing with its items.
        recyclerview_list_trailer.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) - Tools.convertDpToPixel(133 ,getActivity());
        recyclerview_list_trailer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // During a drag the parent is asked not to intercept, so vertical moves scroll the
                // trailer list. Returning false keeps RecyclerView's normal touch handling.
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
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

        // The adapter is attached with an empty Trailer before the request starts, so the success
        // callback has a list to refresh.
        programTrailerAdapter = new ProgramTrailerAdapter(new Trailer(), getActivity());
        recyclerview_list_trailer.setAdapter(programTrailerAdapter);

        // The exclusive badge follows the stored flag and takes no layout space when hidden.
        if (PreferencesUtil.getInstance(getActivity()).isExclusive()) {
            txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            txt_exclusive.setVisibility(View.GONE);
        }
    }

    public void getTrailer() {

        // Keyed by getProgramId, whereas the review screen uses the parent program id.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.tvapp.example/v2_1/get-trailer/" + PreferencesUtil.getInstance(getActivity()).getProgramId());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // The parsed result replaces the adapter content in one refresh. No paging is done
                // for trailers.
                programTrailerAdapter.refresh(Trailer.getTrailerListFromJson(result));
            }

            @Override
            public void isFailed(String reason) {
                // Failure leaves the empty list in place and tells the user with a short toast.
                Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isDone() {
                // Runs after either outcome, so the spinner disappears on success and on failure
                // alike.
                loading.setVisibility(View.GONE);
            }
        });
    }

    public void initData() {
        // An empty stored image URL falls back to a placeholder address. default1 covers both the
        // loading state and a failed load.
        Picasso.with(ZuluAplication.getInstance())
                .load(PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE().isEmpty() ? "https://placeholder.example" : PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1) // can also be a drawable
                .into(img_content);
        txt_title.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_TITLE());
        txt_rating.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_RATING());


    }
}
