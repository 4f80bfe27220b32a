/*
 * Appends tee-time rows to their table inside one transaction, so a batch is committed together.
 */
package se.talrimex.masters.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class TeeTimeDao {

    public static void updateTeeTimes(Context context, ArrayList valueList) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.TEE_TIMES_TABLE.toString().toLowerCase();

        db.beginTransaction();

        for (int i = 0; i < valueList.size(); i++) {
            ContentValues values = (ContentValues) valueList.get(i);
            // Every entry is inserted without a check for an existing row, so repeated calls add
            // further copies.
            db.insert(table, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
