/*
 * Tests the player screen against a local backend. setUp stores one player before each test. open
 * starts a backend on the given folder, or keeps the current one when the folder is null. It then
 * builds ViewPlayerActivity for player 101 and waits for the progress dialog to close. Images
 * arrive after the profile text, so the tests wait for them separately. Follow state is checked
 * both on the screen and in PlayerDao.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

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
import se.talrimex.masters.database.PlayerDao;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stays null in tests that never start a backend, hence the null check in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        ContentValues player = new ContentValues();
        player.put("player_id", 101);
        player.put("name", "Anna Berg");
        PlayerDao.updatePlayers(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(player)));
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    private ViewPlayerActivity open(File data) throws Exception {
        // A null folder keeps the backend that is already running, so a second screen talks to the
        // same folder as the first.
        if (data != null) backend = Host.backend(data);
        ViewPlayerActivity activity = Robolectric.buildActivity(ViewPlayerActivity.class,
                new Intent().putExtra("player_id", 101)).setup().get();
        // progressDialog must be set here; missingPlayerIdClosesScreen shows that it is null when
        // no player id is passed, so that test cannot use open.
        Host.waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private static int width(ImageView view) {
        // Intrinsic width of the shown image, compared with the width of the served file: 32 for
        // the player, 24 for the flag.
        return view.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void showsProfileAndImages() throws Exception {
        ViewPlayerActivity activity = open(Host.SAMPLE_DATA);
        assertTrue(Host.text(activity.getWindow().getDecorView()).contains("Anna Berg\nCountry: Sweden\n"
                + "World ranking: 20\nResidence: Stockholm\nBorn: 1980-01-10\n"));
        assertTrue(activity.biography.getText().toString().startsWith("Anna Berg turned professional"));
        // Profile text and images load separately, so the images need their own wait.
        Host.waitFor(() -> activity.playerImage.getDrawable() != null && activity.flagImage.getDrawable() != null);
        assertEquals(32, width(activity.playerImage));
        assertEquals(24, width(activity.flagImage));
    }

    @Test
    public void downloadedImagesAreTakenFromCacheNextTime() throws Exception {
        File data = tmp.newFolder();
        // Only the profile and its two images are copied into a fresh folder, so they can be
        // deleted later without touching the shared sample data.
        for (String name : new String[] {"getPlayerProfile/playerId=101.json", "img/player_101.png", "img/flag_0.png"}) {
            new File(data, name).getParentFile().mkdirs();
            Files.copy(new File(Host.SAMPLE_DATA, name).toPath(), new File(data, name).toPath());
        }
        ViewPlayerActivity first = open(data);
        Host.waitFor(() -> first.playerImage.getDrawable() != null && first.flagImage.getDrawable() != null);
        // Once the files are deleted from the served folder, the second screen can only get its
        // images from the cache that the first screen filled.
        new File(data, "img/player_101.png").delete();
        new File(data, "img/flag_0.png").delete();
        ViewPlayerActivity second = open(null);
        assertEquals(32, width(second.playerImage));
        assertEquals(24, width(second.flagImage));
    }

    @Test
    public void followButtonAndCheckboxToggleFavourite() throws Exception {
        // Starting as a favourite, the button clears the flag and the checkbox sets it again, and
        // the checkbox state follows the DAO both times.
        PlayerDao.setFavorite(RuntimeEnvironment.getApplication(), 101, true);
        ViewPlayerActivity activity = open(Host.SAMPLE_DATA);
        assertTrue(activity.followCheckBox.isChecked());
        activity.findViewById(R.id.FollowButton).performClick();
        assertFalse(PlayerDao.isFavorite(activity, 101));
        assertFalse(activity.followCheckBox.isChecked());
        activity.findViewById(R.id.FollowPlayerCheckbox).performClick();
        assertTrue(PlayerDao.isFavorite(activity, 101));
        assertTrue(activity.followCheckBox.isChecked());
    }

    @Test
    public void scorecardButtonOpensScorecardOfPlayer() throws Exception {
        ViewPlayerActivity activity = open(Host.SAMPLE_DATA);
        activity.findViewById(R.id.ScorecardButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScorecardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("playerId", -1));
    }

    @Test
    public void failedLoadShowsAlertThatClosesScreen() throws Exception {
        ViewPlayerActivity activity = open(tmp.newFolder());
        // After the failed load the scorecard button starts nothing.
        activity.findViewById(R.id.ScorecardButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The player info could not be loaded.", shadowOf(alert).getMessage().toString());
        // The positive button closes the alert and finishes the screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !alert.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPlayerIdClosesScreen() {
        // Without player_id the screen finishes during setup, before any progress dialog is
        // created.
        ViewPlayerActivity activity = Robolectric.buildActivity(ViewPlayerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.progressDialog);
    }
}
