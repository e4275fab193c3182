/*
 * Stand-in for LitePal's query builder (LitePal is served by no registry here): runs the
 * condition given to LitePal.where against a model's table and builds the model objects.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Always orders rows by id, where LitePal applies no order unless order is called; only int, long,
 * boolean and String fields are filled, unlike LitePal, which also maps types such as float,
 * double and Date.
 */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> rows = new ArrayList<T>();
        synchronized (LitePal.class) {
            String table = LitePalSupport.tableOf(modelClass);
            try (Cursor cursor = LitePal.getDatabase().query(table, null, where, args, null, null, "id")) {
                while (cursor.moveToNext()) {
                    T row = newInstance(modelClass);
                    for (Field field : LitePalSupport.columnsOf(modelClass)) {
                        read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, row);
                    }
                    ((LitePalSupport) row).loaded(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static void read(Cursor cursor, int column, Field field, Object row) {
        try {
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(row, cursor.getInt(column));
            } else if (type == long.class) {
                field.setLong(row, cursor.getLong(column));
            } else if (type == boolean.class) {
                field.setBoolean(row, cursor.getInt(column) != 0);
            } else {
                field.set(row, cursor.getString(column));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The models have either no-argument constructors or ones that take their number. */
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                constructor.setAccessible(true);
                if (parameters.length == 0) {
                    return modelClass.cast(constructor.newInstance());
                }
                if (parameters.length == 1 && parameters[0] == int.class) {
                    return modelClass.cast(constructor.newInstance(0));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no usable constructor in " + modelClass);
    }
}
