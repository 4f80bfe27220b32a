/*
 * Lists the app's tabs, each with a title string, an icon drawable and an order value.
 */
package se.evvovik.nordeamasters;

enum TabType {
	
	/**
	 * Order values are not unique: TAB_INFO and TAB_FACEBOOK both use 3, and TAB_NEWS is declared
	 * first but has a higher order than TAB_LEADERBOARD.
	 */
	TAB_NEWS(R.string.tab_news, R.drawable.tab_news_selector, 1), 
	TAB_LEADERBOARD(R.string.tab_leaderboard, R.drawable.tab_leaderboard, 0),
	TAB_COURSE_INFO(R.string.tab_course, R.drawable.tab_course_selector, 2), 
	TAB_INFO(R.string.tab_info, R.drawable.tab_more_selector, 3), 
	TAB_FACEBOOK(R.string.tab_facebook, R.drawable.tab_facebook_selector, 3), 
	;
	
	private TabType(int titleRes, int iconRes, int order) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.order = order;
	}
	
	int titleRes;
	int iconRes;
	int order = -1;
	
}
