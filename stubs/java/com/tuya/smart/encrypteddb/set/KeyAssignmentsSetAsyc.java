// Stand-in for the encrypted database library's asynchronous key-value store: a put hands its listener
// the value the key held before (the new one if it held none).
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tuya.smart.encrypteddb.EncryptedDb;

public class KeyAssignmentsSetAsyc {
    public interface LongFinishListener {
        void onFinish(Long value);
    }

    public static void putLong(final String key, final long value, final LongFinishListener listener) {
        EncryptedDb.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = EncryptedDb.getDatabase();
                Long old = null;
                try (Cursor c = db.rawQuery("SELECT v FROM kv WHERE k = ?", new String[]{key})) {
                    if (c.moveToFirst()) {
                        old = c.getLong(0);
                    }
                }
                ContentValues values = new ContentValues();
                values.put("k", key);
                values.put("v", value);
                db.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (listener != null) {
                    listener.onFinish(old != null ? old : value);
                }
            }
        });
    }
}
