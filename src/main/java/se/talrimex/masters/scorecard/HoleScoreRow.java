/*
 * Score row for a single hole. It shows "-" for a hole with 0 strokes, is always highlighted, and
 * picks black or white text to contrast with the score drawable behind it.
 */
package se.talrimex.masters.scorecard;

import android.graphics.Color;

import se.evvovik.nordeamasters.R;

public final class HoleScoreRow extends ScoreRow {
	public HoleScoreRow(Scorecard thatCard) {
		super(thatCard);
	}

	@Override
	public final String getStrokeText(int roundNo) {
		return strokes[roundNo] == 0 ? "-" : "" + strokes[roundNo];
	}

	@Override
	public final boolean isHighlighted() {
		return true;
	}

	@Override
	public final int getTextColor(int roundNo) {
		// Text is black with no score and on the gray (par) or yellow (two or more under)
		// background. It is white on red, blue and black backgrounds.
		return (strokes[roundNo] == 0 || getScoreDrawable(roundNo) == R.drawable.score_gray || getScoreDrawable(roundNo) == R.drawable.score_yellow) ? Color.BLACK : Color.WHITE;
	}
}
