/*
 * Backs the Twitter feed list. Each row shows a tweet's name, @screen name, text and relative age,
 * plus its image if that image is already in the file cache. Positions double as item ids, and
 * recycled row views are reused when they are passed in.
 */
package se.evvovik.nordeamasters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import se.talrimex.masters.model.Tweet;
import se.talrimex.masters.util.Strings;
import se.talrimex.masters.util.cache.FileCache;

final class TwitterListAdapter extends BaseAdapter {
	
	public TwitterListAdapter(TwitterFeedActivity activity, List tweets) {
		this.activity = activity;
		this.tweets = tweets;
	}
	
	public final int getCount() {
		return tweets.size();
	}

    public final Object getItem(int position) {
		return tweets.get(position);
	}

    public final long getItemId(int position) {
		return position;
	}

    public final View getView(int position, View view, ViewGroup parent) {
        if(view == null)
            view = View.inflate(activity.context, R.layout.twitter_list_cell, null);
        TextView textviewName = (TextView)view.findViewById(R.id.Name);
        TextView textviewScreenName = (TextView)view.findViewById(R.id.ScreenName);
        TextView textviewText = (TextView)view.findViewById(R.id.Text);
        TextView textviewTime = (TextView)view.findViewById(R.id.Time);
        ImageView imageviewImage = (ImageView)view.findViewById(R.id.Image);
        Tweet tweet = (Tweet)tweets.get(position);
        textviewName.setText(tweet.getName());
        textviewScreenName.setText("@" + tweet.getScreenName());
        textviewText.setText(tweet.getText());
        long createdAt = tweet.getCreatedAt();
        // Age of the tweet in seconds, shown as s/m/h/d
        long age = ((new Date()).getTime() - createdAt) / 1000L;
        // Integer division truncates: an age of 59 shows "59s", 125 shows "2m", 7200 shows "2h"
        // and 90000 shows "1d". A timestamp in the future gives a negative age, shown in seconds.
        textviewTime.setText(age >= 60L ? ((age >= 3600L) ? ((age >= 86400L) ? age / 86400L + "d" : age / 3600L + "h") : age / 60L + "m") : age + "s");
        String imageUrl = tweet.getImageUrl();
        // Only cached images are shown; the adapter never downloads, relying on TwitterFetchTask
        // having filled the cache.
        if(Strings.isNotEmpty(imageUrl) && FileCache.hasBitmap(activity.context, imageUrl))
            imageviewImage.setImageBitmap(FileCache.getBitmap(activity.context, imageUrl));
        else
            imageviewImage.setImageBitmap(null);
        return view;
    }

	private List tweets;
	final TwitterFeedActivity activity;

}
