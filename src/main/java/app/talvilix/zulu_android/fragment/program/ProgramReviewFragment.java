/*
 * Shows the current program's reviews in a list under a header of image, title, rating and an
 * exclusive badge, fetched page by page from a REST endpoint whose path is built from the stored
 * parent program id, SORT, LIMIT and PAGE. onCreateView runs initLayout (views, the sort dialog
 * and the scroll listener), then getReview for the first page, then initAction and initAdapter.
 * The fields SORT, PAGE and flag_load_more tie the steps together. A fresh load (first open, sort
 * change, return from the write-review screen) sets PAGE to "1" and replaces the list. Each
 * successful response stores the next-page value in PAGE. Scrolling to the end appends that page.
 */
package app.talvilix.zulu_android.fragment.program;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.program.rate.ReviewProgramActivity;
import app.talvilix.zulu_android.adapter.program.review.ProgramReviewAdapter;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.OnClickListener;
import app.talvilix.zulu_android.model.program.review.Reviews;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProgramReviewFragment extends Fragment {

    private Button btn_review;
    private ImageView img_content;
    private TextView txt_title, txt_rating, txt_exclusive;
    private ProgressBar loading;
    private RecyclerView recyclerview_list_review;
    private LinearLayoutManager layoutManager;

    private Reviews reviews;
    private LinearLayout lyt_Review;

    private GetAPI getAPI;
    private List<String> data;
    private AlertDialog alertDialogObject;
    private TextView txt_review, txt_count_review;
    private ProgramReviewAdapter programReviewAdapter;

    /**
     * Recomputed on every onScrolled call. userScrolled and flag_load_more must both be true
     * before a further page is requested, and both are cleared when one is sent.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean userScrolled = true, flag_load_more;
    /**
     * SORT, LIMIT and PAGE are path segments of the review URL. PAGE is "1" for a fresh load and
     * otherwise holds whatever the last response gave as the next page.
     */
    private String URL_LOAD_MORE, SORT = "desc", LIMIT = "10", PAGE = "1";

    /**
     * Request code for the write-review screen, matched again in onActivityResult.
     */
    private static final int RESULT = 12;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_program_review, container, false);
        initLayout(view);
        getReview();
        initAction();
        initAdapter();
        return view;
    }

    private void initLayout(View v) {

        txt_exclusive = v.findViewById(R.id.txt_exclusive);
        img_content = v.findViewById(R.id.img_content);
        txt_title = v.findViewById(R.id.txt_title);
        txt_rating = v.findViewById(R.id.txt_rating);
        loading = v.findViewById(R.id.loading);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerview_list_review = v.findViewById(R.id.recyclerview_list_review);
        recyclerview_list_review.setLayoutManager(layoutManager);
        recyclerview_list_review.setLayoutManager(layoutManager);

        // Fixed height of the screen height less 162dp converted to pixels, so the list scrolls
        // within that space instead of growing to fit its items.
        recyclerview_list_review.getLayoutParams().height = Tools.getScreenResolutionHeight(getActivity()) - Tools.convertDpToPixel(162 ,getActivity());
        recyclerview_list_review.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // On a drag, the parent is told not to intercept, so the move scrolls this list
                // and not an enclosing container. Returning false leaves the gesture to
                // RecyclerView's own handling.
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

        lyt_Review = v.findViewById(R.id.lyt_Review);
        txt_review = v.findViewById(R.id.txt_review);
        txt_count_review = v.findViewById(R.id.txt_count_review);
        btn_review = v.findViewById(R.id.btn_review);

        // setSORT runs after txt_review is found because its dialog listener writes the chosen
        // label there. loadMore attaches the paging scroll listener.
        setSORT();
        loadMore();

        if (PreferencesUtil.getInstance(getActivity()).isExclusive()) {
            txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            txt_exclusive.setVisibility(View.GONE);
        }
    }

    private void initAction() {

        lyt_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAlertDialogWithListview();
            }
        });

        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProgramReviewActivity();
            }
        });
    }

    private void goToProgramReviewActivity() {
        Intent i = new Intent(getActivity(), ReviewProgramActivity.class);
        startActivityForResult(i, RESULT);

    }

    public void ShowAlertDialogWithListview() {

        // The analytics event, tagged with the program title, is sent each time the sort dialog is
        // opened.
        if (alertDialogObject != null) {
            GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(), PreferencesUtil.getInstance(getActivity()).getPROGRAM_TITLE(),
                    "Tab_Review", "Sorting_review");
        }
        alertDialogObject.show();
    }

    private void setSORT() {
        data = new ArrayList<>();
        data.add("NEWEST REVIEWS");
        data.add("OLDEST REVIEWS");
        data.add("TOP REVIEWS");

        // The array is captured by the click listener below, which maps the chosen label back to a
        // sort key.
        final CharSequence[] Data = data.toArray(new String[data.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setItems(Data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                String selectedText = Data[item].toString();
                // NEWEST gives "desc", OLDEST gives "asc" and TOP gives "total_review_vote_like".
                // Any choice updates the label, resets PAGE to "1" and refetches, so the list is
                // replaced from the first page.
                if (selectedText.equals("NEWEST REVIEWS")) {
                    SORT = "desc";
                } else if (selectedText.equals("OLDEST REVIEWS")) {
                    SORT = "asc";
                } else if (selectedText.equals("TOP REVIEWS")) {
                    SORT = "total_review_vote_like";
                }
                txt_review.setText(selectedText);
                PAGE = "1";
                getReview();
            }
        });

        // Built once here and reused by every ShowAlertDialogWithListview call.
        alertDialogObject = dialogBuilder.create();
        alertDialogObject.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    public void getReview() {
        // Path order is parent id / SORT / LIMIT / PAGE. The first load uses the defaults: sort
        // desc, limit 10, page 1.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.tvapp.example/v2_1/get-hearsay-review/" + PreferencesUtil.getInstance(getActivity()).getPROGRAM_ID_PARENT() + "/" + SORT + "/" + LIMIT + "/" + PAGE );
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {

                Reviews reviews = Reviews.getReviewsFromJson(result);
                // PAGE now holds the server's next-page value, which updateRecyclerView uses for
                // the following request.
                PAGE = reviews.getNext_page_url();
                programReviewAdapter.refresh(reviews);
                // Paging is enabled only after a first page has arrived.
                flag_load_more = true;
                String re = "0";
                // The total falls back to "0" when the field is empty or the literal text "null".
                // For example, "null" shows as "0 reviews" and "25" as "25 reviews".
                if( !(reviews.getTotal_review().isEmpty()) && (!reviews.getTotal_review().equals("null")) ) {
                    re = reviews.getTotal_review();
                }
                txt_count_review.setText(re + " reviews");
            }

            // On failure the list and flag_load_more stay as they were. isDone still hides the
            // spinner.
            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initAdapter() {
        // Starts with an empty Reviews. refresh later replaces the content, and loadMore appends
        // to it.
        programReviewAdapter = new ProgramReviewAdapter(getActivity(), new Reviews());
        recyclerview_list_review.setAdapter(programReviewAdapter);
        programReviewAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClickItemListener(int position) {

            }
        });

    }

    private void loadMore() {
        recyclerview_list_review.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll constant has value 1, the same as RecyclerView's
                // dragging state, so only a finger drag re-arms userScrolled.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Fires when the last visible item is the last item. With 10 items, the first
                // visible at 6 and 4 visible, 6 + 4 == 10 triggers. Clearing both flags first
                // stops later scroll events from sending duplicate requests.
                if (userScrolled && ((visibleItemCount + pastVisiblesItems) == totalItemCount) && flag_load_more && !PAGE.equals("1")) {
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                    Log.d("SCROLLL", "Lewat gak ya: https://api.tvapp.example/v2_1/get-hearsay-review/" + PreferencesUtil.getInstance(getActivity()).getPROGRAM_ID_PARENT() + "/" + SORT + "/" + LIMIT + "/" + PAGE );

                }
            }
        });
    }

    private void updateRecyclerView() {

        Log.d("Error response", "Lewat gak ya: https://api.tvapp.example/v2_1/get-hearsay-review/" + PreferencesUtil.getInstance(getActivity()).getPROGRAM_ID_PARENT() + "/" + SORT + "/" + LIMIT + "/" + PAGE );
        // An empty or "null" next-page value means there are no more pages. PAGE goes back to "1",
        // which also makes the scroll check skip further requests. flag_load_more stays false
        // until a fresh getReview succeeds.
        if( ( PAGE.isEmpty() || PAGE == null || PAGE.equals("null") ) || PAGE == "1" ) {
            PAGE = "1";
        } else {
            getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.tvapp.example/v2_1/get-hearsay-review/" + PreferencesUtil.getInstance(getActivity()).getPROGRAM_ID_PARENT() + "/" + SORT + "/" + LIMIT + "/" + PAGE );
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {

                    Reviews reviews = Reviews.getReviewsFromJson(result);
                    // The page is appended, not replaced, and PAGE advances to the next value from
                    // this response.
                    PAGE = reviews.getNext_page_url();
                    programReviewAdapter.loadMore(reviews);
                    flag_load_more = true;
                }

                @Override
                public void isFailed(String reason) {
                    // The same page is asked for again on the next scroll to the end.
                    flag_load_more = true;
                }

                @Override
                public void isDone() {
                    loading.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Fills the header from preferences and needs the views found in initLayout. An empty image
     * falls back to a placeholder URL. Picasso shows default1 while loading and if loading fails.
     */
    public void initData() {
        Picasso.with(ZuluAplication.getInstance())
                .load(PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE().isEmpty() ? "https://placeholder.example" : PreferencesUtil.getInstance(getActivity()).getPROGRAM_IMAGE())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1) // can also be a drawable
                .into(img_content);
        txt_title.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_TITLE());
        txt_rating.setText(PreferencesUtil.getInstance(getActivity()).getPROGRAM_RATING());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the write-review screen reloads, restarting from page 1 with the
        // current SORT.
        if (requestCode == RESULT) {
            if(resultCode == Activity.RESULT_OK){
                PAGE = "1";
                getReview();
                Log.d("LEWAAAAAAAAATTTTTTT", "lewat");
            }
        }
    }
}
