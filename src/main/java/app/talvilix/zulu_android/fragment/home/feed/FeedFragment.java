/*
 * Builds a nested pager whose eight pages are the feed lists, with tabs labelled from TITLES. The
 * pages come from the child fragment manager, so they belong to this fragment and not to the home
 * pager around it.
 */
package app.talvilix.zulu_android.fragment.home.feed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.EspeciallyForYouFragment;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.HomeFragment;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.MustSeeFragment;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.MustSeeFragment2;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.RecentlyAddedFragment;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.RecentlyAddedFragment2;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.SimilarTitleForYouFragment;
import app.talvilix.zulu_android.fragment.home.feed.feed_child.SpecialShowFragment;

/**
 * Home page 0: one tab for each feed list, named after the list its endpoint serves.
 */
public class FeedFragment extends Fragment {
    /**
     * Index i labels the page getItem returns for i; this array also sets the page count of eight.
     */
    private final String[] TITLES = {"Home", "Must See", "Recently Added", "Special Show", "New Release", "Trending",
            "Especially For You", "Similar Titles For You"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_feed);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_feed);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Class names do not follow the titles one to one: 1 (Must See) is
                // MustSeeFragment2 and 2 is RecentlyAddedFragment2, while 4 (New Release) is
                // MustSeeFragment and 5 (Trending) is RecentlyAddedFragment.
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new MustSeeFragment2();
                    case 2:
                        return new RecentlyAddedFragment2();
                    case 3:
                        return new SpecialShowFragment();
                    case 4:
                        return new MustSeeFragment();
                    case 5:
                        return new RecentlyAddedFragment();
                    case 6:
                        return new EspeciallyForYouFragment();
                    default:
                        // Position 7, and any larger position, gets the similar-titles page.
                        return new SimilarTitleForYouFragment();
                }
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
        tabLayout.setupWithViewPager(pager);
        return view;
    }
}
