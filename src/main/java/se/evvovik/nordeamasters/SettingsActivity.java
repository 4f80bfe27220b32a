/*
 * Builds a one-entry preference screen in code for the backend address and keeps
 * ApiUrls.primaryUrl in step with it. applyBackendUrl copies the stored value at application
 * start, and onPreferenceChange applies an edited value at once.
 */
package se.evvovik.nordeamasters;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import se.talrimex.masters.util.api.ApiUrls;

/**
 * Settings screen with the address of the backend that every screen reads.
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * The same key is written by the test host when it points the app at a local backend.
	 */
	static final String KEY_BACKEND_URL = "backend_url";

	/**
	 * Points ApiUrls at the stored backend address, if one is stored.
	 */
	static void applyBackendUrl(Context context) {
		String url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_BACKEND_URL, null);
		// A missing or empty stored value leaves ApiUrls.primaryUrl at whatever it already holds.
		if (url != null && url.length() > 0) {
			ApiUrls.primaryUrl = url;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		EditTextPreference backend = new EditTextPreference(this);
		backend.setKey(KEY_BACKEND_URL);
		backend.setTitle(R.string.settings_backend_url);
		backend.setDialogTitle(R.string.settings_backend_url);
		// The default is the address in use, so the edit dialog opens with it filled in.
		backend.setDefaultValue(ApiUrls.primaryUrl);
		backend.setSummary(ApiUrls.primaryUrl);
		backend.setOnPreferenceChangeListener(this);
		screen.addPreference(backend);
		setPreferenceScreen(screen);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String url = (String) newValue;
		// Returning false rejects an empty entry, so the stored address and ApiUrls stay
		// unchanged.
		if (url == null || url.length() == 0) {
			return false;
		}
		// The new address takes effect for the next request, without restarting the app.
		ApiUrls.primaryUrl = url;
		preference.setSummary(url);
		return true;
	}
}
