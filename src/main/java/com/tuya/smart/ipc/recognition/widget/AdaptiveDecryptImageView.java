/*
 * Every controller handed to the view gets a listener attached before the base view receives it.
 * That listener forwards the final image's ImageInfo to whichever OnFinalImageSetListener is set
 * at the moment the image arrives. setController is the only place where this forwarding is
 * attached.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.drawee.view.DecryptImageView;

/**
 * A DecryptImageView that tells its listener the size of each picture once it is shown, so the
 * screen can fit the view to it.
 */
public class AdaptiveDecryptImageView extends DecryptImageView {
    private OnFinalImageSetListener mListener;

    public AdaptiveDecryptImageView(Context context) {
        super(context);
    }

    public AdaptiveDecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinalImageSetListener(OnFinalImageSetListener listener) {
        mListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setController(DraweeController controller) {
        // Only an AbstractDraweeController accepts extra controller listeners. Any other
        // controller is passed on without the forwarding, so the listener never hears about its
        // images.
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // mListener is read when the image arrives, not when the controller is set, so
                    // a listener set after setController still gets called. If no listener is set,
                    // the image info is dropped.
                    if (mListener != null) {
                        mListener.onFinalImageSet(imageInfo);
                    }
                }
            });
        }
        // The forwarding listener is added before the base view takes the controller.
        super.setController(controller);
    }

    public interface OnFinalImageSetListener {
        void onFinalImageSet(ImageInfo imageInfo);
    }
}
