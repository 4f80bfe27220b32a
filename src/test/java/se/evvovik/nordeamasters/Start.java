/*
 * Walks the app's start path under Robolectric against the backend that Host.backend returns. The
 * splash is built, the main looper's clock is moved on so its delayed start can fire, and the
 * intent it started is used to build the tab host. The current tab's activity is then built by
 * hand from that tab's intent and, once its progress view is not visible, rendered to a PNG. The
 * backend is stopped in a finally block, so it is stopped even when a step throws.
 */
package se.evvovik.nordeamasters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Starts the app in its host, Robolectric: run with `mvn -q test -Dtest=Start`. Prints the visible
 * text of each screen reached and saves the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = Host.backend(Host.SAMPLE_DATA);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print("Splash", splash);
            // Advances the paused main looper's clock by two seconds so that work the splash
            // posted with a delay of up to that long runs now; without it no next activity has
            // been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // The intent the splash started, which carries whatever extras it set, becomes the tab
            // host's launch intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
            print("Tab host", tabs);
            TabHost host = tabs.getTabHost();
            // Prints each tab's indicator view in TabType order, looking each spec up by its tag,
            // the enum value's string.
            for (TabType type : TabType.values()) {
                System.out.print(Host.text(shadowOf(shadowOf(host).getSpecByTag(type.toString())).getIndicatorAsView()));
            }

            // The tab host starts its current tab's activity from the tab's intent.
            Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
            // The class name from the intent's component is loaded by reflection; asSubclass
            // throws ClassCastException if it is not an Activity.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
            View progress = screen.findViewById(R.id.ProgressView);
            // A screen with no ProgressView passes at once; otherwise the wait ends when the view
            // is GONE or INVISIBLE, so the printed text and the picture show loaded content.
            Host.waitFor(() -> progress == null || progress.getVisibility() != View.VISIBLE);
            print(tab.getComponent().getShortClassName(), screen);
            save(screen.getWindow().getDecorView(), new File("target/start.png"));
        } finally {
            // Stops the HTTP server with no delay so the port is freed even if a step above
            // failed.
            backend.stop();
        }
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name);
        System.out.print(Host.text(activity.getWindow().getDecorView()));
    }

    private static void save(View view, File file) throws Exception {
        // A fixed 480 by 800 canvas; real pixels come from the NATIVE graphics mode set on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // EXACTLY specs force the decor view to exactly 480 by 800 whatever it asks for, and
        // layout must follow measure before draw, or the view has no size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved " + file);
    }
}
