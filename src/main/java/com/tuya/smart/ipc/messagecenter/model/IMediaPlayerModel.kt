/*
 * Lifecycle hooks that BaseMediaPlayerModel and its subclasses implement.
 */
package com.tuya.smart.ipc.messagecenter.model

interface IMediaPlayerModel {
    fun onPause()

    fun onDestroy()

    fun onResume()
}
