/*
 * Collects a one-to-five star rating and a written review for a program and posts them to a review
 * endpoint. The toolbar's right button logs an analytics event, requires at least 150 characters
 * once surrounding whitespace is trimmed, and only then calls postData, which also rejects a
 * missing rating or empty text with a toast. On any server reply, ok() closes the screen with
 * RESULT_OK; a request failure shows a toast and keeps the screen open. The rate field holds the
 * current star choice.
 */
package app.talvilix.zulu_android.activity.program.rate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewProgramActivity extends AppCompatActivity {

    /*menu*/
    private ImageView left_btn_toolbar;
    private TextView right_btn_toolbar;

    /*Posting Rate*/
    private ImageView rate_1;
    private ImageView rate_2;
    private ImageView rate_3;
    private ImageView rate_4;
    private ImageView rate_5;
    /**
     * 0 means no star chosen yet; postData refuses to send while it stays 0, and the star
     * listeners only ever pass 1 to 5.
     */
    private int rate = 0;

    /*Content*/
    private EditText txt_content;

    /*result*/
    private static final int RESULT = 12;

    /*REST API*/
    private GetAPI getAPI;

    /*Success Posting*/
    private boolean SUCCESS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_program);

        // initAction attaches listeners to the fields that initLayout looks up, so this order is
        // required.
        initLayout();
        initAction();
    }

    private void initLayout(){
        left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);

        // Here the right toolbar control is a TextView that acts as the submit button.
        right_btn_toolbar = (TextView) findViewById(R.id.right_btn_toolbar);
        rate_1 =(ImageView)findViewById(R.id.rate_1);
        rate_2 =(ImageView)findViewById(R.id.rate_2);
        rate_3 =(ImageView)findViewById(R.id.rate_3);
        rate_4 =(ImageView)findViewById(R.id.rate_4);
        rate_5 =(ImageView)findViewById(R.id.rate_5);
        txt_content = (EditText) findViewById(R.id.txt_content);
    }

    /*Action*/
    private void initAction(){
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });

        right_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is logged on every tap, before the length check, so taps with too
                // short a review are counted too.
                GoogleAnalyticsHelper.getInstance(ReviewProgramActivity.this).SendEventGoogleAnalytics(ReviewProgramActivity.this, PreferencesUtil.getInstance(ReviewProgramActivity.this).getPROGRAM_TITLE(), "Tab_Review", "button_write_review");
                // Trimming means leading and trailing spaces don't count toward the 150-character
                // minimum; for example 140 letters padded with 20 spaces still fails and opens the
                // dialog.
                if(txt_content.getText().toString().trim().length() >= 150) {
                    postData();
                }else{
                    showAlertDialogOne(R.string.message_comment_less_150);
                }
            }
        });

        rate_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each star passes its position, so tapping the third star sets rate to 3.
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
    }
    /*End Action*/

    /*pilih rate*/
    private void rate(int rate){
        // Every star is lit first, then each star above the chosen value is dimmed; for rate 3 the
        // checks rate<=3 and rate<=4 dim stars 4 and 5, leaving stars 1 to 3 yellow. Star 1 is
        // never dimmed by this method.
        this.rate = rate;
        rate_1.setImageResource(R.mipmap.icon_star_yellow);
        rate_2.setImageResource(R.mipmap.icon_star_yellow);
        rate_3.setImageResource(R.mipmap.icon_star_yellow);
        rate_4.setImageResource(R.mipmap.icon_star_yellow);
        rate_5.setImageResource(R.mipmap.icon_star_yellow);

            if(rate <= 1) rate_2.setImageResource(R.mipmap.ico_star_inactive);
            if(rate <= 2) rate_3.setImageResource(R.mipmap.ico_star_inactive);
            if(rate <= 3) rate_4.setImageResource(R.mipmap.ico_star_inactive);
            if(rate <= 4) rate_5.setImageResource(R.mipmap.ico_star_inactive);

    }
    /*END pilih rate*/

    /*Finish Action*/
    private void finishAction(){
        finish();
    }
    /*END FINISH ACTION*/

    private void postData(){

        // The checks run in order, so a missing rating is reported before a missing review.
        if(rate == 0){
            Toast toast = Toast.makeText(this, "       Please give your rate", Toast.LENGTH_LONG);
            toast.show();
        }else if(txt_content.getText().toString().isEmpty()){
            Toast toast = Toast.makeText(this, "       Please put your review", Toast.LENGTH_LONG);
            toast.show();
        }else if(!txt_content.getText().toString().isEmpty() && rate != 0){

            getAPI = GetAPI.getInstance(ReviewProgramActivity.this, GetAPI.POST, "https://api.streaming.example/v2_1/store-hearsay-review");
            // User id and parent program id come from stored preferences; the review text and the
            // rating, turned into a string, are added as pairs alongside them.
            getAPI.addPair("user_id", PreferencesUtil.getInstance(ReviewProgramActivity.this).getUserId());
            getAPI.addPair("program_id", PreferencesUtil.getInstance(ReviewProgramActivity.this).getPROGRAM_ID_PARENT());
            getAPI.addPair("content", txt_content.getText().toString());
            getAPI.addPair("rate", rate + "");
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {

                    Log.d("REVIEWWWWW", result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A "type" of "exist" only adds a toast; any other type, a missing type or
                        // unparseable JSON still falls through to ok().
                        if(!obj.isNull("type")) {
                            if(obj.getString("type").equals("exist")){
                                int duration = Toast.LENGTH_SHORT;
                                CharSequence text = "   You already reviewed.";
                                Toast toast = Toast.makeText(ReviewProgramActivity.this, text, duration);
                                toast.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The screen closes after every successful reply, after the toast is queued; a
                    // toast outlives the finished activity.
                    ok();

                }

                @Override
                public void isFailed(String reason) {
                    // The screen stays open on failure, so the chosen rating and the text remain
                    // for another attempt.
                    Toast.makeText(ReviewProgramActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void isDone() {

                }
            });

        }
    }

    /*After Posting*/
    private void ok(){

        // The returned intent carries no extras; RESULT_OK alone tells the opener that the post
        // got a reply.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
    }
    /*End After Posting*/

    private void showAlertDialogOne(int message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message comes from a string resource id; "Keep Writing" only dismisses the dialog,
        // and "Discard" empties the review field but keeps the chosen rating.
        builder.setMessage(getResources().getString(message))
                .setNegativeButton("Keep Writing", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        txt_content.setText("");

                    }
                });

        final AlertDialog alert = builder.create();

        // AlertDialog buttons exist only once the dialog is shown, so their text colours are set
        // in the show listener rather than right after create().
        alert.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.discard));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.keep_writing));
            }
        });

        alert.show();
    }
}
