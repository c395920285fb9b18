/*
 * Hosts the sign-in and register screens as two swipeable tabs on a FragmentPagerAdapter. The
 * pages can switch tabs through setCurentItemHomePager. Results of activities started from here
 * are passed on to the first fragment the support manager holds.
 */
package app.talvilix.zulu_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.fragment.sign_register.RegisterFragment;
import app.talvilix.zulu_android.fragment.sign_register.SignInFragment;

/**
 * Sign in (page 0) and register (page 1) in one pager.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The array length sets the page count, and each entry titles the tab at the same index, so it
     * must stay in step with getItem.
     */
    private final String[] TITLES = {"Sign In", "Register"};
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the register page; getCount keeps positions at
                // 0 or 1.
                return position == 0 ? new SignInFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Makes one tab per adapter page, labelled from getPageTitle, and links tab taps and
        // swipes in both directions.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Lets a page move the pager to another tab: 0 for sign in, 1 for register.
     */
    public void setCurentItemHomePager(int position) {
        pager.setCurrentItem(position);
    }

    /**
     * The Twitter button starts its login from the activity, so its result arrives here; fragment 0
     * (SignInFragment, the first page added) passes it to the Twitter and Facebook callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
    }
}
