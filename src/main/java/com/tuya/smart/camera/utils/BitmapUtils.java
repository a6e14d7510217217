package com.tuya.smart.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures to the phone's storage and reads them back.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap as a JPEG to folder/fileName, making the folder; false when it fails.
     */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String folder, String fileName) {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The picture saved at path, or null when there is none.
     */
    public static Bitmap getImage(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
