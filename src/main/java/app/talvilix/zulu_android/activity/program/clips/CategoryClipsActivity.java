/*
 * Shows a vertical list of category clips under a custom toolbar whose left icon closes the
 * screen. onCreate inflates the layout first, then initToolbar wires the toolbar views, and
 * initLayout attaches a LinearLayoutManager and a CategoryClipsAdapter to the RecyclerView; both
 * rely on the layout already being set.
 */
package app.talvilix.zulu_android.activity.program.clips;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.program.clips.CategoryClipsAdapter;

public class CategoryClipsActivity extends AppCompatActivity {

    private final String TITLE = "Category Clips";

    /*Toolbar*/
    private Toolbar toolbar;

    /*Layout*/
    private RecyclerView recyclerview;

    /*Adapter*/
    private CategoryClipsAdapter categoryClipsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_clips);

        // Toolbar and list setup must follow setContentView, since findViewById finds views only
        // in the inflated layout.
        initToolbar();
        initLayout();
    }

    /*Tool bar*/

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click animation on the icon and closes the activity in the same step,
                // without setting any result.
                v.startAnimation(AnimationUtils.loadAnimation(CategoryClipsActivity.this, R.anim.image_click));
                finishAction();
            }
        });


        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE hides the unused right icon but keeps its layout space, unlike GONE.
        right_btn_toolbar.setVisibility(View.INVISIBLE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }
    /*End Toolbar*/

    /*layout*/

    private void initLayout() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerview.setLayoutManager(layoutManager);

        // The adapter receives only this activity as its context; no item list is passed in here.
        categoryClipsAdapter = new CategoryClipsAdapter(this);

        recyclerview.setAdapter(categoryClipsAdapter);
    }
    /*End layout*/

    private void finishAction() {
        finish();
    }
}
