/*
 * Builds a chooser that shares plain text only with installed apps whose package name contains one
 * of the ShareTarget names, giving each app its own body. It asks the PackageManager for every
 * activity that handles a plain-text send, keeps the matching ones, and builds one send intent per
 * match. The first intent becomes the chooser's target and the rest are offered as initial
 * intents. Returns null when no activity handles the send or none matches.
 */
package se.talrimex.masters.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import se.evvovik.nordeamasters.R;

public final class ShareIntents {

	@SuppressLint("DefaultLocale")
	public static Intent createShareIntent(Context context, String socialText, String subject, String title) {
		Intent shareIntent = null;

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, socialText);
		intent.putExtra(Intent.EXTRA_TITLE, subject);
		
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(intent, 0);

		List<Intent> shareIntents = new ArrayList<Intent>();
		
		if (!resolvedInfoList.isEmpty()) {
			for (final ResolveInfo info : resolvedInfoList) {
				boolean add = false;
				for (final ShareTarget target : ShareTarget.values()) {
					// Matching is by substring of the lower-cased package name, so any package
					// name containing a target's name qualifies.
					if (info.activityInfo.packageName.toLowerCase().contains(target.packageName))  {
						add = true;
						break;
					}
				}
				
				if (add) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setPackage(info.activityInfo.packageName);
					i.setType("text/plain");

					String restrictedBody = null;
					// Twitter needs an exact package match, and its title is cut so that title
					// plus socialText fit in 140 characters.
					if (ShareTarget.TWITTER.packageName.equalsIgnoreCase(info.activityInfo.packageName)) {
						// Twitter
						int max = 140 - socialText.length();
						StringBuilder sb = new StringBuilder();

						// Example: a 40-character socialText leaves max 100, so a 120-character
						// title keeps 97 characters plus "...", giving a 140-character body.
						if (title.length() > max) {
							sb.append(title.substring(0, Math.min(title.length(), (max - 3))));
							sb.append("...");
						}
						else {
							sb.append(title.substring(0, Math.min(title.length(), max )));
						}

						sb.append(socialText);
						restrictedBody = sb.toString();
					}
					else {
						// Other targets get the full title, a blank line, then the text.
						restrictedBody = title + "\n\n" + socialText;
					}

					i.putExtra(Intent.EXTRA_TEXT, restrictedBody);
					i.putExtra(Intent.EXTRA_SUBJECT, subject);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					shareIntents.add(i);
				}
			}
			
			if (!shareIntents.isEmpty()) {
				// The first matching intent is removed and made the chooser target, and the
				// remaining ones are passed as initial intents so every matched app is listed.
				Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), context.getString(R.string.share_title));
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[] {}));

				shareIntent = chooserIntent;
			}
		}

		return shareIntent;
	}

}
