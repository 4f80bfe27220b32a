/*
 * Summary row whose strokes hold the difference from par. For reported rounds it shows "+n", "E"
 * or "-n"; its par text is "-", and under-par values are red.
 */
package se.talrimex.masters.scorecard;

import android.graphics.Color;

public final class ToParScoreRow extends ReportedScoreRow {
	public ToParScoreRow(Scorecard thatCard) {
		super(thatCard);
	}

	@Override
	public final String getStrokeText(int roundNo) {
		String text = "";
		if (reported[roundNo]) {
			// Example: 3 shows "+3", 0 shows "E" and -2 shows "-2". Unlike the parent row, a
			// reported 0 is shown.
			text = strokes[roundNo] > 0 ? "+" + strokes[roundNo] : strokes[roundNo] == 0 ? "E" : "" + strokes[roundNo];
		}
		return text;
	}

	@Override
	public final String getParText() {
		return "-";
	}

	@Override
	public final int getTextColor(int roundNo) {
		return reported[roundNo] && strokes[roundNo] < 0 ? Color.RED : Color.BLACK;
	}

}
