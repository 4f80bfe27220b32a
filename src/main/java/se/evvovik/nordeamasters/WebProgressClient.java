/*
 * Shows WebActivity's progress view while a page loads and removes it when loading ends, using
 * GONE so that it takes no layout space.
 */
package se.evvovik.nordeamasters;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebProgressClient extends WebViewClient {
	
	WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}

    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // The visibility checks mean only a GONE view is shown and only a VISIBLE one hidden; a
        // view set INVISIBLE elsewhere is left alone by both callbacks.
        if(activity.progressView.getVisibility() == View.VISIBLE)
            activity.progressView.setVisibility(View.GONE);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
        if(activity.progressView.getVisibility() == View.GONE)
            activity.progressView.setVisibility(View.VISIBLE);
    }

    final WebActivity activity;

}
