/*
 * Adapts a MediaStore image cursor, one row per album, into RecyclerView items showing a cover
 * thumbnail, album name and image count. The cursor arrives through swapCursor, and every read
 * first checks that it is non-null and open, so a missing or closed cursor yields no items. Clicks
 * report the row's bucket id and display name to the registered listener.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;

import java.io.File;

import unnamed.RotatePostprocessor;

public class AlbumListAdapter extends RecyclerView.Adapter {

    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String buckName);
    }

    private AlbumItemClickListener itemClickListener;
    /**
     * Position of the _ID column in the current cursor, used for item ids; -1 when no cursor is
     * set.
     */
    private int columnIdIndex;
    private Cursor cursor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAlbumViewHolder(parent, viewType);
    }

    public ViewHolder2 createAlbumViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_ly, parent, false));
    }

    public void bindItem(ViewHolder2 viewHolder, int position) {
        // Expects each row to carry bucket id, DATA file path, bucket display name, orientation
        // and a column named "count"; the DATA path is used as the album cover.
        if (isCursorValid(cursor) && cursor.moveToPosition(position)) {
            final String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            final String img = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            final String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            // The count is read as a long and turned into text, so 12 becomes "12".
            final String count = cursor.getLong(cursor.getColumnIndex("count")) + "";
            final int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            viewHolder.bind(img, name, count, orientation);
            // The click listener is created on every bind with this row's id and name, so a
            // recycled view reports the album it now shows.
            if (itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(id, name);
                    }
                });
            }
        }
    }

    public void setItemClickListener(AlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (isCursorValid(cursor)) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when the cursor is unusable or the position cannot be reached.
        if (isCursorValid(cursor) && cursor.moveToPosition(position)) {
            return cursor.getLong(this.columnIdIndex);
        } else {
            return 0;
        }
    }

    public void swapCursor(Cursor cursor) {
        // The old count is taken before the swap so that, when clearing, the removal notice covers
        // the rows that were actually shown.
        int oldCount = getItemCount();
        this.cursor = cursor;
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the new cursor lacks an _ID
            // column.
            this.columnIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            // A non-null cursor is treated as a full data change; the previous cursor is not
            // closed here.
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeRemoved(0, oldCount);
            this.cursor = null;
            this.columnIdIndex = -1;
        }
    }

    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView countView;
        private SimpleDraweeView coverImage;

        public ViewHolder2(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.album_cover_image);
            nameView = (TextView) itemView.findViewById(R.id.album_name);
            countView = (TextView) itemView.findViewById(R.id.album_media_count);
        }

        public void bind(String img, String name, String count, int orientation) {
            // The cover is decoded at a 40dp square; at a display density of 3.0 that is 120 by
            // 120 pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F,
                    coverImage.getResources().getDisplayMetrics());
            // The path is loaded as a file URI, and the path and stored orientation are handed to
            // RotatePostprocessor as the Fresco postprocessor for the decoded image.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(img)))
                    .setResizeOptions(new ResizeOptions(size, size))
                    .setPostprocessor(new RotatePostprocessor(img, orientation)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
            coverImage.setController(controller);
            nameView.setText(name);
            countView.setText(count);
        }
    }
}
