/*
 * Holds one news entry parsed from a JSON object. The constructor reads every field at once and
 * throws JSONException if any required key is missing; only link is optional. The getters turn
 * empty strings into null, and the image getter builds a full URL from the stored relative path.
 */
package se.talrimex.masters.news;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsItem {
	final NewsLoadTask owner;
	/**
	 * -1 marks id and date as unset, but the constructor either overwrites both or throws.
	 */
	int id = -1;
	long date = -1;
	String title;
	String description;
	String lead;
	String imageUrl;
	String link;
	String videoUrl;
	
	public NewsItem(NewsLoadTask hostOwner, JSONObject item) throws JSONException {
		this.owner = hostOwner;
		id = item.getInt("id");
		date = item.getLong("date");
		description = item.getString("description");
		lead = item.getString("lead");
		title = item.getString("title");
		imageUrl = item.getString("imageUrl");
		// The key is "videoURL" with capital letters, unlike the other keys, so the JSON must use
		// exactly that casing.
		videoUrl = item.getString("videoURL");
		if (item.has("link")) {
			String aLink = item.getString("link");
			// A link of one character or less is dropped, which leaves link null.
			if(aLink != null && aLink.length() > 1) link = aLink;
		}
	}
	
	public String getLink() {
		return link;
	}

	public long getDate() {
		return date;
	}

	public boolean hasVideo() {
		return videoUrl != null && videoUrl.length() > 0;
	}
	
	public String getVideoUrl() {
		// Empty and null both give null, so callers need only a null check; hasVideo applies the
		// same test.
		return videoUrl != null && videoUrl.length() > 0 ? videoUrl : null;
	}
	
	public String getDescription() {
		return description == null || description.length() == 0 ? null : description;
	}
	
	public String getLead() {
		return lead == null || lead.length() == 0 ? null : lead;
	}
	
	public String getTitle() {
		return title == null || title.length() == 0 ? null : title;
	}
	
	public String getImageUrl() {
		// The stored path is appended to a fixed content base URL, so "a.jpg" becomes that base
		// plus "a.jpg". A null or empty path gives null.
		return imageUrl != null && imageUrl.length() > 0 ? "http://api.example/content/" + imageUrl : null;
	}
	
	@Override
	public String toString() {
		return "NewsItem [id=" + id + ", date=" + date + ", description=" + description + ", lead=" + lead + ", title=" + title + ", image=" + imageUrl + "]";
	}
}
