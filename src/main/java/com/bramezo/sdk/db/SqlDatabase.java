/*
 * Wraps one SQLiteOpenHelper and gets the database from it on each call: writes use the writable
 * database, reads the readable one, and queries turn each row into an object through the caller's
 * RowMapper.
 */
package com.bramezo.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A thin wrapper over one SQLiteOpenHelper: values always travel as bound arguments.
 */
public class SqlDatabase {

    /**
     * Turns the cursor's current row into an object.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    /**
     * Keyed by helper identity, so each helper from DbHelperFactory gets one wrapper.
     */
    private static final java.util.Map<SQLiteOpenHelper, SqlDatabase> INSTANCES = new java.util.HashMap<>();

    private final SQLiteOpenHelper helper;

    private SqlDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized SqlDatabase getInstance(SQLiteOpenHelper helper) {
        SqlDatabase db = INSTANCES.get(helper);
        if (db == null) {
            db = new SqlDatabase(helper);
            INSTANCES.put(helper, db);
        }
        return db;
    }

    /**
     * Returns the new row's id, or -1 when SQLite reports an error.
     */
    public long insert(String table, ContentValues values) {
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return helper.getWritableDatabase().update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return helper.getWritableDatabase().delete(table, where, args);
    }

    /**
     * Deletes the rows whose column equals value.
     */
    public int delete(String table, String column, String value) {
        // The column name goes into the SQL text and only value is bound, so column must be a real
        // column name.
        return delete(table, column + "=?", new String[]{value});
    }

    /**
     * where is a plain selection without arguments; a null where counts every row.
     */
    public int count(String table, String where) {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table, where);
    }

    /**
     * The first row mapped, or null when there is none.
     */
    public <T> T queryForObject(RowMapper<T> mapper, String sql, String[] args) {
        // Maps every matching row before taking the first, so a query that matches many rows still
        // reads them all.
        List<T> rows = queryForList(mapper, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> queryForList(RowMapper<T> mapper, String sql, String[] args) {
        List<T> rows = new ArrayList<>();
        // The cursor is closed even when the mapper throws.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // rowNum is the cursor's zero-based position.
                rows.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
        }
        return rows;
    }
}
