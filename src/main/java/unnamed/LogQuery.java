/*
 * Pages through the logs table of the encrypted database in id order, turning each row into a
 * LogBean, and deletes the given beans one row at a time by their id.
 */
package unnamed;

import android.database.Cursor;

import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes rows of the statistics log table, oldest first (a negative limit reads all).
 */
public class LogQuery {

    public static ArrayList<LogBean> query(int offset, int limit) {
        ArrayList<LogBean> list = new ArrayList<>();
        // SQLite treats a negative LIMIT as no limit; offset 20 with limit 10 returns the 21st to
        // 30th rows by id. Try-with-resources closes the cursor.
        try (Cursor c = EncryptedDb.getDatabase().rawQuery("SELECT id, t, type, log FROM logs ORDER BY id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext()) {
                LogBean bean = new LogBean();
                bean.setId(c.getLong(0));
                bean.setT(c.getLong(1));
                bean.setType(c.getInt(2));
                bean.setLog(c.getString(3));
                list.add(bean);
            }
        }
        return list;
    }

    public static void delete(List<LogBean> list) {
        for (LogBean bean : list) {
            EncryptedDb.getDatabase().delete("logs", "id = ?", new String[]{String.valueOf(bean.getId())});
        }
    }
}
