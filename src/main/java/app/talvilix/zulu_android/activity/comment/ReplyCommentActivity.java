/*
 * Shows the replies to one comment and lets the user post a new reply, like or dislike a reply,
 * and report one. onCreate reads the content id and the parent comment from the launching intent
 * and wires the views. It then builds the adapter, whose first fetch fills the list and attaches a
 * scroll listener that requests further pages of ten. Paging state lives in two fields:
 * last_comment_id, which each page response moves to that page's final comment id, and
 * flag_load_more, which blocks a second page request while one is in flight. Posting a reply
 * resets the cursor and reloads the first page, and both exits return RESULT_OK with an empty
 * intent.
 */
package app.talvilix.zulu_android.activity.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.comment.ReplyCommentAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.Comment2Listener;
import app.talvilix.zulu_android.model.comment.Comment2;
import app.talvilix.zulu_android.model.comment.Data2;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyCommentActivity extends AppCompatActivity {

    private RecyclerView recyclerview_comment;
    private TextView txt_comment;
    private ImageView btn_comment;
    private FrameLayout loading_coment;
    private Toolbar toolbar;
    private TextView txt_title;

    /**
     * Placeholder title shown until the first page response replaces the leading count with the
     * server's total.
     */
    private final String TITLE = "0 - ALL Replies";
    private ReplyCommentAdapter commentAdapter;

    private String content_id = "";
    private GetAPI getAPI;

    private LinearLayoutManager layoutManager;

    /**
     * False while a page request is outstanding; the scroll listener only fetches when it is true,
     * so reaching the bottom repeatedly issues at most one page request at a time.
     */
    private boolean flag_load_more;

    private String ORDER = "desc";
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Paging cursor sent as the last_comment_id query parameter; "0" requests the first page.
     */
    private String last_comment_id = "0";
    /**
     * Set to true when a touch scroll starts and cleared when a page is requested, so the next
     * page needs a fresh drag rather than leftover scroll callbacks.
     */
    private boolean userScrolled = true;

    private Comment2 comment;
    private Data2 data;
    /**
     * Gate checked in commentContent; the request's isDone callback sets it back to true.
     */
    private boolean send = true;
    private String type_report;
    /**
     * Report type code sent with a report; starts as "1" and is replaced by the code at the same
     * index as the reason the user taps.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply_comment);

        // Must run first: the adapter and every URL built later read content_id and comment from
        // the extras.
        iniBunddle();
        initToolbar();
        initLayout();
        initAction();
        // Runs last because it starts the first network fetch, whose callback writes to txt_title
        // and to the RecyclerView prepared by the earlier steps.
        iniAdapter();

    }

    private void iniBunddle() {
        Bundle extras = getIntent().getExtras();
        // Expects "CONTENT_ID" as a string and "COMMENT" as a serialized Comment2; with no extras,
        // content_id is null and comment stays unset.
        if (extras == null) content_id = null;
        else {
            content_id = extras.getString("CONTENT_ID");
            comment = (Comment2) extras.getSerializable("COMMENT");

        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ReplyCommentActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        right_btn_toolbar.setVisibility(View.INVISIBLE);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);


    }

    private void initLayout() {
        recyclerview_comment = (RecyclerView) findViewById(R.id.recyclerview_comment);
        txt_comment = (TextView) findViewById(R.id.txt_comment);
        btn_comment = (ImageView) findViewById(R.id.btn_comment);
        loading_coment = (FrameLayout) findViewById(R.id.loading_coment);

        txt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //check if the edittext has more than 149 characters, send user an alert
                if (txt_comment.length() >= 150) {
                    showAlertDialogOne();
                }
            }
        });

    }

    private void iniAdapter() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_comment.setLayoutManager(layoutManager);
        commentAdapter = new ReplyCommentAdapter(this,comment);
        recyclerview_comment.setAdapter(commentAdapter);


        // The listener is set on the adapter before any data arrives, so row callbacks reach this
        // activity from the first bind.
        initListener();
        initFirstData();
    }

    private void initListener() {
        commentAdapter.setCommentListener(new Comment2Listener() {
            @Override
            public void reply(int position, Comment2 comment) {

            }

            @Override
            public void report(int position, Comment2 comment) {
                showDialog(comment);


            }

            @Override
            public void like(int position, Comment2 comment, TextView like, TextView dislike) {

                getLike(like, dislike,position,comment);

            }

            @Override
            public void dislike(int position, Comment2 comment, TextView like, TextView dislike) {

                getDisLike(like, dislike,position,comment );

            }

            @Override
            public void showReply(int position, Comment2 comment) {

            }
        });

    }

    /**
     * Requests a LIKE for the reply and reads data.total_like and data.total_dislike from the
     * response. The counts are written to the row's TextViews for an immediate change and to the
     * adapter's model at position, so a recycled and rebound row shows the same numbers. On a JSON
     * error the stack trace is printed and nothing changes; a failed request also changes nothing.
     */
    public void getLike(final TextView like, final TextView dislike, final int position,final Comment2 comment) {
        //network call get Like comment2
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.comments.example/v2_1/like-hearsay-comment/" + comment.getComment_id() + "/LIKE");

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result).getJSONObject("data");
                    like.setText("" + obj.getString("total_like"));
                    dislike.setText("" + obj.getString("total_dislike"));

                    commentAdapter.updateLikeDislike(obj.getInt("total_like"), obj.getInt("total_dislike"), position);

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

    /**
     * Works as getLike does but ends the path with DISLIKE; the server returns both totals, so
     * both views are refreshed.
     */
    public void getDisLike(final TextView like, final TextView dislike, final int position,final Comment2 comment) {

        //NETWORK call get Dislike reply
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.comments.example/v2_1/like-hearsay-comment/" + comment.getComment_id() + "/DISLIKE");

        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result).getJSONObject("data");
                    like.setText("" + obj.getString("total_like"));
                    dislike.setText("" + obj.getString("total_dislike"));
                    commentAdapter.updateLikeDislike(obj.getInt("total_like"), obj.getInt("total_dislike"), position);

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

    private void initAction() {
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentContent();
            }
        });

    }

    /**
     * Loads the first page and replaces the adapter's list, then attaches the scroll listener;
     * initData repeats the fetch without that step, so a refresh after posting does not stack a
     * second listener.
     */
    private void initFirstData() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.comments.example/v2_1/get-hearsay-reply-comment/" + getBASEREPLY());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                data = Data2.getDataFromJson(result);
                txt_title.setText(data.getTotal_main_comment()+" - ALL Replies");
                // Moves the cursor to the id of this page's last comment; an empty page keeps the
                // previous cursor.
                if (data.getComments().size() > 0)
                    last_comment_id = data.getComments().get(data.getComments().size() - 1).getComment_id();

                commentAdapter.update(data.getComments());
                flag_load_more = true;
                loadMore();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });

    }

    /**
     * Same fetch as initFirstData without attaching a scroll listener; called after posting, when
     * last_comment_id has been reset to "0", so the list is replaced from the first page.
     */
    private void initData() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.comments.example/v2_1/get-hearsay-reply-comment/" + getBASEREPLY());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                data = Data2.getDataFromJson(result);

                txt_title.setText(data.getTotal_main_comment()+" - ALL Replies");
                if (data.getComments().size() > 0)
                    last_comment_id = data.getComments().get(data.getComments().size() - 1).getComment_id();

                commentAdapter.update(data.getComments());
                flag_load_more = true;

            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });

    }


    private void loadMore() {
        recyclerview_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Compares with AbsListView's touch-scroll constant, which has the same value (1)
                // as RecyclerView's dragging state.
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

                // The last item is on screen when the first visible position plus the visible
                // child count equals the item count: with 10 items, 4 children showing and the
                // first visible at 6, 6 + 4 = 10 triggers a fetch.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    if (flag_load_more) {
                        userScrolled = false;
                        flag_load_more = false;
                        updateRecyclerView();

                    }

                }

            }
        });
    }

    private void updateRecyclerView() {

        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.comments.example/v2_1/get-hearsay-reply-comment/" + getBASEREPLY());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // This local shadows the field, so the field keeps the first page's response and
                // only the cursor and the adapter's appended list change.
                Data2 data = Data2.getDataFromJson(result);
                if (data.getComments().size() > 0)
                    last_comment_id = data.getComments().get(data.getComments().size() - 1).getComment_id();

                commentAdapter.loadMore(data.getComments());
                // Re-enabled on both success and failure; if the page came back empty the cursor
                // is unchanged, so the next scroll to the bottom asks for the same page again.
                flag_load_more = true;


            }

            @Override
            public void isFailed(String reason) {
                flag_load_more = true;
            }

            @Override
            public void isDone() {

            }
        });


    }


    /**
     * Used by the toolbar's back button; matches onBackPressed, so the caller sees RESULT_OK
     * either way.
     */
    private void finishAction() {

        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();

        setResult(RESULT_OK, returnIntent);
        finish();
    }


    private String getBASEREPLY() {
        // Example: content_id "5", parent id "42" and cursor "0" give
        // "5/42/desc/10?last_comment_id=0", where 10 is the page size in the path.
        return content_id + "/" + comment.getComment_id() + "/" + ORDER + "/10?last_comment_id=" + last_comment_id;

    }


    private void commentContent() {

        // Hides the send button behind the spinner so it cannot be tapped again until one of the
        // callbacks restores it.
        loading_coment.setVisibility(View.VISIBLE);
        btn_comment.setVisibility(View.GONE);

        if (send) {
            getAPI = GetAPI.getInstance(this, GetAPI.POST, "https://api.comments.example/v2_1/store-hearsay-comment/");
            getAPI.addPair("user_id", PreferencesUtil.getInstance(this).getUserId());
            getAPI.addPair("content_id", content_id);
            getAPI.addPair("content", txt_comment.getText().toString());
            // parent_comment ties the new comment to the comment this screen was opened for,
            // making it a reply.
            getAPI.addPair("parent_comment", comment.getComment_id());
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    // Resets the cursor so updateComment fetches the first page again and replaces
                    // the list, which also refreshes the reply count in the title.
                    last_comment_id = "0";
                    updateComment();
                    txt_comment.setText("");

                    loading_coment.setVisibility(View.GONE);
                    btn_comment.setVisibility(View.VISIBLE);


                }

                @Override
                public void isFailed(String reason) {
                    Log.d("REASON", reason);
                    Toast.makeText(ReplyCommentActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();

                    loading_coment.setVisibility(View.GONE);
                    btn_comment.setVisibility(View.VISIBLE);

                }

                @Override
                public void isDone() {
                    // Runs after either outcome, following isSuccess or isFailed.
                    send = true;
                }
            });


        }
    }

    public void showDialog(final Comment2 comment) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle(R.string.dialog_title);
        // Reason used if the user confirms without tapping an item, with index 0 preselected; it
        // is reset each time the dialog opens, while type keeps its previous value until an item
        // is tapped.
        type_report = "Contains SARA";
        final String[] items = getResources().getStringArray(R.array.list_Report);

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                type_report = items[which].toString();
                // list_Report and list_Report_position are read as parallel arrays: the code at
                // index which goes with the reason text at the same index.
                type = getResources().getStringArray(R.array.list_Report_position)[which];
            }
        });

        String positiveText = getString(R.string.report);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // send the report to the server

                        reportedComment(comment);
                    }
                });

        String negativeText = getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();

    }


    /**
     * Posts the user id, comment id, type code and reason text. A toast with the server's message
     * appears only when the response's type field is "success"; any other response is only logged,
     * and a JSON error prints its stack trace.
     */
    private void reportedComment(Comment2 comment) {
        getAPI = GetAPI.getInstance(this, GetAPI.POST, "https://api.comments.example/v2_1/report-hearsay-comment/");
        getAPI.addPair("user_id", PreferencesUtil.getInstance(this).getUserId());
        getAPI.addPair("comment_id", comment.getComment_id());
        getAPI.addPair("type", type);
        getAPI.addPair("reason", type_report);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("type").equals("success")) {
                        CharSequence text = obj.getString("message");
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(ReplyCommentActivity.this, text, duration);
                        toast.show();
                    }

                    Log.d("RESULLLLLLLLL", result);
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

    private void showAlertDialogOne() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.message_comment_150)).setNegativeButton("Keep Writing", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                txt_comment.setText("");
            }
        });

        final AlertDialog alert = builder.create();
        // Button colors are set in onShow because the dialog's buttons are set up only once it is
        // shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.discard));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.keep_writing));
            }
        });


        alert.show();
    }

    /**
     * Refresh entry point after posting; delegates to initData, which replaces the list rather
     * than appending to it.
     */
    private void updateComment(){
        initData();
    }

}
