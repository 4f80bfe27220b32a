/*
 * Reads and writes hole rows in the course table through the shared helper. Updates upsert rows
 * keyed by hole number inside one transaction, and the par query returns values in the order the
 * rows come back from an unsorted query.
 */
package se.talrimex.masters.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class HoleDao {

    public static Cursor getCourseCursor(Context context) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();

        return database.query(TableName.COURSE_TABLE.toString().toLowerCase(), null, null, null, null, null, null);
    }

    /**
     * Each list element must be a ContentValues that holds hole_nbr, because a missing value fails
     * when it is unboxed to int. Hole numbers act as the key here, although the table's primary
     * key is _id.
     */
    public static void updateHoles(Context context, ArrayList valueList) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.COURSE_TABLE.toString().toLowerCase();

        String[] columns = {HoleColumn.HOLE_NBR.toString().toLowerCase()};
        String where = HoleColumn.HOLE_NBR.toString().toLowerCase() + "= ?";
        db.beginTransaction();

        for (int i = 0; i < valueList.size(); i++) {
            ContentValues values = (ContentValues) valueList.get(i);

            int holeNbr = values.getAsInteger(HoleColumn.HOLE_NBR.toString().toLowerCase());

            String[] whereArgs = {String.valueOf(holeNbr)};

            Cursor result = db.query(table, columns, where, whereArgs, null, null, null);
            int resultCount = result.getCount();
            result.close();

            // No matching row means an insert and one row means an update in place; more than one
            // row aborts the loop with an AssertionError before the transaction is marked
            // successful.
            if (resultCount == 0) {
                db.insert(table, null, values);
            } else if (resultCount == 1) {
                db.update(table, values, where, whereArgs);
            } else {
                throw new AssertionError("More then one database entry present for hole " + holeNbr + " (" + resultCount + ")");
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static List getHolePars(Context context) {
        List parList = new ArrayList();

        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor courseCursor = database.query(TableName.COURSE_TABLE.toString().toLowerCase(),
                new String[]{"_id", HoleColumn.PAR.toString().toLowerCase()},
                null, null, null, null, null);

        // Walks every row from first to past-last, so an empty table gives an empty list.
        for (courseCursor.moveToFirst(); !courseCursor.isAfterLast(); courseCursor.moveToNext()) {
            parList.add(courseCursor.getInt(courseCursor.getColumnIndex(HoleColumn.PAR.toString().toLowerCase())));
        }
        courseCursor.close();
        return parList;
    }
}
