/*
 * Lets a user see and submit a one-to-five star rating for one content item. onCreate reads the
 * content id, initLayout binds the views and the close button, and getRate asks the server for the
 * user's existing rating and the overall average. The star and submit listeners are attached only
 * from getRate's success callback, and only when no earlier rating comes back. The rate field, set
 * through rate(), is shared between the star taps, the star images and storeRate, which sends it
 * back to the server.
 */
package app.talvilix.zulu_android.activity.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPageRateActivity extends AppCompatActivity{

    /**
     * Taken from the "content_id" intent extra, or an empty string when the intent has no extras.
     * It is appended as a path segment to both request URLs.
     */
    private String content_id;

    /**
     * Number of stars chosen. 0 means nothing has been picked yet, and storeRate refuses to send
     * that value.
     */
    private int rate = 0;

    private Button btn_rate;
    private ImageView img_Close;
    private ImageView rate_1;
    private ImageView rate_2;
    private ImageView rate_3;
    private ImageView rate_4;
    private ImageView rate_5;
    private TextView txt_rating;

    /**
     * Reassigned by both getRate and storeRate, so it only refers to the latest request.
     */
    private GetAPI getAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_page_rate);

        Bundle extras = getIntent().getExtras();
        if(extras == null)
        {
            this.content_id = "";
        }
        else
        {
            this.content_id = extras.getString("content_id");
        }

        // initLayout must run before getRate, because getRate's callback writes to the star views
        // and to txt_rating.
        initLayout();
        getRate();
    }

    private void initLayout() {
        img_Close = (ImageView) findViewById(R.id.img_Close);

        rate_1 = (ImageView)findViewById(R.id.rate_1);
        rate_2 = (ImageView)findViewById(R.id.rate_2);
        rate_3 = (ImageView)findViewById(R.id.rate_3);
        rate_4 = (ImageView)findViewById(R.id.rate_4);
        rate_5 = (ImageView)findViewById(R.id.rate_5);

        btn_rate = (Button)findViewById(R.id.btn_rate);

        txt_rating = (TextView) findViewById(R.id.txt_rating);

        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAction();
            }
        });
    }

    /**
     * Called only from getRate's success path when the server reports no rating. If the user has
     * already rated, or the check fails, the stars and the Rate button stay inert.
     */
    private void initAction()
    {
        rate_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate(1);
            }
        });

        rate_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate(2);
            }
        });

        rate_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate(3);
            }
        });

        rate_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate(4);
            }
        });

        rate_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate(5);
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeRate();
            }
        });
    }

    /**
     * All five stars are first set to yellow, and then each star above the chosen count is set to
     * inactive. For example, with rate 3 only the rate<=3 and rate<=4 tests pass, so stars 4 and 5
     * go grey and stars 1 to 3 stay yellow.
     */
    private void rate(int rate)
    {
        this.rate = rate;
        rate_1.setImageResource(R.mipmap.icon_star_yellow);
        rate_2.setImageResource(R.mipmap.icon_star_yellow);
        rate_3.setImageResource(R.mipmap.icon_star_yellow);
        rate_4.setImageResource(R.mipmap.icon_star_yellow);
        rate_5.setImageResource(R.mipmap.icon_star_yellow);

        // These are separate ifs, not else-ifs, on purpose: a low rate must pass every later test
        // so that every higher star is cleared.
        if(rate <= 1)
        {
            rate_2.setImageResource(R.mipmap.ico_star_inactive);
        }
        if(rate <= 2)
        {
            rate_3.setImageResource(R.mipmap.ico_star_inactive);
        }
        if(rate <= 3)
        {
            rate_4.setImageResource(R.mipmap.ico_star_inactive);
        }
        if(rate <= 4)
        {
            rate_5.setImageResource(R.mipmap.ico_star_inactive);
        }
    }

    private void storeRate()
    {
        // Submitting without choosing a star only shows a toast, and no request is sent.
        if(this.rate == 0)
        {
            CharSequence text = " Opss.. Please give your rate";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
        }
        else
        {
            // The content id and the chosen value are both sent as path segments of a GET URL.
            getAPI = GetAPI.getInstance(this, GetAPI.GET,
                    "https://api.ratings.example/v2_1/store-rating/" + this.content_id + "/" + this.rate);
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    Log.d("REVIEWWWWW", result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The thank-you toast appears only when "type" is present and equals
                        // "success". Any other reply, an empty isFailed or a parse error leaves
                        // the user with no feedback beyond the log.
                        if(!obj.isNull("type"))
                        {
                            if(obj.getString("type").equals("success"))
                            {
                                CharSequence text = " Thanks for rating ";
                                int duration = Toast.LENGTH_SHORT;

                                Toast toast = Toast.makeText(DetailPageRateActivity.this, text, duration);
                                toast.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void isFailed(String status) {

                }

                @Override
                public void isDone() {

                }
            });
        }
    }

    private void getRate()
    {
        // A single request fetches both this user's own rating ("data") and the aggregate figures
        // ("average", "count").
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.ratings.example/v2_1/check-rating/" + this.content_id);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Log.d("REVIEWWWWW", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only allow rating when the user has not rated this content yet
                    if(obj.getString("data").equals("null") ||
                       obj.getString("data").equals("") ||
                       obj.getString("data").isEmpty())
                    {
                        initAction();
                    }
                    else
                    {
                        // An existing rating is shown as filled stars, and because initAction is
                        // skipped the user cannot change it.
                        rate(obj.getInt("data"));
                    }

                    // The average is shown with at most two decimals, so 3.456 becomes "3.46" and
                    // 4.0 becomes "4".
                    DecimalFormat df = new DecimalFormat("#.##");
                    txt_rating.setText(df.format(obj.getDouble("average")) + " (" + obj.getString("count") + " rating)");
                } catch (JSONException e) {
                    // If a key is missing, getString or getDouble throws and the remaining steps
                    // are skipped. A missing "data" key therefore leaves the stars unwired and the
                    // rating text unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String status) {
                // The stars stay unwired after a failed check, so this toast is the only response
                // the user gets.
                Toast.makeText(DetailPageRateActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isDone() {

            }
        });
    }

    private void finishAction() {
        this.finish();
    }
}
