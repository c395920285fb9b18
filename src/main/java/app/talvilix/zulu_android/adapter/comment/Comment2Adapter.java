/*
 * Shows a list of comments in RecyclerView rows, each with the author's picture, name, time, text
 * and like and dislike counts, plus a preview of one reply when the comment has any. Clicks on
 * reply, report, like and dislike log an analytics event tagged with the current program title,
 * then pass the bound position and the comment, or its child reply, to a Comment2Listener. update
 * replaces the list and loadMore extends it, and both redraw every row. setCommentListener must be
 * called before any row is clicked, because every click handler calls the listener without a null
 * check.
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
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.Comment2Listener;
import app.talvilix.zulu_android.model.comment.Comment2;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Comment2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * update stores the caller's list object itself, so a later loadMore appends into that same
     * list.
     */
    private ArrayList<Comment2> comments;
    /**
     * Stays null until setCommentListener runs; until then any click in a row throws a
     * NullPointerException.
     */
    private Comment2Listener commentListener;


    /**
     * Starts with an empty list, so getItemCount returns 0 until update or loadMore supplies data.
     */
    public Comment2Adapter(Context context) {
        this.context = context;
        comments =  new ArrayList<Comment2>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_comment2, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)  {

        // Picasso rejects an empty string path, so an empty picture URL is mapped to null, and
        // ico_profile serves as both placeholder and error image. The counts below are joined with
        // "" because setText(int) would read the number as a resource id.
        Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getProfile_picture()) ? null : comments.get(position).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder)holder).img_profile);
        ((ContentViewHolder)holder).txt_name.setText(comments.get(position).getName());
        ((ContentViewHolder)holder).txt_time.setText(comments.get(position).getCreated_date());
        ((ContentViewHolder)holder).txt_comment.setText(comments.get(position).getContent());

        ((ContentViewHolder)holder).txt_count_like.setText(comments.get(position).getTotal_like() + "");
        ((ContentViewHolder)holder).txt_count_dislike.setText(comments.get(position).getTotal_dislike() + "");

        ((ContentViewHolder) holder).txt_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each event uses the category "Comment_video", an action naming the button, and
                // the program title read from preferences at click time, not at bind time.
                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Replay_comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());

                // position is the value captured when the row was bound, while the comment is
                // fetched again from the current list at click time.
                commentListener.reply(position,comments.get(position));
            }
        });

        ((ContentViewHolder) holder).txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Report_Comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                commentListener.report(position,comments.get(position));
            }
        });

        ((ContentViewHolder) holder).lyt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Like_comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                // Passes the row's count views so the listener can change the shown numbers
                // directly. updateLikeDislike keeps the model in step for later rebinds.
                commentListener.like(position,comments.get(position),((ContentViewHolder)holder).txt_count_like,((ContentViewHolder)holder).txt_count_dislike);
            }
        });

        ((ContentViewHolder) holder).lyt_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Dislike_comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                commentListener.dislike(position, comments.get(position), ((ContentViewHolder)holder).txt_count_like, ((ContentViewHolder)holder).txt_count_dislike);
            }
        });


        ((ContentViewHolder) holder).lyt_Child_Comment.setVisibility(View.GONE);
        ((ContentViewHolder) holder).txt_view_all.setVisibility(View.GONE);

        // The lines above hide the reply section first because a recycled row may still show the
        // previous comment's reply. For example, total_reply 1 shows the preview without "view
        // all", and total_reply 3 shows both.
        if(comments.get(position).getTotal_reply() > 0){

            ((ContentViewHolder) holder).lyt_Child_Comment.setVisibility(View.VISIBLE);

            // This branch calls getComment_child without a null check, so a comment with
            // total_reply above 0 must carry a child.
            Picasso.with(context).load(TextUtils.isEmpty(comments.get(position).getComment_child().getProfile_picture()) ? null : comments.get(position).getComment_child().getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder)holder).img_profile_child);
            ((ContentViewHolder)holder).txt_name_child.setText(comments.get(position).getComment_child().getName());
            ((ContentViewHolder)holder).txt_time_child.setText(comments.get(position).getComment_child().getCreated_date());
            ((ContentViewHolder)holder).txt_comment_child.setText(comments.get(position).getComment_child().getContent());
            ((ContentViewHolder)holder).txt_count_like_child.setText(comments.get(position).getComment_child().getTotal_like() + "");
            ((ContentViewHolder)holder).txt_count_dislike_child.setText(comments.get(position).getComment_child().getTotal_dislike() + "");

            ((ContentViewHolder) holder).txt_report_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Report_Comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                    // Reports the child comment but passes the parent row's position.
                    commentListener.report(position,comments.get(position).getComment_child());
                }
            });

            ((ContentViewHolder) holder).lyt_like_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Like_dislike_comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                    // Same as the parent like, but with the child object and the child's own count
                    // views.
                    commentListener.like(position,comments.get(position).getComment_child(),((ContentViewHolder)holder).txt_count_like_child,((ContentViewHolder)holder).txt_count_dislike_child);
                }
            });

            ((ContentViewHolder) holder).lyt_dislike_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,"Comment_video","Like_dislike_comment", PreferencesUtil.getInstance(context).getPROGRAM_TITLE());
                    commentListener.dislike(position,comments.get(position).getComment_child(),((ContentViewHolder)holder).txt_count_like_child,((ContentViewHolder)holder).txt_count_dislike_child);
                }
            });

        }

        // A separate check from the one above: the preview holds one reply, so the link to see the
        // rest appears only when there are two or more.
        if(comments.get(position).getTotal_reply() > 1){

            ((ContentViewHolder) holder).txt_view_all.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the other handlers, this one logs no analytics event. It hands over
                    // the parent comment rather than the child.
                    commentListener.showReply(position, comments.get(position));
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Replaces the whole list by reference; passing null would make getItemCount throw on the next
     * layout.
     */
    public void update(ArrayList<Comment2> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, and notifyDataSetChanged rebinds every row rather than only
     * the new range.
     */
    public void loadMore(ArrayList<Comment2> comments){
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setCommentListener(Comment2Listener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Changes only the model and does not notify the adapter, so the screen changes only through
     * the TextViews the listener got or at the next bind. For example, updateLikeDislike(5, 2, 3)
     * sets item 3 to 5 likes and 2 dislikes. position must be a valid index, or the call throws
     * IndexOutOfBoundsException.
     */
    public void updateLikeDislike(int like , int dislike, int position){
        comments.get(position).setTotal_like(like);
        comments.get(position).setTotal_dislike(dislike);
    }


    /**
     * Looks up each view once when a row is inflated, so binding does no findViewById calls. The
     * fields ending in _child belong to the nested reply preview.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected ImageView img_profile;
        protected TextView txt_name,txt_time,txt_comment,txt_reply,txt_report;
        protected TextView txt_count_like,txt_count_dislike;
        protected LinearLayout lyt_like , lyt_dislike;

        protected LinearLayout lyt_Child_Comment;
        /**
         * Typed as CircleImageView, unlike the parent's plain ImageView, so the layout's
         * img_profile_child must be that class or the cast below fails.
         */
        protected CircleImageView img_profile_child;
        protected TextView txt_name_child,txt_time_child,txt_comment_child,txt_view_all,txt_report_child;
        protected TextView txt_count_like_child,txt_count_dislike_child;
        protected LinearLayout lyt_like_child , lyt_dislike_child;

        public ContentViewHolder(View itemView) {
            super(itemView);


            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_reply = (TextView) itemView.findViewById(R.id.txt_reply);
            txt_report = (TextView) itemView.findViewById(R.id.txt_report);

            txt_count_like = (TextView) itemView.findViewById(R.id.txt_count_like);
            txt_count_dislike = (TextView) itemView.findViewById(R.id.txt_count_dislike);
            lyt_like = (LinearLayout) itemView.findViewById(R.id.lyt_like);
            lyt_dislike = (LinearLayout) itemView.findViewById(R.id.lyt_dislike);

            //child
            lyt_Child_Comment = (LinearLayout) itemView.findViewById(R.id.lyt_Child_Comment);
            img_profile_child = (CircleImageView) itemView.findViewById(R.id.img_profile_child);
            txt_name_child = (TextView) itemView.findViewById(R.id.txt_name_child);
            txt_time_child = (TextView) itemView.findViewById(R.id.txt_time_child);
            txt_comment_child = (TextView) itemView.findViewById(R.id.txt_comment_child);
            // Found here with the child views but toggled on its own in onBindViewHolder, based on
            // the reply count.
            txt_view_all = (TextView) itemView.findViewById(R.id.txt_view_all);
            txt_report_child = (TextView) itemView.findViewById(R.id.txt_report_child);
            txt_count_like_child = (TextView) itemView.findViewById(R.id.txt_count_like_child);
            txt_count_dislike_child = (TextView) itemView.findViewById(R.id.txt_count_dislike_child);
            lyt_like_child = (LinearLayout) itemView.findViewById(R.id.lyt_like_child);
            lyt_dislike_child = (LinearLayout) itemView.findViewById(R.id.lyt_dislike_child);

        }

    }
}
