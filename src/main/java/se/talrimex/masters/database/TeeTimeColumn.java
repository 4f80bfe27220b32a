/*
 * Columns of the tee-time table; the lower-cased constant names are the column names, and the
 * types come from ColumnType.
 */
package se.talrimex.masters.database;

public enum TeeTimeColumn {

    STARTING_TEE(ColumnType.INTEGER),
    TEE_TIME(ColumnType.TEXT),
    NAMES(ColumnType.TEXT),
    UPDATE_FLAG(ColumnType.TEXT);

    private ColumnType type;

    private TeeTimeColumn(ColumnType argType) {
        this.type = argType;
    }

    public String getSqlType() {
        return type.toString();
    }
}
