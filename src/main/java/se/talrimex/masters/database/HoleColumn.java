/*
 * Column names and SQL types of the course table, which holds one row per hole. Each lower-cased
 * constant name is a column name, and the constant order sets the column order in CREATE TABLE.
 */
package se.talrimex.masters.database;

public enum HoleColumn {

    HOLE_NBR(ColumnType.INTEGER),
    DISTANCE_METERS(ColumnType.INTEGER),
    DISTANCE_YARDS(ColumnType.INTEGER),
    PAR(ColumnType.INTEGER),
    DESCRIPTION(ColumnType.TEXT),
    COURSE_ID(ColumnType.INTEGER),
    /* Statistics */
    AVG_STROKES(ColumnType.REAL),
    AVG_PUTTS(ColumnType.REAL),
    AVG_GIR(ColumnType.REAL),
    EAGLES_OR_BETTER(ColumnType.INTEGER),
    BIRDIES(ColumnType.INTEGER),
    BOGEYS(ColumnType.INTEGER),
    DOUBLE_BOGEYS_OR_WORSE(ColumnType.INTEGER),
    PARS(ColumnType.INTEGER);

    private ColumnType type;

    private HoleColumn(ColumnType argType) {
        this.type = argType;
    }

    public String getSqlType() {
        return type.toString();
    }
}
