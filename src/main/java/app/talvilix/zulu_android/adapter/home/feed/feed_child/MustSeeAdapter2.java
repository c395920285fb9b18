/*
 * Feeds a RecyclerView with MustSee2 items, each drawn as a cover card with an optional exclusive
 * badge, episode and season labels, a title and an HTML subtitle. onCreateViewHolder inflates one
 * layout for every row, ContentViewHolder caches that row's views, and onBindViewHolder fills them
 * and wires two click handlers. Tapping the cover routes by the item's both_type and YouTube flag
 * to one of three screens through the private go-to methods. Tapping the list icon hands the item
 * to WatchListAction, whose callbacks write the new state back into the item and the icon. refresh
 * swaps in a new list and rebinds every row.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child;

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
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.must_see.MustSee2;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The list is kept by reference, so watchlist flags changed here land on the caller's own MustSee2
 * objects and survive a rebind of the same list.
 */
public class MustSeeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MustSee2> mustSees;

    /**
     * Prefixes are joined straight onto the raw strings, so episode "3" reads "Episode 3" and
     * season "2" reads "Season  2" with both spaces kept.
     */
    private final String EPISODE = "Episode ";
    private final String SESSION = "Season  ";

    public MustSeeAdapter2(Context context, ArrayList<MustSee2> mustSees) {
        this.context = context;
        this.mustSees = mustSees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same layout whatever the viewType; attachToRoot is false because
        // RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each visibility and icon is set in both branches because a recycled holder may still
        // show the previous item's state.
        if (mustSees.get(position).isExclusive()) {
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.GONE);
        }//end if

        //load image
        Picasso.with(ZuluAplication.getInstance()).load(mustSees.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // Values are copied into finals so the anonymous listeners can capture them; they keep
        // what the item held at bind time, not later edits.
        final String video_id = mustSees.get(position).getVideo_id();
        final String both_type = mustSees.get(position).getBoth_type();
        final String season = mustSees.get(position).getSeason();
        final String parent_title = mustSees.get(position).getParent_program_title();
        final String title = mustSees.get(position).getTitle();
        final String content_id = mustSees.get(position).getContent_id();
        final String program_id = mustSees.get(position).getProgram_id();
        final String parent_id_ = mustSees.get(position).getParent_program_id();
        final String slug_program = mustSees.get(position).getProgram_slug();
        final String slug_content = mustSees.get(position).getContent_slug();
        final boolean isYoutube = mustSees.get(position).isYoutube();
        // Below, an episode or season of "", "0" or the text "null" hides its label, otherwise the
        // prefixed value is shown; the getters must return non-null strings, since isEmpty and
        // equals are called on them.
        final String youtube = mustSees.get(position).getYoutube();

        //check empty episode
        if (mustSees.get(position).getEpisode_no().isEmpty() || mustSees.get(position).getEpisode_no().equals("0") || mustSees.get(position).getEpisode_no().equals("null")) {
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
        } else {
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_episode.setText(EPISODE + mustSees.get(position).getEpisode_no());
        }//end if

        //chak empty season
        if (mustSees.get(position).getSeason().isEmpty() || mustSees.get(position).getSeason().equals("null") || mustSees.get(position).getSeason().equals("0")) {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
        } else {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_session.setText(SESSION + mustSees.get(position).getSeason());
        }//end if

        //set
        ((ContentViewHolder) holder).txt_title.setText(mustSees.get(position).getParent_program_title());
        ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(mustSees.get(position).getTitle()));

        //listener
        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any both_type other than exactly "video" (case-sensitive) counts as a program.
                // It opens ProgramActivity with the item's program_id, then saves the parent id,
                // read from the list at click time with the bound position. startActivity only
                // queues the launch, so saving afterwards still happens before the new screen
                // starts.
                if (!both_type.equals("video")) {
                    goToProgramActivity(program_id);
                    //save parent program id
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(mustSees.get(position).getParent_program_id());
                } else {

                    /** check if video youtube or not **/
                    if (isYoutube) {
                        // YouTube videos open the YouTube detail screen with the extra youtube
                        // field; other videos open DetailPageActivity with the same nine values.
                        goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                    } else {
                        goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);

                    }
                }//end if
            }
        });

        // The watchlist key depends on the kind: anything not "video" is identified by program_id,
        // a video by content_id.
        final String id;
        if (!both_type.equals("video")) {
            id = program_id;
        } else {
            id = content_id;
        }//end if

        // The flag is a string, and only exact "true" shows the remove icon; any other value, such
        // as "True" or "false", shows the add icon.
        if (mustSees.get(position).getWatchlist().equals("true")) {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }//end if
        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged under Tab_Must_See with the captured title. The item's current
                // title, flag, type and the id chosen above are then passed to WatchListAction.
                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Must_See", title, "button_add_my_list");
                WatchListAction.getInstance(context).show(mustSees.get(position).getTitle(), mustSees.get(position).getWatchlist(), mustSees.get(position).getBoth_type(), id, new WatchListListener() {
                    @Override
                    public void doShomeThing(String watch_list) {
                        // Receives the new flag as text, stores it on the item, then redraws the
                        // icon with the same "true" test used when binding.
                        Log.d("HOme_ADAPTER", watch_list);
                        mustSees.get(position).setWatchlist(watch_list);

                        if (mustSees.get(position).getWatchlist().equals("true")) {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        } else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }//end if
                    }

                    @Override
                    public void isTrue() {
                        // isTrue and isFalse set the flag outright. Each updates the model before
                        // the icon so a later rebind shows the same state; both write to the
                        // holder and position captured at bind.
                        mustSees.get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }

                    @Override
                    public void isFalse() {
                        mustSees.get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows whichever list refresh last assigned.
        return mustSees.size();
    }

    /**
     * Key names here are the only link to whatever reads this Intent, so renaming one needs a
     * matching change on that side.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content) {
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
     * Same extras as goToDetailPageActicity, plus youtube.
     */
    private void goToDetailPageYouTubeActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content, String youtube) {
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

    /**
     * Only program_id travels in the Intent; the parent id goes separately through
     * PreferencesUtil, set by the cover click.
     */
    private void goToProgramActivity(String id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", id);
        context.startActivity(i);
    }

    public void refresh(ArrayList<MustSee2> mustSees) {
        // Storing the new reference and calling notifyDataSetChanged rebinds every visible row.
        // Positions held by still-open watchlist callbacks then index into this new list.
        this.mustSees = mustSees;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so later binds reuse them. The casts assume
     * the layout declares these ids with these view types, lyt_episode being a FrameLayout.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView img_content;
        protected FrameLayout lyt_episode;
        protected TextView txt_episode;
        protected TextView txt_session;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;
        protected TextView txt_exclusive;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView) itemView.findViewById(R.id.txt_session);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
            txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);
        }
    }
}
