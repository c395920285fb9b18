/*
 * Lets a signed-in user pick favorite genres from a grid and save them to the server. onCreate
 * wires the done button and starts a chain of two GET requests. The first fetches the user's
 * current genre statuses and the second fetches the full genre list. The statuses are merged into
 * that list before addButtonLayout builds rows of three tiles. Tiles write selections back into
 * the shared genres list through their listener. done posts the chosen genres with the stored user
 * id and closes the screen when the reply code is 200. genres stays null until both requests
 * succeed.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.component.ImageLinearLayout;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.ChoseGenreListener;
import app.talvilix.zulu_android.model.genre.Genre;
import app.talvilix.zulu_android.utils.GlobalUtil;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceActivity extends AppCompatActivity {

    private LinearLayout layout_parents;
    /**
     * Null until the genre list loads; the tiles, their listeners and done all read or write this
     * one list by index.
     */
    private ArrayList<Genre> genres;
    private GetAPI getAPI;
    GlobalUtil globalUtil;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalUtil = new GlobalUtil(getApplicationContext());
        setContentView(R.layout.activity_adapter_preference);
        layout_parents = (LinearLayout) findViewById(R.id.layout_parents);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // done runs only when the device is connected; taps while offline are ignored with
                // no message.
                if (globalUtil.checkConnectivity()) {
                    done();
                }
            }
        });
        // Starts the load chain; if the device is offline at this point, neither request is sent
        // or retried, so the grid stays empty.
        getStatusGenre(this);
    }


    private void addButtonLayout(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Each tile row is 30% of the screen width tall; for example, a 1080-pixel screen gives
        // 324.
        int width = (int) (displaymetrics.widthPixels * 0.3);
        int i = 0;
        int max = genres.size();
        // Splits the list into full rows of three plus a remainder. For example, 8 genres give
        // mood 2 and max 6, so the loop draws two full rows and the mood == 2 block draws a last
        // row of two.
        int mood = max % 3;
        max = max - mood;

        while (i < max) {
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);

            // Zero width with weight 1 shares the row width equally among its children, so a last
            // row of two tiles or one tile spreads them across the full width.
            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                    0, width);
            childParam.weight = 1.0F;
            // j marks the end of the current row while i keeps counting across rows, so i serves
            // as the genre index for every tile.
            int j = i + 3;

            while (i < j) {
                // Each tile starts with its genre's merged status and receives i as its index.
                ImageLinearLayout img = new ImageLinearLayout(context, genres.get(i).isStatus(), i);
                img.setTxtView(genres.get(i).getName());
                img.setLayoutParams(childParam);
                img.setGravity(Gravity.CENTER);
                img.setOrientation(LinearLayout.VERTICAL);
                // Image size is about 76% and text size about 11% of the row height; with a width
                // of 324 these are 245 and 35 after truncation.
                img.setImgSize((int) (width * 0.759));
                img.setTxtSize((int) (width * 0.111));
                layoutParent.addView(img);
                i++;
                // The listener is attached after i++, but it uses only the position it is given,
                // so the increment does not affect it.
                img.setChoseGenreListener(new ChoseGenreListener() {
                    @Override
                    public void onClickGenre(int position, boolean status) {
                        genres.get(position).setStatus(status);
                    }
                });
            }
            layout_parents.addView(layoutParent);
        }
        // The remainder row is added after the full rows so it sits at the bottom; indices max and
        // max+1 are the last two genres.
        if (mood == 2) {
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                    0, width);
            childParam.weight = 1.0F;
            int j = max;
            while (j < max+2) {
                ImageLinearLayout img = new ImageLinearLayout(context, genres.get(j).isStatus(), j);
                img.setTxtView(genres.get(j).getName());
                img.setLayoutParams(childParam);
                img.setGravity(Gravity.CENTER);
                img.setOrientation(LinearLayout.VERTICAL);
                img.setImgSize((int) (width * 0.759));
                img.setTxtSize((int) (width * 0.111));
                layoutParent.addView(img);
                j++;
                img.setChoseGenreListener(new ChoseGenreListener() {
                    @Override
                    public void onClickGenre(int position, boolean status) {
                        genres.get(position).setStatus(status);
                    }
                });
            }
            layout_parents.addView(layoutParent);
        }

        // With a remainder of one, the single tile at index max is the only child and takes the
        // whole row width.
        if (mood == 1) {
            LinearLayout layoutParent = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setLayoutParams(lp);
            layoutParent.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                    0, width);
            childParam.weight = 1.0F;
            ImageLinearLayout img = new ImageLinearLayout(context, genres.get(max).isStatus(), max);
            img.setTxtView(genres.get(max).getName());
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

    private void getGenre(final Context context, final String response) {

        if (globalUtil.checkConnectivity()) {
            getAPI = GetAPI.getInstance(this,
                    GetAPI.GET, "https://api.streaming-app.example/v2_1/genre/");
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    // The first request's raw reply is passed to setStatusGenres with the full
                    // list before the grid is built.
                    genres = Genre.getGenresFromJson(result);
                    genres = Genre.setStatusGenres(genres, response);
                    // The grid is built only on success, so a failed load leaves it empty and
                    // genres null.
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
    }

    /**
     * Runs first, and its reply string is passed unparsed into getGenre as response.
     */
    private void getStatusGenre(final Context context) {
        if (globalUtil.checkConnectivity()) {
            getAPI = GetAPI.getInstance(this,
                    GetAPI.GET, "https://api.streaming-app.example/v2_1/get-genre");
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
    }

    private void done() {
        // Genre.getChoseGenre is evaluated twice, once for this check and once for the request
        // body.
        if (Genre.getChoseGenre(genres).isEmpty()) {
            CharSequence text = "     " + getResources().getString(R.string.select_at_least);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
        } else {
            Log.d("GENREEEE", PreferencesUtil.getInstance(this).getUserId());
            getAPI = GetAPI.getInstance(this,
                    GetAPI.POST, "https://api.streaming-app.example/v2_1/user-genre");
            getAPI.addPair("user_id", PreferencesUtil.getInstance(this).getUserId());
            getAPI.addPair("genres", Genre.getChoseGenre(genres));
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only a code equal to "200" closes the screen, and getString also turns a
                        // numeric 200 into that string. Any other code leaves the screen open with
                        // no message, and a missing code only logs a stack trace.
                        if (obj.getString("code").equals("200"))
                            goToHome();
                    } catch (JSONException e) {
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

    private void goToHome() {
        finishAction();
    }

    /**
     * Returns to the screen below without setting a result.
     */
    private void finishAction() {
        finish();
    }
}
