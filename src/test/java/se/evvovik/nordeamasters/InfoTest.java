/*
 * Drives the info screen's grid under Robolectric and follows each cell to whatever it starts.
 * setUp builds a fresh InfoActivity for every test. click and press return the next intent
 * recorded by the activity shadow, or null when nothing was started. page turns such an intent, or
 * a hand-made one, into a fully set-up ViewInfoActivity. The page's text is then read through
 * Host.text, whose result starts with the page heading and a line break.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    Application app;
    InfoActivity info;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        grid = info.findViewById(R.id.InfoGrid);
    }

    /**
     * performItemClick with a null view and id 0 is enough to reach the grid's item listener. The
     * result is null when the click started no activity, which gridRoutesPositions relies on for
     * position 5.
     */
    Intent click(int position) {
        grid.performItemClick(null, position, 0);
        return shadowOf(info).getNextStartedActivity();
    }

    /**
     * Static and taking any intent, so withoutItemIdFinishes can pass one that carries no item id.
     */
    static ViewInfoActivity page(Intent intent) {
        return Robolectric.buildActivity(ViewInfoActivity.class, intent).setup().get();
    }

    /**
     * Uses the same "INFO_ITEM_ID" extra that gridRoutesPositions finds on grid clicks, so a page
     * can be opened without going through the grid.
     */
    ViewInfoActivity page(int id) {
        return page(new Intent(app, ViewInfoActivity.class).putExtra("INFO_ITEM_ID", id));
    }

    /**
     * found.get(0) throws when no view carries the label, so a mistyped label fails the test
     * instead of pressing nothing. When several views match, the first one found is pressed.
     */
    static Intent press(Activity page, String label) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void gridOpensVisitorPage() {
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Visitor info", ((TextView) cell.findViewById(R.id.ItemTitle)).getText().toString());
        ViewInfoActivity page = page(click(0));
        assertTrue(Host.text(page.findViewById(android.R.id.content)).startsWith("Visitors\nThe course opens at 07:00"));
    }

    @Test
    public void nineCellsOnlyLastBlack() {
        assertEquals(9, grid.getAdapter().getCount());
        for (int pos = 0; pos < 9; pos++) {
            View cell = grid.getAdapter().getView(pos, null, grid);
            // getCurrent resolves a state-list background to the drawable for the cell's present
            // state; a plain colour drawable returns itself.
            int color = ((ColorDrawable) cell.findViewById(R.id.Container).getBackground().getCurrent()).getColor();
            // Position 8 is the last of the nine cells.
            assertEquals(app.getColor(pos == 8 ? R.color.black : R.color.blue), color);
        }
    }

    @Test
    public void gridRoutesPositions() {
        // These positions open ViewInfoActivity and pass their grid position unchanged as the item
        // id. The -1 default makes a missing extra fail the comparison.
        for (int pos : new int[] {0, 2, 3, 4, 6, 8}) {
            Intent intent = click(pos);
            assertEquals(ViewInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pos, intent.getIntExtra("INFO_ITEM_ID", -1));
        }
        assertEquals(TwitterFeedActivity.class.getName(), click(7).getComponent().getClassName());
        assertNull(click(5));
        // Position 1 targets one fixed maps component by package and class, so the intent resolves
        // only where that app exists.
        Intent maps = click(1);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"), maps.getComponent());
        assertEquals(Uri.parse("http://maps.google.com/maps?f=d&daddr=59.495556,17.625278"), maps.getData());
    }

    @Test
    public void missingAppsAreCaught() {
        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. The screens catch that exception, so each call returns null
        // instead of a recorded intent.
        shadowOf(app).checkActivities(true);
        assertNull(click(1));
        assertNull(press(page(4), "Send feedback"));
        assertNull(press(page(2), "Buy tickets"));
    }

    @Test
    public void pagesShowTheirTexts() {
        int[] ids = {0, 2, 3, 4, 6, 8};
        // Parallel to ids: each entry is the first line of the page with that id.
        String[] heads = {"Visitors", "Tickets", "History", "Contact", "Week programme", "Sponsor"};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(Host.text(page(ids[i]).findViewById(android.R.id.content)).startsWith(heads[i] + "\n"));
        }
    }

    @Test
    public void pageButtonsSendTheirIntents() {
        Intent tickets = press(page(2), "Buy tickets");
        assertEquals(Intent.ACTION_VIEW, tickets.getAction());
        assertEquals(Uri.parse("http://tickets.shop.example/"), tickets.getData());
        ViewInfoActivity contact = page(4);
        Intent mail = press(contact, "Send feedback");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Both presses use the same contact page. Each press takes the next started intent, so the
        // two accreditation links are checked one after the other.
        assertEquals(Uri.parse("http://tournament.example/source.php?id=1471325"), press(contact, "Media accreditation (English)").getData());
        assertEquals(Uri.parse("http://tournament.example/source.php?id=1471323"), press(contact, "Media accreditation (Swedish)").getData());
    }

    @Test
    public void withoutItemIdFinishes() {
        // With no item id the page finishes itself during setup.
        assertTrue(page(new Intent(app, ViewInfoActivity.class)).isFinishing());
    }
}
