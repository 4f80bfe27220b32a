/*
 * Builds CREATE TABLE statements for the tee-time and player tables in the same way DatabaseHelper
 * builds the course table. Each statement is the _id primary key prefix from TableName, then one
 * ", name TYPE" per enum constant in declaration order, then ");".
 */
package se.talrimex.masters.database;

public final class SchemaBuilder {

    public static String getTeeTimesSchema() {
        StringBuilder createSql = new StringBuilder(TableName.TEE_TIMES_TABLE.getCreateSql());

        for (TeeTimeColumn column : TeeTimeColumn.values()) {
            createSql.append(", ").append(column.toString().toLowerCase())
                    .append(" ").append(column.getSqlType());
        }
        createSql.append(");");
        return createSql.toString();
    }

    public static String getPlayersSchema() {
        StringBuilder createSql = new StringBuilder(TableName.PLAYER_TABLE.getCreateSql());

        for (PlayerColumn column : PlayerColumn.values()) {
            createSql.append(", ").append(column.toString().toLowerCase())
                    .append(" ").append(column.getSqlType());
        }
        createSql.append(");");
        return createSql.toString();
    }
}
