package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the camera sound: loudspeaker, earpiece or headset, and gives audio focus back.
 */
public final class AudioUtils {
    /**
     * choiceAudioModel: 0 plays the device sound, 3 talks and listens at once.
     */
    public static final int MODE_PLAY = 0;
    public static final int MODE_TALK = 3;
    private static int sModel = AudioManager.MODE_NORMAL;

    private AudioUtils() {
    }

    private static AudioManager manager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isWiredHeadsetOn(Context context) {
        return manager(context).isWiredHeadsetOn();
    }

    public static boolean isBluetoothA2dpOn(Context context) {
        return manager(context).isBluetoothA2dpOn();
    }

    public static void changeToSpeaker(Context context) {
        AudioManager am = manager(context);
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(true);
    }

    public static void changeToReceiver(Context context) {
        AudioManager am = manager(context);
        am.setSpeakerphoneOn(false);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToHeadset(Context context) {
        manager(context).setSpeakerphoneOn(false);
    }

    /**
     * Remembers the audio mode in force before a camera page takes the sound over.
     */
    public static void getModel(Context context) {
        sModel = manager(context).getMode();
    }

    public static void choiceAudioModel(Context context) {
        choiceAudioModel(context, MODE_PLAY);
    }

    public static void choiceAudioModel(Context context, int model) {
        AudioManager am = manager(context);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (model == MODE_TALK) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
        }
        if (isWiredHeadsetOn(context) || isBluetoothA2dpOn(context)) {
            changeToHeadset(context);
        } else {
            am.setSpeakerphoneOn(true);
        }
    }

    public static void dispose(Context context) {
        dispose(context, null);
    }

    /**
     * Gives audio focus back (to listener's holder when given) and restores the saved mode.
     */
    public static void dispose(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = manager(context);
        am.abandonAudioFocus(listener);
        am.setMode(sModel);
    }
}
