/*
 * Tests schema generation, trigger SQL and trigger options against an in-memory SQLite database.
 * Model classes are registered in DefaultModelMeta, each version's SQL is applied in order, and
 * the resulting columns and constraints are read back from the database.
 */
package db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import db.annotations.DbColumn;
import db.annotations.DbTable;
import db.meta.DefaultModelMeta;
import db.meta.ModelMeta;
import db.options.TriggerOptions;
import db.trigger.TriggerSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    /**
     * The table is named players. name is unique, level is stored as lvl, score arrives in version
     * 2, and notStored has no DbColumn, so it is not a column.
     */
    @DbTable(tableName = "players")
    static class Player {
        @DbColumn(isUnique = true)
        String name;
        @DbColumn(dbColumnName = "lvl")
        int level;
        @DbColumn(addedVersion = 2)
        double score;
        String notStored;
    }

    /**
     * This table appears only in version 2, and its name falls back to the class name Badge.
     */
    @DbTable(addedVersion = 2)
    static class Badge {
        @DbColumn
        byte[] image;
        @DbColumn
        Boolean shown;
    }

    /**
     * There is no DbTable, so this class adds no table even though its field is annotated.
     */
    static class Plain {
        @DbColumn
        String ignored;
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(1) + " " + cursor.getString(2).toLowerCase());
            }
        }
        return names;
    }

    @Test
    public void modelMetaBuildsEachVersionsSchema() {
        ModelMeta meta = new DefaultModelMeta();
        meta.register(new Class<?>[]{Player.class, Plain.class, Badge.class});
        // Names follow registration order, and Plain is skipped.
        assertArrayEquals(new String[]{"players", "Badge"}, meta.getAllTableNames());
        assertNull(meta.getTableName(Plain.class));
        assertEquals("[name, lvl, score]", meta.getColumnInfos(Player.class).keySet().toString());

        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Version 1 creates players without score. Version 2 adds score to players and creates
        // Badge.
        for (int version = 1; version <= 2; version++) {
            for (String sql : meta.getSqlForVersion(version)) {
                db.execSQL(sql);
            }
        }
        assertEquals("[name text, lvl integer, score real]", columns(db, "players").toString());
        // byte[] maps to blob, and Boolean maps to integer.
        assertEquals("[image blob, shown integer]", columns(db, "Badge").toString());
        db.execSQL("insert into players (name, lvl) values ('ann', 1)");
        try {
            // A second row with name 'ann' breaks the unique constraint, so the table still holds
            // one row.
            db.execSQL("insert into players (name, lvl) values ('ann', 2)");
            throw new AssertionError("unique column took a duplicate");
        } catch (SQLiteConstraintException expected) {
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "players"));
        }
    }

    @Test
    public void triggerSqlRunsAndRefusesBadSpecs() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table a (x integer)");
        db.execSQL("create table log (x integer)");
        db.execSQL(new TriggerSpec("t", "a", "when new.x > 10", "insert into log values (new.x)", true, TriggerSpec.OP_INSERT).buildSql());
        db.execSQL("insert into a values (50)");
        db.execSQL("insert into a values (5)");
        // The trigger fires only when x is over 10, so only 50 reaches the log table.
        assertEquals("50", DatabaseUtils.stringForQuery(db, "select group_concat(x) from log", null));

        // A spec with an empty trigger name, or with operation code 9, gives null instead of SQL.
        assertNull(new TriggerSpec("", "a", null, "select 1", true, TriggerSpec.OP_INSERT).buildSql());
        assertNull(new TriggerSpec("t", "a", null, "select 1", true, 9).buildSql());
    }

    @Test
    public void triggerOptionsMaskResetsOnlyItsBits() {
        String[] names = {"n"};
        // Mask 0x06 sets the bits for the second and third arguments, so columns and schema fall
        // back to null while the other values are kept.
        TriggerOptions options = new TriggerOptions(true, new String[]{"c"}, "main", names, "when", "a", "p", "s", 0x06, null);
        assertNull(options.getColumns());
        assertNull(options.getSchema());
        assertTrue(options.isEnabled());
        assertArrayEquals(names, options.getNames());
        assertEquals("when", options.getLabel());
        assertEquals("a", options.getTable());
        assertEquals("p", options.getPrefix());
        assertEquals("s", options.getSuffix());
    }
}
