/*
 * Stand-in for LitePal (served by no registry here), with only the members this app calls. The
 * models are stored in a real SQLite database, one table per model class, whose columns are the
 * class's int, long, boolean and String fields; other fields, such as a Bitmap, are not stored.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    /**
     * This name is fixed here, whereas LitePal takes it from litepal.xml.
     */
    static final String DATABASE_NAME = "litepal.db";
    private static SQLiteDatabase database;
    private static Context openedWith;
    /** The model classes whose tables this database has been given. */
    public static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    /** Opens the application's database on first use; every access to it holds the LitePal class lock. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || openedWith != context) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            openedWith = context;
            createdTables.clear();
        }
        return database;
    }

    /** All rows of the model's table, in the order they were first saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(null).find(modelClass);
    }

    /** conditions[0] is an SQL condition; any further strings are the values of its '?'s. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
