/*
 * Supplies the home screen's pager with three pages, creating a new fragment for position 0, 1 or
 * 2 whenever the pager asks for one. Returning POSITION_NONE for every item makes the pager drop
 * and re-instantiate each page after notifyDataSetChanged. finishUpdate catches a
 * NullPointerException from the superclass and prints a message instead of crashing.
 */
package app.talvilix.zulu_android.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.talvilix.zulu_android.fragment.home.continue_watching.ContinueWatchingFragment;
import app.talvilix.zulu_android.fragment.home.explorer.ExploreFragment;
import app.talvilix.zulu_android.fragment.home.feed.FeedFragment;

public class HomeAdapter extends FragmentPagerAdapter{

    /**
     * Page count; it must match the cases handled in getItem.
     */
    private static final int NUM = 3;

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 2.
        Fragment frag = null;
        switch (position) {
            case 0:
                frag = new FeedFragment();
                break;
            case 1:
                frag = new ExploreFragment();
                break;
            case 2:
                frag = new ContinueWatchingFragment();
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        return NUM;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
