/*
 * Supplies the fragment pages for an explore view pager, building each page as an ExploreFragment
 * whose arguments carry a format string, with a matching tab title for each position.
 */
package app.talvilix.zulu_android.adapter.home.explore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.talvilix.zulu_android.fragment.home.explorer.explore_child.ExploreFragment;

public class ExploreAdapter extends FragmentPagerAdapter
{
	/**
	 * The pager asks getCount for its page count, so with this value only position 0 is requested
	 * from getItem and getPageTitle.
	 */
	private final static int NUM = 1;
	
	public ExploreAdapter(FragmentManager fm) 
	{
		super(fm);
	}

	public static final ExploreFragment  newInstance(String format) 
	{
		// Putting the format in the arguments Bundle keeps it available when the system re-creates
		// the fragment.
		ExploreFragment  frag = new ExploreFragment ();
		Bundle bundle = new Bundle(1);
		bundle.putString("FORMAT", format);
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public Fragment getItem(int position)
	{
		Fragment frag = null;
		switch (position)
		{
		case 0:
			frag = newInstance("ALL");
			break;
		case 1:
			frag = newInstance("SPECIAL_SHOW");
			break;	
		case 2:	
			frag = newInstance("MOVIE");
			break;
		}
		return frag;
	}
	
	@Override
	public int getCount() 
	{
		return NUM;
	}
	
	@Override
	public CharSequence getPageTitle(int position) 
	{
		// Positions outside 0 to 2 fall through and get a single space as the title.
		String result = " ";
		switch (position)
		{
		case 0:
			result = "  Explore  ";
			break;
		case 1:
			result = "  Special Shows  ";
			break;
		case 2:	
			result = "  Movie  ";
			break;

		}
		return result;
	}
	
	  @Override
	  public int getItemPosition(Object object) 
	  {
	    // POSITION_NONE makes the pager detach and re-attach every page whenever
	    // notifyDataSetChanged is called, instead of keeping them in place.
	    return POSITION_NONE;
	  }
}
