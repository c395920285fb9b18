/*
 * Serves the two profile pages, making a new fragment whenever the pager asks for one, with tab
 * titles from TITLES.
 */
package app.talvilix.zulu_android.adapter.more;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.talvilix.zulu_android.fragment.profile.MyActivityFragment;
import app.talvilix.zulu_android.fragment.profile.MyWatchListFragment;

/**
 * Profile tabs: activity history, then the watch list.
 */
public class MyProfileAdapter extends FragmentPagerAdapter {
    private final String[] TITLES = {"My Activity", "My Watchlist"};

    public MyProfileAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives the watch list; getCount keeps positions at 0 or 1.
        return position == 0 ? new MyActivityFragment() : new MyWatchListFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
