/*
 * Holds at most one ringtone at a time, in a static field. start first stops any sound that is
 * playing, then plays the phone's default ringtone, looping or once. Both methods lock on the
 * class, so calls to start and stop never interleave.
 */
package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the sound of a scene (the doorbell rings with the phone's ringtone) until stop.
 */
public class MediaManager {
    private static Ringtone sRingtone;

    public static synchronized void start(Context context, boolean loop, MediaScene scene) {
        stop(context);
        sRingtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone can return null when no ringtone is available; in that case nothing plays
        // and the field stays null.
        if (sRingtone != null) {
            sRingtone.setLooping(loop);
            sRingtone.play();
        }
    }

    public static synchronized void stop(Context context) {
        if (sRingtone != null) {
            sRingtone.stop();
            sRingtone = null;
        }
    }
}
