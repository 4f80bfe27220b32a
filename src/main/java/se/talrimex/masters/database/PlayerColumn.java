/*
 * Column names and SQL types of the player table. The lower-cased constant names become column
 * names, and is_favourite holds the 1 or 0 written by setFavorite.
 */
package se.talrimex.masters.database;

public enum PlayerColumn {

    PLAYER_ID(ColumnType.INTEGER),
    POSITION(ColumnType.INTEGER),
    HOLES_PLAYED(ColumnType.INTEGER),
    TO_PAR(ColumnType.INTEGER),
    IS_FAVOURITE(ColumnType.INTEGER),
    HUMAN_READABLE_POSITION(ColumnType.TEXT),
    UPDATE_FLAG(ColumnType.TEXT),
    NAME(ColumnType.TEXT);

    private ColumnType type;

    private PlayerColumn(ColumnType argType) {
        this.type = argType;
    }

    public String getSqlType() {
        return type.toString();
    }
}
