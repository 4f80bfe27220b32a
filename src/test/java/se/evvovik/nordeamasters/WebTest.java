/*
 * Checks WebActivity: the page it loads from its URL extra, the header that a tab's intent can
 * hide, the progress view that the web view client's page callbacks switch, and Back stepping
 * through history before finishing. web builds the activity with an optional URL, webView finds
 * its web view, and pressBack sends a full Back key press.
 */
package se.evvovik.nordeamasters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Before
    public void setUp() throws Exception {
    }

    static WebActivity web(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // With a null URL the extra is left out entirely, the case checked by the no-extras test.
        if (url != null) {
            intent.putExtra("INTENT_EXTRA_URL", url);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.WebView);
    }

    @Test
    public void facebookTabLoadsPageWithoutHeader() {
        // Only create is run; that is enough for the tab specs to exist.
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).create().get();
        TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag(TabType.TAB_FACEBOOK.toString());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(spec).getContentAsIntent()).setup().get();
        // The Facebook tab's intent carries both the page address and the hidden-header flag.
        assertEquals("http://facebook.com/golfevent", shadowOf(webView(web)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.header).getVisibility());
    }

    @Test
    public void withoutExtrasHeaderShowsAndNothingLoads() {
        WebActivity web = web(null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.header).getVisibility());
        assertNull(shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void progressShowsWhileAPageLoads() {
        WebActivity web = web("http://page.example/a");
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        View progress = web.findViewById(R.id.ProgressView);
        client.onPageFinished(view, "http://page.example/a");
        // A finished page hides the progress view as GONE; a new page shows it again.
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(view, "http://page.example/b", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Once the view is set INVISIBLE by hand, neither callback changes it, as the last
        // assertion shows.
        progress.setVisibility(View.INVISIBLE);
        client.onPageFinished(view, "http://page.example/b");
        client.onPageStarted(view, "http://page.example/c", null);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void backGoesThroughHistoryBeforeFinishing() {
        WebActivity web = web("http://page.example/a");
        WebView view = webView(web);
        // Robolectric's WebView keeps a history only of pages pushed to it.
        shadowOf(view).pushEntryToHistory("http://page.example/a");
        // Two entries, a then b, so one step back is possible.
        shadowOf(view).pushEntryToHistory("http://page.example/b");
        assertTrue(view.canGoBack());
        // The first Back goes to a instead of finishing; the second, with no earlier page,
        // finishes the activity.
        pressBack(web);
        assertEquals("http://page.example/a", view.getUrl());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    static void pressBack(WebActivity web) {
        // A down and an up event, as a real key press sends.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
