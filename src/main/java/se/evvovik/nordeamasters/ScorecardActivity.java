package se.evvovik.nordeamasters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import se.talrimex.masters.scorecard.Scorecard;
import se.talrimex.masters.util.api.ApiUrls;
import se.talrimex.masters.util.dialog.DialogFactory;

/**
 * Shows the scorecard of the player given by the extra "playerId": four rounds over the 22 rows
 * of the card.
 */
public class ScorecardActivity extends Activity {
	Context context;
	int playerId;
	ProgressDialog dialog;
	private ListView scorecardList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecard_layout);
		context = this;
		// Defaults to -1 when the caller gives no playerId.
		playerId = getIntent().getIntExtra("playerId", -1);
		scorecardList = (ListView) findViewById(R.id.ScorecardList);
		findViewById(R.id.ActionButton).setOnClickListener(new ScorecardClickListener(this));
		loadScorecard();
	}

	void loadScorecard() {
		dialog = DialogFactory.createProgressDialog(this, R.string.scorecard_progress_dialog_title,
				R.string.loading_results_message);
		dialog.show();
		new ScorecardLoadTask(this).execute(new String[] { ApiUrls.getPlayerScorecardUrl(playerId) });
	}

	/**
	 * Lists the scorecard, or for a missing or empty one shows an alert that closes the screen.
	 */
	void showScorecard(Scorecard scorecard) {
		// A scorecard without rounds counts as failed, so the user sees the error instead of an
		// empty list.
		if (scorecard != null && scorecard.hasRounds()) {
			scorecardList.setAdapter(new ScorecardAdapter(this, scorecard));
		} else {
			AlertDialog alert = DialogFactory.createAlertDialog(this, R.string.loading_error_dialog_title,
					R.string.loading_error_dialog_message);
			// Dismissing the alert closes the screen, since there is nothing to show.
			alert.setOnDismissListener(new ScorecardDismissListener(this));
			alert.show();
		}
	}
}
