/*
 * Hands out one shared SQLiteOpenHelper per database file, creating it on first request and
 * keeping it for the life of the process; the drafts and message tables are made only when the
 * file is first created.
 */
package com.bramezo.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: drafts (t_article_caogao) and the live-chat message cache (t_im_msg).
 * One helper per database name; a null name is the app's default database.
 */
public final class DbHelperFactory {

    private static final String DEFAULT_NAME = "app.db";

    private static final int VERSION = 1;

    /**
     * Keyed by the resolved file name, so a null name and "app.db" share one helper; getDbHelper
     * is synchronized to guard it.
     */
    private static final java.util.Map<String, SQLiteOpenHelper> HELPERS = new java.util.HashMap<>();

    private DbHelperFactory() {
    }

    public static synchronized SQLiteOpenHelper getDbHelper(Context context, String name) {
        String dbName = name == null ? DEFAULT_NAME : name;
        SQLiteOpenHelper helper = HELPERS.get(dbName);
        if (helper == null) {
            // The application context keeps the cached helper from holding on to a short-lived
            // caller context.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file does not yet exist, at its first open.
                    db.execSQL("CREATE TABLE t_article_caogao (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "articleid INTEGER, time INTEGER, artContent TEXT)");
                    db.execSQL("CREATE TABLE t_im_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "convid TEXT, object BLOB, lastmsgtime INTEGER, updatetime INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            HELPERS.put(dbName, helper);
        }
        return helper;
    }
}
