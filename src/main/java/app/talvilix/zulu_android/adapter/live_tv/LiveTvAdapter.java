package app.talvilix.zulu_android.adapter.live_tv;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.talvilix.zulu_android.fragment.live_tv.LiveTvFragment;
import app.talvilix.zulu_android.fragment.live_tv.TvStreamingFragment;

/**
 * Live TV tabs: the channel list, then the live streaming page. LiveTVActivity's "source" extra
 * opens page 1 and casts that page to TvStreamingFragment.
 */
public class LiveTvAdapter extends FragmentPagerAdapter {
    private final String[] TITLES = {"Live TV", "Live Streaming"};

    public LiveTvAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new LiveTvFragment() : new TvStreamingFragment();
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
