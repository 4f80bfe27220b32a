/*
 * Robolectric tests of the course pager run against a local backend serving sample data. Each test
 * starts the backend, loads the hole statistics into the database and only then builds the
 * activity, so its cursor has holes. They check cell texts and histogram fractions, rebinding on
 * status broadcasts and on the refresh button, and the fly-over video choice.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import se.talrimex.masters.views.HistogramColumn;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * This must equal the action the activity registers for, or the wait in loadHoles never ends.
     */
    static final String STATUS_UPDATED = "se.talrimex.masters.TOURNAMENT_STATUS_UPDATED";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private ActivityController<CoursePagerActivity> controller;
    private CoursePagerActivity activity;

    // Refreshes the tournament and waits for the broadcast that ends the refresh.
    static void loadHoles() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set the flag that the wait lambda reads.
        boolean[] done = {false};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        };
        // The receiver is registered before the refresh starts, so a broadcast sent quickly is not
        // missed.
        app.registerReceiver(receiver, new IntentFilter(STATUS_UPDATED));
        app.refreshTournament();
        // waitFor runs the main looper, where the broadcast is delivered; it fails after ten
        // seconds.
        Host.waitFor(() -> done[0]);
        app.unregisterReceiver(receiver);
    }

    @Before
    public void setUp() throws Exception {
        // The backend must run before loadHoles, because the refresh fetches from the backend
        // address it sets.
        backend = Host.backend(Host.SAMPLE_DATA);
        loadHoles();
        // setup() runs create, start and resume, so the receiver is registered when each test
        // begins.
        controller = Robolectric.buildActivity(CoursePagerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * instantiateItem builds a fresh cell for the position, not the one on screen; tests of
     * rebinding look up the live cell by its tag instead.
     */
    private View cell(int position) {
        return (View) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * The histogram column keeps its fraction in a private field, read here by reflection.
     */
    private static float fraction(View cell, int id) throws Exception {
        Field field = HistogramColumn.class.getDeclaredField("fraction");
        field.setAccessible(true);
        return field.getFloat(cell.findViewById(id));
    }

    private void useChangedStats() throws Exception {
        File data = tmp.newFolder();
        // Copies the sample stats with the first "birdies": 8 changed to 50. The search text must
        // match the sample file exactly, spacing included.
        String stats = new String(Files.readAllBytes(new File(Host.SAMPLE_DATA, "getTournamentStats.json").toPath()));
        stats = stats.replaceFirst("\"birdies\": 8,", "\"birdies\": 50,");
        Files.write(new File(data, "getTournamentStats.json").toPath(), stats.getBytes());
        // The backend is restarted over the copied folder, and Host.backend points the app's
        // setting at the new server.
        backend.stop();
        backend = Host.backend(data);
    }

    private static void assertCounts(View cell, String[] counts, float[] fractions) throws Exception {
        // The two arrays pair by index: eagles, birdies, pars, bogeys, double bogeys.
        int[] texts = {R.id.NbrEagles, R.id.NbrBirdies, R.id.NbrPars, R.id.NbrBogeys, R.id.NbrDoubleBogeys};
        int[] columns = {R.id.EaglesColumn, R.id.BirdiesColumn, R.id.ParsColumn, R.id.BogeyColumn, R.id.DBogeyColumn};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(counts[i], text(cell, texts[i]));
            assertEquals(fractions[i], fraction(cell, columns[i]), 0.001);
        }
    }

    @Test
    public void cellShowsHoleStatistics() throws Exception {
        View cell = cell(0);
        assertEquals("1", text(cell, R.id.HoleNbr));
        assertEquals("Par: 4", text(cell, R.id.Par));
        assertEquals("Average strokes: 4.1", text(cell, R.id.AverageStrokes));
        // Each fraction is a count divided by the largest count, 40 pars here: 8/40 = .2, 10/40 =
        // .25, 2/40 = .05.
        assertCounts(cell, new String[] {"0", "8", "40", "10", "2"}, new float[] {0, .2f, 1, .25f, .05f});
    }

    @Test
    public void holeWithoutStrokesShowsNotAvailable() throws Exception {
        // Position 17 is hole 18, which has no stroke data in the sample.
        View cell = cell(17);
        assertEquals("18", text(cell, R.id.HoleNbr));
        assertEquals("Average strokes: N/A", text(cell, R.id.AverageStrokes));
        String na = "N/A";
        // new float[5] holds five zeros, so every column is empty.
        assertCounts(cell, new String[] {na, na, na, na, na}, new float[5]);
    }

    @Test
    public void statusBroadcastRebindsLiveCellsOnlyWhileResumed() throws Exception {
        View live = activity.viewPager.findViewWithTag("hole_0");
        Cursor before = activity.cursor;
        useChangedStats();
        // Pausing unregisters the receiver, so the broadcast that loadHoles waits for does not
        // reach the activity.
        controller.pause();
        loadHoles();
        // The same cursor and the old birdie count show that no rebind happened while paused.
        assertSame(before, activity.cursor);
        assertEquals("8", text(live, R.id.NbrBirdies));
        controller.resume();
        // After resume, a bare broadcast makes the activity requery the stats already stored by
        // the paused refresh.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(STATUS_UPDATED));
        Host.waitFor(() -> activity.cursor != before);
        // With 50 birdies the largest count is 50: 40/50 = .8, 10/50 = .2, 2/50 = .04.
        assertCounts(live, new String[] {"0", "50", "40", "10", "2"}, new float[] {0, 1, .8f, .2f, .04f});
    }

    @Test
    public void refreshButtonShowsToastAndReloadsCourse() throws Exception {
        View live = activity.viewPager.findViewWithTag("hole_0");
        Cursor before = activity.cursor;
        useChangedStats();
        activity.findViewById(R.id.ActionButton).performClick();
        assertEquals("Refreshing course statistics…", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> activity.cursor != before);
        assertEquals("50", text(live, R.id.NbrBirdies));
    }

    @Test
    public void flyOverButtonStartsVideoOfHole() {
        // Cell position 6 is hole 7, which the started intent must carry.
        cell(6).findViewById(R.id.FlyOverButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("HOLE_NBR", -1));
    }

    private static String video(Intent intent) {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        return shadowOf((VideoView) video.findViewById(R.id.VideoView)).getVideoURIString();
    }

    @Test
    public void videoPlaysHoleFlyoverElseGivenUrlElseFinishes() {
        String url = "http://video.example/news.mp4";
        // When both extras are set, the hole's fly-over is played, not the given URL.
        assertEquals("http://storage.video.example/flyby/hole7.m4v",
                video(new Intent().putExtra("HOLE_NBR", 7).putExtra("VIDEO_URL", url)));
        assertEquals(url, video(new Intent().putExtra("VIDEO_URL", url)));
        // With neither extra the video activity finishes at once.
        assertTrue(Robolectric.buildActivity(VideoActivity.class).setup().get().isFinishing());
    }

}
