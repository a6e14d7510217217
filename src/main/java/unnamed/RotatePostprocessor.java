/*
 * A Fresco postprocessor that rotates each decoded bitmap by a fixed number of degrees and leaves
 * whole turns to the base handling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a decoded image upright by its MediaStore orientation (degrees).
 */
public class RotatePostprocessor extends BasePostprocessor {
    private final String path;
    private final int orientation;

    public RotatePostprocessor(String path, int orientation) {
        this.path = path;
        this.orientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // Multiples of 360, such as 0 and 720, need no rotation; -90 still rotates.
        if (orientation % 360 == 0) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // Example: 90 turns a 400×300 bitmap clockwise into 300×400; filtering smooths the rotated
        // pixels.
        return bitmapFactory.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    @Override
    public String getName() {
        // Example: path /a.jpg at 90 gives RotatePostprocessor:/a.jpg:90.
        return "RotatePostprocessor:" + path + ":" + orientation;
    }
}
