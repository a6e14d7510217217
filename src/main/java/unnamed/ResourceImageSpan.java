package unnamed;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * An image span of a drawable resource, drawn on the text's baseline.
 */
public class ResourceImageSpan extends ImageSpan {

    public ResourceImageSpan(Context context, int resourceId) {
        super(context, resourceId, ALIGN_BASELINE);
    }
}
