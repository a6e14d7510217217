// Stand-in for the encrypted database library's asynchronous log table: listeners are called on its thread.
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.encrypteddb.bean.LogBean;

public class LogSetAsyn {
    public interface InsertFinishListener {
        void onInsertFinish(long id);
    }

    public interface FindCountFinishListener {
        void onFindCountFinish(long count);
    }

    public static void insert(final LogBean bean, final InsertFinishListener listener) {
        EncryptedDb.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("t", bean.getT());
                values.put("type", bean.getType());
                values.put("log", bean.getLog());
                long id = EncryptedDb.getDatabase().insert("logs", null, values);
                if (listener != null) {
                    listener.onInsertFinish(id);
                }
            }
        });
    }

    public static void findCount(final FindCountFinishListener listener) {
        EncryptedDb.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFindCountFinish(DatabaseUtils.queryNumEntries(EncryptedDb.getDatabase(), "logs"));
            }
        });
    }
}
