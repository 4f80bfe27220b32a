/*
 * Checks TwitterFeedActivity against a backend serving a temporary folder, where each test writes
 * or copies getTwitterFeed.json. feed builds that document from triples, with creation times set
 * back from now in the format the activity reads. start builds the activity and waits until its
 * list has an adapter, which happens after a failed load too, as the empty-list test shows. cell
 * and text render rows through the adapter to read what a row would show. Each test gets a fresh
 * folder and its own backend, stopped afterwards.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import se.talrimex.masters.util.cache.FileCache;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend(tmp.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    TwitterFeedActivity start(Intent intent) {
        TwitterFeedActivity feed = Robolectric.buildActivity(TwitterFeedActivity.class, intent).setup().get();
        // The wait condition is only that an adapter is set, not that it has rows.
        Host.waitFor(() -> feed.feedList.getAdapter() != null);
        return feed;
    }

    TwitterFeedActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), TwitterFeedActivity.class));
    }

    // Tweets as: seconds ago, text, profile image URL or null.
    void feed(Object... tweets) throws Exception {
        JSONArray list = new JSONArray();
        // Locale.US keeps the day and month names in English whatever the JVM's default locale is.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        // Arguments are read three at a time; a count not divisible by three goes out of bounds.
        for (int i = 0; i < tweets.length; i += 3) {
            // Each age must be an Integer; 1000L makes the product a long. For example, 40 gives a
            // time 40,000 ms before now.
            Date created = new Date(System.currentTimeMillis() - 1000L * (Integer) tweets[i]);
            // putOpt leaves out a null image URL, so such tweets have no profile_image_url key at
            // all; every user is "N" with screen name "s".
            list.put(new JSONObject().put("created_at", format.format(created)).put("text", tweets[i + 1]).put("user",
                    new JSONObject().put("name", "N").put("screen_name", "s").putOpt("profile_image_url", tweets[i + 2])));
        }
        Files.writeString(new File(tmp.getRoot(), "getTwitterFeed.json").toPath(), new JSONObject().put("tweets", list).toString());
    }

    static View cell(TwitterFeedActivity feed, int row) {
        // A null convertView makes the adapter build a fresh row each call, separate from any row
        // the list shows.
        return feed.feedList.getAdapter().getView(row, null, feed.feedList);
    }

    static String text(TwitterFeedActivity feed, int row, int id) {
        return ((TextView) cell(feed, row).findViewById(id)).getText().toString();
    }

    @Test
    public void infoOpensFeedNewestFirst() throws Exception {
        Files.copy(new File(Host.SAMPLE_DATA, "getTwitterFeed.json").toPath(), new File(tmp.getRoot(), "getTwitterFeed.json").toPath());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Clicking grid position 7 is what starts the feed; the intent it started is then used to
        // build the feed activity.
        info.<GridView>findViewById(R.id.InfoGrid).performItemClick(null, 7, 7);
        TwitterFeedActivity feed = start(shadowOf(info).getNextStartedActivity());
        // The latest dialog is no longer showing once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Tournament Live", text(feed, 0, R.id.Name));
        assertEquals("@golf_live", text(feed, 0, R.id.ScreenName));
        assertEquals("Round two is under way. Follow the leaderboard in the app.", text(feed, 0, R.id.Text));
        assertTrue(text(feed, 1, R.id.Text).startsWith("Birdie on 18"));
        assertTrue(text(feed, 2, R.id.Text).startsWith("Practice round"));
    }

    @Test
    public void rowsShowAgeInLargestUnit() throws Exception {
        // Ages are given out of order: 3 h, 40 s, 5 d and 12 min, each plus 5 s so the age stays
        // just over a whole unit. The rows must come back newest first.
        feed(3 * 3600 + 5, "hours", null, 40, "seconds", null, 5 * 86400 + 5, "days", null, 12 * 60 + 5, "minutes", null);
        TwitterFeedActivity feed = start();
        // "4\\ds" allows 40 to 49 seconds, since time passes between writing the feed and drawing
        // the row.
        String[] rows = {"seconds 4\\ds", "minutes 12m", "hours 3h", "days 5d"};
        for (int i = 0; i < 4; i++) {
            String row = text(feed, i, R.id.Text) + " " + text(feed, i, R.id.Time);
            assertTrue(row, row.matches(rows[i]));
        }
    }

    @Test
    public void servedProfileImageIsCachedAndShown() throws Exception {
        // The copy sits at img/face.png in the served folder, so the backend answers /img/face.png
        // with it as a PNG.
        Files.copy(new File(Host.SAMPLE_DATA, "img/player_101.png").toPath(), new File(tmp.newFolder("img"), "face.png").toPath());
        String served = backend.url() + "/img/face.png";
        feed(60, "served", served, 120, "none", null);
        TwitterFeedActivity feed = start();
        // The image for the served URL is in the file cache after the load.
        assertTrue(FileCache.hasBitmap(feed, served));
        assertNotNull(((BitmapDrawable) ((ImageView) cell(feed, 0).findViewById(R.id.Image)).getDrawable()).getBitmap());
        // A tweet with no image URL still gets a BitmapDrawable, but one with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) cell(feed, 1).findViewById(R.id.Image)).getDrawable()).getBitmap());
    }

    @Test
    public void emptyFeedShowsErrorState() throws Exception {
        // An empty tweets array counts as a failed load, not as an empty list.
        Files.writeString(tmp.newFile("getTwitterFeed.json").toPath(), "{\"tweets\": []}");
        TwitterFeedActivity feed = start();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ErrorStateView).getVisibility());
        assertEquals("The Twitter feed could not be loaded.", ((TextView) feed.findViewById(R.id.ErrorText)).getText().toString());
        assertEquals(View.GONE, feed.feedList.getVisibility());
    }

    @Test
    public void refreshLoadsAgainAfterFailedLoad() throws Exception {
        // With no feed file the backend answers 404; the list still gets an adapter, with no rows.
        TwitterFeedActivity feed = start();
        assertEquals(0, feed.feedList.getAdapter().getCount());
        feed(30, "back again", null);
        // The action button loads again, now from the file just written.
        feed.findViewById(R.id.ActionButton).performClick();
        Host.waitFor(() -> feed.feedList.getAdapter().getCount() == 1);
        assertEquals(View.GONE, feed.findViewById(R.id.ErrorStateView).getVisibility());
        assertEquals(View.VISIBLE, feed.feedList.getVisibility());
        assertEquals("back again", text(feed, 0, R.id.Text));
    }
}
