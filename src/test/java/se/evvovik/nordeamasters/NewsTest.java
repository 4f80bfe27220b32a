/*
 * Covers the news list, the news detail screen, its share chooser and image sampling. load serves
 * a data folder from a local backend and makes AsyncTask work run inline. It then builds
 * NewsActivity, waits for the progress view to hide and stops the backend on the way out. Cells
 * come straight from the adapter's getView, and their clicks are recorded by the shadow of the
 * activity that owns them. Every test sets the default time zone to UTC, so dates render the same
 * on any machine, and tearDown restores the zone that was in effect before.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;
import se.talrimex.masters.util.bitmap.BitmapSampler;
import se.talrimex.masters.util.cache.FileCache;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    static final Uri YOUTUBE = Uri.parse("http://www.youtube.com/watch?v=highlights1");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit creates a new instance for each test, so this field holds the zone as it was before
     * setUp changed it.
     */
    final TimeZone zone = TimeZone.getDefault();
    Application app;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Opens the news list. The news load runs to its end before the first layout, so no layout
     * decodes an image file that the load is still writing.
     */
    ListView load(File data) throws Exception {
        BackendServer backend = Host.backend(data);
        // With this executor every AsyncTask runs synchronously on the thread that starts it,
        // instead of being queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
            // Returns only once the progress view is no longer visible.
            Host.waitFor(() -> news.findViewById(R.id.ProgressView).getVisibility() != View.VISIBLE);
            return news.findViewById(R.id.NewsList);
        } finally {
            // Runs whether loading succeeds or throws, so no backend outlives the call.
            backend.stop();
        }
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * A view's context is the activity that inflated it, and that activity's shadow records the
     * intents the view starts.
     */
    static Intent next(View view) {
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void listsNewsAndOpensAnItem() throws Exception {
        // Caches a 40-pixel-wide bitmap under the first item's image address, so the first cell
        // shows it without downloading anything.
        FileCache.putBitmap(app, "http://api.example/content/news/round2.png", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ListView list = load(Host.SAMPLE_DATA);
        String[] rows = {"Round two under way August 17", "Highlights from round one August 16", "Parking and shuttle buses August 15"};
        View[] cells = new View[list.getAdapter().getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = list.getAdapter().getView(i, null, list);
            // Title and text are joined by a space, and the text ends with the UTC time of the
            // item.
            assertEquals(rows[i] + ", 2026 6:00 AM", text(cells[i], R.id.Title) + " " + text(cells[i], R.id.Text));
            // Only the second item has a video, so only its indicator is visible.
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, cells[i].findViewById(R.id.VideoIndicator).getVisibility());
        }
        assertEquals(40, ((BitmapDrawable) ((ImageView) cells[0].findViewById(R.id.ImageItem)).getDrawable()).getBitmap().getWidth());
        // Not cached before: fetched from the content host, which the host's proxy setting sends to the stand-in.
        assertEquals(160, ((BitmapDrawable) ((ImageView) cells[1].findViewById(R.id.ImageItem)).getDrawable()).getBitmap().getWidth());
        // The third item has no image: its ImageView holds a BitmapDrawable whose bitmap is null.
        assertNull(((BitmapDrawable) ((ImageView) cells[2].findViewById(R.id.ImageItem)).getDrawable()).getBitmap());

        View mark = cells[1].findViewById(R.id.VideoIndicator);
        mark.performClick();
        Intent video = next(mark);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(YOUTUBE, video.getData());

        cells[1].performClick();
        Intent open = next(cells[1]);
        assertEquals(ViewNewsActivity.class.getName(), open.getComponent().getClassName());
        // The second item carries no link, so no "Link" extra is sent.
        assertFalse(open.hasExtra("Link"));
        ViewNewsActivity view = Robolectric.buildActivity(ViewNewsActivity.class, open).setup().get();
        // The detail text starts with the share button's label, followed by the title, the lead
        // and the body.
        assertTrue(Host.text(view.findViewById(android.R.id.content)).startsWith(
                "Share\nHighlights from round one\nThe best shots of the opening day.\nA hole in one on the 7th"));
        view.findViewById(R.id.VideoIndicator).performClick();
        assertEquals(YOUTUBE, shadowOf(view).getNextStartedActivity().getData());
    }

    @Test
    public void itemWithLinkAndNoLeadOrVideo() throws Exception {
        ListView list = load(Host.SAMPLE_DATA);
        View cell = list.getAdapter().getView(2, null, list);
        cell.performClick();
        Intent open = next(cell);
        // The third item has a link but no lead and no video address, so "Introduction" is null
        // and "VideoUrl" is absent.
        assertEquals("http://tournament.example/parking", open.getStringExtra("Link"));
        assertNull(open.getStringExtra("Introduction"));
        assertFalse(open.hasExtra("VideoUrl"));
        ViewNewsActivity view = Robolectric.buildActivity(ViewNewsActivity.class, open).setup().get();
        // Exact match: with no lead the text is the label, the title and the body, ending in a
        // line break.
        assertEquals("Share\nParking and shuttle buses\nShuttle buses run every ten minutes from the main car park to the course entrance.\n",
                Host.text(view.findViewById(android.R.id.content)));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.VideoIndicator).getVisibility());
    }

    @Test
    public void failedLoadShowsAlert() throws Exception {
        // The empty folder makes the load fail, so an alert is shown and the list never receives
        // an adapter.
        ListView list = load(tmp.getRoot());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Loading failed", shadowOf(alert).getTitle().toString());
        assertNull(list.getAdapter());
    }

    @Test
    public void newsScreenDestroyedOnRotationReleasesItsReceiver() {
        // recreate destroys the first instance and builds a second. Exactly one registered share
        // receiver means the destroyed instance unregistered its own; a count of two would mean it
        // was left behind.
        Robolectric.buildActivity(ViewNewsActivity.class, new Intent(app, ViewNewsActivity.class)).setup().recreate();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof FacebookShareReceiver).count());
    }

    /** How many of this process's file descriptors are open on the file. */
    static long openCount(File file) throws Exception {
        // The links under /proc/self/fd point at resolved paths, so the file is canonicalised
        // before the comparison.
        Path path = file.getCanonicalFile().toPath();
        // Linux only: each entry in /proc/self/fd is a symbolic link to a file this process holds
        // open.
        return Arrays.stream(new File("/proc/self/fd").listFiles()).filter(fd -> {
            try {
                return Files.readSymbolicLink(fd.toPath()).equals(path);
            } catch (IOException closed) {
                return false;
            }
        }).count();
    }

    @Test
    public void sampledImageClosesBothDownloads() throws Exception {
        File image = new File(Host.SAMPLE_DATA, "content/news/highlights.png");
        // Decoding with a limit of 400 gives a width of 160. The count of zero afterwards shows
        // that no descriptor is left open on the file.
        assertEquals(160, BitmapSampler.decodeSampled(image.toURI().toString(), 400).getWidth());
        assertEquals(0, openCount(image));
    }

    ViewNewsActivity viewNews(String videoUrl, String... packages) {
        // Each package is registered as a handler of plain-text ACTION_SEND, with an activity
        // named after the package plus ".Share".
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Share";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        Intent intent = new Intent(app, ViewNewsActivity.class).putExtra("Title", "Title")
                .putExtra("Introduction", "Lead").putExtra("Text", "x".repeat(200)).putExtra("VideoUrl", videoUrl);
        return Robolectric.buildActivity(ViewNewsActivity.class, intent).setup().get();
    }

    @Test
    public void shareOffersKnownTargetsAndShortensForTwitter() {
        ViewNewsActivity view = viewNews(null, "com.twitter.android", "com.example.notes", "com.facebook.katana");
        view.findViewById(R.id.ActionButton).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", twitter.getPackage());
        String link = "https://www.facebook.com/golfevent";
        // The main target gets the lead, a line break, the first 98 of the 200 body characters,
        // "..." and then the link with no separator.
        assertEquals("Lead\n" + "x".repeat(98) + "..." + link, twitter.getStringExtra(Intent.EXTRA_TEXT));
        Object[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The unrecognised notes package is left out, so only one extra target remains.
        assertEquals(1, others.length);
        Intent facebook = (Intent) others[0];
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The other target gets the full body followed by a blank line and the link.
        assertEquals("Lead\n" + "x".repeat(200) + "\n\n" + link, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutKnownTargetStartsNothing() {
        ViewNewsActivity view = viewNews(null, "com.example.notes");
        view.findViewById(R.id.ActionButton).performClick();
        // With only an unrecognised package installed, no chooser is started.
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void otherVideoAddressesPlayInVideoActivity() {
        // This address is not a video-site link, so both the indicator and any view with a
        // MediaLinkClickListener tagged with the address start VideoActivity.
        String url = "http://video.example/clip.mp4";
        ViewNewsActivity view = viewNews(url);
        View mark = new View(view);
        mark.setTag(url);
        mark.setOnClickListener(new MediaLinkClickListener());
        for (View clicked : new View[] {view.findViewById(R.id.VideoIndicator), mark}) {
            clicked.performClick();
            Intent intent = shadowOf(view).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("VIDEO_URL"));
        }
    }
}
