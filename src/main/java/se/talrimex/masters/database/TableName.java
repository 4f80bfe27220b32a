/*
 * Table names, lower-cased in SQL; getCreateSql opens a statement with the _id key and leaves it
 * unclosed so that columns can be appended.
 */
package se.talrimex.masters.database;

public enum TableName {

    COURSE_TABLE,
    PLAYER_TABLE,
    TEE_TIMES_TABLE;

    public String getCreateSql() {
        return "CREATE TABLE " + this.toString().toLowerCase() + " (_id INTEGER PRIMARY KEY";
    }
}
