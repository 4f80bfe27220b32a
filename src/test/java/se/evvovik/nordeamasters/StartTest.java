/*
 * Checks the app's start and menu paths under Robolectric: the launcher's splash moving on to the
 * tab host after a delay or after its no-network dialog, the five tabs and the intents behind
 * them, the settings screen that changes the backend address, and the tracker calls logged while
 * the tab host and an info screen are open. ApiUrls.primaryUrl is static and one test changes it,
 * so setUp saves it and tearDown puts it back, keeping one test's address out of the next.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import se.talrimex.masters.util.api.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric's application for the current test, used for the package manager, system
     * services and default preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend address as it was before the test, both restored afterwards and expected as the
     * settings field's starting text.
     */
    private String backendUrl;

    @Before
    public void setUp() throws Exception {
        backendUrl = ApiUrls.primaryUrl;
    }

    @After
    public void tearDown() {
        ApiUrls.primaryUrl = backendUrl;
    }

    /**
     * Reads the intent a tab would start, found by its tag.
     */
    private Intent tabIntent(TabHost host, String tag) {
        return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void launcherOpensTheTabHostWithItsFiveTabs() {
        // Uses the launcher intent the package manager resolves, so the test also proves the
        // splash is the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing starts at once: the splash moves on only after a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so Back from the tab host does not return to it.
        assertTrue(splash.isFinishing());

        TabHost host = Robolectric.buildActivity(TabHostActivity.class, next).setup().get().getTabHost();
        List<String> labels = new ArrayList<String>();
        for (TabType type : TabType.values()) {
            // Reads each indicator's TabLabel text in TabType order, so the expected list also
            // fixes the enum's order.
            labels.add(((TextView) shadowOf(shadowOf(host).getSpecByTag(type.toString())).getIndicatorAsView()
                    .findViewById(R.id.TabLabel)).getText().toString());
        }
        assertEquals("[News, Leaderboard, Course, Info, Facebook]", labels.toString());
        Intent current = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(NewsActivity.class.getName(), current.getComponent().getClassName());
        // The tags are the TabType names as strings; the first tab, News, is also the current one.
        assertEquals(LeaderboardActivity.class.getName(), tabIntent(host, "TAB_LEADERBOARD").getComponent().getClassName());
        assertEquals(CoursePagerActivity.class.getName(), tabIntent(host, "TAB_COURSE_INFO").getComponent().getClassName());
        assertEquals(InfoActivity.class.getName(), tabIntent(host, "TAB_INFO").getComponent().getClassName());
        Intent facebook = tabIntent(host, "TAB_FACEBOOK");
        assertEquals(WebActivity.class.getName(), facebook.getComponent().getClassName());
        // The default of false makes a missing extra fail the test, so the Facebook page must be
        // opened with its header hidden.
        assertTrue(facebook.getBooleanExtra("INTENT_HIDE_HEADER", false));
    }

    @Test
    public void withoutNetworkTheSplashOpensTheTabHostOnceItsDialogIsDismissed() {
        // With no active network info, the connectivity manager reports no connection, which makes
        // the splash show its dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after the two seconds that are enough in the launch test, nothing starts while the
        // dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted without moving the clock, so the start that follows comes
        // from the click and not from a delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TabHostActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsFromTheMenuChangeTheBackendAddress() {
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // A fake menu for onCreateOptionsMenu to fill, called directly here.
        Menu menu = new RoboMenu(tabs);
        tabs.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
        // A fake item with the settings id stands for the user picking it.
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        EditTextPreference backend = (EditTextPreference) settings.findPreference(SettingsActivity.KEY_BACKEND_URL);
        assertEquals(backendUrl, backend.getText());
        // The change listener must return true for the new address to be accepted; calling it does
        // not store the text, setText does that next.
        assertTrue(backend.getOnPreferenceChangeListener().onPreferenceChange(backend, "http://127.0.0.1:8080/api"));
        backend.setText("http://127.0.0.1:8080/api");
        // The URL getters build from the new base: "/getNews" is appended, and the profile URL
        // adds the player id as a query.
        assertEquals("http://127.0.0.1:8080/api/getNews", ApiUrls.getNewsUrl());
        assertEquals("http://127.0.0.1:8080/api/getPlayerProfile?playerId=7", ApiUrls.getPlayerProfileUrl(7));

        // Puts the old address back in the static field, so applyBackendUrl can only get the new
        // one from the stored preference.
        ApiUrls.primaryUrl = backendUrl;
        SettingsActivity.applyBackendUrl(app);
        assertEquals("http://127.0.0.1:8080/api", ApiUrls.primaryUrl);
        // Shows that setText stored the address under the key "backend_url" in the default
        // preferences.
        assertEquals("http://127.0.0.1:8080/api", PreferenceManager.getDefaultSharedPreferences(app).getString("backend_url", null));
    }

    @Test
    public void analyticsSessionSpansTheTabHostAndScreensTrackPageViews() {
        ActivityController<TabHostActivity> tabs = Robolectric.buildActivity(TabHostActivity.class).setup();
        // Info item 2 is the one whose screen records the "/info/tickets" page view asserted
        // below.
        Robolectric.buildActivity(ViewInfoActivity.class, new Intent().putExtra("INFO_ITEM_ID", 2)).setup();
        // Pausing twice, once before and once after finish, and then seeing one "stop" shows that
        // a pause ends the session only when the tab host is finishing.
        tabs.pause();
        tabs.get().finish();
        tabs.pause();
        List<String> calls = new ArrayList<String>();
        // The tracker writes each call to the log under this tag, so the log is the record of
        // calls in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsStandIn")) {
            calls.add(item.msg);
        }
        assertEquals("[start UA-0000000-0, page view /info/tickets, stop]", calls.toString());
    }
}
