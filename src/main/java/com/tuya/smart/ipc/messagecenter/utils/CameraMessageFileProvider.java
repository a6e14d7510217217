package com.tuya.smart.ipc.messagecenter.utils;

import androidx.core.content.FileProvider;

/**
 * Shares the message media saved in the camera cache.
 */
public class CameraMessageFileProvider extends FileProvider {
}
