package com.tuya.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import unnamed.ExtendedImageRequest;

/**
 * A picture from the cloud; an encrypted one (a camera's snapshots) is requested with the
 * device's key, which travels with the request to the image pipeline.
 */
public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString, byte[] key) {
        if (uriString == null) {
            setImageURI((Uri) null);
            return;
        }
        ExtendedImageRequest request = new ExtendedImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString)), uriString, uriString, key);
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build());
    }
}
