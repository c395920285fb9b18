/*
 * Binds SpecialShow items to full-height cards inflated from adapter_special_show. Each card shows
 * an image, the parent program title, an exclusive label and a watch-list toggle. Tapping the
 * image opens DetailPageActivity with only the video id when both_type is "video"; otherwise it
 * stores the parent program id in PreferencesUtil and opens ProgramActivity. The watch-list button
 * always uses the program id with the type "PROGRAM", and its callbacks update both the list entry
 * and the icon. Each holder sizes its main views from the screen height once, when it is created.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.special_show.SpecialShow;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpecialShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, because the watch-list callbacks write state back into these entries;
     * refresh swaps the reference.
     */
    private ArrayList<SpecialShow> specialShows;
    private Context context;

    public SpecialShowAdapter(ArrayList<SpecialShow> specialShows, Context context) {
        this.specialShows = specialShows;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_special_show, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // default2 is shown while the image loads, and default1 replaces it if the load fails.
        Picasso.with(ZuluAplication.getInstance())
                .load(specialShows.get(position).getImage_support())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default1)
                .into(((ContentViewHolder) holder).img_content);

        // These values are captured as finals for the click listener and reflect the item at this
        // bind.
        final String video_id    =  specialShows.get(position).getVideo_id();
        final String both_type   =  specialShows.get(position).getBoth_type();
        final String program_id  =  specialShows.get(position).getProgram_id();

        // Logs both_type and video_id at verbose level on every bind.
        Log.v("Both", specialShows.get(position).getBoth_type() + " -- " + specialShows.get(position).getVideo_id());

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "video" opens the detail page; empty or other values fall
                // through to the program branch.
                if (both_type.equals("video") && !both_type.isEmpty() ) {
                    goToDetailPageActicity(video_id);
                } else {
                    // The parent program id is stored in PreferencesUtil, because the program
                    // screen gets only program_id as an extra.
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(specialShows.get(position).getParent_program_id());
                    goToProgramActivity(program_id);
                }
            }
        });

        // The watch-list id is always the program id, even for video items, which matches the
        // fixed "PROGRAM" type passed below.
        final String id_    =  specialShows.get(position).getProgram_id();

        // The exact string "true" shows the remove icon; anything else shows the add icon.
        if(specialShows.get(position).getWatchlist().equals("true")){
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }

        ((ContentViewHolder) holder).txt_title_content.setText(specialShows.get(position).getParent_program_title());
        // INVISIBLE rather than GONE keeps the label's space, so the layout stays the same for
        // exclusive and regular items.
        if(specialShows.get(position).isExclusive()){
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.INVISIBLE);
        }

        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback updates the list entry before the icon, so a rebind of this row
                // shows the same state.
                WatchListAction.getInstance(context).show(specialShows.get(position).getTitle(), specialShows.get(position).getWatchlist(), "PROGRAM", id_, new WatchListListener() {
                    @Override
                    public void doShomeThing(String watch_list) {
                        Log.d("HOme_ADAPTER", watch_list);
                        // Stores the returned flag string, and the icon is then chosen by
                        // comparing it to "true".
                        specialShows.get(position).setWatchlist(watch_list);
                        if(specialShows.get(position).getWatchlist().equals("true")){
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        } else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }
                    }

                    @Override
                    public void isFalse() {
                        // Forces the flag to "false" and shows the add icon.
                        specialShows.get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }

                    @Override
                    public void isTrue() {
                        // Forces the flag to "true" and shows the remove icon.
                        specialShows.get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the size of whichever list refresh last set.
        return specialShows.size();
    }

    /**
     * An inner class, so its constructor can use the adapter's context field to measure the screen
     * for each new holder.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout lyt_contain;
        private LinearLayout lyt_action;
        protected LinearLayout lyt_play;
        protected LinearLayout lyt_about;
        protected TextView txt_title_content;
        protected TextView txt_exclusive;

        protected ImageView img_content;
        protected ImageView degradasi;
        protected ImageView img_add_to_my_list;


        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            degradasi = (ImageView) itemView.findViewById(R.id.degradasi2);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
            lyt_contain = (LinearLayout) itemView.findViewById(R.id.lyt_contain);
            lyt_action = (LinearLayout) itemView.findViewById(R.id.lyt_action);
            lyt_play = (LinearLayout) itemView.findViewById(R.id.lyt_play);
            lyt_about = (LinearLayout) itemView.findViewById(R.id.lyt_about);
            txt_title_content = (TextView) itemView.findViewById(R.id.txt_title_content);
            txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);

            // Each item fills the screen height minus 83dp
            img_content.getLayoutParams().height = Tools.getScreenResolutionHeight(context) - Tools.convertDpToPixel(83, context);
            // The gradient overlay, container and action row get the same height as the image so
            // they cover it exactly. For example, on a 1920 px screen where 83dp converts to 249
            // px, each of the four views is 1671 px tall. This runs once per created holder, not
            // on every bind.
            degradasi.getLayoutParams().height = Tools.getScreenResolutionHeight(context) - Tools.convertDpToPixel(83, context);
            lyt_contain.getLayoutParams().height = Tools.getScreenResolutionHeight(context) - Tools.convertDpToPixel(83, context);
            lyt_action.getLayoutParams().height = Tools.getScreenResolutionHeight(context) - Tools.convertDpToPixel(83, context);

        }

    }


    /**
     * Only video_id is passed to the detail screen here, unlike the nine-extra launch in
     * SimilarTitleForYouAdapter.
     */
    private void goToDetailPageActicity(String video_id){
        Intent i = new Intent(context, DetailPageActivity.class);
        i.putExtra( "video_id", video_id);
        context.startActivity( i );
    }

    private void goToProgramActivity(String program_id){
        // Only program_id travels in the intent; the parent id is stored in PreferencesUtil by the
        // click handler.
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra( "program_id", program_id);
        context.startActivity( i );
    }

    public void refresh(ArrayList<SpecialShow> specialShows){
        // Replaces the list reference and rebinds every visible row through notifyDataSetChanged.
        this.specialShows = specialShows;
        notifyDataSetChanged();
    }

}
