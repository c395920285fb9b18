/*
 * Supplies the pages and tab titles of a tabbed profile editor: a profile page, a password page
 * and a genre-preference page. The page count is read from PreferencesUtil on every call. When
 * isSocialMedia() is true there are two pages and the password page is left out; otherwise there
 * are three. getItem and getPageTitle both branch on getCount(), so each fragment and its title
 * come from the same layout for a given flag value.
 */
package app.talvilix.zulu_android.adapter.more;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.talvilix.zulu_android.fragment.more.EditPasswordFragment;
import app.talvilix.zulu_android.fragment.more.EditProfileFragment;
import app.talvilix.zulu_android.fragment.more.PrefereceGenreFragment;
import app.talvilix.zulu_android.utils.PreferencesUtil;

public class EditProfileAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public EditProfileAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;

        // With two pages the preference fragment sits at position 1; with three it moves to
        // position 2, behind the password fragment.
        if (getCount() == 2) {

            switch (position) {
                case 0:
                    frag = new EditProfileFragment();
                    break;
                case 1:
                    frag = new PrefereceGenreFragment();
                    break;
                default:
                    break;
            }

        } else {

            switch (position) {
                case 0:
                    frag = new EditProfileFragment();
                    break;
                case 1:
                    frag = new EditPasswordFragment();
                    break;
                case 2:
                    frag = new PrefereceGenreFragment();
                    break;
                default:
                    break;
            }

        }

        // A position outside the current page count matches no case and yields null.
        return frag;
    }

    @Override
    public int getCount() {
        // Not cached, so a change to the stored flag changes the page count on the next call.
        // Example: a social-media account gives 2 pages, Profile and Preference.
        return PreferencesUtil.getInstance(context).isSocialMedia() ? 2 : 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A position outside the range keeps this single-space title.
        String title = " ";

        // Must use the same branching as getItem so that titles line up with the fragments at each
        // position.
        if (getCount() == 2) {

            switch (position) {
                case 0:
                    title = "Profile";
                    break;
                case 1:
                    title = "Preference";
                    break;
                default:
                    break;
            }

        } else {

            switch (position) {
                case 0:
                    title = "Profile";
                    break;
                case 1:
                    title = "Password";
                    break;
                case 2:
                    title = "Preference";
                    break;
                default:
                    break;
            }

        }

        return title;
    }
}
