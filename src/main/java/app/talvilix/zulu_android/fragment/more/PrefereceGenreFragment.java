/*
 * Shows a grid of genre tiles, three per row, with the user's saved choices preselected, and saves
 * the chosen set when the host calls done. Loading runs as a chain: initLayout starts the
 * saved-genre request, its success starts the request for the full genre list, and that success
 * merges the two and builds the grid. The genres list therefore exists only after both requests
 * succeed. Each tile writes its on or off state back into the shared list by index, and done reads
 * that list to build the POST. A failed request in the chain leaves the grid empty.
 */
package app.talvilix.zulu_android.fragment.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.component.ImageLinearLayout;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.ChoseGenreListener;
import app.talvilix.zulu_android.model.genre.Genre;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefereceGenreFragment extends Fragment {

    /**
     * Vertical container that receives one horizontal row for each group of up to three genres.
     */
    private LinearLayout layout_parents;

    private Button btn_done;

    /**
     * Null until both load requests succeed. Tiles update it and done reads it, by position.
     */
    private ArrayList<Genre> genres;

    private GetAPI getAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_adapter_preference, container, false);

        initLayout(view);
        initAction();
        initData();

        return view;
    }

    private void initData() {

    }

    private void initLayout(View v) {

        layout_parents = (LinearLayout) v.findViewById(R.id.layout_parents);

        // Starts the load chain as soon as the container is bound. The grid is filled later, when
        // the replies arrive.
        getStatusGenre(getActivity());

        btn_done = (Button) v.findViewById(R.id.btn_done);
        // The layout's own done button is hidden, and saving goes through the public done method
        // instead.
        btn_done.setVisibility(View.GONE);

    }

    private void initAction() {
    }


    private void addButtonLayout(Context context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Tile height is 30 percent of the screen width, for example 324 px on a 1080 px wide
        // screen. The image and text sizes below are fractions of it: 245 px and 35 px in that
        // case, after truncation to int.
        int width = (int) (displaymetrics.widthPixels * 0.3);

        // Full rows of three genres each
        for (int i = 0, max = genres.size() - genres.size() % 3; i < max; ) {

            // max drops the remainder, so 8 genres give max 6 and two full rows. The outer loop
            // has no increment of its own because the inner loop advances i by three per row.
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);

            // Width 0 with weight 1 splits a row evenly among its tiles: three tiles get a third
            // each, two get half each, and a single tile fills the row.
            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(0, width);
            childParam.weight = 1.0f;

            // INSERT LAYOUT GENRE
            for (int j = i + 3; i < j; i++) {

                // The tile receives its list index as position, and its listener uses that index
                // to set the genre's status when tapped. The starting status comes from the merged
                // saved choices.
                ImageLinearLayout img = new ImageLinearLayout(context, genres.get(i).isStatus(), i);
                img.setTxtView(genres.get(i).getName());
                img.setLayoutParams(childParam);
                img.setGravity(Gravity.CENTER);
                img.setOrientation(LinearLayout.VERTICAL);
                img.setImgSize((int) (width * 0.759));
                img.setTxtSize((int) (width * 0.111));
                layoutParent.addView(img);
                img.setChoseGenreListener(new ChoseGenreListener() {

                    @Override
                    public void onClickGenre(int position, boolean status) {
                        genres.get(position).setStatus(status);
                    }
                });
            }
            layout_parents.addView(layoutParent);
        }
        // Handles the tiles left over after the full rows. With 8 genres index is 2 and the last
        // row holds genres 6 and 7. With 7 it is 1 and the row holds genre 6 alone. With 0 no
        // extra row is added, and an empty list adds nothing at all.
        int index = genres.size() % 3;
        if (index == 2) {
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(0, width);
            childParam.weight = 1.0f;

            // Starts at the first leftover index and covers exactly two genres.
            for (int j = genres.size() - index; j < genres.size() - index + 2; ++j) {
                ImageLinearLayout img = new ImageLinearLayout(context, genres.get(j).isStatus(), j);
                img.setTxtView(genres.get(j).getName());
                img.setLayoutParams(childParam);
                img.setGravity(Gravity.CENTER);
                img.setOrientation(LinearLayout.VERTICAL);
                img.setImgSize((int) (width * 0.759));
                img.setTxtSize((int) (width * 0.111));
                layoutParent.addView(img);
                img.setChoseGenreListener(new ChoseGenreListener() {

                    @Override
                    public void onClickGenre(int position, boolean status) {
                        genres.get(position).setStatus(status);
                    }
                });
            }
            layout_parents.addView(layoutParent);
        }
        if (index == 1) {
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(0, width);
            childParam.weight = 1.0f;

            // The single leftover is the last genre in the list.
            int j = genres.size() - index;
            ImageLinearLayout img = new ImageLinearLayout(context, genres.get(j).isStatus(), j);
            img.setTxtView(genres.get(j).getName());
            img.setLayoutParams(childParam);
            img.setGravity(Gravity.CENTER);
            img.setOrientation(LinearLayout.VERTICAL);
            img.setImgSize((int) (width * 0.759));
            img.setTxtSize((int) (width * 0.111));
            img.setChoseGenreListener(new ChoseGenreListener() {

                @Override
                public void onClickGenre(int position, boolean status) {
                    genres.get(position).setStatus(status);
                }
            });
            layoutParent.addView(img);
            layout_parents.addView(layoutParent);
        }

    }


    private void getGenre(Context context, final String response) {

        // Fetches the full genre list. response is the earlier saved-genre reply, used to mark
        // which genres are already chosen.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/genre/");

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // The list is parsed first, then its statuses are set from the saved reply, and
                // only then is the grid built, so tiles start in the right state.
                genres = Genre.getGenresFromJson(result);
                genres = Genre.setStatusGenres(genres, response);
                addButtonLayout(context);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void getStatusGenre(final Context context) {

        // First request of the chain. Its raw reply is passed unparsed to getGenre.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/get-genre");

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                getGenre(context, result);
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }


    /*
    API SECTION
    */

    public void done() {

        // At least one genre must be on; otherwise a toast asks for a selection and nothing is
        // sent. genres must already be loaded when this runs.
        if(Genre.getChoseGenre(genres).isEmpty()) {

            CharSequence text = "     " + getResources().getString(R.string.select_at_least);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getActivity(), text, duration);
            toast.show();

        } else {
            Log.d("GENREEEE", PreferencesUtil.getInstance(getActivity()).getUserId());

            getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST, "https://api.streaming.example/v2_1/user-genre");
            getAPI.addPair("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
            // getChoseGenre is called again here to produce the submitted value.
            getAPI.addPair("genres", Genre.getChoseGenre(genres));

            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is recognised only when the reply's code field reads as the
                        // string 200. Android's getString also converts a numeric code to text, so
                        // both forms match. Any other code shows nothing.
                        if(jsonObject.getString("code").equals("200")) {
                            CharSequence text = "     " + getResources().getString(R.string.select_update_preference);
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(getActivity(), text, duration);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks code, is only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void isFailed(String reason) {

                }

                @Override
                public void isDone() {

                }
            });
        }

    }
}
