/*
 * Callback giving a view a new list of media items to show.
 */
package com.tuya.smart.ipc.localphotovideo.view

import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean

interface ILocalPhotoOrVideoView {
    fun updateData(list: List<IMediaBean>)
}
