/*
 * Lets the user pick one season of the program whose parent id is stored in preferences. onCreate
 * reads that id, finds the views, then requests the season list and fills a vertical list with it.
 * Tapping a row writes that season's id back into preferences as the program id and finishes with
 * RESULT_OK, so the caller has to re-read preferences to see the choice. Leaving by back or the
 * toolbar's left button finishes without a result.
 */
package app.talvilix.zulu_android.activity.program.season;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.program.seasons.SeasonsAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.SeasonListener;
import app.talvilix.zulu_android.model.program.seasons.Seasons;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;

public class SeasonActivity extends AppCompatActivity {
    private final String TITLE = "Seasons";
    private Toolbar toolbar;
    private RecyclerView recyclerview_seasons;
    private ProgressBar loading;
    private GetAPI getAPI;
    private String program;
    private Seasons seasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request is built, because it becomes the last path segment of the season
        // URL.
        program = PreferencesUtil.getInstance(this).getPROGRAM_ID_PARENT();
        setContentView(R.layout.activity_season);
        initToolbar();
        initLayout();
        // Runs after initLayout because the request callbacks use loading and
        // recyclerview_seasons.
        getSeasons();
    }

    private void getSeasons() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.streaming.example/v2_1/get-season/" + program);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // The adapter is only built here, so after a failed request the list stays empty
                // and only the toast is shown.
                seasons = Seasons.getSeasonsFromJson(result);
                initAdapter();
            }

            @Override
            public void isFailed(String reason) {
                Toast.makeText(SeasonActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isDone() {
                // This is the only place the progress bar is hidden.
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initAdapter() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_seasons.setLayoutManager(layoutManager);
        SeasonsAdapter seasonsAdapter = new SeasonsAdapter(seasons, this, new SeasonListener() {
            @Override
            public void doSomeThing(int index) {
                // index is the adapter position into seasons.getDatas(); the chosen id overwrites
                // the program id preference that the caller reads after the result.
                PreferencesUtil.getInstance(SeasonActivity.this).setProgramId(seasons.getDatas().get(index).getId());
                goToRefressProgramEpisode();
            }
        });
        recyclerview_seasons.setAdapter(seasonsAdapter);

    }

    private void goToRefressProgramEpisode() {
        Intent returnIntent = new Intent();
        // The intent carries no extras; the selection travels through preferences.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void initLayout() {
        recyclerview_seasons = (RecyclerView) findViewById(R.id.recyclerview_seasons);
        loading = (ProgressBar) findViewById(R.id.loading);

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(SeasonActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE rather than GONE, so the button still takes up its space in the toolbar.
        right_btn_toolbar.setVisibility(View.INVISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }


    @Override
    public void onBackPressed() {
        // finishAction never calls setResult, so the calling activity gets the default
        // RESULT_CANCELED.
        finishAction();
    }

    private void finishAction() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, not only the first.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Season Activity Screen");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
