/*
 * Callback pair for one news load: progress events as they arrive, then one call when loading
 * ends.
 */
package se.talrimex.masters.news;

public interface NewsListener {
	void onNewsProgress(NewsProgress progress);
	
	void onNewsLoaded();
}
