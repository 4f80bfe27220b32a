/*
 * Package names that ShareIntents looks for, by substring, in installed share activities.
 */
package se.talrimex.masters.util;

enum ShareTarget {
	FACEBOOK("com.facebook.katana"),
	TWITTER("com.twitter.android"),
	PLUS("com.google.android.apps.plus"),
	SMS("com.android.mms");

	String packageName;
	
	ShareTarget(String packageName) {
		this.packageName = packageName;
	}
}
