/*
 * Feeds a list with a fixed 22 rows, each taken from a Scorecard by position and shown as a hole
 * label, a par and four round cells. getView reuses a recycled cell when one is offered and
 * rewrites every field, so no value from an earlier row survives.
 */
package se.evvovik.nordeamasters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import se.talrimex.masters.scorecard.Scorecard;
import se.talrimex.masters.scorecard.ScoreRow;

/**
 * Adapter class for presenting the 22 table rows in the scorecard activity,
 * based on a Scorecard instance.
 * 
 */
final class ScorecardAdapter extends BaseAdapter {

    final ScorecardActivity activity;
    private Scorecard dataSource;
    
    public ScorecardAdapter(ScorecardActivity activity, Scorecard scorecard) {
        this.activity = activity;
        dataSource = scorecard;
    }

    /**
     * The count does not depend on the Scorecard, so getRow must answer for positions 0 to 21.
     */
    @Override
    public final int getCount() {
        // Always return 22 rows
        return 22;
    }
    
    @Override
    public final Object getItem(int position) {
        return dataSource.getRow(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int row, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.scorecard_cell, null);
        }
        ScoreRow scoreRow = dataSource.getRow(row);
        
        TextView holeNbr = (TextView) convertView.findViewById(R.id.HoleNbr);
        holeNbr.setText(scoreRow.getLabel());
        
        
        TextView par = (TextView) convertView.findViewById(R.id.Par);
        par.setText(scoreRow.getParText());
        
        TextView[] labels = {
                (TextView) convertView.findViewById(R.id.R1),
                (TextView) convertView.findViewById(R.id.R2),
                (TextView) convertView.findViewById(R.id.R3),
                (TextView) convertView.findViewById(R.id.R4)
        };

        for (int i = 0; i < labels.length; i++ ) {
            TextView label = labels[i];
            // A round cell gets a background only on highlighted rows with a drawable id of zero
            // or more. Otherwise the background is cleared, which matters because a recycled cell
            // may still carry one.
            if (scoreRow.isHighlighted() && scoreRow.getScoreDrawable(i) >= 0) {
                label.setBackgroundResource(scoreRow.getScoreDrawable(i));
            } else {
                label.setBackgroundDrawable(null);
            }
            label.setText(scoreRow.getStrokeText(i));
            label.setTextColor(scoreRow.getTextColor(i));
        }
        return convertView;
    }
}
