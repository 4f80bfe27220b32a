/*
 * Robolectric tests of the following screen. Four players are stored before the activity is built,
 * and the tests check the name order, case-insensitive search narrowing and toggling the favourite
 * flag by tapping a row. Rows exist only after the list is measured and laid out, so names() does
 * that before each read.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.talrimex.masters.database.PlayerDao;

@RunWith(RobolectricTestRunner.class)
public class FollowingTest {
    private EditFollowingActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Ids follow the order of the names: Karin Lind 101, Anna Berg 102, Ivar Jansson 103, Erik
        // Falk 104.
        ArrayList<ContentValues> players = new ArrayList<>();
        int id = 101;
        for (String name : new String[] { "Karin Lind", "Anna Berg", "Ivar Jansson", "Erik Falk" }) {
            ContentValues player = new ContentValues();
            player.put("player_id", id++);
            player.put("name", name);
            players.add(player);
        }
        // The players are stored before the activity is built, because its cursor is queried in
        // onCreate.
        PlayerDao.updatePlayers(app, players);
        activity = Robolectric.buildActivity(EditFollowingActivity.class).setup().get();
        list = activity.findViewById(R.id.PlayerList);
    }

    @Test
    public void listsPlayersByName() {
        // Listed by name, not in the order they were stored.
        assertEquals(Arrays.asList("Anna Berg", "Erik Falk", "Ivar Jansson", "Karin Lind"), names());
    }

    @Test
    public void searchNarrowsListAndEmptyTextShowsAll() {
        EditText search = activity.findViewById(R.id.SearchField);
        // "an" matches "Anna Berg" only if case is ignored, and "Ivar Jansson" through "Jan".
        // Karin Lind and Erik Falk do not match.
        search.setText("an");
        assertEquals(Arrays.asList("Anna Berg", "Ivar Jansson"), names());
        search.setText("");
        assertEquals(4, names().size());
    }

    @Test
    public void tappingRowTogglesFollowing() {
        // Laying out the list first creates the rows. Row 1 is Erik Falk, id 104.
        names();
        View row = list.getChildAt(1);
        // The click carries the row's item id, as a real tap would.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        assertTrue(PlayerDao.isFavorite(activity, 104));
        assertEquals(R.drawable.ic_add_pressed, icon(row));
        // The list is laid out again, since the change may have rebound its rows.
        names();
        row = list.getChildAt(1);
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        assertFalse(PlayerDao.isFavorite(activity, 104));
        assertEquals(R.drawable.ic_add_default, icon(row));
        // Anna Berg, id 102, stays unfollowed, so only the tapped player changed.
        assertFalse(PlayerDao.isFavorite(activity, 102));
    }

    private List<String> names() {
        // A 480 by 2000 pixel layout is tall enough for all four rows to become children. Without
        // a layout the list has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.Name)).getText().toString());
        }
        return names;
    }

    private static int icon(View row) {
        ImageView checkBox = row.findViewById(R.id.CheckBox);
        // The shadow reports which drawable resource the check box's image was created from.
        return shadowOf(checkBox.getDrawable()).getCreatedFromResId();
    }
}
