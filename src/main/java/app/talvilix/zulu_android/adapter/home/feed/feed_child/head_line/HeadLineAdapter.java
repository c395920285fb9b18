package app.talvilix.zulu_android.adapter.home.feed.feed_child.head_line;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.head_line.HeadLineFragment;
import app.talvilix.zulu_android.model.homepage.homepagechild.Data;

import java.util.ArrayList;

/**
 * Shows the headline list as swipeable pages, one HeadLineFragment per entry. The page count
 * follows the list size, so an empty list shows no pages.
 */
public class HeadLineAdapter extends FragmentPagerAdapter {
    private static final int NUM = 2;
    private ArrayList<Data> headlines;
    private FragmentManager fm;
    private boolean isAdsAvailable = false;



    public HeadLineAdapter(FragmentManager fm, ArrayList<Data> headlines) {
        super(fm);
        this.fm = fm;
        this.headlines = headlines;


    }

    @Override
    public Fragment getItem(int position) {
        return HeadLineFragment.newInstance(headlines.get(position));
    }

    @Override
    public int getCount() {
        return headlines.size();
    }

    /**
     * POSITION_NONE tells the pager that every existing page is stale, so notifyDataSetChanged
     * rebuilds all pages from the current list instead of keeping cached fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Replaces the whole list and then notifies the pager, which rebuilds every page because
     * getItemPosition returns POSITION_NONE. The cached page fragments, kept by the manager under
     * the pager's tags, are removed first; else the pager would attach them again with the old
     * headlines.
     */
    public void refresh(ArrayList<Data> headlines) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < Math.max(this.headlines.size(), headlines.size()); i++) {
            Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.view_pager_head_line + ":" + i);
            if (page != null) {
                transaction.remove(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
        this.headlines = headlines;
        notifyDataSetChanged();
    }
}
