package db.meta;

import db.meta.info.ColumnInfo;

import java.util.Map;

/**
 * A class that maintains model meta information.
 */
public interface ModelMeta {
    /**
     * Returns the table names of all annotated tables
     */
    String[] getAllTableNames();


    /**
     * Returns the table name of the given annotated table class.
     */
    String getTableName(Class<?> modelClass);


    /**
     * Returns the sql statements for the given version.
     */
    String[] getSqlForVersion(int version);


    /**
     * Returns all columns for the modelClass
     */
    Map<String, ColumnInfo> getColumnInfos(Class<?> modelClass);


    /**
     * Registers the tables annotated by {@link db.annotations.DbTable}
     */
    void register(Class<?>[] modelClasses);

}
