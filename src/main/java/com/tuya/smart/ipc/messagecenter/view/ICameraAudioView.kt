/*
 * Callbacks that carry audio playback progress, play or pause state and a close request to a
 * screen.
 */
package com.tuya.smart.ipc.messagecenter.view

interface ICameraAudioView {
    fun updatePlayProgress(progress: Map<String, Long>)
    fun showAudioPause()
    fun showAudioPlaying()
    fun finishActivity()
}
