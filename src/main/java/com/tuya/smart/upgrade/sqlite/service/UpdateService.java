/*
 * Keeps install package download records in one SQLite table, reached through a lazily created
 * singleton. Rows go in through create, change through update or updateStatusById, and are read
 * back as UpdateDO objects by getByVersion or getById. Every public method is synchronized on the
 * one instance, so database calls from different threads run one at a time. Both read paths share
 * query, which returns only the newest matching row. Rows of other app versions are removed by
 * clearPreDownloadRecord.
 */
package com.tuya.smart.upgrade.sqlite.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.update.DownloadStatusEnum;

import java.util.Date;

import unnamed.ServiceManager;

/**
 * Stores the install package download records in a small SQLite table.
 */
public class UpdateService extends SQLiteOpenHelper {
    /**
     * Table name used by every statement here and by onCreate.
     */
    private static final String TABLE = "update_record";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UpdateService instance;

    private UpdateService(Context context) {
        // Database file name and schema version 1; onCreate builds the table only when the file
        // does not exist yet.
        super(context, "tuya_update.db", null, 1);
    }

    /**
     * Synchronized so two threads calling at once cannot build two helpers over the same file; the
     * application context is used, so no screen is held.
     */
    public static synchronized UpdateService getInstance() {
        if (instance == null) {
            instance = new UpdateService(ServiceManager.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT and is the key used by getById, update and updateStatusById;
        // gmt_create holds epoch milliseconds as an integer.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, download_id TEXT, download_file TEXT,"
                + " status INTEGER, silent INTEGER, version TEXT, current_version TEXT, message TEXT, upgrade_level INTEGER,"
                + " url TEXT, md5 TEXT, gmt_create INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the newest row whose current_version equals the argument, or null. A null argument
     * is bound as the text "null", so it does not match rows where current_version is NULL.
     */
    public synchronized UpdateDO getByVersion(String currentVersion) {
        return query("current_version = ?", new String[]{String.valueOf(currentVersion)});
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    public synchronized UpdateDO getById(long id) {
        return query("id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, which becomes null here; on success the new
     * autoincrement id is boxed and returned.
     */
    public synchronized Long create(UpdateDO updateDO) {
        long id = getWritableDatabase().insert(TABLE, null, toValues(updateDO));
        return id < 0 ? null : id;
    }

    /**
     * Rewrites every column except id from the object, matched by updateDO.id, so the id must come
     * from create or from a query.
     */
    public synchronized void update(UpdateDO updateDO) {
        getWritableDatabase().update(TABLE, toValues(updateDO), "id = ?", new String[]{String.valueOf(updateDO.id)});
    }

    /**
     * Changes only the status column and stores the enum's type number; the other columns keep
     * their values.
     */
    public synchronized void updateStatusById(long id, DownloadStatusEnum status) {
        ContentValues values = new ContentValues();
        values.put("status", status.type);
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Resets the record to "this version is installed, nothing downloaded".
     */
    public synchronized void initDownloadRecord(UpdateDO updateDO) {
        // Mutates the caller's object before writing it, so the caller sees the reset fields as
        // well; version is set to currentVersion so the row describes the installed build.
        updateDO.downloadId = null;
        updateDO.dowloadFile = null;
        updateDO.md5 = null;
        updateDO.status = DownloadStatusEnum.INSTALLED.type;
        updateDO.version = updateDO.currentVersion;
        update(updateDO);
    }

    /**
     * Drops the records of earlier app versions.
     */
    public synchronized void clearPreDownloadRecord() {
        // NULL needs its own test because "current_version != ?" is not true for NULL in SQL. If
        // the app reports version A, rows holding B or NULL are deleted and rows holding A are
        // kept.
        getWritableDatabase().delete(TABLE, "current_version IS NULL OR current_version != ?",
                new String[]{String.valueOf(ServiceManager.getAppInfo().getVersionName())});
    }

    /**
     * Orders by id descending and reads only the first row, so among duplicates the most recently
     * inserted wins; returns null when nothing matches.
     */
    private UpdateDO query(String selection, String[] args) {
        Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id DESC");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            UpdateDO udo = new UpdateDO();
            udo.id = c.getLong(c.getColumnIndex("id"));
            udo.downloadId = c.getString(c.getColumnIndex("download_id"));
            udo.dowloadFile = c.getString(c.getColumnIndex("download_file"));
            udo.status = c.getInt(c.getColumnIndex("status"));
            udo.silent = c.getInt(c.getColumnIndex("silent"));
            udo.version = c.getString(c.getColumnIndex("version"));
            udo.currentVersion = c.getString(c.getColumnIndex("current_version"));
            udo.message = c.getString(c.getColumnIndex("message"));
            udo.upgradeLevel = c.getInt(c.getColumnIndex("upgrade_level"));
            udo.url = c.getString(c.getColumnIndex("url"));
            udo.md5 = c.getString(c.getColumnIndex("md5"));
            // Reads the stored milliseconds back as a Date; a stored 0 becomes the epoch date, so
            // gmtCreate is never null after a read.
            udo.gmtCreate = new Date(c.getLong(c.getColumnIndex("gmt_create")));
            return udo;
        } finally {
            // Closed in finally so the cursor is released on the null return, on success and if a
            // column read throws.
            c.close();
        }
    }

    /**
     * id is left out, so an insert gets a fresh autoincrement key and an update never changes the
     * key.
     */
    private static ContentValues toValues(UpdateDO udo) {
        ContentValues values = new ContentValues();
        values.put("download_id", udo.downloadId);
        values.put("download_file", udo.dowloadFile);
        values.put("status", udo.status);
        values.put("silent", udo.silent);
        values.put("version", udo.version);
        values.put("current_version", udo.currentVersion);
        values.put("message", udo.message);
        values.put("upgrade_level", udo.upgradeLevel);
        values.put("url", udo.url);
        values.put("md5", udo.md5);
        // A null date is stored as 0, which query later reads back as Date(0) rather than null.
        values.put("gmt_create", udo.gmtCreate == null ? 0 : udo.gmtCreate.getTime());
        return values;
    }
}
