package se.evvovik.nordeamasters;

import android.view.View;
import android.widget.Toast;

/**
 * Listener which invokes a tournament refresh when clicked, from the
 * course pager header
 * 
 */
final class CoursePagerRefreshListener implements View.OnClickListener {

    final CoursePagerActivity activity;
    
    CoursePagerRefreshListener(CoursePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, R.string.course_pager_refresh_toast, Toast.LENGTH_SHORT).show();
        MainApplication.from(activity).refreshTournament();
    }
}
