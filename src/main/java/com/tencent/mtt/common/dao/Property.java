/*
 * Describes one table column: its position, the bean field name, the SQL column name and whether
 * it is the primary key.
 */
package com.tencent.mtt.common.dao;

/** One column of a DAO's table. */
public class Property {
    public final int ordinal;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
