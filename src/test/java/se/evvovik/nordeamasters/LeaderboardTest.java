/*
 * Runs LeaderboardActivity against a local backend that serves a data folder, then reads the rows
 * of its pager pages. load starts the backend, builds the activity and waits until loadingDialog
 * no longer holds a ProgressDialog, a condition that is met on success and on failure alike. page
 * moves the pager and idles the main looper. It then picks the ListView whose unwrapped adapter is
 * the one for that position and lays it out at a fixed size so that rows exist. rows reads those
 * children as text. Players stored through PlayerDao before load are shown even when the load
 * fails.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import se.talrimex.masters.database.PlayerDao;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by load and stopped in tearDown, so every test must call load or tearDown throws a
     * NullPointerException.
     */
    private BackendServer backend;
    private MainApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loadShowsPlayersTeeTimesAndLastUpdate() throws Exception {
        LeaderboardActivity activity = load(Host.SAMPLE_DATA);
        // Each row is one child's text with line breaks turned into spaces, so the columns appear
        // in layout order; tied positions share the "T3" label.
        assertEquals(Arrays.asList("1 -6 18 Anna Berg", "2 -4 18 Carl Dahl", "T3 -1 16 Erik Falk",
                "T3 -1 14 Greta Holm", "5 E 12 Ivar Jansson", "6 +2 10 Karin Lind"), rows(page(activity, 0)));
        // Pager position 2 holds the tee-time list.
        List<String> teeTimes = rows(page(activity, 2));
        assertEquals(5, teeTimes.size());
        assertEquals("08:00 1 Berg Anna Dahl Carl", teeTimes.get(0));
        assertTrue(activity.lastUpdateText.getText().toString().startsWith("Last update:"));
        assertEquals(View.GONE, activity.findViewById(R.id.EmptyState).getVisibility());
    }

    @Test
    public void failedLoadShowsErrorAndEmptyState() throws Exception {
        // An empty temporary folder gives the backend nothing to serve, so the load fails. After
        // that failure loadingDialog holds an alert titled "Loading failed" rather than the
        // progress dialog.
        LeaderboardActivity activity = load(folder.getRoot());
        AlertDialog dialog = activity.loadingDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Loading failed", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.EmptyState).getVisibility());
        // The pager is made INVISIBLE rather than GONE while the empty state is shown.
        assertEquals(View.INVISIBLE, activity.listPager.getVisibility());
    }

    @Test
    public void failedLoadKeepsStoredPlayersShown() throws Exception {
        // Only a few columns are stored; the expected row shows how the screen renders the columns
        // that were left out.
        ContentValues player = new ContentValues();
        player.put("player_id", 101);
        player.put("name", "Anna Berg");
        player.put("position", "1");
        player.put("human_readable_position", "1");
        PlayerDao.updatePlayers(app,
                new ArrayList<>(Arrays.asList(player)));
        // The load fails, but the stored player still fills page 0, and the empty state stays
        // hidden.
        LeaderboardActivity activity = load(folder.getRoot());
        assertTrue(activity.loadingDialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.EmptyState).getVisibility());
        assertEquals(Arrays.asList("1 E 0 Anna Berg"), rows(page(activity, 0)));
    }

    @Test
    public void radioButtonsAndPagerMoveTogether() throws Exception {
        LeaderboardActivity activity = load(Host.SAMPLE_DATA);
        // A radio click moves the pager, and the header is hidden only on the tee-time page.
        activity.findViewById(R.id.TeeTimes).performClick();
        assertEquals(2, activity.listPager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.listHeader.getVisibility());
        activity.findViewById(R.id.Leaderboard).performClick();
        assertEquals(0, activity.listPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.listHeader.getVisibility());
        // In the other direction, moving the pager checks the matching radio button.
        activity.listPager.setCurrentItem(1);
        assertTrue(((RadioButton) activity.findViewById(R.id.Following)).isChecked());
        activity.listPager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.TeeTimes)).isChecked());
    }

    @Test
    public void tappingPlayerOpensPlayerScreen() throws Exception {
        LeaderboardActivity activity = load(Host.SAMPLE_DATA);
        ListView list = page(activity, 0);
        // getChildAt(2) exists only because page() has laid the list out. The third row here
        // belongs to player 103.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ViewPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(103, started.intent.getIntExtra("player_id", 0));
        assertEquals(1001, started.requestCode);
    }

    @Test
    public void favouritesPageListsFollowedPlayersAndOpensEditing() throws Exception {
        LeaderboardActivity activity = load(Host.SAMPLE_DATA);
        // No player is marked as a favourite yet, so page 1 has no data rows, only its footer.
        assertEquals(Arrays.asList(), rows(page(activity, 1)));
        page(activity, 1).findViewById(R.id.FollowingFooter).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditFollowingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        // The favourite is stored directly in the DAO. Delivering RESULT_OK for the started intent
        // and its request code 1001 makes the activity reload page 1, which then lists that
        // player.
        PlayerDao.setFavorite(activity, 104, true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("T3 -1 14 Greta Holm"), rows(page(activity, 1)));
    }

    private LeaderboardActivity load(java.io.File data) throws Exception {
        backend = Host.backend(data);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // instanceof is also false for null, so the wait ends once the field holds anything other
        // than a ProgressDialog, including nothing at all.
        Host.waitFor(() -> !(activity.loadingDialog instanceof ProgressDialog));
        return activity;
    }

    private ListView page(LeaderboardActivity activity, int position) {
        activity.listPager.setCurrentItem(position);
        // Lets the pager build the views for the newly selected page before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter want = position == 0 ? activity.allPlayersAdapter
                : position == 1 ? activity.favouritesAdapter : activity.teeTimeAdapter;
        // Pages are matched by adapter identity rather than by child index, since the pager's
        // child order need not follow page positions.
        for (int i = 0; i < activity.listPager.getChildCount(); i++) {
            ListView list = (ListView) activity.listPager.getChildAt(i);
            ListAdapter adapter = list.getAdapter();
            // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are
            // added, so the wrapped adapter is the one to compare.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter == want) {
                // A ListView creates its child views only when it is laid out. Without this
                // measure and layout, getChildAt would return null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                return list;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Footers come after the data rows and are left out. Reading children by index relies on
        // every row fitting within the 2000-pixel height that page() uses.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(Host.text(list.getChildAt(i)).trim().replace('\n', ' '));
        }
        return rows;
    }
}
