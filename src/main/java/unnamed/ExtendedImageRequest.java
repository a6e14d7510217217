/*
 * Extends the image pipeline's ImageRequest so that it carries a cache key, a source URL and a raw
 * byte payload next to the settings taken from the builder.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ExtendedImageRequest extends ImageRequest {
    private String cacheKey;
    private byte[] payload;
    private String sourceUrl;

    public ExtendedImageRequest(
            ImageRequestBuilder imageRequestBuilder,
            String cacheKey,
            String sourceUrl,
            byte[] payload
    ) {
        super(imageRequestBuilder);
        this.cacheKey = cacheKey;
        this.sourceUrl = sourceUrl;
        this.payload = payload;
    }
}
