/*
 * Shows a list of "more like this" items as cards, each with a cover image, an optional season
 * label, a parent title, an HTML subtitle and a watch-list icon. Tapping the cover routes on
 * both_type: any value other than "video" opens ProgramActivity, and a video opens one of two
 * detail activities depending on isYoutube. Tapping the watch-list icon passes the item's current
 * status to WatchListAction. Its callbacks write the new status back into the shared MoreLikeThis
 * entries and swap the icon, so later rebinds show the same state. refresh swaps in a new
 * MoreLikeThis and redraws every row.
 */
package app.talvilix.zulu_android.adapter.program.more_like;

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
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.more_like.Data;
import app.talvilix.zulu_android.model.more_like.MoreLikeThis;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

public class ProgramMoreLikeThisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final String EPISODE = "Episode ";
    /**
     * Prefix for the season label; the literal holds two spaces, so season "3" renders as "Season
     * 3".
     */
    private final String SESSION = "Season  ";
    /**
     * Single source for every row; the watch-list callbacks change its entries in place rather
     * than copying them.
     */
    private MoreLikeThis moreLikeThis;

    /**
     * The context is used to start activities and to reach PreferencesUtil and WatchListAction, so
     * it must be able to call startActivity.
     */
    public ProgramMoreLikeThisAdapter(Context context, MoreLikeThis moreLikeThis) {
        this.context = context;
        this.moreLikeThis = moreLikeThis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is ignored, so every holder is a
        // ContentViewHolder and the casts in onBindViewHolder hold.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Picasso shows default2 while the cover loads and keeps it if the load fails.
        Picasso.with(ZuluAplication.getInstance()).load(moreLikeThis.getDatas().get(position).getImage_cover()).placeholder(R.mipmap.default2).error(R.mipmap.default2).into(((ContentViewHolder) holder).img_content);
        // These values are captured as finals so the anonymous click listener below can pass them
        // to the activity launchers.
        final String video_id = moreLikeThis.getDatas().get(position).getVideo_id();
        final String both_type = moreLikeThis.getDatas().get(position).getBoth_type();
        final String season = moreLikeThis.getDatas().get(position).getSeason();
        final String parent_title = moreLikeThis.getDatas().get(position).getParent_program_title();
        final String title = moreLikeThis.getDatas().get(position).getTitle();
        final String content_id = moreLikeThis.getDatas().get(position).getContent_id();
        final String program_id = moreLikeThis.getDatas().get(position).getProgram_id();
        final String parent_id_ = moreLikeThis.getDatas().get(position).getParent_program_id();
        final String slug_program = moreLikeThis.getDatas().get(position).getProgram_slug();
        final String slug_content = moreLikeThis.getDatas().get(position).getContent_slug();
        final boolean isYoutube = moreLikeThis.getDatas().get(position).isYoutube();
        final String youtube = moreLikeThis.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);

        // The season label is hidden when the season is empty, the literal text "null" or "0", and
        // otherwise shows with the prefix. getSeason() must not return null, because isEmpty is
        // called on it directly.
        if (moreLikeThis.getDatas().get(position).getSeason().isEmpty() || moreLikeThis.getDatas().get(position).getSeason().equals("null") || moreLikeThis.getDatas().get(position).getSeason().equals("0")) {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
        } else {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_session.setText(SESSION + moreLikeThis.getDatas().get(position).getSeason());
        }

        ((ContentViewHolder) holder).txt_title.setText(moreLikeThis.getDatas().get(position).getParent_program_title());
        ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(moreLikeThis.getDatas().get(position).getTitle()));

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any both_type other than "video" is treated as a program, so both_type must be
                // non-null here.
                if (!both_type.equals("video")) {
                    // The parent program id goes into preferences because goToProgramActivity
                    // passes only program_id as an extra.
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(moreLikeThis.getDatas().get(position).getParent_program_id());
                    goToProgramActivity(program_id);
                } else if (isYoutube) {
                    // The YouTube path sends the same extras as the plain detail page plus the
                    // youtube value.
                    goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                } else {
                    // A non-YouTube video opens DetailPageActivity with nine string extras.
                    goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);
                }
            }
        });

        // ID WATCH LIST
        final String id_;
        // The watch-list id follows the same rule as the click routing: programs use program_id,
        // and videos use content_id.
        if (!both_type.equals("video")) {
            id_ = program_id;
        } else {
            id_ = content_id;
        }
        // SET IMAGE VIEW ADD MY WATCH LIST
        if (moreLikeThis.getDatas().get(position).getWatchlist().equals("true")) {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }
        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WatchListAction receives the title, the current status string, the type and the
                // chosen id, then reports the outcome through one of the three callbacks.
                WatchListAction.getInstance(context).show(moreLikeThis.getDatas().get(position).getTitle(), moreLikeThis.getDatas().get(position).getWatchlist(), moreLikeThis.getDatas().get(position).getBoth_type(), id_, new WatchListListener() {

                    // The entry is marked "true" and the icon becomes the remove icon, so the
                    // change survives recycling.
                    @Override
                    public void isTrue() {
                        // STATUS TRUE This program is in a watchlist
                        moreLikeThis.getDatas().get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }

                    // The entry is marked "false" and the icon returns to the add icon.
                    @Override
                    public void isFalse() {
                        // STATUS FALSE This program is Not_in a watchlist
                        moreLikeThis.getDatas().get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }

                    // Here a raw status string is stored as given. Only the exact value "true"
                    // shows the remove icon; any other value, such as "false" or an empty string,
                    // shows the add icon.
                    @Override
                    public void doShomeThing(String watch_list) {
                        Log.d("HOme_ADAPTER", watch_list);
                        moreLikeThis.getDatas().get(position).setWatchlist(watch_list);
                        if (moreLikeThis.getDatas().get(position).getWatchlist().equals("true")) {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        } else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows, but moreLikeThis itself must not be null.
        return moreLikeThis.getDatas() == null ? 0 : moreLikeThis.getDatas().size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row needs no
     * further lookups.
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
     * The extra keys here must match the ones DetailPageActivity reads. Note that the parent
     * program id travels under "parent_id".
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
     * Uses the same keys as goToDetailPageActicity plus "youtube", for DetailPageYouTubeActivity.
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
     * Only program_id is passed; the parent program id reaches ProgramActivity through preferences
     * instead.
     */
    private void goToProgramActivity(String program_id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }

    /**
     * Replaces the data reference and redraws every row without computing which items changed.
     */
    public void refresh(MoreLikeThis moreLikeThis) {
        this.moreLikeThis = moreLikeThis;
        notifyDataSetChanged();
    }
}
