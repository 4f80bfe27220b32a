/*
 * Shows a web page given by the INTENT_EXTRA_URL extra in a WebView with JavaScript enabled. The
 * header is hidden when INTENT_HIDE_HEADER is true. The back key steps back through the page
 * history before leaving the activity.
 */
package se.evvovik.nordeamasters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

public class WebActivity extends Activity {

	private WebView webView;
	View progressView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		if (getIntent().getBooleanExtra("INTENT_HIDE_HEADER", false)) {
			findViewById(R.id.header).setVisibility(View.GONE);
		}
		progressView = findViewById(R.id.ProgressView);
		webView = (WebView) findViewById(R.id.WebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebProgressClient(this));
		String url = getIntent().getStringExtra("INTENT_EXTRA_URL");
		// Without a URL the view stays empty.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity closes only once there is no page left
		// to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
