/*
 * Shows the picker's album list in a popup at the bottom of the screen. show() builds the popup
 * once, queries the media store again on every call, groups images by bucket in memory, and hands
 * the resulting cursor to the adapter. This manager owns that cursor: it closes the previous one
 * on each show and the last one in release().
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.fragment.AlbumListAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album list of the picker in a popup: one row per album holding images of the given MIME
 * types (any without them), with its newest image and its image count.
 */
public class AlbumPopupManager {
    /**
     * Column order of each album row; "count" is computed here, not a media store column, and the
     * arrays built in queryAlbums follow this same order.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION, "count"};

    private final Activity activity;
    private final AlbumListAdapter adapter;
    private final List<String> mimeTypes;
    private PopupWindow popupWindow;
    private Cursor albums;

    public AlbumPopupManager(Activity activity, AlbumListAdapter adapter, List<String> mimeTypes) {
        this.activity = activity;
        this.adapter = adapter;
        this.mimeTypes = mimeTypes;
    }

    public void show() {
        // Built on first show and reused afterwards; the popup is focusable.
        if (popupWindow == null) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        if (albums != null) {
            // The previous album cursor is closed before it is replaced, and the adapter gets the
            // new one right after.
            albums.close();
        }
        albums = queryAlbums();
        adapter.swapCursor(albums);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
    }

    private Cursor queryAlbums() {
        // MIME_TYPE is column 5, and the type filter reads it.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.MIME_TYPE};
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        // Newest first, so the first image met in each bucket becomes that album's cover row.
        Cursor images = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (images != null) {
            try {
                while (images.moveToNext()) {
                    // A null list means no filter, so every image counts.
                    if (mimeTypes != null && !mimeTypes.contains(images.getString(5))) {
                        continue;
                    }
                    // Albums are keyed by BUCKET_ID; LinkedHashMap keeps them in the order of
                    // their newest image.
                    Object[] row = buckets.get(images.getString(1));
                    if (row == null) {
                        // Id, bucket id, name, path, orientation, and a count starting at 0L.
                        row = new Object[]{images.getLong(0), images.getString(1), images.getString(2),
                                images.getString(3), images.getInt(4), 0L};
                        buckets.put(images.getString(1), row);
                    }
                    // Three matching images in one bucket give a count of 3; a bucket with no
                    // matching image never gets a row.
                    row[5] = (Long) row[5] + 1;
                }
            } finally {
                // The image cursor is closed even if reading throws.
                images.close();
            }
        }
        // A query that returns null gives an empty cursor, so the popup shows no albums.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : buckets.values()) {
            cursor.addRow(row);
        }
        return cursor;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void release() {
        dismiss();
        // The adapter drops the cursor before it is closed, and clearing the field stops a later
        // show() from closing it a second time.
        adapter.swapCursor(null);
        if (albums != null) {
            albums.close();
            albums = null;
        }
    }
}
