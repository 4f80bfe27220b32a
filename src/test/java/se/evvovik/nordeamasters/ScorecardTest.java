/*
 * Tests the scorecard screen and the Scorecard model behind it. setUp starts a backend on the
 * sample data and loads the course holes, whose pars every sum and badge depends on. open replaces
 * the backend with one on another folder, builds ScorecardActivity for a player and waits for its
 * dialog to close. It leaves the list in a field that row and badge read. Other tests build a
 * Scorecard straight from JSON, swap in a recording cursor factory through reflection to check
 * that HoleDao closes its cursor, and check that empty or missing data raises an alert that closes
 * the screen.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import se.talrimex.masters.database.DatabaseHelper;
import se.talrimex.masters.database.HoleDao;
import se.talrimex.masters.scorecard.ScoreRow;
import se.talrimex.masters.scorecard.Scorecard;

@RunWith(RobolectricTestRunner.class)
public class ScorecardTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * Set by open; row and badge read it, so they need open to have run first.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend(Host.SAMPLE_DATA);
        CourseTest.loadHoles();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ScorecardActivity open(File data, int playerId) throws Exception {
        // Stops the backend from setUp before starting another; tearDown then stops whichever
        // backend is current.
        backend.stop();
        backend = Host.backend(data);
        ScorecardActivity activity = Robolectric.buildActivity(ScorecardActivity.class,
                new Intent().putExtra("playerId", playerId)).setup().get();
        list = activity.findViewById(R.id.ScorecardList);
        Host.waitFor(() -> !activity.dialog.isShowing());
        return activity;
    }

    // The texts of a row: label, par, R1..R4.
    private String row(int position) {
        // A null convertView makes getView build a fresh row for every call.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        // Every column is followed by '|'. "1|4|4|3|-|-|" reads as hole 1, par 4, 4 and 3 strokes
        // in rounds 1 and 2, and rounds 3 and 4 not played.
        for (int id : new int[] {R.id.HoleNbr, R.id.Par, R.id.R1, R.id.R2, R.id.R3, R.id.R4}) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    private int badge(int position, int id) {
        View label = list.getAdapter().getView(position, null, list).findViewById(id);
        // Returns 0 for a label with no background, otherwise the resource the background drawable
        // was created from.
        return label.getBackground() == null ? 0 : shadowOf(label.getBackground()).getCreatedFromResId();
    }

    private File data(byte[] json) throws Exception {
        File data = tmp.newFolder();
        new File(data, "getTournamentPlayer").mkdir();
        // A null body leaves the directory empty, so the player request finds no file.
        if (json != null) Files.write(new File(data, "getTournamentPlayer/playerId=101.json").toPath(), json);
        return data;
    }

    private static byte[] sample(int playerId) throws Exception {
        return Files.readAllBytes(new File(Host.SAMPLE_DATA, "getTournamentPlayer/playerId=" + playerId + ".json").toPath());
    }

    @Test
    public void listsRoundsOfPlayer() throws Exception {
        open(Host.SAMPLE_DATA, 101);
        // 22 rows: holes 1 to 9 at positions 0 to 8, "Out" at 9, holes 10 to 18 at 10 to 18, then
        // "In", "Total" and "To par" at 19, 20 and 21.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("1|4|4|3|-|-|", row(0));
        assertEquals("9|5|6|5|-|-|", row(8));
        assertEquals("Out|36|35|33|||", row(9));
        assertEquals("10|4|3|3|-|-|", row(10));
        assertEquals("In|36|33|34|||", row(19));
        // Round 1: 35 out plus 33 in gives 68, and 68 minus the par of 72 gives -4. Round 2: 33
        // plus 34 gives 67 and -5.
        assertEquals("Total|72|68|67|||", row(20));
        assertEquals("To par|-|-4|-5|||", row(21));
        // Hole 1 is a par 4, so 4 strokes get the gray badge and 3 strokes get the red one;
        // summary rows get no badge.
        assertEquals(R.drawable.score_gray, badge(0, R.id.R1));
        assertEquals(R.drawable.score_red, badge(0, R.id.R2));
        assertEquals(0, badge(0, R.id.R3));
        assertEquals(R.drawable.score_blue, badge(1, R.id.R2));
        assertEquals(0, badge(20, R.id.R1));
    }

    @Test
    public void incompleteRoundShowsOnlyCompleteSums() throws Exception {
        open(Host.SAMPLE_DATA, 103);
        // Player 103 completed the front nine of round 2 but not hole 17, so that round shows
        // "Out" but leaves "In", "Total" and "To par" blank.
        assertEquals("Out|36|37|38|||", row(9));
        assertEquals("17|4|3|-|-|-|", row(17));
        assertEquals("In|36|33||||", row(19));
        assertEquals("Total|72|70||||", row(20));
        assertEquals("To par|-|-2||||", row(21));
    }

    @Test
    public void badgesAndToParFollowScoreAgainstPar() throws Exception {
        List<Integer> pars = HoleDao.getHolePars(RuntimeEnvironment.getApplication());
        // Each inner array holds pairs of hole index and strokes per round; every other hole is
        // played to par. Round 1 scores 2 on hole 1 and 5 on hole 3, round 2 scores 3 on hole 1,
        // and round 3 scores 5 on hole 1.
        int[][] changes = {{0, 2, 2, 5}, {0, 3}, {0, 5}};
        JSONArray rounds = new JSONArray();
        for (int r = 0; r < changes.length; r++) {
            JSONArray scores = new JSONArray();
            for (int hole = 0; hole < 18; hole++) scores.put(new JSONObject().put("strokes", pars.get(hole)));
            for (int i = 0; i < changes[r].length; i += 2) scores.getJSONObject(changes[r][i]).put("strokes", changes[r][i + 1]);
            // Round numbers start at 1, while the drawable and text lookups below take a
            // zero-based round index.
            rounds.put(new JSONObject().put("number", r + 1).put("scores", scores));
        }
        Scorecard card = new Scorecard(new JSONObject().put("rounds", rounds), RuntimeEnvironment.getApplication());
        ScoreRow hole1 = card.getRow(0);
        // On the par-4 first hole, 2 strokes give yellow, 3 give red and 5 give blue.
        assertEquals(R.drawable.score_yellow, hole1.getScoreDrawable(0));
        assertEquals(R.drawable.score_red, hole1.getScoreDrawable(1));
        assertEquals(R.drawable.score_blue, hole1.getScoreDrawable(2));
        // There is no fourth round, so -1 is returned instead of a drawable id.
        assertEquals(-1, hole1.getScoreDrawable(3));
        assertEquals(R.drawable.score_black, card.getRow(2).getScoreDrawable(0));
        assertEquals(R.drawable.score_gray, card.getRow(1).getScoreDrawable(0));
        ScoreRow toPar = card.getRow(21);
        // Round 1 ends level ("E") because the two strokes saved on hole 1 are lost again on hole
        // 3. Rounds 2 and 3 end one under and one over par.
        assertEquals("E", toPar.getStrokeText(0));
        assertEquals("-1", toPar.getStrokeText(1));
        assertEquals("+1", toPar.getStrokeText(2));
    }

    @Test
    public void parsAreReadThroughACursorThatIsClosed() throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The private factory field of the shared database is replaced by reflection, so every
        // cursor a query creates is recorded here.
        Field factory = SQLiteDatabase.class.getDeclaredField("mCursorFactory");
        factory.setAccessible(true);
        factory.set(db, (SQLiteDatabase.CursorFactory) (database, driver, table, query) -> {
            cursors.add(new SQLiteCursor(driver, table, query));
            return cursors.get(cursors.size() - 1);
        });
        // Reading the 18 pars must create exactly one cursor, and that cursor must be closed
        // afterwards.
        assertEquals(18, HoleDao.getHolePars(RuntimeEnvironment.getApplication()).size());
        assertEquals(1, cursors.size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void refreshButtonReloads() throws Exception {
        // Works on a copy in a temporary folder so the file can be overwritten without touching
        // the sample data.
        File data = data(sample(101));
        ScorecardActivity activity = open(data, 101);
        ListAdapter before = list.getAdapter();
        Files.write(new File(data, "getTournamentPlayer/playerId=101.json").toPath(), sample(103));
        activity.findViewById(R.id.ActionButton).performClick();
        // Waits for a new adapter instance, so the old list cannot pass, and for the dialog to
        // close; row 17 then shows the replacement data.
        Host.waitFor(() -> list.getAdapter() != before && !activity.dialog.isShowing());
        assertEquals("17|4|3|-|-|-|", row(17));
    }

    /**
     * Expects the latest alert to be open and titled "Loading failed", and waits for its positive
     * button to finish the screen.
     */
    private static void assertAlertClosesScreen(ScorecardActivity activity) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Loading failed", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> activity.isFinishing());
    }

    @Test
    public void missingScorecardShowsAlertThatClosesScreen() throws Exception {
        assertAlertClosesScreen(open(data(null), 101));
    }

    @Test
    public void scorecardWithoutRoundsShowsAlertThatClosesScreen() throws Exception {
        // A scorecard with an empty rounds array is treated like a missing one.
        assertAlertClosesScreen(open(data("{\"rounds\": []}".getBytes()), 101));
    }
}
