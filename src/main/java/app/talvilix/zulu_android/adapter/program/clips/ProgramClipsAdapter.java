/*
 * Binds a Trailer's clip entries to swipeable RecyclerView rows, inflating one
 * adapter_program_clips row per entry. Each bind loads the cover with Picasso and fills the type,
 * the program title and the HTML-rendered clip title. It also wires two click handlers that read
 * from the shared clips model. Tapping the cover logs an analytics event, then starts
 * DetailPageYouTubeActivity or DetailPageActivity according to the entry's isYoutube flag, passing
 * identifiers as Intent extras. Tapping the list icon opens WatchListAction, whose callbacks write
 * the new watchlist string back into the model and swap the icon; refresh replaces the model and
 * loadMore appends to it.
 */
package app.talvilix.zulu_android.adapter.program.clips;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.trailer.Data;
import app.talvilix.zulu_android.model.trailer.Trailer;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

/**
 * Rows come from the getDatas list of a single Trailer, and every bind and every callback indexes
 * that list by adapter position.
 */
public class ProgramClipsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private final String EPISODE = "";

    /**
     * Used to start the detail activities and to obtain the analytics, preferences and watchlist
     * singletons.
     */
    private Context context;
    /**
     * Replaced wholesale by refresh and grown in place by loadMore; listener callbacks mutate
     * entries inside it, so their changes are seen again when a row is rebound.
     */
    private Trailer clips;

    public ProgramClipsAdapter(Trailer clips, Context context) {
        this.clips = clips;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_program_clips, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The default2 mipmap is shown while the cover loads and again if loading fails; the
        // target is the same image view that gets the click handler below.
        Picasso.with(ZuluAplication.getInstance())
                .load(clips.getDatas().get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);


        // Entry fields are copied into final locals so the anonymous click listener can capture
        // them; they hold the values the entry had at bind time.
        final String video_id = clips.getDatas().get(position).getVideo_id();
        final String parent_title = clips.getDatas().get(position).getParent_program_title();
        final String title = clips.getDatas().get(position).getTitle();
        final String content_id = clips.getDatas().get(position).getContent_id();
        final String program_id = clips.getDatas().get(position).getProgram_id();
        final String program_title = clips.getDatas().get(position).getParent_program_title();
        final String parent_id_ = clips.getDatas().get(position).getParent_program_id();
        final String slug_program = clips.getDatas().get(position).getProgram_slug();
        final String slug_content = clips.getDatas().get(position).getContent_slug();
        final boolean isYoutube = clips.getDatas().get(position).isYoutube();
        final String youtube = clips.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is built from the program title stored in PreferencesUtil rather than
                // the entry's own parent title, together with Tab_Trailer and the clip title.
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context,
                                PreferencesUtil.getInstance(context)
                                        .getPROGRAM_TITLE(),
                                "Tab_Trailer", title);
                // Both branches pass a fixed season of "0" for clips; only the YouTube branch adds
                // the youtube extra.
                if (isYoutube) {
                    goToDetailPageYouTubeActicity(video_id,
                            "0",
                            parent_title,
                            title,
                            content_id,
                            program_id,
                            parent_id_,
                            slug_program,
                            slug_content,
                            youtube);
                } else {
                    goToDetailPageActicity(video_id,
                            "0",
                            parent_title,
                            title,
                            content_id,
                            program_id,
                            parent_id_,
                            slug_program,
                            slug_content);
                }

            }
        });

        ((ContentViewHolder) holder).txt_episode.setText(""+clips.getDatas().get(position).getContent_type());

        ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);

        ((ContentViewHolder) holder).txt_title.setText(
                clips.getDatas().get(position).getParent_program_title());
        ((ContentViewHolder) holder).txt_sub_title
                .setText(Html.fromHtml(clips.getDatas().get(position).getTitle()));

        // Content id handed to WatchListAction as the item to add or remove.
        final String id_ = content_id;

        // The watchlist state is a string, so only the exact text "true" selects the remove icon;
        // "false" or any other text shows the add icon, and the value must be non-null for equals
        // to be called.
        if (clips.getDatas().get(position).getWatchlist().equals("true")) {
            ((ContentViewHolder) holder).img_add_to_my_list
                    .setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list
                    .setImageResource(R.mipmap.ico_addtomylist);
        }

        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-to-list tap is logged under Tab_Special_Show with the clip title and a
                // fixed button label.
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context,
                                "Tab_Special_Show",
                                title,
                                "button_add_my_list");
                // WatchListAction receives the entry's current title, watchlist string, both_type
                // and the content id, and replies through one of three callbacks. Each callback
                // updates the same model entry and the icon of the holder captured at bind.
                WatchListAction.getInstance2(context)
                        .show(clips.getDatas().get(position).getTitle(),
                                clips.getDatas().get(position).getWatchlist(),
                                clips.getDatas().get(position).getBoth_type(),
                                id_,
                                new WatchListListener() {
                                    @Override
                                    public void doShomeThing(String watch_list) {
                                        Log.d("HOme_ADAPTER", watch_list);
                                        // Storing the returned string in the model keeps the icon
                                        // correct when this row is rebound later, because
                                        // onBindViewHolder reads it again.
                                        clips.getDatas().get(position).setWatchlist(watch_list);

                                        // Same rule as at bind: the exact text "true" shows the
                                        // remove icon and anything else shows the add icon.
                                        if (clips.getDatas().get(position).getWatchlist().equals("true")) {
                                            ((ContentViewHolder) holder).img_add_to_my_list
                                                    .setImageResource(R.mipmap.ico_removemylist);
                                        } else {
                                            ((ContentViewHolder) holder).img_add_to_my_list
                                                    .setImageResource(R.mipmap.ico_addtomylist);
                                        }
                                    }

                                    @Override
                                    public void isFalse() {
                                        // Sets the state to "false" directly, without a returned
                                        // string to read.
                                        clips.getDatas().get(position).setWatchlist("false");

                                        ((ContentViewHolder) holder).img_add_to_my_list
                                                .setImageResource(R.mipmap.ico_addtomylist);
                                    }

                                    @Override
                                    public void isTrue() {
                                        // Sets the state to "true" directly and shows the remove
                                        // icon.
                                        clips.getDatas().get(position).setWatchlist("true");

                                        ((ContentViewHolder) holder).img_add_to_my_list
                                                .setImageResource(R.mipmap.ico_removemylist);
                                    }
                                });
            }
        });

    }

    /**
     * Builds an explicit Intent to DetailPageActivity carrying nine string extras under fixed
     * keys; the receiving activity reads them by these exact names.
     */
    private void goToDetailPageActicity(String video_id, String season,
                                        String parent_title,
                                        String title,
                                        String content_id, String program_id, String parent_id,
                                        String slug_program, String slug_content) {

        Intent i = new Intent(context, DetailPageActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);
        context.startActivity(i);
    }

    /**
     * Carries the same nine extras as goToDetailPageActicity plus youtube, sent to
     * DetailPageYouTubeActivity.
     */
    private void goToDetailPageYouTubeActicity(String video_id,
                                               String season,
                                               String parent_title,
                                               String title,
                                               String content_id,
                                               String program_id,
                                               String parent_id,
                                               String slug_program,
                                               String slug_content,
                                               String youtube) {

        Intent i = new Intent(context, DetailPageYouTubeActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);
        i.putExtra("youtube", youtube);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows, so a Trailer without entries renders an empty list
        // instead of throwing.
        return clips.getDatas() == null? 0 : clips.getDatas().size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row reports the same swipe container id from its layout.
        return R.id.swipe;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds do not search the view
     * tree again; an id missing from the layout leaves its field null.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected ImageView img_content;
        protected FrameLayout lyt_episode;
        protected TextView txt_episode;
        protected TextView txt_session;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView) itemView.findViewById(R.id.txt_session);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
        }
    }

    /**
     * Swaps in a new Trailer and redraws every row.
     */
    public void refresh(Trailer clips) {
        this.clips = clips;
        notifyDataSetChanged();
    }

    /**
     * Appends the page's entries to the current list in place, so the existing Trailer must
     * already hold a non-null list. For example, 10 rows plus a page of 10 gives getItemCount 20
     * and a full redraw.
     */
    public void loadMore(Trailer clips) {
        this.clips.getDatas().addAll(clips.getDatas());
        notifyDataSetChanged();
    }

}
