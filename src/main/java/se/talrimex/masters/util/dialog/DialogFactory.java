package se.talrimex.masters.util.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A simple factory utility for generating common dialogs.
 */
public final class DialogFactory {

	/**
	 * Creates an alert dialog with the specified params.
	 * 
	 * @param context the context
	 * @param titleId the id of the title
	 * @param messageId the id of the message
	 * @return the alert dialog
	 */
	public static AlertDialog createAlertDialog(Context context, int titleId, int messageId) {
		AlertDialog result = null;
		
		// A null context yields a null dialog rather than an exception, so callers must check for
		// null.
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(titleId);
			builder.setMessage(messageId);
			// The button label is a hardcoded literal, unlike the title and message which are
			// resource ids.
			builder.setPositiveButton("Ok", null);
			// Not cancelable, so the only way to dismiss it is the Ok button.
			builder.setCancelable(false);
			
			result = builder.create();
		}
		
		return result;
	}
	
	/**
	 * Creates a progress dialog with the specified params.
	 * 
	 * @param context the context
	 * @param titleId the title id
	 * @param messageId the message id
	 * @return the progress dialog
	 */
	public static ProgressDialog createProgressDialog(Context context, int titleId, int messageId) {
		ProgressDialog dialog = null;
		
		if (context != null) {
			dialog = new ProgressDialog(context);   
			// Not cancelable, so the caller alone is responsible for dismissing it.
			dialog.setCancelable(false);  
			dialog.setTitle(titleId);  
			dialog.setMessage(context.getString(messageId));  
		}
		
		return dialog;
	}
}
