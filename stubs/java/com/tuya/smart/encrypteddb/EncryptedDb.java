// Stand-in for the encrypted database library: its log table and key-value store, kept in a plain SQLite
// file (the key is taken and not used). Writes run one after another on the library's own thread.
package com.tuya.smart.encrypteddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EncryptedDb extends SQLiteOpenHelper {
    private static EncryptedDb sInstance;
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;

    private EncryptedDb(Context context) {
        super(context, "encrypted_log.db", null, 1);
        this.context = context;
    }

    /**
     * Opens the database of this application (a new application opens its own).
     */
    public static synchronized void init(Context context, String key) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new EncryptedDb(context.getApplicationContext());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, t INTEGER, type INTEGER, log TEXT)");
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
