/*
 * Builds a 22-row golf scorecard from JSON rounds and from hole pars read through HoleDao. The
 * rows are nine holes, Out, nine holes, In, Total and To par, each with values for four rounds.
 * The constructor groups strokes by round number, and buildRows reads them through getStrokes,
 * which treats a missing round or hole as 0 strokes. A summary row is marked reported for a round
 * only when every hole it covers has a nonzero score.
 */
package se.talrimex.masters.scorecard;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.evvovik.nordeamasters.R;
import se.talrimex.masters.database.HoleDao;

public final class Scorecard {
	/**
	 * Keyed by the 1-based round number from the JSON. Each list holds strokes in the order the
	 * scores appear.
	 */
	private Map<Integer, List<Integer>> roundStrokes;
	private List<ScoreRow> rows;
	private int totalPar;
	private int inPar;
	private int outPar;
	private Context context;
	
	public Scorecard(JSONObject scorecard, Context context) {
		// Any round number is stored, but only rounds 1 to 4 are ever read back.
		roundStrokes = new HashMap<Integer, List<Integer>>(4);
		this.context = context;
		try {
			JSONArray rounds = scorecard.getJSONArray("rounds");
			for (int i = 0; i < rounds.length(); i++) {
				JSONObject round = rounds.getJSONObject(i);
				int roundNo = round.getInt("number");
				// A repeated round number appends to the same list, so a second round-1 entry adds
				// holes 19 and up, which are never read.
				List<Integer> thisRound = roundStrokes.get(roundNo);
				if (thisRound == null) {
					thisRound = new ArrayList<Integer>(18);
					roundStrokes.put(roundNo, thisRound);
				}
				JSONArray holes = round.getJSONArray("scores");
				for (int j = 0; j < holes.length(); j++) {
					JSONObject hole = holes.getJSONObject(j);
					// A score's position in the array decides its hole; the array index j maps to
					// hole j + 1.
					int strokes = hole.getInt("strokes");
					thisRound.add(strokes);
				}
			}
			
			// buildRows needs context, which is assigned before the try block.
			buildRows();
		} catch (JSONException e) {
			// On bad JSON no rounds are kept, so hasRounds is false and no row is read.
			roundStrokes.clear();
			e.printStackTrace();
		}
	}
	
	public final boolean hasRounds() {
		return roundStrokes.size() > 0;
	}
	
	/*
	 * Note that roundNo is the round index, where 0 corresponds to
	 * round 1.
	 */
	private int getStrokes(int roundNo, int holeNo) {
		// A missing round or hole returns 0, the same value as an unplayed hole.
		int strokes = 0;
		List<Integer> holeStrokes = roundStrokes.get(roundNo + 1);
		if (holeStrokes != null) {
			if (holeStrokes.size() > holeNo) {
				strokes = holeStrokes.get(holeNo);
			}
		}
		return strokes;
	}
	
	/**
	 * The range is inclusive; a single 0 anywhere in it, e.g. no score on hole 18, returns false.
	 */
	private boolean allHolesPlayed(int roundNo, int firstHoleNo, int lastHoleNo) {
		for (int i = firstHoleNo; i <= lastHoleNo; i++) {
			if (getStrokes(roundNo, i) == 0) {
				return false;
			}
		}
		return true;
	}
	
	private void buildRows() {
		List<ScoreRow> rows = new ArrayList<ScoreRow>(21);
		{
			// At least 18 pars are needed, or the loop below throws IndexOutOfBoundsException.
			List<Integer> pars = HoleDao.getHolePars(context);
			int par;
			// Par totals: out for holes 1-9, in for 10-18.
			totalPar = 0;
			inPar = 0;
			outPar = 0;
			
			// Pre-count total par
			for (int i = 0; i < 18; i++) {
				par = pars.get(i);
				if (i < 9) {
					outPar += par;
				} else {
					inPar += par;
				}
				totalPar += par;
			}
			
			// First 9 holes
			for (int i = 0; i <= 8; i++) {
				ScoreRow row = new HoleScoreRow(this);
				// Labels are 1-based, so index 0 is labelled "1".
				row.setLabel("" + (i + 1));
				row.setPar(pars.get(i));
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					row.setStrokes(roundNo, getStrokes(roundNo, i));
				}
				rows.add(row);
			}
			
			// Out
			{
				ReportedScoreRow outRow = new ReportedScoreRow(this);
				outRow.setLabel(context.getString(R.string.out));
				outRow.setPar(outPar);
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					outRow.setStrokes(roundNo, getOutStrokes(roundNo));
					// Out strokes are summed even for a partial round; the reported flag keeps
					// that partial sum hidden.
					outRow.setReported(roundNo, allHolesPlayed(roundNo, 0, 8));
				}
				rows.add(outRow);
			}
			
			// Last 9 holes
			for (int i = 9; i <= 17; i++) {
				ScoreRow row = new HoleScoreRow(this);
				row.setLabel("" + (i + 1));
				row.setPar(pars.get(i));
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					row.setStrokes(roundNo, getStrokes(roundNo, i));
				}
				rows.add(row);
			}
			
			// In
			{
				ReportedScoreRow inRow = new ReportedScoreRow(this);
				inRow.setLabel(context.getString(R.string.in));
				inRow.setPar(inPar);
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					inRow.setStrokes(roundNo, getInStrokes(roundNo));
					inRow.setReported(roundNo, allHolesPlayed(roundNo, 9, 17));
				}
				rows.add(inRow);
			}
			
			// Total
			{
				ReportedScoreRow totalRow = new ReportedScoreRow(this);
				totalRow.setLabel(context.getString(R.string.total));
				totalRow.setPar(totalPar);
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					// Total is in plus out, e.g. 36 + 35 = 71.
					totalRow.setStrokes(roundNo, getInStrokes(roundNo) + getOutStrokes(roundNo));
					totalRow.setReported(roundNo, isComplete(roundNo));
				}
				rows.add(totalRow);
			}
			
			// To par
			{
				ReportedScoreRow toParRow = new ToParScoreRow(this);
				toParRow.setLabel(context.getString(R.string.to_par));
				toParRow.setPar(totalPar);
				for (int roundNo = 0; roundNo < 4; roundNo++) {
					// Stores the difference from par, e.g. 71 strokes against a total par of 72
					// stores -1, which shows as "-1" in red.
					toParRow.setStrokes(roundNo, getOutStrokes(roundNo) + getInStrokes(roundNo) - totalPar);
					toParRow.setReported(roundNo, isComplete(roundNo));
				}
				rows.add(toParRow);
			}
		}
		
		this.rows = rows;
	}
	
	private boolean isComplete(int roundNo) {
		return allHolesPlayed(roundNo, 0, 17);
	}

	private int getInStrokes(int roundNo) {
		int inStrokes = 0;
		for (int holeNo = 9; holeNo <= 17; holeNo++) {
			inStrokes += getStrokes(roundNo, holeNo);
		}
		return inStrokes;
	}

	private int getOutStrokes(int roundNo) {
		int outStrokes = 0;
		for (int holeNo = 0; holeNo <= 8; holeNo++) {
			outStrokes += getStrokes(roundNo, holeNo);
		}
		return outStrokes;
	}

	/**
	 * Index 0-8 are holes 1-9, 9 is Out, 10-18 are holes 10-18, 19 is In, 20 is Total and 21 is To
	 * par.
	 */
	public final ScoreRow getRow(int rowNo) {
		return rows.get(rowNo);
	}
}
