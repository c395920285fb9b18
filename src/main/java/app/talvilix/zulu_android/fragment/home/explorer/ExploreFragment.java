/*
 * Inflates a nested pager and tab strip and fills them from ExploreAdapter.
 */
package app.talvilix.zulu_android.fragment.home.explorer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.home.explore.ExploreAdapter;

/**
 * Home page 1: the explore formats from ExploreAdapter, one tab each.
 */
public class ExploreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_explorer);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_explorer);
        // The child fragment manager keeps these pages owned by this fragment, which is itself a
        // page of the home pager, rather than by the activity.
        pager.setAdapter(new ExploreAdapter(getChildFragmentManager()));
        // The tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
        return view;
    }
}
