package app.router.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class CursorUtils {
    /**
     * Returns the first row by column name, or null for a null or empty cursor. Integers come back
     * as Long and floats as Double. The cursor is closed.
     */
    public static Map<String, Object> toMap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Object value;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    default:
                        value = null;
                }
                row.put(cursor.getColumnName(i), value);
            }
            return row;
        } finally {
            cursor.close();
        }
    }
}
