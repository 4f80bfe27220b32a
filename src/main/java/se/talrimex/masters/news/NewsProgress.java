/*
 * Carries one progress event from NewsLoadTask to its listener: a kind code and, for kind 0, the
 * loaded item list.
 */
package se.talrimex.masters.news;

import java.util.ArrayList;

public final class NewsProgress {
	final NewsLoadTask owner;
	// 0: items loaded, 1: image downloaded, 2: loading failed
	private int kind = -1;
	private String message;
	private ArrayList<NewsItem> items;

	public NewsProgress(NewsLoadTask hostOwner, int aKind) {
		this.owner = hostOwner;
		this.kind = aKind;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * Package-private, so only code in this package, such as the loading task, can attach the
	 * items.
	 */
	void setItems(ArrayList<NewsItem> newsItems) {
		this.items = newsItems;
	}
	
	public ArrayList<NewsItem> getItems() {
		return items;
	}
}
