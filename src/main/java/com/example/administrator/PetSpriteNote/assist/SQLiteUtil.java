/*
 * Runs raw SQL against one SQLite database file at a fixed app-data path, through static helpers
 * that share the handle sld. Each helper opens the database, creating the file if needed, runs its
 * statement and then closes it again, so no connection stays open between calls. Exceptions are
 * printed and swallowed, so callers get no failure signal except an empty or short query result.
 * Queries return a vector of rows, and each row is a vector of column values read as strings or as
 * ints. The init methods create the notes, plans and mastermenu tables, and insertNote turns a
 * note object into an insert on notes.
 */
package com.example.administrator.PetSpriteNote.assist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.PetSpriteNote.master.Cmymenunote;

import java.util.Calendar;
import java.util.Vector;

public class SQLiteUtil {
    /**
     * Reassigned on every open, so it holds a usable handle only between one helper's open and
     * close calls.
     */
    static SQLiteDatabase sld;
    //创建或打开数据库
    public static void createOrOpenDatabase() {
        try {
            // If opening throws, sld keeps whatever handle it held before, and the statement that
            // follows fails inside its caller's own catch.
            sld = SQLiteDatabase.openDatabase(
                    "/data/data/com.example.administrator.PetSpriteNote/perspritenotedb",
                    null,
                    SQLiteDatabase.CREATE_IF_NECESSARY
            );
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //关闭数据库
    public static void closeDatabase() {
        try {
            // A null sld, left when no open has ever succeeded, throws here and is caught.
            sld.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建表
    public static void createTable(String createTableSql) {
        // The close still runs when execSQL throws, because that exception is caught first.
        createOrOpenDatabase();
        try {
            sld.execSQL(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    //插入
    public static void insert(String insertSql) {
        createOrOpenDatabase();
        try {
            // The statement runs as given, so quoting of any text values is the caller's job, as
            // insertNote does for the note text.
            sld.execSQL(insertSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    //删除
    public static void delete(String deleteSql) {
        createOrOpenDatabase();
        try {
            sld.execSQL(deleteSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    //修改
    public static void update(String updateSql) {
        createOrOpenDatabase();
        try {
            sld.execSQL(updateSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    //查询
    public static Vector<Vector<String>> query(String querySql) {
        createOrOpenDatabase();
        Vector<Vector<String>> result=new Vector<Vector<String>>();
        try {
            // The selection arguments are empty, so any values must already be written into
            // querySql.
            Cursor cursor = sld.rawQuery(querySql,new String[]{});
            // An empty result set, or an exception, gives an empty outer vector.
            while(cursor.moveToNext()) {
                Vector<String> item=new Vector<String>();
                int j=cursor.getColumnCount();
                for(int i=0;i<j;i++) {
                    // Each value is read as text, and a NULL column comes back as null.
                    item.add(cursor.getString(i));
                }
                result.add(item);
            }
            // Rows read before an exception stay in the result, so a failure part way through can
            // return a partial table.
            cursor.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        return result;
    }

    //查询
    public static Vector<Vector<Integer>> queryint(String querySql) {
        createOrOpenDatabase();
        Vector<Vector<Integer>> result=new Vector<Vector<Integer>>();
        try {
            Cursor cursor = sld.rawQuery(querySql,new String[]{});
            while(cursor.moveToNext()) {
                Vector<Integer> item=new Vector<Integer>();
                int j=cursor.getColumnCount();
                for(int i=0;i<j;i++) {
                    // Every column is read as an int, so this suits queries that select only
                    // integer columns.
                    item.add(cursor.getInt(i));
                }
                result.add(item);
            }
            cursor.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        return result;
    }

    //创建Notes数据库
    public static void initNotebase() {
        // Because of "if not exists", whichever of initNotebase and initNotebase1 runs first fixes
        // the notes schema, and the other then does nothing.
        String createTableSql = "create table if not exists notes("
                + "noteID int(4),"
                + "week int(4)"
                + ");";
        createTable(createTableSql);
    }

    public static void initNotebase1() {
        // This wider schema is the one that declares year, month, day and notetext, which
        // insertNote writes.
        String createTableSql = "create table if not exists notes("
                + "noteID integer,"
                + "week integer,"
                + "year integer,"
                + "month integer,"
                + "day integer,"
                + "hour integer,"
                + "minute integer,"
                + "pagenum integer,"
                + "notetext text,"
                + "path1 text,"
                + "path2 text,"
                + "path3 text,"
                + "path4 text,"
                + "path5 text,"
                + "path6 text"
                + ");";
        createTable(createTableSql);
    }

    public static void initPlanbase(){
        String createTableSql = "create table if not exists plans("
                + "planID integer,"
                + "planweek integer,"
                + "planyear integer,"
                + "planmonth integer,"
                + "planday integer,"
                + "planhour integer,"
                + "planminute integer,"
                + "plantest text"
                + ");";
        createTable(createTableSql);
    }

    public static void initMastermenubase(){
        String createTableSql = "create table if not exists mastermenu("
                + "masterID integer,"
                + "petsprite_level integer,"
                + "note_num integer,"
                + "plan_num integer,"
                + "plan_year integer,"
                + "plan_month integer,"
                + "plan_day integer,"
                + "plan_hour integer,"
                + "plan_minute integer,"
                + "plan_week integer,"
                + "isimageable integer,"
                + "isvideoable integer,"
                + "note_page_num integer,"
                + "isbellable integer"
                + ");";
        createTable(createTableSql);
    }

    //给数据库notes插入记录
    public static void insertNote(Cmymenunote cmnote){
        //记录信息
        String insertSql;
        Calendar c = Calendar.getInstance();
        //参数格式为年月日时分秒周
        int year=c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3.
        int month=c.get(Calendar.MONTH)+1;
        int day=c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int week=c.get(Calendar.DAY_OF_WEEK);
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int minute=c.get(Calendar.MINUTE);
        int second=c.get(Calendar.SECOND);
        //单引号转义，避免笔记内容破坏SQL语句
        String notetext=cmnote.note_text.toString().replace("'", "''");
        int nextMonth = month + 1;
        Object age = nextMonth < 10 ? "0" + nextMonth : Integer.valueOf(nextMonth);
        if(age!=null) {
            age.toString();
        }
        // The stored date comes from the note's own fields. Hour, minute, pagenum and the path
        // columns are left NULL.
        insertSql="insert into notes(noteID,week,year,month,day,notetext) values("
                + cmnote.note_ID +","+ cmnote.note_week+","+cmnote.note_year+","+cmnote.note_month+","+cmnote.note_day+",'"+notetext+"');";
        // insert opens and closes the database itself.
        insert(insertSql);
    }
}
