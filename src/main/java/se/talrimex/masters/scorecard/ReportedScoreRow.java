/*
 * Summary row that shows a round's number only once that round is marked reported; until then the
 * cell stays blank.
 */
package se.talrimex.masters.scorecard;

import android.graphics.Color;

public class ReportedScoreRow extends ScoreRow {
	/**
	 * One flag per round at index 0-3, all false until setReported sets them.
	 */
	protected boolean[] reported;
	
	public ReportedScoreRow(Scorecard thatCard) {
		super(thatCard);
		reported = new boolean[4];
	}

	@Override
	public String getStrokeText(int roundNo) {
		// A reported round with 0 strokes also stays blank.
		return reported[roundNo] && strokes[roundNo] != 0 ? "" + strokes[roundNo] : "";
	}

	@Override
	public final boolean isHighlighted() {
		return false;
	}

	@Override
	public int getTextColor(int roundNo) {
		int color = Color.BLACK;
		
		// Red only for a reported total under par, e.g. 34 against an out par of 36.
		if (reported[roundNo] && strokes[roundNo] < par) {
			color = Color.RED;
		}
		
		return color;
	}

	public final void setReported(int roundNo, boolean reported) {
		this.reported[roundNo] = reported;
	}
	
}
