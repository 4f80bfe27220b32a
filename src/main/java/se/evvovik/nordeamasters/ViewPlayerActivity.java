/*
 * Shows one player's profile for the id in the player_id extra, finishing at once when the extra
 * is missing. onCreate shows a progress dialog and looks up the profile views. It then wires the
 * scorecard and follow controls and starts PlayerInfoTask on the profile API URL. loadImage shows
 * an image from the file cache or fetches it on a separate thread.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.database.PlayerDao;
import se.talrimex.masters.util.api.ApiUrls;
import se.talrimex.masters.util.cache.FileCache;
import se.talrimex.masters.util.dialog.DialogFactory;

/**
 * Activity that displays information about a single player.
 * 
 * 
 */
public class ViewPlayerActivity extends Activity {
	int playerId;
	ProgressDialog progressDialog;
	private PlayerInfoTask loadTask;
	CheckBox followCheckBox;
	private Button followButton;
	private Button scorecardButton;
	ImageView playerImage;
	ImageView flagImage;
	TextView playerName;
	TextView country;
	TextView rank;
	TextView biography;
	TextView residence;
	TextView birthday;

	/**
	 * Shows the image at the given url in the view, taken from the cache when
	 * present, otherwise downloaded on a background thread.
	 */
	static void loadImage(ViewPlayerActivity activity, ImageView view, String url) {
		// A cache hit fills the view at once on the calling thread. A miss starts a new
		// PlayerImageDownloadThread for each call.
		if (FileCache.hasBitmap(activity, url)) {
			view.setImageBitmap(FileCache.getBitmap(activity, url));
		} else {
			new PlayerImageDownloadThread(activity, url, view).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_player_layout);
		playerId = getIntent().getIntExtra("player_id", -1);
		// -1 means the extra was absent, and the else branch keeps all setup from running in that
		// case.
		if (playerId == -1) {
			finish();
		} else {
			progressDialog = DialogFactory.createProgressDialog(this,
					R.string.player_info_progress_dialog_title,
					R.string.player_info_progress_dialog_message);
			progressDialog.show();
			

			playerName = (TextView) findViewById(R.id.PlayerName);
			
			country = (TextView) findViewById(R.id.Country);
			rank = (TextView) findViewById(R.id.Rank);
			biography = (TextView) findViewById(R.id.Biography);
			residence = (TextView)findViewById(R.id.Residence);
			birthday = (TextView)findViewById(R.id.Birthday);
			playerImage = (ImageView) findViewById(R.id.PlayerImage);
			flagImage = (ImageView) findViewById(R.id.FlagImage);

			scorecardButton = (Button)findViewById(R.id.ScorecardButton);
			scorecardButton.setOnClickListener(new PlayerScorecardClickListener(this));
			
			followCheckBox = (CheckBox)findViewById(R.id.FollowPlayerCheckbox);
			// The checkbox starts from the stored favourite state for this id, read through
			// PlayerDao.
			followCheckBox.setChecked(PlayerDao.isFavorite(getApplicationContext(), playerId));
			followButton = (Button)findViewById(R.id.FollowButton);
			// One listener instance serves both the checkbox and the button, so either control
			// triggers the same follow action.
			PlayerFavoriteClickListener followButtonClickListener = new PlayerFavoriteClickListener(this);
			followCheckBox.setOnClickListener(followButtonClickListener);
			followButton.setOnClickListener(followButtonClickListener);

			String apiUrl = ApiUrls.getPlayerProfileUrl(playerId);
			loadTask = new PlayerInfoTask(this);
			loadTask.execute(new String[] { apiUrl });
			
			AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
    		if (tracker != null) {
    			tracker.trackPageView("/leaderboard/player");
    		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The task is cancelled only when the activity is finishing, so a plain pause leaves the
		// load running.
		if (isFinishing() && loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
