package se.evvovik.nordeamasters;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Has three fixed pages: all players, favorites with a footer, and tee times. Each page's list
 * adapter comes from the activity.
 */
final class LeaderboardPagerAdapter extends PagerAdapter {
	final LeaderboardActivity activity;
	
	LeaderboardPagerAdapter(
			final LeaderboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 3;
	}

	@Override
	public final Object instantiateItem(final View collection, final int position) {
		final View page = View.inflate(collection.getContext(), R.layout.listpager_item, null);
		
		//Find the page sub view
		final ListView pagerList = (ListView)page.findViewById(R.id.PagerList);
		
		switch (position) {
		case 0: //All players
			pagerList.setAdapter(activity.allPlayersAdapter);
			
			//Set up the click listener
			pagerList.setOnItemClickListener(new PlayerClickListener(this));
			
			// The context menu is registered for the all-players and favorites lists only, not for
			// tee times.
			activity.registerForContextMenu(pagerList);
			break;
		case 1: //Browse favorite players
			// The footer is added before setAdapter, the order a ListView needs when footers are
			// used.
			final View footer = View.inflate(activity, R.layout.following_footer, null);
			footer.setOnClickListener(new FooterClickListener(this));
			
			final View following = footer.findViewById(R.id.FollowingFooter);
			// The inner FollowingFooter view has its own listener, separate from the footer's
			// empty-click listener.
			following.setOnClickListener(new FollowingFooterClickListener(this));
			
			pagerList.addFooterView(footer);
			pagerList.setAdapter(activity.favouritesAdapter);
			
			//Set up the click listener
			pagerList.setOnItemClickListener(new PlayerItemClickListener(this));
			
			activity.registerForContextMenu(pagerList);
			break;
		case 2: //Tee time
			//Set up the adapter
			pagerList.setAdapter(activity.teeTimeAdapter);
			
			//Draw the selector behind the list items
			pagerList.setDrawSelectorOnTop(false);
			break;
		}
		
		((ViewGroup)collection).addView(page);
		
		return page;
	}

	//Called when a page is no longer needed
	@Override
	public final void destroyItem(final View collection, final int position, final Object view) {
		((ViewPager)collection).removeView((View)view);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object o) {
		return view == o;
	}
}
