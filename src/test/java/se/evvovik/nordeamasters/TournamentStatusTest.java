/*
 * Checks MainApplication.refreshTournament: the status text it stores in the default preferences,
 * the holes it stores through HoleDao and the broadcast it sends after each refresh. The backend
 * serves either the sample data or a temporary folder where each test writes
 * getTournamentStats.json, the file served for a request path of getTournamentStats. Broadcasts
 * pile up over a test, so each refresh waits for the running total, not for one more. The backend
 * is stopped after every test that started one.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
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

import backend.BackendServer;
import se.talrimex.masters.database.HoleDao;

@RunWith(RobolectricTestRunner.class)
public class TournamentStatusTest {
    /**
     * A single hole, number 1, with the par left as a %d to fill in.
     */
    private static final String HOLE = "{\"number\": 1, \"meters\": 365, \"yards\": 399, \"par\": %d, \"birdies\": 8,"
            + " \"bogeys\": 10, \"doubleBogeysOrWorse\": 2, \"pars\": 40, \"eaglesOrBetter\": 0,"
            + " \"averageStrokes\": 4.1, \"averagePutts\": 1.7, \"averageGir\": 0.65}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainApplication app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void refreshStoresStatusAndCourseAndBroadcasts() throws Exception {
        backend = Host.backend(Host.SAMPLE_DATA);
        refresh(1);
        assertEquals("Round 2 in progress", status());
        assertEquals(18, holes());
        assertEquals("se.talrimex.masters.TOURNAMENT_STATUS_UPDATED",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void secondRefreshUpdatesHolesInsteadOfAddingRows() throws Exception {
        backend = Host.backend(folder.getRoot());
        // Two documents that differ only in the par, 4 then 5, for the same hole number.
        write("inprogress", "1", "[" + String.format(HOLE, 4) + "]");
        refresh(1);
        write("inprogress", "1", "[" + String.format(HOLE, 5) + "]");
        refresh(2);
        try (Cursor course = HoleDao.getCourseCursor(app)) {
            // Still one row after two refreshes of the same hole, now with the second par, so a
            // second refresh updates the row instead of adding one.
            assertEquals(1, course.getCount());
            course.moveToFirst();
            assertEquals(5, course.getInt(course.getColumnIndex("par")));
        }
    }

    @Test
    public void statusIsMappedToText() throws Exception {
        backend = Host.backend(folder.getRoot());
        // The second arguments 1 to 4 are running broadcast totals, since all four refreshes share
        // one test. The round written each time is "3", which the "eod" text uses; "postponed" and
        // an empty status both give the not-started text.
        assertEquals("The tournament is completed", statusFor("Completed", 1));
        assertEquals("Round 3 finished for the day", statusFor("eod", 2));
        assertEquals("The tournament has not started", statusFor("postponed", 3));
        assertEquals("The tournament has not started", statusFor("", 4));
    }

    @Test
    public void badDocumentsKeepWhatWasStoredAndStillBroadcast() throws Exception {
        backend = Host.backend(folder.getRoot());
        // The second hole has only a number; after the refresh one row is stored.
        write("completed", "4", "[" + String.format(HOLE, 4) + ", {\"number\": 2}]");
        refresh(1);
        assertEquals("The tournament is completed", status());
        assertEquals(1, holes());
        // A document with no currentRound and no holes; the stored status stays as it was.
        Files.write(new File(folder.getRoot(), "getTournamentStats.json").toPath(),
                "{\"status\": \"eod\", \"holes\": []}".getBytes());
        refresh(2);
        assertEquals("The tournament is completed", status());
        // With the file gone the backend answers 404; a broadcast still follows, since the wait
        // for a total of 3 ends, and status and holes are unchanged.
        new File(folder.getRoot(), "getTournamentStats.json").delete();
        refresh(3);
        assertEquals("The tournament is completed", status());
        assertEquals(1, holes());
    }

    @Test
    public void refreshWhileLoadingStartsNoSecondLoad() throws Exception {
        backend = Host.backend(Host.SAMPLE_DATA);
        app.refreshTournament();
        // Called again before the first load can finish.
        app.refreshTournament();
        Host.waitFor(() -> shadowOf(app).getBroadcastIntents().size() == 1);
        // Gives a second load, if one had started, a second to finish before the count is checked.
        Thread.sleep(1000);
        Host.waitFor(() -> true);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void openLeaderboardShowsNewStatus() throws Exception {
        backend = Host.backend(Host.SAMPLE_DATA);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.Status);
        // Empty while nothing is stored yet.
        assertEquals("", status.getText().toString());
        refresh(1);
        // The open screen picks up the new status after the refresh, without being restarted.
        assertEquals("Round 2 in progress", status.getText().toString());
    }

    private String statusFor(String status, int refreshes) throws Exception {
        write(status, "3", "[]");
        refresh(refreshes);
        return status();
    }

    private void write(String status, String round, String holes) throws Exception {
        String json = "{\"status\": \"" + status + "\", \"currentRound\": \"" + round + "\", \"holes\": " + holes + "}";
        Files.write(new File(folder.getRoot(), "getTournamentStats.json").toPath(), json.getBytes());
    }

    /**
     * broadcasts is the running total expected after this refresh, not how many this call adds.
     */
    private void refresh(int broadcasts) {
        app.refreshTournament();
        Host.waitFor(() -> shadowOf(app).getBroadcastIntents().size() == broadcasts);
    }

    private String status() {
        // null when no refresh has stored a status.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("TOURNAMENT_STATUS", null);
    }

    private int holes() {
        // The cursor is closed by try-with-resources after the rows are counted.
        try (Cursor course = HoleDao.getCourseCursor(app)) {
            return course.getCount();
        }
    }
}
