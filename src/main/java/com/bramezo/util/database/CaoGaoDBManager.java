/*
 * Stores article drafts in the local t_article_caogao table, one row per article id, with the
 * draft body kept as a JSON string. Each method obtains the database through
 * SqlDatabase.getInstance with a helper from DbHelperFactory and swallows any exception, returning
 * 0 or null instead. The ProduceSave overload builds a TMArticleSave and hands it to the upsert
 * overload; reads go through the shared row mapper.
 */
package com.bramezo.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.net.bean.ProduceSave;
import com.bramezo.sdk.db.DbHelperFactory;
import com.bramezo.sdk.db.SqlDatabase;

import java.util.List;

public class CaoGaoDBManager {

    public static int getCaoGaoCount(Context context) {
        int count = 0;
        try {
            SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
            count = db.count("t_article_caogao", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static long saveCaoGao(Context context, TMArticleSave save) {
        long id = 0;
        try {
            SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
            ContentValues contentValues = new ContentValues();
            contentValues.put("articleid", save.articleid);
            contentValues.put("time", save.time);
            contentValues.put("artContent", save.artContent);

            // Upsert by article id: a lookup decides between insert and update, so repeated saves
            // of the same article keep one row. The result is whatever insert or update returns,
            // or 0 on exception.
            TMArticleSave tmp = db.queryForObject(getRowMapper(), "select * from t_article_caogao where articleid=?", new String[]{save.articleid + ""});
            if (tmp == null) {
                id = db.insert("t_article_caogao", contentValues);
            } else {
                id = db.update("t_article_caogao", contentValues, "articleid=?", new String[]{save.articleid + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * A null save returns 0 without touching the database; save.article is read outside any try
     * block, so it must be non-null.
     */
    public static long saveCaoGao(Context context, ProduceSave save) {
        long id = 0;
        if (save != null) {
            TMArticleSave tmArticleSave = new TMArticleSave();
            tmArticleSave.articleid = save.article.id;
            tmArticleSave.time = System.currentTimeMillis();
            // The whole ProduceSave is serialized with fastjson, and the save time is the current
            // clock in milliseconds.
            tmArticleSave.artContent = JSON.toJSONString(save);

            id = saveCaoGao(context, tmArticleSave);
        }
        return id;
    }

    /**
     * Maps columns by name; a new mapper instance is created on each call.
     */
    public static SqlDatabase.RowMapper<TMArticleSave> getRowMapper() {
        return new SqlDatabase.RowMapper<TMArticleSave>() {

            @Override
            public TMArticleSave mapRow(Cursor cursor, int rowNum) {
                TMArticleSave tmArticleSave = new TMArticleSave();
                tmArticleSave._id = cursor.getInt(cursor.getColumnIndex("_id"));
                tmArticleSave.articleid = cursor.getLong(cursor.getColumnIndex("articleid"));
                tmArticleSave.time = cursor.getLong(cursor.getColumnIndex("time"));
                tmArticleSave.artContent = cursor.getString(cursor.getColumnIndex("artContent"));

                return tmArticleSave;
            }
        };
    }

    public static List<TMArticleSave> getCaoGaoList(Context context) {
        List<TMArticleSave> tmArticleSaves = null;
        try {
            SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
            // Returns null, not an empty list, when the query throws.
            tmArticleSaves = db.queryForList(getRowMapper(), "select * from t_article_caogao", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmArticleSaves;
    }

    public static int deleteCaoGao(Context context, long articleId) {
        int id = 0;
        try {
            SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
            // Removes rows whose articleid column matches the id passed as a string.
            id = db.delete("t_article_caogao", "articleid", articleId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
