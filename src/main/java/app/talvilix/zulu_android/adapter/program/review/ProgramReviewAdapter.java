/*
 * Shows a paged list of program reviews, each with an avatar, a name, a star rating, review text
 * limited to three lines with a more/less toggle, and a like count. Line counts measured on the
 * first layout are cached in each Review, so a later bind can show the "more" toggle straight
 * away. Tapping the like area calls getReview, which sends a GET request and applies the reply's
 * total and vote to both the tapped row and its Review. Row taps go to an OnClickListener that
 * must be set before any tap. refresh replaces the list, and loadMore appends to it.
 */
package app.talvilix.zulu_android.adapter.program.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.OnClickListener;
import app.talvilix.zulu_android.model.program.review.Review;
import app.talvilix.zulu_android.model.program.review.Reviews;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Reviews reviews;
    /**
     * Set only through setOnClickListener; a row tap with none set throws NullPointerException,
     * because it is called without a check.
     */
    private OnClickListener onClickListener;
    /**
     * Holds the request from the most recent like tap and is reassigned on each tap.
     */
    private GetAPI getAPI;

    public ProgramReviewAdapter(Context context, Reviews reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so the ContentViewHolder casts in onBindViewHolder hold.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_program_review, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ContentViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row had when it was bound.
                onClickListener.onClickItemListener(position);
            }
        });
        // An empty or null profile picture is turned into a null load. Picasso then makes no
        // request and shows the ico_profile placeholder.
        Picasso.with(context).load(TextUtils.isEmpty(reviews.getReviews().get(position).getProfile_picture()) ? null : reviews.getReviews().get(position).getProfile_picture()).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(((ContentViewHolder) holder).img_profile);
        ((ContentViewHolder) holder).txt_name.setText(reviews.getReviews().get(position).getName());
        ((ContentViewHolder) holder).rate(Integer.parseInt(reviews.getReviews().get(position).getRate().charAt(0) + ""));
        ((ContentViewHolder) holder).txt_content_review.setText(reviews.getReviews().get(position).getText());
        ((ContentViewHolder) holder).txt_like.setText(reviews.getReviews().get(position).getTotal_review_vote_like() + " likes");

        // Only the exact vote "liked" gets the active heart and the like colour; any other value
        // gets the inactive styling. getVote() must be non-null.
        if (reviews.getReviews().get(position).getVote().equals("liked")) {
            ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive1);
            ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_like_review));
        } else {
            ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive);
            ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_not_like_review));
        }

        // LIKE_CLICK
        ((ContentViewHolder) holder).lyt_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder and position are passed along so the reply can restyle this row and
                // find its Review.
                getReview(reviews.getReviews().get(position).getReview_no(), holder, position);
            }
        });

        // LINE COUNT: show "more" when the review is longer than 3 lines
        ((ContentViewHolder) holder).txt_content_review.setMaxLines(3);
        // The observer is obtained here so a one-shot layout listener can measure the text after
        // it is laid out.
        ViewTreeObserver vto = ((ContentViewHolder) holder).txt_content_review.getViewTreeObserver();

        // Uses a line count cached by an earlier layout. A cached count of 4 or more means the
        // text runs past three lines and shows "more"; a smaller or not yet measured count hides
        // it until the listener below runs.
        if (reviews.getReviews().get(position).getLine() >= 4 && reviews.getReviews().get(position).getLine() != -1) {
            ((ContentViewHolder) holder).txt_more.setVisibility(View.VISIBLE);
        } else {
            ((ContentViewHolder) holder).txt_more.setVisibility(View.GONE);
        }

        // Measures the real line count on the next layout pass and caches it in the Review for
        // later binds.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = ((ContentViewHolder) holder).txt_content_review.getViewTreeObserver();
                // The listener removes itself first, so it runs once per bind instead of on every
                // layout pass.
                obs.removeGlobalOnLayoutListener(this);
                // Guards against the list shrinking between bind and layout, for example after
                // refresh with fewer reviews, which would make get(position) throw.
                if (position < getItemCount()) {
                    // Stored so that the check before this listener decides visibility at once the
                    // next time this review is bound.
                    reviews.getReviews().get(position).setLine(((ContentViewHolder) holder).txt_content_review.getLineCount());
                    System.out.println("Line position Count is : " + reviews.getReviews().get(position).getName() + " - " + ((ContentViewHolder) holder).txt_content_review.getLineCount());

                    if (reviews.getReviews().get(position).getLine() >= 4) {
                        ((ContentViewHolder) holder).txt_more.setVisibility(View.VISIBLE);
                    } else {
                        ((ContentViewHolder) holder).txt_more.setVisibility(View.GONE);
                    }
                }
            }
        });
        ((ContentViewHolder) holder).txt_more.setText("more");

        ((ContentViewHolder) holder).txt_more.setOnClickListener(new View.OnClickListener() {
            // A new listener, with check set to true, is created on every bind. This matches the
            // "more" text and the three-line limit that the bind has just set.
            private boolean check = true; //Add a check variable

            @Override
            public void onClick(View v) {
                // True means collapsed. The first tap removes the line limit and shows "less", and
                // the next tap restores three lines and "more".
                if (check) { //If true
                    check = false;
                    ((ContentViewHolder) holder).txt_content_review.setMaxLines(Integer.MAX_VALUE); //Lines increase
                    ((ContentViewHolder) holder).txt_more.setText("less");
                } else {
                    ((ContentViewHolder) holder).txt_content_review.setMaxLines(3); //Retraction, lines decreases
                    check = true;
                    ((ContentViewHolder) holder).txt_more.setText("more");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null review list counts as zero rows; reviews itself must not be null.
        return reviews.getReviews() == null ? 0 : reviews.getReviews().size();
    }

    /**
     * Caches the row's views; the five rating stars are private and are changed only through
     * rate().
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected CircleImageView img_profile;
        protected TextView txt_name;
        private ImageView rate_1;
        private ImageView rate_2;
        private ImageView rate_3;
        private ImageView rate_4;
        private ImageView rate_5;
        protected TextView txt_content_review;
        protected ImageView img_like;
        protected TextView txt_like;
        protected TextView txt_more;
        protected LinearLayout lyt_liked;

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            img_profile = (CircleImageView) view.findViewById(R.id.img_profile);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            rate_1 = (ImageView) view.findViewById(R.id.rate_1);
            rate_2 = (ImageView) view.findViewById(R.id.rate_2);
            rate_3 = (ImageView) view.findViewById(R.id.rate_3);
            rate_4 = (ImageView) view.findViewById(R.id.rate_4);
            rate_5 = (ImageView) view.findViewById(R.id.rate_5);
            txt_content_review = (TextView) view.findViewById(R.id.txt_content_review);
            img_like = (ImageView) view.findViewById(R.id.img_like);
            txt_like = (TextView) view.findViewById(R.id.txt_like);
            txt_more = (TextView) view.findViewById(R.id.txt_more);
            lyt_liked = (LinearLayout) view.findViewById(R.id.lyt_liked);
        }

        /**
         * The caller passes the first character of the rate string as a digit, so "4.5" gives 4,
         * and a non-digit first character throws NumberFormatException. All stars start full, then
         * each star above the rating turns inactive. For example, a rate of 3 leaves stars 1 to 3
         * full and 4 and 5 inactive. Star 1 is never cleared, so 0 still shows one star.
         */
        protected void rate(int rate) {
            rate_1.setImageResource(R.mipmap.ico_rating);
            rate_2.setImageResource(R.mipmap.ico_rating);
            rate_3.setImageResource(R.mipmap.ico_rating);
            rate_4.setImageResource(R.mipmap.ico_rating);
            rate_5.setImageResource(R.mipmap.ico_rating);

            if (rate <= 1) {
                rate_2.setImageResource(R.mipmap.ico_star_inactive);
            }
            if (rate <= 2) {
                rate_3.setImageResource(R.mipmap.ico_star_inactive);
            }
            if (rate <= 3) {
                rate_4.setImageResource(R.mipmap.ico_star_inactive);
            }
            if (rate <= 4) {
                rate_5.setImageResource(R.mipmap.ico_star_inactive);
            }
        }
    }

    /**
     * Must be called before any row is tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void refresh(Reviews reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so it changes the list held by whichever Reviews was
     * passed most recently; that list must be non-null.
     */
    public void loadMore(Reviews reviews) {
        this.reviews.getReviews().addAll(reviews.getReviews());
        notifyDataSetChanged();
    }

    /**
     * An analytics event tagged with the program title from preferences, "Tab_Review" and
     * "button_like" is sent before the request is made.
     */
    public void getReview(String idReview, final RecyclerView.ViewHolder holder, final int position) {
        GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, PreferencesUtil.getInstance(context).getPROGRAM_TITLE(), "Tab_Review", "button_like");
        // The reply's data.total_like and data.vote update the captured holder and the review
        // tapped, which is kept here because the list may be reloaded before the reply arrives.
        final Review review = reviews.getReviews().get(position);
        // The review number is appended to the endpoint path, and the request uses GET.
        getAPI = GetAPI.getInstance(context, GetAPI.GET, "https://api.video-app.example/v2_1/like-hearsay-review/" + idReview);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    // Expects an object whose "data" holds "total_like" and "vote". A missing key
                    // throws JSONException, which is caught below, and any steps already applied
                    // stay in place.
                    JSONObject object = new JSONObject(result);
                    object = object.getJSONObject("data");
                    ((ContentViewHolder) holder).txt_like.setText(object.getString("total_like") + " likes");
                    // Storing the total in the Review keeps the count right when this review's row
                    // is bound again.
                    review.setTotal_review_vote_like(object.getString("total_like"));
                    // The reply reports "LIKE", but the stored vote uses "liked" and "not_liked",
                    // which the bind check compares against.
                    if (object.getString("vote").equals("LIKE")) {
                        ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive1);
                        ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_like_review));
                        review.setVote("liked");
                    } else {
                        ((ContentViewHolder) holder).img_like.setImageResource(R.mipmap.ico_love_inactive);
                        ((ContentViewHolder) holder).txt_like.setTextColor(context.getResources().getColor(R.color.txt_not_like_review));
                        review.setVote("not_liked");
                    }
                    // A row scrolled or reloaded onto another review since the tap is drawn again
                    // from its own entry.
                    if (holder.getAdapterPosition() != reviews.getReviews().indexOf(review)) {
                        // A full redraw also covers a review that is no longer in the list,
                        // because indexOf then returns -1.
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed, and the row keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, so the row keeps its previous like state.
            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }
}
