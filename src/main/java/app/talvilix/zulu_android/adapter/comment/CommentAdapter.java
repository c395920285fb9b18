/*
 * Shows a flat list of comments in a RecyclerView and picks one of three row layouts from each
 * Comment's level. update() replaces the backing list and redraws every row. onBindViewHolder
 * fills each row and wires its taps to the CommentListener given through setCommentListener, which
 * must be set before any row is tapped because the click handlers call it without a null check.
 * Top-level rows can be liked: getLike sends a GET through GetAPI and writes the returned count
 * and vote back into both the row and its Comment. Level-0 and level-1 rows show a collapsed reply
 * preview while their children are hidden and they have replies.
 */
package app.talvilix.zulu_android.adapter.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.CommentListener;
import app.talvilix.zulu_android.model.comment.Comment;
import app.talvilix.zulu_android.model.search.Search;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the very list passed to update(), not a copy, so changes the caller makes to it appear
     * on the next notify; starts empty, so the list shows no rows until update() is called.
     */
    private ArrayList<Comment> comments;
    private Context context;
    /**
     * Null until setCommentListener is called; every reply and preview tap calls it directly.
     */
    private CommentListener commentListener;
    /**
     * Holds the most recent like request; each getLike call replaces it.
     */
    private GetAPI getAPI;
    /**
     * View-type ids; they happen to equal levels 0, 1 and 2, but the mapping from level to type is
     * done explicitly in getItemViewType.
     */
    private int VIEW_TYPE_LEVEL_1 = 0;
    private int VIEW_TYPE_LEVEL_2 = 1;
    private int VIEW_TYPE_LEVEL_3 = 2;

    public CommentAdapter(Context context) {
        this.context = context;
        this.comments = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Level 0 maps to VIEW_TYPE_LEVEL_1, 1 to VIEW_TYPE_LEVEL_2 and 2 to VIEW_TYPE_LEVEL_3;
        // any other level, such as 3 or -1, falls back to the top-level layout.
        return comments.get(position).getLevel() == 0 ? VIEW_TYPE_LEVEL_1 : comments.get(position).getLevel() == 1 ? VIEW_TYPE_LEVEL_2 : comments.get(position).getLevel() == 2 ? VIEW_TYPE_LEVEL_3 : VIEW_TYPE_LEVEL_1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        if (VIEW_TYPE_LEVEL_1 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment, parent, false);
            viewHolder = new ContentViewHolder(itemView);

        } else if (VIEW_TYPE_LEVEL_2 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_level2, parent, false);
            viewHolder = new ContentViewHolder2(itemView);

        } else if (VIEW_TYPE_LEVEL_3 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_level3, parent, false);
            viewHolder = new ContentViewHolder3(itemView);

        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (comments.get(position).getLevel() == 0) {
            // An empty picture URL is turned into null so Picasso falls back to the profile icon
            // rather than requesting an empty path; the same icon is also the placeholder while
            // loading and the image shown on error.
            Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getProfile_picture()) ? null : comments.get(position).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder) holder).img_profile);
            ((ContentViewHolder) holder).txt_comment.setText(comments.get(position).getContent());
            ((ContentViewHolder) holder).txt_name.setText(comments.get(position).getName());
            ((ContentViewHolder) holder).txt_time.setText(comments.get(position).getCreated_date());
            ((ContentViewHolder) holder).txt_like.setText(comments.get(position).getTotal_like() + " likes");

            ((ContentViewHolder) holder).txt_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, passed to the
                    // listener together with the Comment at that index.
                    commentListener.reply(position, comments.get(position));
                }
            });

            // getLike writes either "liked" or "not_liked" into the vote, and any value other than
            // "liked" gets the not-liked icon and colour.
            if (comments.get(position).getVote().equals("liked")) {
                ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive1);
                ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_like_review));
            } else {
                ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive);
                ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_not_like_review));
            }

            ((ContentViewHolder) holder).lyt_liked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLike casts the holder back to ContentViewHolder; that cast holds because
                    // only level-0 rows wire this click.
                    getLike((ContentViewHolder) holder, position, comments.get(position));
                }
            });

            ((ContentViewHolder) holder).lyt_reply.setVisibility(View.GONE);
            // lyt_reply is hidden just above so that a recycled row never keeps the preview of its
            // previous comment; it is shown again only while the children are collapsed and there
            // is at least one reply. For example, show_Child false and total_reply 3 show a
            // preview reading "3 Replies", while total_reply 0 keeps it hidden.
            if (!comments.get(position).isShow_Child() && comments.get(position).getTotal_reply()>0) {
                ((ContentViewHolder) holder).lyt_reply.setVisibility(View.VISIBLE);

                // The preview shows only the single comment_child (picture and name); the rest of
                // the replies are only counted.
                Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getComment_child().getProfile_picture()) ? null : comments.get(position).getComment_child().getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder) holder).img_profile_child);
                ((ContentViewHolder) holder).txt_name_child.setText(comments.get(position).getComment_child().getName());
                ((ContentViewHolder) holder).txt_total_reply.setText(comments.get(position).getTotal_reply() + " Replies");
                ((ContentViewHolder) holder).lyt_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the preview hands the parent comment and its position to the
                        // listener's showReply.
                        commentListener.showReply(position, comments.get(position));
                    }
                });
            }

            // Both branches set the divider explicitly so that a recycled holder cannot keep the
            // visibility left from another comment.
            if (!comments.get(position).isShowLine()) {
                ((ContentViewHolder) holder).v_line.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder) holder).v_line.setVisibility(View.VISIBLE);
            }
        }

        else if (comments.get(position).getLevel() == 1) {
            // Level-1 rows bind no like state; only the picture, text, reply link and reply
            // preview are filled.
            Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getProfile_picture()) ? null : comments.get(position).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder2) holder).img_profile);
            ((ContentViewHolder2) holder).txt_comment.setText(comments.get(position).getContent());
            ((ContentViewHolder2) holder).txt_name.setText(comments.get(position).getName());
            ((ContentViewHolder2) holder).txt_time.setText(comments.get(position).getCreated_date());

            ((ContentViewHolder2) holder).lyt_reply.setVisibility(View.GONE);
            // Same collapsed-reply rule as the top level, but shown as text only; for example,
            // total_reply 2 reads "View 2 replies…".
            if (!comments.get(position).isShow_Child() && comments.get(position).getTotal_reply()>0) {
                ((ContentViewHolder2) holder).lyt_reply.setVisibility(View.VISIBLE);
                ((ContentViewHolder2) holder).txt_Reply_child.setText("View "+comments.get(position).getTotal_reply()+" replies…");
            }
            ((ContentViewHolder2) holder).txt_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListener.reply(position, comments.get(position));
                }
            });

            ((ContentViewHolder2) holder).lyt_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on every bind, but the layout can only be tapped while
                    // the check above has made it visible.
                    commentListener.showReply(position, comments.get(position));
                }
            });
            if (!comments.get(position).isShowLine()) {
                ((ContentViewHolder2) holder).v_line.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder2) holder).v_line.setVisibility(View.VISIBLE);
            }

        }

        else if (comments.get(position).getLevel() == 2) {
            // Level-2 rows have no reply or like controls; only the picture, text and divider are
            // bound.
            Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getProfile_picture()) ? null : comments.get(position).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder3) holder).img_profile);
            ((ContentViewHolder3) holder).txt_comment.setText(comments.get(position).getContent());
            ((ContentViewHolder3) holder).txt_name.setText(comments.get(position).getName());
            ((ContentViewHolder3) holder).txt_time.setText(comments.get(position).getCreated_date());

            if (!comments.get(position).isShowLine()) {
                ((ContentViewHolder3) holder).v_line.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder3) holder).v_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the like request for one comment and, on success, writes the server's count and vote
     * into both the row's views and that Comment, so later rebinds agree with what is shown.
     */
    public void getLike(final RecyclerView.ViewHolder holder, final int position, final Comment comment) {
        // The request path carries the comment id and a fixed LIKE action; whether the row ends up
        // liked or not is decided entirely by the vote the server returns.
        getAPI = GetAPI.getInstance(context, GetAPI.GET, "https://api.comments.example/v2_1/like-hearsay-comment/" + comment.getComment_id() + "/LIKE");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    // Expects the counts under a "data" object with "total_like" and "vote" keys;
                    // a missing key or malformed body throws JSONException, and any step before
                    // the failing read (such as the count text) has already been applied.
                    JSONObject obj = new JSONObject(result).getJSONObject("data");
                    ((ContentViewHolder) holder).txt_like.setText(obj.getString("total_like") + " likes");
                    // The same field is read once as a string for the label and once as an int for
                    // the model.
                    comment.setTotal_like(obj.getInt("total_like"));

                    // The server's "LIKE" is translated into the local "liked" value that
                    // onBindViewHolder checks; any other vote becomes "not_liked".
                    if (obj.getString("vote").equals("LIKE")) {
                        ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive1);
                        ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_like_review));
                        comment.setVote("liked");
                    } else {
                        ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive);
                        ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_not_like_review));
                        comment.setVote("not_liked");
                    }
                    // A row scrolled or reloaded onto another comment since the tap is drawn
                    // again from its own entry.
                    if (holder.getAdapterPosition() != comments.indexOf(comment)) {
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and the row keeps whatever was written before
                    // the failure.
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

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Top-level row holder: the only holder with like controls and the single-reply preview, and
     * the type that getLike casts to.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected CircleImageView img_profile;
        protected TextView txt_comment;
        protected TextView txt_name;
        protected TextView txt_time;
        protected ImageView img_like;
        protected TextView txt_like;
        protected LinearLayout lyt_liked;
        protected TextView txt_reply;
        protected LinearLayout lyt_reply;
        protected ImageView img_profile_child;
        protected TextView txt_name_child;
        protected TextView txt_Reply_child;
        protected TextView txt_total_reply;
        protected View v_line;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_profile = (CircleImageView) itemView.findViewById(R.id.img_profile);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            img_like = (ImageView) itemView.findViewById(R.id.img_like);
            txt_like = (TextView) itemView.findViewById(R.id.txt_like);
            lyt_liked = (LinearLayout) itemView.findViewById(R.id.lyt_liked);
            txt_reply = (TextView) itemView.findViewById(R.id.txt_reply);
            lyt_reply = (LinearLayout) itemView.findViewById(R.id.lyt_reply);
            img_profile_child = (CircleImageView) itemView.findViewById(R.id.img_profile_child);
            txt_name_child = (TextView) itemView.findViewById(R.id.txt_name_child);
            txt_Reply_child = (TextView) itemView.findViewById(R.id.txt_Reply_child);
            txt_total_reply = (TextView) itemView.findViewById(R.id.txt_total_reply);
            v_line = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Holder for level-1 rows, inflated from adapter_comment_level2.
     */
    public class ContentViewHolder2 extends RecyclerView.ViewHolder {

        protected CircleImageView img_profile;
        protected TextView txt_comment;
        protected TextView txt_name;
        protected TextView txt_time;
        protected LinearLayout lyt_liked;
        protected TextView txt_reply;
        protected LinearLayout lyt_reply;
        protected TextView txt_Reply_child;
        protected View v_line;

        public ContentViewHolder2(View itemView) {
            super(itemView);
            img_profile = (CircleImageView) itemView.findViewById(R.id.img_profile);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            lyt_liked = (LinearLayout) itemView.findViewById(R.id.lyt_liked);
            txt_reply = (TextView) itemView.findViewById(R.id.txt_reply);
            lyt_reply = (LinearLayout) itemView.findViewById(R.id.lyt_reply);
            txt_Reply_child = (TextView) itemView.findViewById(R.id.txt_Reply_child);
            v_line = itemView.findViewById(R.id.v_line);

        }
    }

    /**
     * Holder for level-2 rows: picture, text, time and divider only.
     */
    public class ContentViewHolder3 extends RecyclerView.ViewHolder {

        protected CircleImageView img_profile;
        protected TextView txt_comment;
        protected TextView txt_name;
        protected TextView txt_time;
        protected View v_line;

        public ContentViewHolder3(View itemView) {
            super(itemView);
            img_profile = (CircleImageView) itemView.findViewById(R.id.img_profile);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            v_line = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Keeps the given list itself and redraws all rows, since the adapter cannot tell which
     * entries changed.
     */
    public void update(ArrayList<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void loadMore(Search search) {

    }


    /**
     * Must be called before any row is tapped, since reply and preview clicks use this listener
     * without a null check.
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
