/*
 * Shows one parent comment as a header row at position 0, followed by its replies, so adapter
 * position p shows reply p-1. The header's Comment2 is fixed in the constructor, while the reply
 * list is replaced by update or extended by loadMore, and both redraw every row. Each row forwards
 * report, like and dislike taps to the Comment2Listener with its adapter position. For like and
 * dislike it also passes the row's two count TextViews so the listener can refresh them.
 * updateLikeDislike then stores new counts through the same position mapping.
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
import app.talvilix.zulu_android.interface_zulu.Comment2Listener;
import app.talvilix.zulu_android.model.comment.Comment2;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReplyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replies only; the parent comment is kept separately in comment and never appears in this
     * list.
     */
    private ArrayList<Comment2> comments;
    private Context context;
    private Comment2Listener commentListener;
    /**
     * Parent comment shown in the header row; set once in the constructor and written only by
     * updateLikeDislike for position 0.
     */
    private Comment2 comment;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Starts with an empty reply list, so only the header row shows until update or loadMore adds
     * replies.
     */
    public ReplyCommentAdapter(Context context, Comment2 comment) {
        this.context = context;
        this.comment = comment;
        this.comments = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reply_comment, parent, false);
            viewHolder = new ContentViewHolder(itemView);

        } else if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout_reply_comment, parent, false);
            viewHolder = new VHHeader(itemView);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Row positions are shifted by one for the header: position 3, for example, shows
        // comments.get(2).
        if (position > 0) {

            // An empty picture URL becomes null so Picasso shows the profile icon instead of
            // requesting an empty path.
            Picasso.with(context).load(TextUtils.isEmpty(comments.get(position-1).getProfile_picture()) ? null : comments.get(position-1).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder) holder).img_profile);
            ((ContentViewHolder) holder).txt_name.setText(comments.get(position-1).getName());
            ((ContentViewHolder) holder).txt_time.setText(comments.get(position-1).getCreated_date());
            ((ContentViewHolder) holder).txt_comment.setText(comments.get(position-1).getContent());
            ((ContentViewHolder) holder).txt_count_like.setText("" + comments.get(position-1).getTotal_like());
            ((ContentViewHolder) holder).txt_count_dislike.setText("" + comments.get(position-1).getTotal_dislike());

            ((ContentViewHolder) holder).txt_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position, not the list index, goes to the listener;
                    // updateLikeDislike expects that same adapter position back.
                    commentListener.report(position,comments.get(position-1));
                }
            });

            ((ContentViewHolder) holder).lyt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes this row's two count views so the listener can write the new like and
                    // dislike totals straight into them.
                    commentListener.like(position,comments.get(position-1),((ContentViewHolder) holder).txt_count_like,((ContentViewHolder) holder).txt_count_dislike);
                }
            });

            ((ContentViewHolder) holder).lyt_dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commentListener.dislike(position,comments.get(position-1),((ContentViewHolder) holder).txt_count_like,((ContentViewHolder) holder).txt_count_dislike);
                }
            });

        } else if (position == 0) {

            // The header is bound from the fixed parent comment rather than from the reply list.
            Picasso.with(context).load(TextUtils.isEmpty(comment.getProfile_picture()) ? null : comment.getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((VHHeader) holder).img_profile);
            ((VHHeader) holder).txt_name.setText(comment.getName());
            ((VHHeader) holder).txt_time.setText(comment.getCreated_date());
            ((VHHeader) holder).txt_comment.setText(comment.getContent());
            ((VHHeader) holder).txt_count_like.setText("" + comment.getTotal_like());
            ((VHHeader) holder).txt_count_dislike.setText("" + comment.getTotal_dislike());

            ((VHHeader) holder).txt_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 is what later tells updateLikeDislike to write into the parent
                    // comment.
                    commentListener.report(position,comment);
                }
            });

            ((VHHeader) holder).lyt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commentListener.like(position,comment,((VHHeader) holder).txt_count_like,((VHHeader) holder).txt_count_dislike);
                }
            });

            ((VHHeader) holder).lyt_dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commentListener.dislike(position,comment,((VHHeader) holder).txt_count_like,((VHHeader) holder).txt_count_dislike);
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every later position is a reply row.
        return position == 0 ? TYPE_HEADER : position > 0 ? TYPE_ITEM : 2;
    }


    @Override
    public int getItemCount() {
        // One extra row for the header: four replies give five rows, and a null list still shows
        // the header alone.
        return comments == null ? 1 : comments.size() + 1;
    }

    /**
     * Reply row holder; looks up the same view ids as VHHeader, but in the reply layout.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView img_profile;
        protected TextView txt_name;
        protected TextView txt_time;
        protected TextView txt_comment;
        protected TextView txt_report;
        protected TextView txt_count_like;
        protected TextView txt_count_dislike;
        protected LinearLayout lyt_like;
        protected LinearLayout lyt_dislike;

        public ContentViewHolder(View itemView) {
            super(itemView);

            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_report = (TextView) itemView.findViewById(R.id.txt_report);
            txt_count_like = (TextView) itemView.findViewById(R.id.txt_count_like);
            txt_count_dislike = (TextView) itemView.findViewById(R.id.txt_count_dislike);
            lyt_like = (LinearLayout) itemView.findViewById(R.id.lyt_like);
            lyt_dislike = (LinearLayout) itemView.findViewById(R.id.lyt_dislike);

        }
    }

    /*HEADER*/

    class VHHeader extends RecyclerView.ViewHolder {

        protected ImageView img_profile;
        protected TextView txt_name;
        protected TextView txt_time;
        protected TextView txt_comment;
        protected TextView txt_report;
        protected TextView txt_count_like;
        protected TextView txt_count_dislike;
        protected LinearLayout lyt_like;
        protected LinearLayout lyt_dislike;

        /**
         * Looks up the header layout's views under the same ids that a reply row uses.
         */
        public VHHeader(View itemView) {
            super(itemView);

            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_report = (TextView) itemView.findViewById(R.id.txt_report);
            txt_count_like = (TextView) itemView.findViewById(R.id.txt_count_like);
            txt_count_dislike = (TextView) itemView.findViewById(R.id.txt_count_dislike);
            lyt_like = (LinearLayout) itemView.findViewById(R.id.lyt_like);
            lyt_dislike = (LinearLayout) itemView.findViewById(R.id.lyt_dislike);

        }

    }

    /**
     * Keeps the given list itself rather than a copy, so a later loadMore appends into the
     * caller's list.
     */
    public void update(ArrayList<Comment2> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current replies, leaving the header unaffected, and redraws every row.
     */
    public void loadMore(ArrayList<Comment2> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }


    /**
     * Must be set before any report, like or dislike tap, since the handlers call it without a
     * null check.
     */
    public void setCommentListener(Comment2Listener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Takes the adapter position as passed to the listeners and writes to reply position-1, or to
     * the header comment at position 0. No notify is sent: the views are expected to be updated
     * already, and this only keeps a later rebind consistent.
     */
    public void updateLikeDislike(int like, int dislike, int position) {
        if (position > 0) {
            comments.get(position-1).setTotal_like(like);
            comments.get(position-1).setTotal_dislike(dislike);
        } else {
            comment.setTotal_like(like);
            comment.setTotal_dislike(dislike);
        }
    }
}
