package com.tuya.smart.camera.utils;

import android.content.Context;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.io.File;

/**
 * Where the camera pages keep their files, and the P2P type to player provider mapping.
 */
public final class IPCCameraUtils {
    private IPCCameraUtils() {
    }

    /**
     * Folder of the message media cached for sharing, with a trailing separator.
     */
    public static final String CACHE_PATH = folder("cache");

    /**
     * Folder of the message media downloaded to the phone, with a trailing separator.
     */
    public static final String DOWNLOAD_PATH = folder("download");

    private static String folder(String name) {
        Context context = AppUtils.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "Camera/" + name).getAbsolutePath() + File.separator;
    }

    /**
     * The phone album's camera folder (Camera/), where the local album reads photos and clips.
     */
    private static String album() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
    }

    /**
     * The device's folder under base (made if missing), with a trailing separator.
     */
    private static String devFolder(String base, String devId) {
        String path = base + devId + File.separator;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Provider of the player for a P2P type, as the platform plugin maps it; the type itself when
     * there is no plugin.
     */
    public static int transformP2pType(int p2pType) {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        return plugin != null ? plugin.transformType(p2pType) : p2pType;
    }

    /**
     * Folder of the clips recorded on the phone (Camera/Thumbnail/<devId>/, beside their cover
     * images), where the local album reads videos; with a trailing separator.
     */
    public static String recordPath(String devId) {
        return devFolder(album() + "Thumbnail/", devId);
    }

    /**
     * Folder of the snapshots taken on the phone, with a trailing separator.
     */
    public static String recordSnapshotPath(String devId) {
        return devFolder(album(), devId);
    }

    /**
     * Folder of the last-frame snapshot shown as the device's cover, with a trailing separator.
     */
    public static String silenceSnapshotPath(String devId) {
        return devFolder(folder("cover"), devId);
    }

    /**
     * A storage size in MB as the cloud sends it, shown in GB with one decimal ("16384" -> "16.0GB").
     */
    public static String translateSpaceGB(String sizeMb) {
        try {
            return String.format(java.util.Locale.US, "%.1fGB", Double.parseDouble(sizeMb) / 1024);
        } catch (NumberFormatException e) {
            return sizeMb;
        }
    }
}
