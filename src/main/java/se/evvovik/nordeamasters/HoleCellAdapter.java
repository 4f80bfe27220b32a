/*
 * Supplies the course pages of a ViewPager, one per cursor row, each cell showing one hole's score
 * distribution as five histogram columns plus its number, par, lengths, average strokes, picture
 * and a flyover button. instantiateItem inflates a cell, moves the shared cursor to the page
 * position and fills it through bindCell, tagging the cell "hole_" plus the position. swapCursor
 * finds cells already created by those tags and rebinds them from the new cursor before storing
 * it, so visible pages update in place. Each bind moves the given cursor's position, so callers
 * should not rely on where it points afterwards.
 */
package se.evvovik.nordeamasters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import se.talrimex.masters.database.HoleColumn;
import se.talrimex.masters.views.HistogramColor;
import se.talrimex.masters.views.HistogramColumn;

final class HoleCellAdapter extends PagerAdapter {
	final CoursePagerActivity activity;
	private Context context;
	/**
	 * Cursor with one row per hole; getCount and instantiateItem read it and swapCursor replaces
	 * it.
	 */
	private Cursor cursor;
	
	public HoleCellAdapter(final CoursePagerActivity activity, final Context context, final Cursor cursor) {
		this.activity = activity;
		this.context = context;
		this.cursor = cursor;
	}
	
	//Put data in a cell
	private void bindCell(final View cell, final Cursor cursor) {
		//Read data (eagles, birdies, pars, bogeys and strokes)
		final int eagles = cursor.getInt(cursor.getColumnIndex(HoleColumn.EAGLES_OR_BETTER.toString().toLowerCase()));
		final int birdies = cursor.getInt(cursor.getColumnIndex(HoleColumn.BIRDIES.toString().toLowerCase()));
		final int pars = cursor.getInt(cursor.getColumnIndex(HoleColumn.PARS.toString().toLowerCase()));
		final int bogeys = cursor.getInt(cursor.getColumnIndex(HoleColumn.BOGEYS.toString().toLowerCase()));
		final int dbogeys = cursor.getInt(cursor.getColumnIndex(HoleColumn.DOUBLE_BOGEYS_OR_WORSE.toString().toLowerCase()));
		// A zero average is taken as meaning no scores are known for the hole; it decides below
		// whether counts or the not-available text are shown.
		final double strokes = cursor.getDouble(cursor.getColumnIndex(HoleColumn.AVG_STROKES.toString().toLowerCase()));
		
		//Calculate the height of the column with the highest number
		final int highestExceptUnknownScores = Math.max(dbogeys, Math.max(bogeys, Math.max(pars, Math.max(eagles, birdies))));
		
		// The largest of the five counts, computed above, becomes the full column height; counts
		// 1, 6, 20, 8, 2 give 20.
		final TextView eaglesText = (TextView)cell.findViewById(R.id.NbrEagles);
		final TextView birdiesText = (TextView)cell.findViewById(R.id.NbrBirdies);
		final TextView parsText = (TextView)cell.findViewById(R.id.NbrPars);
		final TextView bogeysText = (TextView)cell.findViewById(R.id.NbrBogeys);
		final TextView dbogeysText = (TextView)cell.findViewById(R.id.NbrDoubleBogeys);
		
		//Populate the texts and columns
		if (strokes != 0) {
			// Counts are shown only when an average exists; otherwise all five fields get the
			// not-available string.
			eaglesText.setText(String.valueOf(eagles));
			birdiesText.setText(String.valueOf(birdies));
			parsText.setText(String.valueOf(pars));
			bogeysText.setText(String.valueOf(bogeys));
			dbogeysText.setText(String.valueOf(dbogeys));
		} else {
			final String notAvailable = activity.getString(R.string.not_available);
			eaglesText.setText(notAvailable);
			birdiesText.setText(notAvailable);
			parsText.setText(notAvailable);
			bogeysText.setText(notAvailable);
			dbogeysText.setText(notAvailable);
		}

		// Colors are set on every bind: eagles, birdies, pars, bogeys and double bogeys in that
		// order.
		final HistogramColumn eaglesColumn = (HistogramColumn)cell.findViewById(R.id.EaglesColumn);
		eaglesColumn.setColor(HistogramColor.YELLOW);
		
		final HistogramColumn birdiesColumn = (HistogramColumn)cell.findViewById(R.id.BirdiesColumn);
		birdiesColumn.setColor(HistogramColor.RED);
		
		final HistogramColumn parColumn = (HistogramColumn)cell.findViewById(R.id.ParsColumn);
		parColumn.setColor(HistogramColor.BLUE);
		
		final HistogramColumn bogeyColumn = (HistogramColumn)cell.findViewById(R.id.BogeyColumn);
		bogeyColumn.setColor(HistogramColor.GRAY);
		
		final HistogramColumn dbogeyColumn = (HistogramColumn)cell.findViewById(R.id.DBogeyColumn);
		dbogeyColumn.setColor(HistogramColor.BLACK);
		
		// Each fraction is the count divided by the largest count, so the tallest column is 1.0;
		// with counts 1, 6, 20, 8, 2 pars get 1.0 and birdies 0.3. Testing the maximum for zero
		// keeps the float division from producing NaN when all counts are zero.
		if (strokes != 0 && highestExceptUnknownScores > 0) {
			eaglesColumn.setFraction((float)eagles / highestExceptUnknownScores);
			birdiesColumn.setFraction((float)birdies / highestExceptUnknownScores);
			parColumn.setFraction((float)pars / highestExceptUnknownScores);
			bogeyColumn.setFraction((float)bogeys / highestExceptUnknownScores);
			dbogeyColumn.setFraction((float)dbogeys / highestExceptUnknownScores);
		} else {
			// No average or no scores at all: every column is drawn flat.
			eaglesColumn.setFraction(0f);
			birdiesColumn.setFraction(0f);
			parColumn.setFraction(0f);
			bogeyColumn.setFraction(0f);
			dbogeyColumn.setFraction(0f);
		}
		
		final TextView holeNbrText = (TextView)cell.findViewById(R.id.HoleNbr);
		final TextView parText = (TextView)cell.findViewById(R.id.Par);
		final TextView yardsText = (TextView)cell.findViewById(R.id.Yards);
		final TextView lengthText = (TextView)cell.findViewById(R.id.Length);
		final TextView averageStrokesText = (TextView)cell.findViewById(R.id.AverageStrokes);
		
		final ImageView courseImage = (ImageView)cell.findViewById(R.id.CourseImage);
		
		//Read data
		final int holeNbr = cursor.getInt(cursor.getColumnIndex(HoleColumn.HOLE_NBR.toString().toLowerCase()));
		// DISTANCE_METERS is shown with the length label and DISTANCE_YARDS with the yards label.
		final int length = cursor.getInt(cursor.getColumnIndex(HoleColumn.DISTANCE_METERS.toString().toLowerCase()));
		final int lengthYards = cursor.getInt(cursor.getColumnIndex(HoleColumn.DISTANCE_YARDS.toString().toLowerCase()));
		final int par = cursor.getInt(cursor.getColumnIndex(HoleColumn.PAR.toString().toLowerCase()));
		// Same column as strokes above; here it only decides the average-strokes text.
		final double averageStrokes = cursor.getDouble(cursor.getColumnIndex(HoleColumn.AVG_STROKES.toString().toLowerCase()));
		
		//Set up the flyover button
		final Button flyOverButton = (Button)cell.findViewById(R.id.FlyOverButton);
		// The hole number is stored as the button's tag so FlyOverClickListener can pass it to
		// VideoActivity.
		flyOverButton.setTag(holeNbr);
		// A new listener is created on every bind, replacing the previous one when a cell is
		// rebound.
		flyOverButton.setOnClickListener(new FlyOverClickListener(this));
		
		//Get the picture of the hole
		final Resources resources = activity.getResources();
		// hole_images is indexed from zero while hole numbers start at one, so hole 3 uses index
		// 2.
		final TypedArray holeImages = resources.obtainTypedArray(R.array.hole_images);
		
		//Setup the picture of the hole in the cell
		courseImage.setImageDrawable(holeImages.getDrawable(holeNbr - 1));
		holeImages.recycle(); //Free up recourses
		
		//Populate the text of the cell (course information)
		holeNbrText.setText(String.valueOf(holeNbr));
		// Label and value are joined and passed through Html.fromHtml, so markup in the label
		// strings is rendered.
		parText.setText(Html.fromHtml(activity.getString(R.string.par) + ": " + par));
		yardsText.setText(Html.fromHtml(activity.getString(R.string.lengthYards) + ": " + lengthYards));
		lengthText.setText(Html.fromHtml(activity.getString(R.string.length) + ": " + length));
		// Unlike the histogram check, which tests for non-zero, the value is shown only when above
		// zero.
		if (averageStrokes > 0) {
			// The "#.##" pattern keeps at most two decimals, so 4.1666 shows as 4.17 and 4.0 as 4,
			// with the default locale's decimal separator.
			averageStrokesText.setText(Html.fromHtml(activity.getString(R.string.averageStrokes) + ": " + new DecimalFormat("#.##").format(averageStrokes)));
		} else {
			averageStrokesText.setText(Html.fromHtml(activity.getString(R.string.averageStrokes) + ": " + activity.getString(R.string.not_available)));
		}
	}

	@Override
	public final int getCount() {
		// One page per cursor row.
		return this.cursor.getCount();
	}

	//Called when the viewpager is to create a new cell (e.g. swiping left or right)
	@Override
	public final Object instantiateItem(final View collection, final int position) {
		// Inflated without a parent; the cell is added to the collection explicitly below.
		final LayoutInflater inflater = LayoutInflater.from(this.context);
		final View cell = inflater.inflate(R.layout.coursepager_cell, null);
		
		//Populate the cell
		this.cursor.moveToPosition(position);
		// The shared cursor is positioned first because bindCell reads whichever row it currently
		// points at.
		this.bindCell(cell, this.cursor);
		
		// This tag is how swapCursor later finds the cell with findViewWithTag.
		cell.setTag("hole_" + position);
		
		((ViewGroup)collection).addView(cell);
		
		// The cell itself is the page key, which isViewFromObject matches by identity.
		return cell;
	}
	
	//Update the data associated with the pager (e.g. after syncing)
	public final void swapCursor(final Cursor newCursor) {
		// Only cells that currently exist in the pager are rebound; other positions are filled
		// from the new cursor when instantiateItem creates them. Extra positions in a longer new
		// cursor simply find no view.
		for (int i=0;i<newCursor.getCount();i++) {
			//Find the view
			final View view = this.activity.viewPager.findViewWithTag("hole_"+i);
			
			//Update the view
			if (view != null) {
				newCursor.moveToPosition(i);
				this.bindCell(view, newCursor);
			}
		}
		
		// Stored after rebinding so getCount and later instantiateItem calls use the new rows.
		this.cursor = newCursor;
		
		this.notifyDataSetChanged(); //Notify the pager that the data has changed
	}
	
	//Destroy the cell when it is not needed any longer
	@Override
	public final void destroyItem(final View collection, final int position, final Object view) {
		((ViewPager) collection).removeView((View)view);
		
	}

	@Override
	public final boolean isViewFromObject(final View v, final Object o) {
		// Pages are keyed by their own view, since instantiateItem returns the cell.
		return v == o;
	}

}
