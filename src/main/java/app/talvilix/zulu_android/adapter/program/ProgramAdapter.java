/*
 * Maps five pager positions to the program section fragments, with the title at the same index in
 * TITLES.
 */
package app.talvilix.zulu_android.adapter.program;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.talvilix.zulu_android.fragment.program.ProgramAboutFragment;
import app.talvilix.zulu_android.fragment.program.ProgramClipsFragment;
import app.talvilix.zulu_android.fragment.program.ProgramEpisodeFragment;
import app.talvilix.zulu_android.fragment.program.ProgramMoreLikeThisFragment;
import app.talvilix.zulu_android.fragment.program.ProgramReviewFragment;

/**
 * The program tabs. ProgramActivity casts the manager's fragments 0-4 in exactly this order.
 */
public class ProgramAdapter extends FragmentPagerAdapter {
    /**
     * Both order and length matter: getCount uses the length, getPageTitle uses the index, and
     * getItem's switch has to agree with both.
     */
    private final String[] TITLES = {"About", "Episodes", "Reviews", "Clips", "More Like This"};

    public ProgramAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0-4, which getCount never hands out.
        Fragment frag = null;
        switch (position) {
            case 0:
                frag = new ProgramAboutFragment();
                break;
            case 1:
                frag = new ProgramEpisodeFragment();
                break;
            case 2:
                frag = new ProgramReviewFragment();
                break;
            case 3:
                frag = new ProgramClipsFragment();
                break;
            case 4:
                frag = new ProgramMoreLikeThisFragment();
                break;
        }
        return frag;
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
