package se.evvovik.nordeamasters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import se.talrimex.masters.database.DatabaseHelper;

/**
 * The host's part for the start and the tests: the backend stand-in behind the app's setting,
 * waiting on background loads, and reading a screen's visible text.
 */
final class Host {
    static final File SAMPLE_DATA = new File("stubs/data");

    /**
     * Forgets the database helper that an earlier test's application made, so that each test
     * starts on its own empty database.
     */
    static void reset() throws Exception {
        // Renaming the instance field in DatabaseHelper breaks this reset.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts the backend stand-in over a data folder and points the backend setting at it. The
     * JVM's HTTP proxy points at it too, so that images on the app's fixed content host
     * (URLConnection) are fetched from the stand-in's content folder.
     */
    static BackendServer backend(File dataDir) throws IOException {
        BackendServer server = BackendServer.start(dataDir, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is read from the server URL, so it always matches the port the server
        // actually bound.
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url()).getPort()));
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsActivity.KEY_BACKEND_URL, server.url()).commit();
        // Applied at once, because the application reads the setting only when it is created.
        SettingsActivity.applyBackendUrl(app);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper delivers the results that background tasks post back to it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted in the same step that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every shown text view under the root, one per line. */
    static String text(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
