/*
 * Base row of the scorecard grid. It holds a label, a par and strokes for four rounds at indexes
 * 0-3, and maps each round's strokes against par to a score drawable. Subclasses decide text,
 * color and highlighting.
 */
package se.talrimex.masters.scorecard;

import se.evvovik.nordeamasters.R;

public abstract class ScoreRow {
	final Scorecard card;
	private String label;
	protected int par;
	protected int[] strokes;
	
	public ScoreRow(Scorecard card) {
		this.card = card;
		// Four rounds only; a round index outside 0-3 throws ArrayIndexOutOfBoundsException.
		this.strokes = new int[4];
	}
	
	public final void setStrokes(int roundNo, int strokes) {
		this.strokes[roundNo] = strokes;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getLabel() {
		return label;
	}

	public abstract String getStrokeText(int roundNo);

	public String getParText() {
		return "" + par;
	}
	
	public final void setPar(int par) {
		this.par = par;
	}
	
	public abstract boolean isHighlighted();
	
	public abstract int getTextColor(int roundNo);
	
	/**
	 * Returns -1 for zero or negative strokes. For par 4: 2 or fewer is yellow, 3 red, 4 gray, 5
	 * blue, 6 or more black.
	 */
	public final int getScoreDrawable(int roundNo) {
		int strk = strokes[roundNo];
		int drawable = -1;
		if (strk > 0) {
			// strk < par - 1 means at least two strokes under par.
			if (strk < par - 1) {
				drawable = R.drawable.score_yellow;
			}
			else if (strk < par) {
				drawable = R.drawable.score_red;
			}
			else if (strk == par) {
				drawable = R.drawable.score_gray;
			}
			else if (strk == par + 1) {
				drawable = R.drawable.score_blue;
			}
			else if (strk > par + 1) {
				// This last test always holds once the earlier ones fail, so every positive score
				// gets a drawable.
				drawable = R.drawable.score_black;
			}
		}
		return drawable;
	}
}
