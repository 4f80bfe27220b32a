/*
 * Process-wide SQLite helper that creates the course, player and tee-time tables from the column
 * enums. The schema version passed to the superclass drives upgrades, and an upgrade drops all
 * three tables and rebuilds them empty.
 */
package se.talrimex.masters.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "nordeamasters.db", null, 34);
    }

    /**
     * Synchronized so that concurrent first calls share one instance; later calls ignore their
     * context argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each hole column adds ", name TYPE" after the _id primary key, such as ", hole_nbr
        // INTEGER", and the closing ");" finishes the statement.
        StringBuilder courseTableSchema = new StringBuilder(TableName.COURSE_TABLE.getCreateSql());
        for (HoleColumn column : HoleColumn.values()) {
            courseTableSchema.append(", ").append(column.toString().toLowerCase())
                    .append(" ").append(column.getSqlType());
        }
        courseTableSchema.append(");");
        db.execSQL(courseTableSchema.toString());

        db.execSQL(SchemaBuilder.getPlayersSchema());
        db.execSQL(SchemaBuilder.getTeeTimesSchema());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("Nordea Masters", "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + TableName.COURSE_TABLE + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TableName.PLAYER_TABLE + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TableName.TEE_TIMES_TABLE + ";");

        // Recreating the tables after the drops leaves empty tables with the current schema.
        onCreate(db);
    }
}
