/*
 * Contract for scanning a device's local album and deleting files.
 */
package com.tuya.smart.ipc.localphotovideo.model

import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

interface IPhotoAndVideoModel {
    fun findAllFiles(devId: String)

    fun deleteFiles(path: List<String?>)
    fun deleteFile(path: String, callback: AlbumTools.AlbumDeleteCallback?)
}
