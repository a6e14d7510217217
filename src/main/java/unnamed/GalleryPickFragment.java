/*
 * Shows the images of one album as a picking grid. onCreateView reads its arguments and fills two
 * parallel lists from MediaStore synchronously. It then builds a RecyclerView grid around
 * ImageAdapter. Which images are picked lives in the GalleryPickManager, which must be set before
 * the grid binds. Each tap or long tap is forwarded to that manager with the image's id, path and
 * orientation.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.GalleryPickManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album ("buck_id", all albums without it) of the given MIME types
 * ("img_type", any without it) in a grid of "span_count" columns. A tap picks or unpicks an
 * image, a long tap previews it.
 */
public class GalleryPickFragment extends Fragment {
    private GalleryPickManager pickManager;
    /**
     * Each entry is {media _ID, orientation in degrees}, at the same index as its file path in
     * paths.
     */
    private final List<long[]> ids = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /**
     * Kept so a long tap can tell the preview how many columns the grid has.
     */
    private int span;

    public void setGalleryPickManager(GalleryPickManager pickManager) {
        this.pickManager = pickManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle, which gives 4 columns, every album, any type
        // and no footer padding.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        span = args.getInt("span_count", 4);
        // The MediaStore query runs here, on the main thread, before the view is returned.
        loadImages(args.getString("buck_id"), args.getStringArrayList("img_type"));
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), span));
        // The bottom padding of footer_height lets the last row scroll up clear of a footer drawn
        // over the list.
        recyclerView.setPadding(0, 0, 0, args.getInt("footer_height", 0));
        recyclerView.setAdapter(new ImageAdapter());
        return recyclerView;
    }

    private void loadImages(String buckId, List<String> mimeTypes) {
        // Both lists are cleared first so a recreated view does not show each image twice.
        ids.clear();
        paths.clear();
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        if (buckId != null) {
            selection.append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            selectionArgs.add(buckId);
        }
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            // Example: album "b" with types image/jpeg and image/png gives "bucket_id=? AND
            // mime_type IN (?,?)" and the args ["b", "image/jpeg", "image/png"].
            selection.append(selection.length() > 0 ? " AND " : "").append(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            for (int i = 0; i < mimeTypes.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
                selectionArgs.add(mimeTypes.get(i));
            }
            selection.append(")");
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        // With no filter the selection is null and the args array is empty. Rows come newest first
        // by date added.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection.length() == 0 ? null : selection.toString(), selectionArgs.toArray(new String[0]),
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so the grid just shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is _ID, 1 is DATA (the file path), 2 is
                // ORIENTATION.
                ids.add(new long[]{cursor.getLong(0), cursor.getInt(2)});
                paths.add(cursor.getString(1));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a read throws.
            cursor.close();
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            final long id = ids.get(position)[0];
            final int orientation = (int) ids.get(position)[1];
            final String path = paths.get(position);
            holder.image.setImageURI(Uri.fromFile(new File(path)));
            // The stored orientation is applied as a view rotation instead of rotating the bitmap.
            holder.image.setRotation(orientation);
            // pickManager is used without a null check, so setGalleryPickManager must have been
            // called before the first bind.
            holder.check.setSelected(pickManager.isSelected(id));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check mark is redrawn only when the manager reports that the toggle took
                    // effect.
                    if (pickManager.toggle(id, path, orientation, false)) {
                        holder.check.setSelected(pickManager.isSelected(id));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition is read at tap time, so the index stays right if items
                    // moved since binding. Returning true consumes the long tap, so the click
                    // listener does not also run.
                    pickManager.preview(path, holder.getAdapterPosition(), span, orientation);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final ImageView check;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
