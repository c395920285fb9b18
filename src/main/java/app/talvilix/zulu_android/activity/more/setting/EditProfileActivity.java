/*
 * Hosts a tabbed profile editor in which a ViewPager fed by EditProfileAdapter is bound to a
 * TabLayout, and the toolbar's right button sends a save request to whichever fragment is on
 * screen. The adapter's page count decides what each index means. With two pages, page 0 is
 * EditProfileFragment and page 1 is PrefereceGenreFragment. With any other count, pages 0, 1 and 2
 * are the profile, password and genre-preference fragments. The left toolbar button just closes
 * the activity.
 */
package app.talvilix.zulu_android.activity.more.setting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.more.EditProfileAdapter;
import app.talvilix.zulu_android.fragment.more.EditPasswordFragment;
import app.talvilix.zulu_android.fragment.more.EditProfileFragment;
import app.talvilix.zulu_android.fragment.more.PrefereceGenreFragment;

public class EditProfileActivity extends AppCompatActivity {
    private ViewPager pager;
    private TabLayout tabLayout;
    private FragmentManager manager;
    private EditProfileAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        pager = (ViewPager)findViewById(R.id.view_pager);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        manager = getSupportFragmentManager();
        adapter = new EditProfileAdapter(manager, this);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Swipes between pages also move the selected tab, keeping the tab strip in step with the
        // pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Runs after setContentView because it looks up the toolbar buttons in this layout.
        initToolbar();
    }
    private void initToolbar() {
        ImageView left_btn_toolbar = (ImageView)findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAction();
            }
        });
        TextView right_btn_toolbar = (TextView)findViewById(R.id.right_btn_toolbar);
        right_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                action();
            }
        });
    }
    private void finishAction() {
        finish();
    }
    /**
     * Picks the save call from the page count and the current index, and does nothing for an index
     * with no branch. For example, with a count of 2 and current item 1 it calls done() on the
     * genre fragment, but with a count of 3 and current item 1 it calls updatPassword(). Each cast
     * assumes the adapter puts that fragment type at that position, otherwise it throws
     * ClassCastException.
     */
    private void action(){
        if(adapter.getCount() == 2){
            if(pager.getCurrentItem() == 0){
                // instantiateItem on the pager's adapter is used to reach the fragment object for
                // the current position instead of building one here.
                EditProfileFragment editProfileFragment = (EditProfileFragment) pager.getAdapter().instantiateItem(pager,pager.getCurrentItem());
                editProfileFragment.updateProfile();
            }else if(pager.getCurrentItem() == 1) {
                PrefereceGenreFragment prefereceGenreFragment = (PrefereceGenreFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                prefereceGenreFragment.done();
            }
        }else {
            if(pager.getCurrentItem() == 0){
                EditProfileFragment editProfile = (EditProfileFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                editProfile.updateProfile();
            }else if(pager.getCurrentItem() == 1) {
                EditPasswordFragment fragment = (EditPasswordFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                fragment.updatPassword();
            } else if(pager.getCurrentItem() == 2){
                PrefereceGenreFragment prefereceGenreFragment = (PrefereceGenreFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                prefereceGenreFragment.done();
            }
        }
    }
}
