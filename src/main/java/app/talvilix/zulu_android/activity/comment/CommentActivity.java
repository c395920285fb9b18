/*
 * Shows the comment thread for one content item, whose id arrives as the CONTENT_ID intent extra,
 * and lets the user post top-level comments or replies. initData loads the first page of top-level
 * comments into the shared Data object and the CommentAdapter, and a scroll listener then pages in
 * more through updateRecyclerView, gated by userScrolled and flag_load_more. Comments and replies
 * sit in one flat list in display order, each row carrying its level, and setDataLevel1 and
 * setDataLevel2 splice fetched replies in below their parent. The reply target (parent_comment,
 * LEVEL, curentPosition) is set by the adapter callbacks, used by commentContent and updateComment
 * to choose what to refetch after a post, and reset by closeReply.
 */
package app.talvilix.zulu_android.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.comment.CommentAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.CommentListener;
import app.talvilix.zulu_android.model.comment.Comment;
import app.talvilix.zulu_android.model.comment.Data;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the Data list that the adapter shows; each GET success callback either replaces it
 * (initData) or changes it in place, then passes the whole list to commentAdapter.update.
 */
public class CommentActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private LinearLayout lyt_reply_comment;
    private ImageView img_close_reply;
    private RecyclerView recyclerview_comment;
    private TextView txt_comment;
    private ImageView btn_comment;
    private final String TITLE = "Comment";
    private String content_id = "";
    private CommentAdapter commentAdapter;
    private String URL_LOAD_MORE = "";
    /**
     * Page size and sort order are path segments of the main-comment URL built by getBASECOMMENT.
     */
    private String TOTAL = "20";
    private String ORDER = "desc";
    /**
     * Comment id of the reply target; empty means the next post is top-level. It is sent with each
     * post and used in the reply URL.
     */
    private String parent_comment = "";
    private Data data;
    /**
     * Level of the reply target row: -1 means none, 0 a top-level comment, 1 a first-level reply.
     * updateComment and showReply branch on it.
     */
    private int LEVEL = -1;
    /**
     * Index in data.getComments() of the row last replied to or expanded; the splice methods
     * insert rows relative to it.
     */
    private int curentPosition;
    private GetAPI getAPI;
    private LinearLayoutManager layoutManager;
    /**
     * Set on drag and cleared when a page request starts, so another request needs a new drag.
     */
    private boolean userScrolled = true;
    private int totalItemCount, visibleItemCount, pastVisiblesItems;
    private TextView txt_count_comment;
    private TextView txt_reply_To;
    /**
     * Starts false and becomes true after the first page arrives; it is cleared while a page
     * request is pending and set again on its success or failure. When there is no next page it
     * stays false, so paging stops.
     */
    private boolean flag_load_more;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Order matters: content_id must be read before initData builds URLs, and views must be
        // found before initAction and iniAdapter attach listeners and the adapter.
        iniBunddle();
        initToolbar();
        initLayout();
        initAction();
        iniAdapter();

    }

    private void iniBunddle() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            content_id = null;
        } else {
            content_id = extras.getString("CONTENT_ID");
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(CommentActivity.this, R.anim.image_click));
                // Calls finish without setResult, so the caller gets the default canceled result,
                // unlike onBackPressed.
                finishAction();
            }
        });

        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        right_btn_toolbar.setVisibility(View.INVISIBLE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }

    private void initLayout() {
        lyt_reply_comment = (LinearLayout) findViewById(R.id.lyt_reply_comment);
        img_close_reply = (ImageView) findViewById(R.id.img_close_reply);
        recyclerview_comment = (RecyclerView) findViewById(R.id.recyclerview_comment);
        txt_comment = (TextView) findViewById(R.id.txt_comment);
        btn_comment = (ImageView) findViewById(R.id.btn_comment);
        txt_count_comment = (TextView) findViewById(R.id.txt_count_comment);
        txt_reply_To = (TextView) findViewById(R.id.txt_reply_To);

    }

    private void iniAdapter() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_comment.setLayoutManager(layoutManager);

        commentAdapter = new CommentAdapter(this);
        recyclerview_comment.setAdapter(commentAdapter);
        // setReply needs commentAdapter to exist, and initData runs last so its callback can
        // update the adapter.
        setReply();
        initData();
    }

    private void initAction() {
        img_close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeReply();
            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentContent();
            }
        });
    }

    private void initData() {
        // An empty cursor makes getBASECOMMENT end in "/", and the appended "1" asks for page one;
        // for content_id 42 the path is 42/desc/20/1.
        URL_LOAD_MORE = "";
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.newsfeed.example/v2_1/get-hearsay-main-comment/" + getBASECOMMENT() + "1");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String response) {
                data = Data.getDataFromJson(response);
                URL_LOAD_MORE = data.getNext_page_url();
                flag_load_more = true;
                txt_count_comment.setText(data.getTotal_main_comment() + " comments");
                commentAdapter.update(data.getComments());
                // Drops any reply target, since this reload follows the first load or a top-level
                // post.
                closeReply();
                // Adds a new paging scroll listener each time this callback runs.
                loadMore();
            }

            @Override
            public void isFailed(String message) {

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
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible index plus the visible row count equals the item count once
                // the last row is on screen, e.g. 5 rows visible from index 15 of 20.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Fires once the last row is visible. Both flags are cleared, so only one page
                // request runs until its answer sets flag_load_more again.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount && flag_load_more) {
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }
            }
        });
    }

    private void setReply() {
        commentAdapter.setCommentListener(new CommentListener() {
            @Override
            public void reply(int position, Comment comment) {
                curentPosition = position;
                parent_comment = comment.getComment_id();
                lyt_reply_comment.setVisibility(View.VISIBLE);
                // A missing name is shown as the text null. htmlEncode escapes the name so any
                // markup in it shows as text, while the <b> tag still renders bold.
                String name = comment.getName() == null ? "null" : comment.getName();
                txt_reply_To.setText(Html.fromHtml("Replying to <b>" + TextUtils.htmlEncode(name) + "</b>"));
                LEVEL = comment.getLevel();
            }

            @Override
            public void showReply(int position, Comment comment) {
                // Only level 0 and level 1 rows have their replies fetched; for any other level
                // nothing is requested.
                curentPosition = position;
                parent_comment = comment.getComment_id();
                LEVEL = comment.getLevel();
                if (LEVEL == 0) {
                    getReplyLevel1();
                } else if (LEVEL == 1) {
                    getReplyLevel2();
                }
                // The fetch has its URL; the next post is a top-level comment again.
                closeReply();
            }
        });
    }

    private void updateRecyclerView() {
        // Requests a page only while the server gave a next-page value that is neither empty nor
        // the text null; otherwise flag_load_more stays false.
        if (!URL_LOAD_MORE.isEmpty() && URL_LOAD_MORE != null && !URL_LOAD_MORE.equals("null")) {
            getAPI = GetAPI.getInstance(this, GetAPI.GET,
                    "https://api.newsfeed.example/v2_1/get-hearsay-main-comment/" + getBASECOMMENT());
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String response) {
                    Data d = Data.getDataFromJson(response);
                    URL_LOAD_MORE = d.getNext_page_url();
                    flag_load_more = true;
                    // New rows are appended after the existing ones, so replies already spliced in
                    // keep their places.
                    data.getComments().addAll(d.getComments());
                    commentAdapter.update(data.getComments());
                }

                @Override
                public void isFailed(String message) {
                    // Setting the flag again lets the next scroll to the bottom retry the same
                    // page.
                    flag_load_more = true;
                }

                @Override
                public void isDone() {

                }
            });
        }
    }

    private void closeReply() {
        lyt_reply_comment.setVisibility(View.GONE);
        // Empty parent_comment with LEVEL -1 means the next post is top-level, and updateComment
        // then reloads from page one.
        parent_comment = "";
        LEVEL = -1;
    }

    private void finishAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns RESULT_OK with an empty intent when the screen is left with back.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private String getBASECOMMENT() {
        // Segments are content id, order, page size, then the paging cursor; initData appends the
        // page number "1" after an empty cursor.
        return content_id + "/" + ORDER + "/" + TOTAL + "/" + URL_LOAD_MORE;
    }


    private void commentContent() {
        getAPI = GetAPI.getInstance(this, GetAPI.POST, "https://api.newsfeed.example/v2_1/store-hearsay-comment/");
        getAPI.addPair("user_id", PreferencesUtil.getInstance(this).getUserId());
        getAPI.addPair("content_id", content_id);
        // Text is sent as typed; parent_comment is empty for a top-level post.
        getAPI.addPair("content", txt_comment.getText().toString());
        getAPI.addPair("parent_comment", parent_comment);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 200 clears the input, but updateComment runs for any code. A
                    // response that is not JSON, or has no code, skips both.
                    if (json.getString("code").equals("200")) {
                        txt_comment.setText("");

                    }

                    updateComment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void isFailed(String message) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void updateComment() {

        // The refetch follows the reply target's level: -1 reloads page one of top-level comments,
        // while 0 and 1 reload that parent's replies and splice in the new ones. Other values do
        // nothing.
        if (LEVEL == -1) {
            initData();
        } else if (LEVEL == 0) {
            getReplyLevel1();
        } else if (LEVEL == 1) {
            getReplyLevel2();
        }
    }

    private void getReplyLevel1() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.newsfeed.example/v2_1/get-hearsay-reply-comment/" + getBASEREPLY());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String response) {
                Data dReply = Data.getDataFromJson(response);
                setDataLevel1(dReply);
                commentAdapter.update(data.getComments());
                // Clears the reply target after the splice; curentPosition keeps its value.
                closeReply();

            }

            @Override
            public void isFailed(String message) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void getReplyLevel2() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.newsfeed.example/v2_1/get-hearsay-reply-comment/" + getBASEREPLY());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String response) {
                // Level-2 replies use getDataFromJsonLevel3, a different parser than the one for
                // level 1.
                Data dReply = Data.getDataFromJsonLevel3(response);
                setDataLevel2(dReply);
                commentAdapter.update(data.getComments());
                closeReply();
            }

            @Override
            public void isFailed(String message) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void setDataLevel1(Data dReply) {

        // An expanded level-0 comment already has rows below it: its level-1 replies plus the
        // level-2 replies of any expanded child. The end of that block must be found first.
        if (data.getComments().get(curentPosition).isShow_Child()) {

            // The offset starts at the parent's shown reply count and adds total_reply for each
            // expanded row, up to the next level-0 row or the end of the list. E.g. a parent at 3
            // with 2 replies, one of them expanded with 1 reply, gives 3, so rows 4 to 6 are its
            // block.
            int cariTotalReplyChild2 = data.getComments().get(curentPosition).getTotal_reply();
            int j = curentPosition + 1;
            while (data.getComments().get(j).getLevel() != 0) {
                if (data.getComments().get(j).isShow_Child()) {
                    cariTotalReplyChild2 += data.getComments().get(j).getTotal_reply();
                }
                j++;
                if (j >= data.getComments().size()) break;
            }
        /*comment yang sudah expand, di sisipkan datanya disetelah total level 1*/
            for (int i = data.getComments().get(curentPosition).getTotal_reply(); i < dReply.getComments().size(); i++) {
                cariTotalReplyChild2++;
                data.getComments().get(curentPosition + cariTotalReplyChild2 - 1).setShowLine(false);
                data.getComments().add(curentPosition + cariTotalReplyChild2, dReply.getComments().get(i));
            }

        }/*comment yang belum di expand di set datanya pas di bawah level 1, dan di aktifkan flag line line-nya*/
        else {
            // On first expansion all replies go directly below the parent, and the parent's line
            // flag is cleared.
            data.getComments().get(curentPosition).setShow_Child(true);
            data.getComments().addAll(curentPosition + 1, dReply.getComments());
            data.getComments().get(curentPosition).setShowLine(false);
        }
        // Stores the new direct-reply count, which the next splice treats as the number of rows
        // already shown.
        data.getComments().get(curentPosition).setTotal_reply(dReply.getComments().size());
    }

    private void setDataLevel2(Data dReply) {
        if (!data.getComments().get(curentPosition).isShow_Child()) {
            // When the level-1 parent has its line flag cleared, the last inserted reply gets a
            // cleared flag too.
            if (!data.getComments().get(curentPosition).isShowLine()) {
                dReply.getComments().get(dReply.getComments().size() - 1).setShowLine(false);
            }
            data.getComments().get(curentPosition).setShow_Child(true);
            data.getComments().addAll(curentPosition + 1, dReply.getComments());
            data.getComments().get(curentPosition).setShowLine(false);
        }/*sudah di expand*/
        else {
            // The row at curentPosition plus total_reply is the last shown level-2 reply; a
            // cleared line flag on it passes to the new last reply.
            if (!data.getComments().get(curentPosition + data.getComments().get(curentPosition).getTotal_reply()).isShowLine()) {
                dReply.getComments().get(dReply.getComments().size() - 1).setShowLine(false);
            }
            // Offsets count only direct replies, since showReply fetches nothing for level-2 rows.
            // E.g. a parent at 5 with 2 replies shown (rows 6 and 7) and 3 fetched: index 2 clears
            // row 7 and inserts at 8.
            for (int i = data.getComments().get(curentPosition).getTotal_reply(); i < dReply.getComments().size(); i++) {
                data.getComments().get(curentPosition + i).setShowLine(false);
                data.getComments().add(curentPosition + i + 1, dReply.getComments().get(i));
            }
        }
        data.getComments().get(curentPosition).setTotal_reply(dReply.getComments().size());
    }

    private String getBASEREPLY() {
        // For content 42 and comment 7 the path is 42/7//asc/all, with an empty segment before the
        // order.
        return content_id + "/" + parent_comment + "//asc/all";
    }


}
