/*
 * Contract for the audio message model, implemented by CameraAudioModel through
 * BaseMediaPlayerModel: two playAudio overloads, playback controls, lifecycle hooks and message
 * deletion.
 */
package com.tuya.smart.ipc.messagecenter.model

interface ICameraAudioModel {
    fun playAudio(audioUrl: String, encryptKey: String)
    fun playAudio(audioUrl: String, encryptKey: String, timeOffset: Int)
    fun pauseAudio()
    fun resumeAudio()
    fun stopAudio()
    fun onStopAudio()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun deleteMessage(ids: String?)

    companion object {
        const val MSG_START_SUCCESS = 101
        const val MSG_START_FAIL = 102
        const val MSG_AUDIO_FINISH = 103
    }
}
