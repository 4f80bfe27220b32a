package se.talrimex.masters.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tweet read from its JSON object: creation time, text and the author's names and image.
 */
public final class Tweet {
    private final long createdAt;
    private final String text;
    private final String name;
    private final String screenName;
    private final String imageUrl;

    /**
     * created_at, text, user.name and user.screen_name are required; user.profile_image_url may be
     * missing.
     */
    public Tweet(JSONObject tweet) throws JSONException {
        String created = tweet.getString("created_at");
        try {
            // Tweets carry their time as, for example, "Wed Aug 27 13:08:45 +0000 2008".
            createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(created).getTime();
        } catch (ParseException e) {
            // A bad date is reported as a JSONException, so callers handle one exception type for
            // any malformed tweet.
            throw new JSONException("Unreadable created_at: " + created);
        }
        text = tweet.getString("text");
        JSONObject user = tweet.getJSONObject("user");
        name = user.getString("name");
        screenName = user.getString("screen_name");
        // Holds null, not an empty string, when the image is missing.
        imageUrl = user.optString("profile_image_url", null);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
