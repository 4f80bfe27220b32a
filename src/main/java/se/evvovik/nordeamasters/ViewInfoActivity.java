/*
 * Shows one static information page chosen by the integer INFO_ITEM_ID extra. Each known id picks
 * a layout, fills its text view from an HTML string resource and logs a page view. Without the
 * extra the activity finishes before setting any content. The public methods taking a View open
 * outside apps: an email composer for feedback, or a browser for the credential pages and ticket
 * sales.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.net.URLDecoder;

import se.talrimex.masters.analytics.AnalyticsTracker;

/**
 * Activity that displays static information about the event. Displays different
 * info content based on which item in the view the user clicks, and supplies
 * the item-specific content into the layout.
 * 
 */
public class ViewInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids handled are 0, 2, 3, 4, 6 and 8, and the value must match what the caller puts
		// in the extra.
		int itemId = getIntent().getIntExtra("INFO_ITEM_ID", -1);
		if (itemId == -1) {
			finish();
			return;
		} else {
			switch (itemId) {
			case 0:

				setContentView(R.layout.info_visitor);
				TextView visitorText = (TextView) findViewById(R.id.VisitorText);
				// Html.fromHtml turns the markup in the string resource into styled text, so the
				// resource may carry tags such as bold or line breaks.
				visitorText.setText(Html.fromHtml(getString(R.string.visitor)));
				
				AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
				if (tracker != null) {
					tracker.trackPageView("/info/spectator");
				}
				
				break;

			case 2:
				setContentView(R.layout.info_tickets);
				TextView ticketText = (TextView) findViewById(R.id.TicketText);
				ticketText.setText(Html.fromHtml(getString(R.string.tickets)));
				AnalyticsTracker tracker2 = ((MainApplication) getApplication()).getTracker();
				if (tracker2 != null) {
					tracker2.trackPageView("/info/tickets");
				}
				
				break;

			case 3:
				setContentView(R.layout.info_history);
				TextView historyText = (TextView) findViewById(R.id.HistoryText);
				historyText.setText(Html.fromHtml(getString(R.string.history)));
				AnalyticsTracker tracker3 = ((MainApplication) getApplication()).getTracker();
				if (tracker3 != null) {
					tracker3.trackPageView("/info/history");
				}
				break;

			case 4:

				setContentView(R.layout.info_contact);

				TextView contactText = (TextView) findViewById(R.id.ContactText);
				contactText.setText(Html.fromHtml(getString(R.string.contact)));
				AnalyticsTracker tracker4 = ((MainApplication) getApplication()).getTracker();
				if (tracker4 != null) {
					tracker4.trackPageView("/info/contact");
				}
				break;

			case 6:

				setContentView(R.layout.info_week);

				TextView weekText = (TextView) findViewById(R.id.WeekText);
				weekText.setText(Html.fromHtml(getString(R.string.program)));
				AnalyticsTracker tracker5 = ((MainApplication) getApplication()).getTracker();
				if (tracker5 != null) {
					tracker5.trackPageView("/info/weekprogram");
				}
				break;

			case 8:

				setContentView(R.layout.info_telenor);

				TextView telenorText = (TextView) findViewById(R.id.TelenorText);
				telenorText.setText(Html.fromHtml(getString(R.string.telenor_info)));
				AnalyticsTracker tracker6 = ((MainApplication) getApplication()).getTracker();
				if (tracker6 != null) {
					tracker6.trackPageView("/info/sponsorinfo");
				}
				break;

			}
		}
	}

	/**
	 * The signature of these handlers, public and void with a single View argument, is the one
	 * Android requires for methods named in a layout's onClick attribute.
	 */
	public void sendFeedbackButtonClicked(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// setFlags replaces any existing flags. This flag drops the mail composer from this
			// task when the task is reset from the launcher.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			// The message/rfc822 type directs the intent at apps that handle email.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, " ");
			intent.putExtra(Intent.EXTRA_TEXT, " ");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void credentialsEnglishClicked(View view) {
		try {
			// The decoded string is parsed as a URI and shown by whatever app handles the view
			// action, usually a browser.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder
					.decode("http://tournament.example/source.php?id=1471325")));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void credentialsSwedishClicked(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder
					.decode("http://tournament.example/source.php?id=1471323")));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same pattern as the credential handlers, pointing at the ticket shop.
	 */
	public void buyTicketsButtonClicked(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder
					.decode("http://tickets.shop.example/")));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
