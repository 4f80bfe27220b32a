/*
 * Queries and updates the player table through the shared helper. Batch updates upsert rows keyed
 * by player_id inside a transaction, and a follow-up pass marks players who share a position as
 * tied. Favourites are stored as 1 or 0 in is_favourite and are read back one player at a time.
 */
package se.talrimex.masters.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class PlayerDao {

    /**
     * Returns an open cursor that the caller must close, with _id, name, player_id and
     * is_favourite, sorted by name.
     */
    public static Cursor searchPlayers(Context context, String searchTerm) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();

        String table = TableName.PLAYER_TABLE.toString().toLowerCase();
        String selection = PlayerColumn.NAME.toString().toLowerCase() + " LIKE ?";
        String[] columns = {"_id", PlayerColumn.NAME.toString().toLowerCase(), PlayerColumn.PLAYER_ID.toString().toLowerCase(),
                PlayerColumn.IS_FAVOURITE.toString().toLowerCase()};
        String orderBy = PlayerColumn.NAME.toString().toLowerCase() + " asc";

        Cursor playersCursor = null;

        // A null or empty term lists every player; otherwise the term matches anywhere in the
        // name, so "son" becomes the pattern "%son%". SQLite LIKE ignores ASCII case by default.
        if (searchTerm != null && searchTerm.length() != 0) {
            playersCursor = database.query(table, columns, selection, new String[]{"%" + searchTerm + "%"}, null, null, orderBy);
        } else {
            playersCursor = database.query(table, columns, null, null, null, null, orderBy);
        }

        return playersCursor;
    }

    /**
     * Marks tied placings: every row whose position is shared with another row gets
     * human_readable_position "T" plus the position, so two players at position 3 both become
     * "T3". Rows with a unique position keep their value.
     */
    public static void cleanupDuplicatePlayers(Context context) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.PLAYER_TABLE.toString().toLowerCase();
        database.beginTransaction();

        // Rows are grouped by position. The player_id in each group comes from an arbitrary row
        // and is not read.
        String query = "SELECT " +
                PlayerColumn.PLAYER_ID.toString().toLowerCase() + "," +
                PlayerColumn.POSITION.toString().toLowerCase() +
                ", COUNT(" + PlayerColumn.POSITION.toString().toLowerCase() + ") AS NumOccurrences " +
                "FROM " + table + " " +
                "GROUP BY " + PlayerColumn.POSITION.toString().toLowerCase() +
                " HAVING (COUNT(" + PlayerColumn.POSITION.toString().toLowerCase() + ") > 1 )";

        Cursor cursor = database.rawQuery(query, null);

        // The loop runs by count, so an empty result skips it without reading from the cursor.
        cursor.moveToFirst();

        ContentValues updateValues = new ContentValues();
        String where = PlayerColumn.POSITION.toString().toLowerCase() + " = ?";

        for (int i = 0; i < cursor.getCount(); i++) {
            int position = cursor.getInt(cursor.getColumnIndex(PlayerColumn.POSITION.toString().toLowerCase()));

            updateValues.put(PlayerColumn.HUMAN_READABLE_POSITION.toString().toLowerCase(), "T" + position);

            // One update per tied position rewrites all rows in that group at once, inside the
            // single transaction.
            database.update(table, updateValues, where, new String[]{String.valueOf(position)});

            cursor.moveToNext();
            // Clearing resets the reused values object before the next group is read.
            updateValues.clear();
        }

        cursor.close();

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Writes 1 or 0 to is_favourite for each row with the id and logs whether any row matched; an
     * unknown id only logs a warning.
     */
    public static void setFavorite(Context context, int playerId, boolean isFavorite) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.PLAYER_TABLE.toString().toLowerCase();

        String where = PlayerColumn.PLAYER_ID + " = ?";
        String[] whereArgs = {String.valueOf(playerId)};

        ContentValues values = new ContentValues();
        values.put(PlayerColumn.IS_FAVOURITE.toString().toLowerCase(), (isFavorite ? 1 : 0));

        int updated = database.update(table, values, where, whereArgs);
        if (updated > 0) {
            Log.i("Nordea Masters", "Marked player " + playerId + " as favorite: " + isFavorite);
        } else {
            Log.w("Nordea Masters", "Failed to mark player " + playerId + " as favorite: " + isFavorite);
        }
    }

    /**
     * Upserts by player_id in one transaction, and each ContentValues must carry player_id. A
     * missing row is inserted and a single row is updated, while more than one row with the id
     * throws an AssertionError before the transaction is marked successful.
     */
    public static void updatePlayers(Context context, ArrayList valueList) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.PLAYER_TABLE.toString().toLowerCase();

        String[] columns = {PlayerColumn.PLAYER_ID.toString().toLowerCase()};
        String where = PlayerColumn.PLAYER_ID.toString().toLowerCase() + " = ?";
        db.beginTransaction();

        for (int i = 0; i < valueList.size(); i++) {
            ContentValues values = (ContentValues) valueList.get(i);

            int playerId = values.getAsInteger(PlayerColumn.PLAYER_ID.toString().toLowerCase());

            String[] whereArgs = {String.valueOf(playerId)};

            Cursor result = db.query(table, columns, where, whereArgs, null, null, null);
            int resultCount = result.getCount();
            result.close();

            if (resultCount == 0) {
                db.insert(table, null, values);
            } else if (resultCount == 1) {
                db.update(table, values, where, whereArgs);
            } else {
                throw new AssertionError("More then one database entry present for playerId " + playerId + " (" + resultCount + ")");
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Reads is_favourite for one player. It throws an AssertionError unless exactly one row has
     * the id, and it treats only the value 1 as a favourite.
     */
    public static boolean isFavorite(Context context, int playerId) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        String table = TableName.PLAYER_TABLE.toString().toLowerCase();

        String where = PlayerColumn.PLAYER_ID + " = ?";
        String[] whereArgs = {String.valueOf(playerId)};

        Cursor cursor = database.query(table, new String[]{PlayerColumn.IS_FAVOURITE.toString().toLowerCase()}, where, whereArgs, null, null, null);

        if (cursor.getCount() == 0 || cursor.getCount() > 1) {
            throw new AssertionError("No player with id " + playerId + " found");
        }
        cursor.moveToFirst();
        boolean favorite = (cursor.getInt(cursor.getColumnIndex(PlayerColumn.IS_FAVOURITE.toString().toLowerCase())) == 1);
        cursor.close();
        return favorite;
    }
}
