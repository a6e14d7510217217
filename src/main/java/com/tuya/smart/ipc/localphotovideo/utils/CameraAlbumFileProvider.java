package com.tuya.smart.ipc.localphotovideo.utils;

import androidx.core.content.FileProvider;

/**
 * Shares the album's files (authority "&lt;package&gt;.provider").
 */
public class CameraAlbumFileProvider extends FileProvider {
}
