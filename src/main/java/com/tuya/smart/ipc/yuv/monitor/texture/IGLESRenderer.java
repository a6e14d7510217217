package com.tuya.smart.ipc.yuv.monitor.texture;

/**
 * Renderer callbacks for a GLES surface. onDestroy releases the GL resources, so no drawing should
 * follow it.
 */
public interface IGLESRenderer {
    /**
     * Surface create callback
     */
    void onSurfaceCreated();

    /**
     * Surface change callback
     *
     * @param width  surface's width
     * @param height surface's height
     */
    void onSurfaceChanged(int width, int height);

    /**
     * draw frame data
     */
    void onDrawFrame();

    /**
     * resume method
     */
    void onResume();

    /**
     * pause method
     */
    void onPause();

    /**
     * release gl resource
     */
    void onDestroy();
}
