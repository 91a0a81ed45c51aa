/*
 * Keeps downloads in one SQLite table. insert returns the new row id, which becomes the id
 * DownloadEngine uses for every later update and lookup. updateStatus and updateProgress change
 * only their own columns of one row. get and getAll both go through query, which builds a new
 * DownloadInfo from each row.
 */
package com.soltevel.filed.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The downloads table: one row per {@link DownloadInfo}. */
class DownloadStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "downloads.db";
    /**
     * onUpgrade does nothing, so raising this number would leave the existing table and its
     * columns as they are; a schema change needs code there.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "downloads";

    DownloadStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing a deleted row's id; total_bytes is NOT NULL, so
        // an unknown size is stored as -1.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, dir_name TEXT, "
                + "file_name TEXT, referer TEXT, mime_type TEXT, "
                + "status INTEGER NOT NULL, total_bytes INTEGER NOT NULL, "
                + "received_bytes INTEGER NOT NULL, date_added INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    long insert(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("dir_name", info.dirName);
        values.put("file_name", info.fileName);
        values.put("referer", info.referer);
        values.put("mime_type", info.mimeType);
        values.put("status", info.status);
        values.put("total_bytes", info.totalBytes);
        values.put("received_bytes", info.receivedBytes);
        values.put("date_added", info.dateAdded);
        // insertOrThrow throws on failure rather than returning -1, e.g. when a null url breaks
        // the NOT NULL rule.
        return getWritableDatabase().insertOrThrow(TABLE, null, values);
    }

    void updateStatus(long id, int status) {
        // Values are bound as arguments; an id with no row changes nothing and raises no error.
        getWritableDatabase().execSQL(
                "UPDATE " + TABLE + " SET status = ? WHERE id = ?", new Object[] {status, id});
    }

    void updateProgress(long id, long receivedBytes, long totalBytes) {
        getWritableDatabase().execSQL(
                "UPDATE " + TABLE + " SET received_bytes = ?, total_bytes = ? WHERE id = ?",
                new Object[] {receivedBytes, totalBytes, id});
    }

    DownloadInfo get(long id) {
        List<DownloadInfo> list = query("id = ?", new String[] {String.valueOf(id)});
        // Null when the row is gone; DownloadEngine's task then ends as paused.
        return list.isEmpty() ? null : list.get(0);
    }

    List<DownloadInfo> getAll() {
        return query(null, null);
    }

    private List<DownloadInfo> query(String selection, String[] args) {
        List<DownloadInfo> list = new ArrayList<>();
        // Ordered by id, so the oldest insert comes first; the null selection from getAll returns
        // every row.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = c.getLong(c.getColumnIndexOrThrow("id"));
                info.url = c.getString(c.getColumnIndexOrThrow("url"));
                info.dirName = c.getString(c.getColumnIndexOrThrow("dir_name"));
                info.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                info.referer = c.getString(c.getColumnIndexOrThrow("referer"));
                info.mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
                info.status = c.getInt(c.getColumnIndexOrThrow("status"));
                info.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
                info.receivedBytes = c.getLong(c.getColumnIndexOrThrow("received_bytes"));
                info.dateAdded = c.getLong(c.getColumnIndexOrThrow("date_added"));
                list.add(info);
            }
        }
        return list;
    }
}
