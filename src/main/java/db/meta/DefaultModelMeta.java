/*
 * Builds the schema metadata in one register pass over the model classes. getSqlForVersion then
 * reads the table and column maps for one version at a time. Applying versions 1, 2 and onward in
 * ascending order produces the full current schema, because each version emits only what was added
 * in it. Field types map to SQLite types: integer types and booleans become integer, float and
 * double become real, byte[] becomes blob, and everything else becomes text.
 */
package db.meta;

import db.annotations.DbColumn;
import db.annotations.DbTable;
import db.meta.info.ColumnInfo;
import db.meta.info.VersionedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tables and columns of the classes annotated with {@link DbTable}, in registration and
 * declaration order, and gives the SQL that brings a database to each version.
 */
public final class DefaultModelMeta implements ModelMeta {
    /**
     * Booleans are included, so they are stored as integer columns.
     */
    private static final List<Class<?>> INTEGER_TYPES = Arrays.asList(int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
            boolean.class, Boolean.class);
    private static final List<Class<?>> REAL_TYPES = Arrays.asList(float.class, Float.class,
            double.class, Double.class);

    /**
     * Insertion order is kept, so table names and generated SQL follow the order of registration.
     */
    private final Map<Class<?>, VersionedName> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<String, ColumnInfo>> columns = new LinkedHashMap<>();

    @Override
    public final void register(Class<?>[] modelClasses) {
        for (Class<?> modelClass : modelClasses) {
            DbTable table = modelClass.getAnnotation(DbTable.class);
            // A class without DbTable adds no table and no columns, even if its fields carry
            // DbColumn.
            if (table == null) {
                continue;
            }
            VersionedName name = new VersionedName();
            // An empty tableName falls back to the class's simple name; for example, Badge becomes
            // table Badge.
            name.setName(table.tableName().isEmpty() ? modelClass.getSimpleName() : table.tableName());
            name.setVersion(table.addedVersion());
            // Registering the same class again replaces its entry but keeps its original position.
            tables.put(modelClass, name);

            Map<String, ColumnInfo> infos = new LinkedHashMap<>();
            // Only fields declared in the class itself are read; inherited fields are not
            // included.
            for (Field field : modelClass.getDeclaredFields()) {
                DbColumn column = field.getAnnotation(DbColumn.class);
                if (column == null) {
                    continue;
                }
                ColumnInfo info = new ColumnInfo();
                info.setName(column.dbColumnName().isEmpty() ? field.getName() : column.dbColumnName());
                info.setType(field.getType());
                info.setUnique(column.isUnique());
                info.setAddedVersion(column.addedVersion());
                // Entries are keyed by column name, so two fields with the same column name leave
                // a single entry that holds the later field.
                infos.put(info.getName(), info);
            }
            columns.put(modelClass, infos);
        }
    }

    @Override
    public final String[] getAllTableNames() {
        List<String> names = new ArrayList<>();
        for (VersionedName table : tables.values()) {
            names.add(table.getName());
        }
        return names.toArray(new String[0]);
    }

    @Override
    public final String getTableName(Class<?> modelClass) {
        VersionedName table = tables.get(modelClass);
        // An unregistered class gives null.
        return table == null ? null : table.getName();
    }

    @Override
    public final Map<String, ColumnInfo> getColumnInfos(Class<?> modelClass) {
        // Null for a class that was never registered.
        return columns.get(modelClass);
    }

    /**
     * Creates the tables added in this version and adds, to older tables, the columns added in it.
     */
    @Override
    public final String[] getSqlForVersion(int version) {
        List<String> sqls = new ArrayList<>();
        for (Map.Entry<Class<?>, VersionedName> table : tables.entrySet()) {
            String name = table.getValue().getName();
            int tableVersion = table.getValue().getVersion();
            StringBuilder create = new StringBuilder();
            for (ColumnInfo column : columns.get(table.getKey()).values()) {
                String definition = column.getName() + " " + sqlType(column.getType());
                // A table created in this version gets every column added in it or earlier. A
                // table from an older version gets only an alter statement for columns added in
                // exactly this version. For example, Player (table version 1, score added in
                // version 2) gives a create without score at version 1 and "alter table players
                // add column score real" at version 2.
                if (tableVersion == version && column.getAddedVersion() <= version) {
                    create.append(create.length() == 0 ? "" : ", ").append(definition)
                            .append(column.isUnique() ? " unique" : "");
                } else if (tableVersion < version && column.getAddedVersion() == version) {
                    sqls.add("alter table " + name + " add column " + definition);
                }
            }
            if (tableVersion == version) {
                // The create statement is emitted after all of the table's column definitions have
                // been collected.
                sqls.add("create table if not exists " + name + " (" + create + ")");
            }
        }
        return sqls.toArray(new String[0]);
    }

    private static String sqlType(Class<?> type) {
        if (INTEGER_TYPES.contains(type)) {
            return "integer";
        }
        if (REAL_TYPES.contains(type)) {
            return "real";
        }
        // Any other type, String included, is stored as text.
        return type == byte[].class ? "blob" : "text";
    }
}
