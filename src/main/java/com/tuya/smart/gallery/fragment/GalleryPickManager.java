/*
 * Tracks picks by image id in a LinkedHashMap, so getSelectedImages iterates in pick order. toggle
 * adds or removes a pick and then tells the single listener. preview only forwards to that
 * listener. setGalleryPickListener replaces any earlier listener.
 */
package com.tuya.smart.gallery.fragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The images picked so far (at most maxCount), in the order they were picked, shared by every
 * album page of the picker.
 */
public class GalleryPickManager {

    public interface GalleryPickListener {
        /**
         * Receives the fromPreview flag that toggle was called with.
         */
        void onSelectChanged(boolean fromPreview);

        void onPreview(String imagePath, int index, int span, int rotate);
    }

    public static class PickedImage {
        public final String path;
        public final int orientation;

        public PickedImage(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }
    }

    private final int maxCount;
    /**
     * An image that is unpicked and then picked again moves to the end of the order.
     */
    private final Map<Long, PickedImage> selectedImages = new LinkedHashMap<>();
    private GalleryPickListener listener;

    public GalleryPickManager(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setGalleryPickListener(GalleryPickListener listener) {
        this.listener = listener;
    }

    public boolean isSelected(long imageId) {
        return selectedImages.containsKey(imageId);
    }

    /**
     * Picks or unpicks an image; a pick beyond maxCount is refused and gives false.
     */
    public boolean toggle(long imageId, String path, int orientation, boolean fromPreview) {
        // Unpicking is always allowed, even at the limit.
        if (selectedImages.containsKey(imageId)) {
            selectedImages.remove(imageId);
        } else if (selectedImages.size() < maxCount) {
            selectedImages.put(imageId, new PickedImage(path, orientation));
        } else {
            // A refused pick does not notify the listener.
            return false;
        }
        if (listener != null) {
            listener.onSelectChanged(fromPreview);
        }
        return true;
    }

    public void preview(String path, int index, int span, int rotate) {
        if (listener != null) {
            listener.onPreview(path, index, span, rotate);
        }
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    public Map<Long, PickedImage> getSelectedImages() {
        // Returns the live map rather than a copy, so changes made by the caller change the picks.
        return selectedImages;
    }
}
