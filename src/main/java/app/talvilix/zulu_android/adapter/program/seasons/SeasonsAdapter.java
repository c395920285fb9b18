/*
 * Shows one row per season from a Seasons list, with a "Season N" label and an "M Episode" count,
 * and reports taps to a SeasonListener by row position. The row whose id equals the program id
 * stored in PreferencesUtil is drawn in the chosen-season colour. Every other row gets back the
 * colour its layout gave the label, which the holder captures when it is created. The listener
 * receives only the position, so the caller needs the same Seasons list passed to the constructor
 * to know which season was tapped.
 */
package app.talvilix.zulu_android.adapter.program.seasons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.interface_zulu.SeasonListener;
import app.talvilix.zulu_android.model.program.seasons.Data;
import app.talvilix.zulu_android.model.program.seasons.Seasons;
import app.talvilix.zulu_android.utils.PreferencesUtil;

public class SeasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Seasons seasons;
    private Context context;
    private SeasonListener seasonListener;

    /**
     * Prefix and suffix wrapped around the value, with the spaces inside them, so season "2" reads
     * "Season 2" and a count of "10" reads "10 Episode".
     */
    private final String SEASON = "Season ";
    private final String EPISODE = " Episode";

    public SeasonsAdapter(Seasons seasons, Context context, SeasonListener seasonListener) {
        this.seasons = seasons;
        this.context = context;
        this.seasonListener = seasonListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_seasons, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Logs the stored program id next to this row's id, the two values the colour choice below
        // compares.
        Log.d("BANDING",PreferencesUtil.getInstance(context).getProgramId()+" -- "+seasons.getDatas().get(position).getId());

        // Both branches set a colour because holders are recycled: without the else, a row reused
        // from the chosen season would keep the highlight.
        if (PreferencesUtil.getInstance(context).getProgramId().equals(seasons.getDatas().get(position).getId())){
            ((ContentViewHolder) holder).txt_season.setTextColor(context.getResources().getColor(R.color.txt_season_chose));
        } else {
            ((ContentViewHolder) holder).txt_season.setTextColor(((ContentViewHolder) holder).txt_season_color);
        }

        ((ContentViewHolder) holder).txt_season.setText(SEASON+seasons.getDatas().get(position).getSeason());
        ((ContentViewHolder) holder).txt_episode_season.setText(seasons.getDatas().get(position).getContent_counts()+EPISODE);

        ((ContentViewHolder) holder).lyt_season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not a season id.
                seasonListener.doSomeThing(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the Seasons list given to the constructor, and this class has no
        // way to replace that list.
        return seasons.getDatas().size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_season;
        protected TextView txt_episode_season;
        // The layout's own colour, which a row that is not the chosen season shows again.
        protected ColorStateList txt_season_color;

        protected LinearLayout lyt_season;

        public ContentViewHolder(View itemView) {
            super(itemView);

            txt_season = (TextView) itemView.findViewById(R.id.txt_season);
            // Read before onBindViewHolder ever calls setTextColor, so it holds the layout's
            // colour and not the chosen-season colour.
            txt_season_color = txt_season.getTextColors();
            txt_episode_season = (TextView) itemView.findViewById(R.id.txt_episode_season);
            lyt_season = (LinearLayout) itemView.findViewById(R.id.lyt_season);


        }
    }

}
