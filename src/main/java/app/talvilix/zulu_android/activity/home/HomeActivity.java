package app.talvilix.zulu_android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.activity.more.MoreActivity;
import app.talvilix.zulu_android.activity.search.SearchActivity;
import app.talvilix.zulu_android.adapter.home.HomeAdapter;

/**
 * Main screen after sign-in: Feed, Explore and Continue Watching tabs, with search and the More
 * menu in the header. Search and More slide in by themselves (their onCreate sets the anim).
 */
public class HomeActivity extends AppCompatActivity {
    private final String[] TITLES = {"Feed", "Explore", "Continue Watching"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager.setAdapter(new HomeAdapter(getSupportFragmentManager()));
        // HomeAdapter has no page titles, so the tabs are added here and linked both ways.
        for (String title : TITLES)
            tabLayout.addTab(tabLayout.newTab().setText(title));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
            }
        });
        ImageView img_more = (ImageView) findViewById(R.id.img_more);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MoreActivity.class));
            }
        });
    }
}
