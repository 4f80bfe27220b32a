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

/**
 * List adapter over Tweet objects; the list is held by reference, so changes to it show on the
 * next redraw.
 */
final class TwitterListAdapter extends BaseAdapter {
	
	public TwitterListAdapter(TwitterFeedActivity activity, List tweets) {
		this.activity = activity;
		this.tweets = tweets;
	}
	
	public final int getCount() {
		return tweets.size();
	}

    public final Object getItem(int i) {
		return tweets.get(i);
	}

    public final long getItemId(int i) {
		// The position doubles as the id, so ids are stable only while the list is unchanged.
		return i;
	}

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // Reuses a recycled cell when one is given, so every field below must be set on every call
        // or stale values from another row would stay visible.
        if(view == null)
            view = View.inflate(activity.context, R.layout.twitter_list_cell, null);
        TextView textviewName = (TextView)view.findViewById(R.id.Name);
        TextView textviewScreenName = (TextView)view.findViewById(R.id.ScreenName);
        TextView textviewText = (TextView)view.findViewById(R.id.Text);
        TextView textviewTime = (TextView)view.findViewById(R.id.Time);
        ImageView imageviewImage = (ImageView)view.findViewById(R.id.Image);
        Tweet twitterentry = (Tweet)tweets.get(i);
        textviewName.setText(twitterentry.getName());
        textviewScreenName.setText((new StringBuilder("@")).append(twitterentry.getScreenName()).toString());
        textviewText.setText(twitterentry.getText());
        long l = twitterentry.getCreatedAt();
        // Age of the tweet in seconds, shown as s/m/h/d
        long l1 = ((new Date()).getTime() - l) / 1000L;
        // Picks the largest whole unit under the age: 59 gives "59s", 3599 gives "59m", 90000
        // gives "1d". A creation time in the future gives a negative count with "s".
        textviewTime.setText(l1 >= 60L ? ((l1 >= 3600L) ? ((l1 >= 86400L) ? (new StringBuilder()).append(l1 / 86400L).append("d").toString() : (new StringBuilder()).append(l1 / 3600L).append("h").toString()) : (new StringBuilder()).append(l1 / 60L).append("m").toString()) : (new StringBuilder()).append(l1).append("s").toString());
        String s = twitterentry.getImageUrl();
        // Only cached images are shown; nothing is downloaded here, and a missing image is cleared
        // so a recycled cell does not keep the last row's picture.
        if(Strings.isNotEmpty(s) && FileCache.hasBitmap(activity.context, s))
            imageviewImage.setImageBitmap(FileCache.getBitmap(activity.context, s));
        else
            imageviewImage.setImageBitmap(null);
        return view;
    }

	private List tweets;
	final TwitterFeedActivity activity;

}
