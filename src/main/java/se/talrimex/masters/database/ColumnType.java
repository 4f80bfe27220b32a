/*
 * SQL column types, whose constant names are written straight into CREATE TABLE statements.
 */
package se.talrimex.masters.database;

public enum ColumnType {
    TEXT,
    INTEGER,
    LONG,
    REAL,
    BLOB
}
