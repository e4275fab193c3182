/*
 * Stand-in for LitePal's model base class (LitePal is served by no registry here). A model's row
 * is the one it was loaded from or first saved to; this class is not Serializable, so a copy sent
 * through a Bundle is unsaved, and saving it adds a new row.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    private long baseObjId;

    /** Inserts this object as a new row, or writes every field to the row it already has. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnsOf(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        synchronized (LitePal.class) {
            String table = tableOf(getClass());
            if (isSaved()) {
                LitePal.getDatabase().update(table, values, "id=?", new String[]{Long.toString(baseObjId)});
            } else {
                long id = LitePal.getDatabase().insert(table, null, values);
                baseObjId = id > 0 ? id : 0;
            }
        }
        return isSaved();
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Removes this object's row; an unsaved object has none, and nothing happens. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        synchronized (LitePal.class) {
            int count = LitePal.getDatabase().delete(tableOf(getClass()), "id=?",
                    new String[]{Long.toString(baseObjId)});
            baseObjId = 0;
            return count;
        }
    }

    public void loaded(long id) {
        baseObjId = id;
    }

    /** The stored fields: int, long, boolean and String fields that are neither static nor transient. */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                int modifiers = field.getModifiers();
                // Only int, long, boolean and String fields are stored in this stub, whereas
                // LitePal also stores float, double, Date, their wrappers and more.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || !(type == int.class || type == long.class || type == boolean.class || type == String.class)) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    /** The model's table, created from its fields the first time it is used; call it holding the LitePal lock. */
    public static String tableOf(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        android.database.sqlite.SQLiteDatabase database = LitePal.getDatabase();
        if (LitePal.createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table
                    + " (id integer primary key autoincrement");
            for (Field field : columnsOf(modelClass)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " text" : " integer");
            }
            database.execSQL(sql.append(")").toString());
        }
        return table;
    }
}
